package com.gallavik.scoreboard;

/**
 * The page of the score board being shown, counted from 1.
 */
public class PageInfo {
	public int current_page = 1;
	public int per_page_num = 5;
}
