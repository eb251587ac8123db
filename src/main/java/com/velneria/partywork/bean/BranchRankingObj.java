/*
 * One ranking entry: name, image, praise counts for day, week and month, a flag and hour totals,
 * with plain getters and setters.
 */
package com.velneria.partywork.bean;

public class BranchRankingObj extends BaseBean {
	private String name;
	private String imgPath;
	/**
	 * Each period's count is set on its own; no check ties the day, week and month values
	 * together.
	 */
	private int toMonthPraiseCount;
	private int toWeekPraiseCount;
	private int toDayPraiseCount;
	/**
	 * isDoed is an int, 0 when unset.
	 */
	private int isDoed;
	private String id;
	/**
	 * Hours are longs with an explicit 0L start, the same as the default, so an entry never set
	 * still reports 0 rather than failing.
	 */
	private long todayHours = 0L;
	private long totalHours = 0L;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getToMonthPraiseCount() {
		return toMonthPraiseCount;
	}

	public void setToMonthPraiseCount(int toMonthPraiseCount) {
		this.toMonthPraiseCount = toMonthPraiseCount;
	}

	public int getToWeekPraiseCount() {
		return toWeekPraiseCount;
	}

	public void setToWeekPraiseCount(int toWeekPraiseCount) {
		this.toWeekPraiseCount = toWeekPraiseCount;
	}

	public int getToDayPraiseCount() {
		return toDayPraiseCount;
	}

	public void setToDayPraiseCount(int toDayPraiseCount) {
		this.toDayPraiseCount = toDayPraiseCount;
	}

	public int getIsDoed() {
		return isDoed;
	}

	public void setIsDoed(int isDoed) {
		this.isDoed = isDoed;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getTodayHours() {
		return todayHours;
	}

	public void setTodayHours(long todayHours) {
		this.todayHours = todayHours;
	}

	public long getTotalHours() {
		return totalHours;
	}

	public void setTotalHours(long totalHours) {
		this.totalHours = totalHours;
	}
}
