// Stand-in for the persistent cookie jar library's SharedPrefsCookiePersistor
// (com.franmontiel.persistentcookiejar): cookies kept as Set-Cookie text in shared preferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor implements CookiePersistor {
	private final SharedPreferences preferences;

	public SharedPrefsCookiePersistor(Context context) {
		this.preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
	}

	@Override
	public List<Cookie> loadAll() {
		List<Cookie> cookies = new ArrayList<>();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			HttpUrl url = HttpUrl.parse(entry.getKey().substring(0, entry.getKey().lastIndexOf('|')));
			Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
			if (cookie != null) cookies.add(cookie);
		}
		return cookies;
	}

	@Override
	public void saveAll(Collection<Cookie> cookies) {
		SharedPreferences.Editor editor = preferences.edit();
		for (Cookie cookie : cookies) {
			// In this stub each value is the cookie's Set-Cookie text, which loadAll parses back
			// against the URL taken from the key. The library itself stores an encoded serialized
			// form of the cookie instead, so the values kept here differ from the library's.
			editor.putString(SetCookieCache.key(cookie), cookie.toString());
		}
		editor.apply();
	}

	@Override
	public void removeAll(Collection<Cookie> cookies) {
		SharedPreferences.Editor editor = preferences.edit();
		for (Cookie cookie : cookies) {
			editor.remove(SetCookieCache.key(cookie));
		}
		editor.apply();
	}

	@Override
	public void clear() {
		preferences.edit().clear().apply();
	}
}
