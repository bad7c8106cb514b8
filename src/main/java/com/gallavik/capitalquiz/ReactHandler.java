package com.gallavik.capitalquiz;

/**
 * Remembers which player hit first since the last reset.
 */
public class ReactHandler {

	private static final int NO_PLAYER = -1;

	private int mFirstPlayer = NO_PLAYER;

	/**
	 * Returns 0 for the first hit, 2 when the first player hits again, and 1 when any other
	 * player hits after the first.
	 */
	public synchronized int onPlayerHit(int player) {
		if (mFirstPlayer == NO_PLAYER) {
			mFirstPlayer = player;
			return 0;
		}
		return mFirstPlayer == player ? 2 : 1;
	}

	public synchronized void resetHandler() {
		mFirstPlayer = NO_PLAYER;
	}
}
