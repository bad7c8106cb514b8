package com.gallavik.scoreboard;

/**
 * One entry of the online score board. The mark packs time and score, see ScoreBoardUtil.encode.
 */
public class Score {

	private long index;
	private String username;
	private int level;
	private int mark;
	private String date;
	private String nationality;

	public Score(String username, int level, int mark, String date, String nationality) {
		this(0, username, level, mark, date, nationality);
	}

	public Score(long index, String username, int level, int mark, String date, String nationality) {
		this.index = index;
		this.username = username;
		this.level = level;
		this.mark = mark;
		this.date = date;
		this.nationality = nationality;
	}

	public long getIndex() {
		return index;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getLevel() {
		return level;
	}

	public int getMark() {
		return mark;
	}

	public String getDate() {
		return date;
	}

	public String getNationality() {
		return nationality;
	}

	/**
	 * The game whose board this score belongs to, as the requests name it.
	 */
	public String getType() {
		return "CapitalQuiz";
	}
}
