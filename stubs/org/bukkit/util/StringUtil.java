/* Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls. */
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
	/** Adds to collection each of originals that starts with token, ignoring case. */
	public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
		// This stub has no null checks, unlike Bukkit, which throws.
		for (String original : originals) {
			if (original.regionMatches(true, 0, token, 0, token.length())) {
				collection.add(original);
			}
		}
		return collection;
	}
}
