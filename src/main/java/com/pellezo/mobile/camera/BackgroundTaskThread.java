/*
 * Thread that calls the activity's uploadCardImage, so that work runs off the thread that starts
 * it.
 */
package com.pellezo.mobile.camera;

final class BackgroundTaskThread extends Thread
{
  final DicmActivity activity;

  BackgroundTaskThread(DicmActivity dicmActivity)
  {
    activity = dicmActivity;
  }

  @Override
  public final void run()
  {
	  activity.uploadCardImage();
  }
}
