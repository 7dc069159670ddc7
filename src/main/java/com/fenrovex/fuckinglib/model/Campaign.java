/*
 * Home data parsed by ResponseParser.parseHome. MainActivity copies gold into the stored profile,
 * the game fields into GameInfo, and gameVisible into the game menu row.
 */
package com.fenrovex.fuckinglib.model;

import java.util.List;

public class Campaign {
	private String message;
	private int availableApps;
	private boolean gameVisible;
	private int today;
	private int gold;
	/**
	 * Returned and stored as the same list, so callers share it with this object.
	 */
	private List<Notice> events;
	/**
	 * Becomes GameInfo's status in MainActivity.refreshGameInfo.
	 */
	private int todayPlayGame;
	private String gameId;
	/**
	 * Becomes GameInfo's reward coin.
	 */
	private int gameGold;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAvailableApps(int availableApps) {
		this.availableApps = availableApps;
	}

	public boolean isGameVisible() {
		return gameVisible;
	}

	public void setGameVisible(boolean gameVisible) {
		this.gameVisible = gameVisible;
	}

	public void setToday(int today) {
		this.today = today;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public List<Notice> getEvents() {
		return events;
	}

	public void setEvents(List<Notice> events) {
		this.events = events;
	}

	public int getTodayPlayGame() {
		return todayPlayGame;
	}

	public void setTodayPlayGame(int todayPlayGame) {
		this.todayPlayGame = todayPlayGame;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public int getGameGold() {
		return gameGold;
	}

	public void setGameGold(int gameGold) {
		this.gameGold = gameGold;
	}
}
