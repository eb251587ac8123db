/*
 * Wraps one AgencyDocumentBean under the name task, with plain accessors.
 */
package com.velneria.partywork.bean;

public class TaskDetialObj extends BaseBean {
	private AgencyDocumentBean task;

	public AgencyDocumentBean getTask() {
		return task;
	}

	public void setTask(AgencyDocumentBean task) {
		this.task = task;
	}
}
