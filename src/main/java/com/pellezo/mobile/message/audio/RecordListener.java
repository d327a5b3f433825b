/*
 * Recording callbacks, delivered from RecorderHandler on its thread.
 */
package com.pellezo.mobile.message.audio;

public interface RecordListener {
    void onRecordStart ();

    void onRecordStop (boolean cancel, int seconds);

    void onVolumeChanged (int db);
}
