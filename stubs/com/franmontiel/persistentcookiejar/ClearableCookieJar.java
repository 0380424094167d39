// Stand-in for the persistent cookie jar library (com.franmontiel.persistentcookiejar), not served on Maven Central.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
	void clearSession();

	void clear();
}
