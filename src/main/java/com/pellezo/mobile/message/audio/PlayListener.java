/*
 * Callbacks from AudioPlayer when playback starts and stops.
 */
package com.pellezo.mobile.message.audio;

public interface PlayListener {
    void onStart ();
    void onStop (boolean isError);
}
