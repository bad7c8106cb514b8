package com.gallavik.scoreboard;

/**
 * A score whose mark is the plain score, with the time split out of it.
 */
public class SplitTimeScore extends Score {

	private final int time;

	public SplitTimeScore(long index, String username, int level, int mark, int time, String date, String nationality) {
		super(index, username, level, mark, date, nationality);
		this.time = time;
	}

	public int getTime() {
		return time;
	}
}
