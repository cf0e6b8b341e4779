package de.brarato.katechismus;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.brarato.katechismus.commons.Constants;

public class BibleFragment extends Fragment {
	private String urlString;
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		// Arguments win over saved state, so the saved URL is read only when the fragment was
		// recreated without arguments.
		Bundle bundle = getArguments();
		if (bundle != null) {
			urlString = bundle.getString(Constants.INTENT_BIBLE_URLSTRING);
		} else if (savedInstanceState != null) {
			urlString = savedInstanceState.getString(Constants.INTENT_BIBLE_URLSTRING);
		}
		urlString = urlString.replace("http://", "https://");	// GO over https

		webView = (WebView) inflater.inflate(R.layout.fragment_bible, container, false);
		webView.setWebViewClient(new BibleWebViewClient());
		webView.loadUrl(urlString);

		return webView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(Constants.INTENT_BIBLE_URLSTRING, urlString);
	}


	//******************** private webviewclient ********************\\

	private class BibleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String optionalUrl) {
			// Returning false lets the WebView load followed links inside this same view.
			return false;
		}


		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			try {
				// If popping the back stack throws, for example when the fragment has no activity,
				// the view is blanked instead.
				getActivity().getFragmentManager().popBackStack();
			} catch (Exception exception) {
				webView.loadUrl("about:blank");
			}
		}
	}
}
