// Stands in for the barcode scanner SDK's recognizer base (com.microblink); only what the app calls.
package com.microblink.entities.recognizers;

public abstract class Recognizer<R extends Recognizer.Result> {

	public abstract static class Result implements Cloneable {
		public enum State { Empty, Uncertain, Valid, StageValid }

		protected State state = State.Empty;

		public State getResultState() {
			return state;
		}

		@Override
		public Result clone() {
			try {
				return (Result) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public abstract R getResult();
}
