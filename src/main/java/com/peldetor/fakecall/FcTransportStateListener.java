/*
 * Deprecated listener whose two callbacks, for playing-state and transport-control changes, do
 * nothing unless a subclass overrides them.
 */
package com.peldetor.fakecall;

@Deprecated
public class FcTransportStateListener {
    @Deprecated
    public void onPlayingChanged(FcTransportController fc) {
    }

    @Deprecated
    public void onTransportControlsChanged(FcTransportController fc) {
    }
}
