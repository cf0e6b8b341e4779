/*
 * Shows a loading screen while the catechism page is preloaded into a WebView that the application
 * keeps for later reading and search. onCreate records a start time, loads the chapter data,
 * starts a progress-dialog task, wires two WebViews to the application and loads the
 * language-specific index page. PreloadWebViewClient then drives a two-step load: first the page,
 * then its #a0.1 anchor. On the second finished load it stops the progress task, stores an
 * averaged load time and finishes with RESULT_OK. That stored time drives the next run's progress
 * bar, and the start time is shared by the task and the client.
 */
package de.brarato.katechismus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.commons.LanguageUtils;

import java.io.InputStream;

public class SplashActivity extends AppCompatActivity {

    /**
     * Both WebViews are handed to the application, which keeps them after this activity finishes.
     */
    private WebView webView, webViewSearchResult;
    /**
     * The start time is taken first in onCreate, so the measured load time includes layout and
     * chapter setup. loadtimeInMillisec holds the stored time of earlier runs, or the default
     * constant when none exists, which marks a first run.
     */
    private long starttimeInNanosec, loadtimeInMillisec;
    /**
     * Counts finished page loads in PreloadWebViewClient: 0 before the index page, 1 before the
     * anchor navigation.
     */
    private int preloadCounter;

    private LoadingProgressTask loadingProgressTask;
    private NakKatechismusApplication application;
    private SharedPreferences sharedPreferences;
    /**
     * Used by the inner task so the ProgressDialog gets the activity as its context.
     */
    private SplashActivity thisSplashActivityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Erst einmal: Zeit mitnehmen
        starttimeInNanosec = System.nanoTime();
        super.onCreate(savedInstanceState);

