/*
 * Only 0-9, a-f, k-o and r convert, in either case: "&2" gives "§2", while "&z" stays as written.
 */
package Drop;

/**
 * Turns the '&' colour codes of the configured texts (&2, &6, &c ...) into the '§' codes that
 * chat shows.
 */
public class Colors {
	public static String chat(String text) {
		return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
