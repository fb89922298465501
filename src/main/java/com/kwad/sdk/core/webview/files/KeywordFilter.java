/*
 * Holds a fixed list of fifteen strings, filled once when the class is loaded, and answers whether
 * a given string is exactly one of them.
 */
package com.kwad.sdk.core.webview.files;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public final class KeywordFilter {
	/**
	 * Filled only by the static block below and never changed afterwards. Because it is a list,
	 * each lookup scans the entries in order.
	 */
	private static final List<String> allowedNames = new ArrayList<>();

	static {
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
		allowedNames.add(StringDecoder.decode("", ""));
	}

	public static boolean containsName(String name) {
		// Matches with String.equals, so case and surrounding spaces count. A null argument
		// matches only if one of the entries is null.
		return allowedNames.contains(name);
	}
}
