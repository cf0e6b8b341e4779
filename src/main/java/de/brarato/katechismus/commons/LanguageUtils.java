package de.brarato.katechismus.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's own language, stored in the preferences, to a context.
 */
public final class LanguageUtils {

	private LanguageUtils() {
	}

	/**
	 * Switches the resources of the given context to the stored language and returns a context
	 * made with that language. Before a language is stored, the context is returned as it is.
	 */
	public static Context initLanguage(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.FILE_NAME_PREFERENCES, Context.MODE_PRIVATE);
		String language = sharedPreferences.getString(Constants.PREF_APP_LANGUAGE_STRING, "");
		// An empty value means no language has been chosen. Neither the resources nor the JVM
		// default locale are touched.
		if (language.length() == 0) {
			return context;
		}

		Locale locale = new Locale(language);
		// This also changes the JVM default, which formatting without an explicit locale uses.
		Locale.setDefault(locale);

		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		// The context's own resources change too. This serves callers that ignore the returned
		// context, as onActivityResult does.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		return context.createConfigurationContext(configuration);
	}
}
