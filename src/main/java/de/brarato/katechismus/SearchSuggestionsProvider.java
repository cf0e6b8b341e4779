package de.brarato.katechismus;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Helferklasse, um Provider fuer die Suche im Katechismus herzustellen
 */
public class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
	public static final String AUTHORITY = "de.brarato.katechismus.SearchSuggestionsProvider";
	public static final int MODE = DATABASE_MODE_QUERIES;

	/**
	 * Im Konstruktor diesen Provider als Suggestion Provider Authority und das festgelegte MODE eintragen.
	 */
	public SearchSuggestionsProvider() {
		// The authority and mode registered here must be the same as those used when queries are
		// saved as recent suggestions.
		setupSuggestions(AUTHORITY, MODE);
	}
	
}
