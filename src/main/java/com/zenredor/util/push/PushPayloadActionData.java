/*
 * Holds a push action name together with the ids of the thing and the meeting it refers to. The
 * values are set only in the constructor and are read through getters; there are no setters.
 */
package com.zenredor.util.push;

public class PushPayloadActionData {

	private String action;
	private long thing_id;
	private long meeting_id;

	public PushPayloadActionData(String action, long thing_id, long meeting_id) {
		super();
		this.action = action;
		this.thing_id = thing_id;
		this.meeting_id = meeting_id;
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @return the thing_id
	 */
	public long getThingId() {
		return thing_id;
	}

	/**
	 * @return the meeting_id
	 */
	public long getMeetingId() {
		return meeting_id;
	}

}
