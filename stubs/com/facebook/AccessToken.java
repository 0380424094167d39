// Stand-in for the Facebook Login SDK's AccessToken: the token of the last Facebook sign-in.
package com.facebook;

public class AccessToken {
	private static AccessToken current;

	private final String token;
	private final long expiresAt;

	public AccessToken(String token, long expiresAt) {
		this.token = token;
		this.expiresAt = expiresAt;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getToken() {
		return token;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expiresAt;
	}
}
