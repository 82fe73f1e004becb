package com.quaratia.meccha;

/**
 * Client-side view of game-state flags.
 */
public final class ClientGameState {
    private ClientGameState() {}

    /** Whether infection mode is active. false until set otherwise. */
    public static volatile boolean infection = false;
}
