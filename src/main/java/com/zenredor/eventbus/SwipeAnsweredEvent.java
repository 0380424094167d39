package com.zenredor.eventbus;

/** The backend stored the user's answer ("yes" or "no") about a thing; match when both said yes. */
public class SwipeAnsweredEvent {

	private final long thingId;
	private final String answer;
	private final boolean match;

	public SwipeAnsweredEvent(long thingId, String answer, boolean match) {
		this.thingId = thingId;
		this.answer = answer;
		this.match = match;
	}

	public long getThingId() {
		return thingId;
	}

	public String getAnswer() {
		return answer;
	}

	public boolean isMatch() {
		return match;
	}
}
