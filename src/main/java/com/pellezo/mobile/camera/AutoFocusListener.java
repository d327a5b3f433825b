/*
 * Relays camera auto-focus results to a handler as empty messages: an extra message first when
 * enabled, then a success code or a failure code.
 */
package com.pellezo.mobile.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Forwards auto-focus results to the given handler as messages.
 */
public final class AutoFocusListener implements Camera.AutoFocusCallback
{

  private Handler handler;

  private boolean enabled = false;

  public AutoFocusListener(Handler mainHandler)
  {
    this.handler = mainHandler;
  }

  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  @Override
  public final synchronized void onAutoFocus(boolean success, Camera camera)
  {
    // This message is sent before the result code, so the handler receives both in that order.
    if (enabled)
    {
      handler.sendEmptyMessage(10001);
    }
    if (success)
    {
      handler.sendEmptyMessage(10002);
    }
    else
    {
      handler.sendEmptyMessage(10003);
    }
  }

}
