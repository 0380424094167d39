// Stands in for the link service's error (io.branch.referral): why a session could not read its link.
package io.branch.referral;

public class BranchError {
	private final String message;

	public BranchError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
