package com.peldetor.fakecall;

/**
 * Handed to FcTransportStateListener's callbacks.
 */
public abstract class FcTransportController {
}
