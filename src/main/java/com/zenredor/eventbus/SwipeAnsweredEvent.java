package com.zenredor.eventbus;

import com.zenredor.util.retrofit.models.Answer;

/** The server stored a swipe answer; the answer tells whether it made a match. */
public class SwipeAnsweredEvent {

	private final long thingId;
	private final Answer answer;

	public SwipeAnsweredEvent(long thingId, Answer answer) {
		this.thingId = thingId;
		this.answer = answer;
	}

	public long getThingId() {
		return thingId;
	}

	public Answer getAnswer() {
		return answer;
	}
}
