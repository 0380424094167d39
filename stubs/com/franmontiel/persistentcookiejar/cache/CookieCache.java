// Stand-in for the persistent cookie jar library's cache interface (com.franmontiel.persistentcookiejar).
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
	void addAll(Collection<Cookie> cookies);

	void clear();
}
