/*
 * Package-private callback for reading and updating the playback position and for passing on key
 * and audio-focus events.
 */
package com.peldetor.fakecall;

import android.view.KeyEvent;

interface FcTransportMediatorCallback {

    long getPlaybackPosition();

    void playbackPositionUpdate(long newPositionMs);

    void handleKey(KeyEvent keyEvent);
    void handleAudioFocusChange(int focusChange);

}