        // Alternativ: Splash über layout-Dateien
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setContentView(R.layout.activity_splash_copy);
        } else {
            setContentView(R.layout.activity_splash);
        }

        application = (NakKatechismusApplication) getApplication();
        sharedPreferences = getSharedPreferences(Constants.FILE_NAME_PREFERENCES,
                Context.MODE_PRIVATE);
        thisSplashActivityInstance = this;
        // Fallback = länger zum 1. Laden:
        loadtimeInMillisec = sharedPreferences.getLong(Constants.PREF_SPLASH_LOADTIME_MILLISEC_INT, Constants.SPLASH_DEFAULT_LOADTIME_INMILLISEC);

        // Wir machen eine Durchlaufprüfung, um evtl. nur noch die Rück-Grobkopie zu machen
        Intent intent = getIntent();

        // If the application already holds a preloaded read WebView, nothing is reloaded unless
        // the caller set INTENT_SETTINGS_CHANGED. The activity then returns RESULT_OK at once.
        if (null != application.getWebViewReadPage() && !intent.getBooleanExtra(Constants.INTENT_SETTINGS_CHANGED, false)) {
            // Es lebt schon eine Webview. Wir machen in diesem Fall nichts mehr (damit sind zumindest alle Daten für die Suche schon drin)
            Intent returnIntent = new Intent();
            returnIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // Ohne Animation
            setResult(RESULT_OK, returnIntent);
            finish();
            // Zero transitions keep the immediate finish invisible.
            overridePendingTransition(0,0);
            return;
        }

        // Kapitel laden und den Ladebalken starten
        InputStream is = getResources().openRawResource(R.raw.chapter);
        // Chapter data is read from the raw resource and translated before the page load below is
        // started.
        application.initBookmarksAndNotesAndChapters(is);
        application.translate();
        // The task runs alongside the page load; PreloadWebViewClient cancels it on the second
        // finished load.
        loadingProgressTask = new LoadingProgressTask();
        loadingProgressTask.execute("");   // Dummy-Argument

        webView = findViewById(R.id.webView);
        webViewSearchResult = findViewById(R.id.webViewSearchResult);
        webViewSearchResult.getSettings().setJavaScriptEnabled(true);
        // Both views expose the same interface name to page scripts, each with its own instance
        // bound to the application.
        webViewSearchResult.addJavascriptInterface(new ReadPageWebAppInterface(application), "ReadPageWebAppInterface");
        application.setWebViewReadPageSearchResult(webViewSearchResult);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ReadPageWebAppInterface(application), "ReadPageWebAppInterface");

        application.setWebViewReadPage(webView);
        // Software-Layer verwenden
        webViewSearchResult.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        // Set before loadUrl so the first onPageFinished sees preloadCounter at 0.
        webView.setWebViewClient(new PreloadWebViewClient());
        preloadCounter = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Test for dark mode
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                // On Q and later, dark system mode forces dark rendering of the page content.
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            }
        }

        // Bei der Vorbereitung Cache löschen
        webView.clearCache(true);
        // Jetzt Web laden
        webView.loadUrl("file:///android_asset/index_" + getString(R.string.current_language) + ".html");
    }

    @Override
    protected void attachBaseContext(Context context) {
        // LanguageUtils wraps the base context so resources, including current_language, resolve
        // in the app's chosen language.
        super.attachBaseContext(LanguageUtils.initLanguage(context));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Ladbalken, der sich an die Zeit hält
     */
    private class LoadingProgressTask extends AsyncTask<String, Integer, String> {

        /**
         * PreloadWebViewClient dismisses this dialog, which also ends the doInBackground loop.
         */
        protected ProgressDialog progressDialog;
        private int progressValue = 0;
        /**
         * On a first run, progress is basis + factor × elapsed ms. The barrier is the elapsed time
         * at which the next segment's basis and factor take over.
         */
        private int progressAddValueModificationBarrierInMillisec;
        private double progressAddValueFactor;
        private double progressAddValueBasisValue;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(thisSplashActivityInstance);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            if (loadtimeInMillisec == Constants.SPLASH_DEFAULT_LOADTIME_INMILLISEC) {
                //Erste Ausführung!
                progressDialog.setMessage(getString(R.string.Start_LabelLoadingFirstTime));
            } else {
                progressDialog.setMessage(getString(R.string.Start_LabelLoading));
            }
            // The maximum only sets the scale; every progress value is computed as a fraction of
            // it.
            progressDialog.setMax(9893);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressAddValueModificationBarrierInMillisec = 10000;
            // The first segment gives 50% at 10 s: the factor is 9893 × 0.5/10000 ≈ 0.4947 per ms,
            // so 10000 ms gives about 4946.
            progressAddValueFactor = (double)progressDialog.getMax() * (0.5d / 10000.0d);
            progressAddValueBasisValue = 0;
        }

        @Override
        protected String doInBackground(String... params) {
            // Loops until the value passes the maximum or the dialog is dismissed. cancel(true)
            // from the client interrupts the sleep, and the loop ends once isShowing is false.
            while (progressValue <= progressDialog.getMax()
                    && progressDialog.isShowing()) {
                long currentLoadtimeInMillisec = (System.nanoTime() - starttimeInNanosec) / 1000000;
                if (loadtimeInMillisec == Constants.SPLASH_DEFAULT_LOADTIME_INMILLISEC){
                    // um bei der Nichtzeit-Version mehr Tempo reinzubringen
                    // Wenn irgendwo eine MODIFICATIONBARRIER übertreten wird, wird der Faktor geändert
                    if (currentLoadtimeInMillisec > progressAddValueModificationBarrierInMillisec) {
                        // From 120 s the curve starts at 93.6% with a very small slope. At 120000
                        // ms it gives 9259.8 + 118.7 ≈ 9378, matching the previous segment's end,
                        // and reaches the maximum only after about 640 s.
                        if (currentLoadtimeInMillisec > 120000) {
                            //Nur bei aller, allerersten Ausführung!
                            progressAddValueModificationBarrierInMillisec = 1200000;
                            progressAddValueFactor = (double)progressDialog.getMax() * (0.001d / 10000.0d);
                            progressAddValueBasisValue = (double)progressDialog.getMax() * (93.6d / 100.0d);
                        }else if (currentLoadtimeInMillisec > 60000) {
                            progressAddValueModificationBarrierInMillisec = 120000;
                            progressAddValueFactor = (double)progressDialog.getMax() * (0.008d / 10000.0d);
                            progressAddValueBasisValue = (double)progressDialog.getMax() * (85.2d / 100.0d);
                        } else if (currentLoadtimeInMillisec > 20000) {
                            progressAddValueModificationBarrierInMillisec = 60000;
                            progressAddValueFactor = (double)progressDialog.getMax() * (0.025d / 10000.0d);
                            progressAddValueBasisValue = (double)progressDialog.getMax() * (75.0d / 100.0d);
                        } else if (currentLoadtimeInMillisec > 10000) {
                            // Each basis and factor pair keeps the curve continuous at its
                            // barrier. At 10000 ms, the 20% basis of 1978.6 plus 0.29679 × 10000
                            // gives about 4946.6, the same as the first segment. At 20000 ms both
                            // neighbouring segments give about 7914 (80%).
                            progressAddValueModificationBarrierInMillisec = 20000;
                            progressAddValueFactor = (double)progressDialog.getMax() * (0.3d / 10000.0d);
                            progressAddValueBasisValue = (double)progressDialog.getMax() * (20.0d / 100.0d);
                        }
                    }
                    // Elapsed time is in ms, so within a segment progress grows linearly.
                    progressValue = (int)(progressAddValueBasisValue + (progressAddValueFactor * currentLoadtimeInMillisec));
                } else {
                    // With a stored time, progress is linear in it: a stored 4000 ms and 2000 ms
                    // elapsed give 9893 × 2000 / 4000 = 4946. The product is a long because
                    // currentLoadtimeInMillisec is long.
                    progressValue = (int) (progressDialog.getMax() * currentLoadtimeInMillisec / loadtimeInMillisec);
                }
                publishProgress(progressValue);

                // Warte ...
                try {
                    // Updates the bar about ten times a second.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread, where the dialog may be changed.
            progressDialog.setProgress(values[0]);
        }
    }


    private class PreloadWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (preloadCounter == 0) {
                // Erster case: Index geladen
                String fontSize = sharedPreferences.getString(Constants.PREF_APP_FONT_SIZE_STRING, Constants.FONT_SIZE_NORMAL_STRING);
                // The font size preference is stored as a string and applied as a text zoom
                // percentage.
                webView.getSettings().setTextZoom(Integer.valueOf(fontSize));
                preloadCounter++;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Navigating to the #a0.1 anchor triggers the second onPageFinished. Before
                    // KitKat the hash is set through JavaScript instead.
                    webView.loadUrl("file:///android_asset/index_" + getString(R.string.current_language) + ".html" + "#a0.1");
                } else {
                    webView.loadUrl("javascript:window.location.hash='#a0.1';");
                }
            } else if (preloadCounter == 1) {
                // Zweiter case: auf index.html#a0.1 geleitet, deshalb nun Cleanup

                LanguageUtils.initLanguage(getBaseContext());

                // Wir cleanen den Prozess
                try {
                    // The catch lets a failing dismiss pass without stopping the cleanup that
                    // follows.
                    loadingProgressTask.progressDialog.dismiss();
                } catch (Exception e) {
                }
                loadingProgressTask.cancel(true);
                // Totaltime wird in der Durchlaufzeit des SplashDurchlaufs berechnet und im Hashmap vermerkt
                long currentLoadtimeInMillisec = (System.nanoTime() - starttimeInNanosec) / 1000000;
                // Die neue Splashtime wird weiterverwendet, indem sie gemittelt wird mit der alten.
                // Ausnahme: Erster Durchlauf
                loadtimeInMillisec = sharedPreferences.getLong(Constants.PREF_SPLASH_LOADTIME_MILLISEC_INT, 0);
                // The default here is 0 rather than the splash default, so a missing value takes
                // the else branch. Averaging halves the weight of older runs: a stored 6000 and a
                // current 4000 give 5000.
                if (loadtimeInMillisec > 0){
                    loadtimeInMillisec = (loadtimeInMillisec + currentLoadtimeInMillisec) / 2;
                } else {
                    loadtimeInMillisec = currentLoadtimeInMillisec;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(Constants.PREF_SPLASH_LOADTIME_MILLISEC_INT, loadtimeInMillisec);
                // commit writes synchronously, so the value is stored before the activity
                // finishes.
                editor.commit();

                Intent returnIntent = new Intent();
                returnIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // Ohne Animation
                // This takes the same result path as the early return in onCreate.
                setResult(RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(0,0);

            }
        }
    }
}
