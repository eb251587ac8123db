/*
 * Plain holder of a child name, a develop string and an int state, not tied to EntityBean; state
 * reads 0 until set.
 */
package com.velneria.partywork.bean;

public class ChildEntity{
	
	private String  childName;
	private String develop;
	private int state;
	public String getChildName() {
		return childName;
	}
	public void setChildName(String childName) {
		this.childName = childName;
	}
	public String getDevelop() {
		return develop;
	}
	public void setDevelop(String develop) {
		this.develop = develop;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
}
