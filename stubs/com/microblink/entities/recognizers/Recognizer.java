// Stands in for the barcode scanner SDK's recognizer base (com.microblink); only what the app calls.
package com.microblink.entities.recognizers;

public abstract class Recognizer<R extends Recognizer.Result> {

	public abstract static class Result implements Cloneable {
		public enum State { Empty, Valid }

		/** Nothing is recognized without a licence: a result stays empty. */
		public State getResultState() {
			return State.Empty;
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
