package de.brarato.katechismus;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.commons.LanguageUtils;
import de.brarato.katechismus.objects.SearchResultItem;
import de.brarato.katechismus.objects.TextPosition;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements SearchFragment.SearchFragmentListener, ReadPageFragment.ReadPageFragmentListener, NoteFragment.NoteFragmentListener{

		private String searchTerm;
		private ArrayList<SearchResultItem> searchResultItems;
		private NakKatechismusApplication application;
		private SharedPreferences sharedPreferences;
		private SearchAsyncTask searchAsyncTask;
		private SearchActivity thisSearchActivityInstance;

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	            setContentView(R.layout.activity_search_copy);
	        } else {
	            setContentView(R.layout.activity_search);
	        }

	        View fragmentContainer = findViewById(R.id.fragment_container);
            edgeToEdgeDesign(fragmentContainer);

	        View fragmentReadPage = findViewById(R.id.fragment_readpage);
            if (fragmentReadPage != null) {
                edgeToEdgeDesign(fragmentReadPage);
            }

			application = (NakKatechismusApplication)getApplication();
			
			sharedPreferences = getSharedPreferences(Constants.FILE_NAME_PREFERENCES, Context.MODE_PRIVATE);
				
			// Save current SearchActivity instance so we can call Dialog commands later (like finish()	
			thisSearchActivityInstance = this;
			
	        // Initiate language 
			LanguageUtils.initLanguage(getBaseContext());
			
			// Check chapterarray
			if (application.getChapterArrayMainChapters() == null) {
				// Initiate BookMark and NoteUtils and Chapters and ArrayList of MainChapters
				application.initBookmarksAndNotesAndChapters();
			}	
				
			// Finish this activity if the read page WebView isn't available yet
			if (application.getWebViewReadPage() == null) {
				// The activity finishes without adding fragments if the read page WebView was
				// never created. setTwoPanes still runs below.
				finish();
			} else {
			    // Whether the activity is being re-created from a previous saved state or not, is checked.
			    // If it is starting afresh, the necessary initialization code is executed. If not, all that is needed
				// is to restore the fragment state, which is done by an app based on the Android fragments library.
			    if (savedInstanceState == null) {
			    	// Create SearchFragment and add the fragment to the fragment container
			    	getFragmentManager().beginTransaction().add(R.id.fragment_container, new SearchFragment()).commit();
			    	// Create a Fragment with the ReadPage webview and add the fragment to the fragment_readpage container
			    	if (findViewById(R.id.fragment_readpage) != null) {
				    	getFragmentManager().beginTransaction().add(R.id.fragment_readpage, new ReadPageFragment()).commit();
			    	}
			    	 // Open keyboard
			    	InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.toggleSoftInput(0, 0);
					// Check and get the intent that started this SearchActivity. 
			        Intent intent = getIntent();
			        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			        	  	searchTerm = intent.getStringExtra(SearchManager.QUERY);
			        	  	// Remove html brackets to stop search result url manipulation
			        	  	searchTerm = searchTerm.replace('<', ' ');
			        	  	searchTerm = searchTerm.replace('>', ' ');
			            	searchTerm = searchTerm.trim();
			            	// check if flurry easter egg was entered
			            	String[] searchTermAfterEasterEggCheck = searchTerm.split(" ");
			            	// The flag is set only for exactly two space-separated words. Other
			            	// multi-space terms fall through to a normal search.
			            	if (searchTermAfterEasterEggCheck.length == 2 && searchTermAfterEasterEggCheck[0].equalsIgnoreCase("quillon")) {
			            		if (searchTermAfterEasterEggCheck[1].equalsIgnoreCase("flurryon")) {
			            			SharedPreferences.Editor editor = sharedPreferences.edit();
								    editor.putBoolean(Constants.PREF_FLURRY_BOOLEAN, true);				
									editor.commit();
			            		} else if (searchTermAfterEasterEggCheck[1].equalsIgnoreCase("flurryoff")) {
			            			SharedPreferences.Editor editor = sharedPreferences.edit();
								    editor.putBoolean(Constants.PREF_FLURRY_BOOLEAN, false);				
									editor.commit();
			            		}
			            	} else if (searchTerm.length() > 3 &&
			            		!searchTerm.equalsIgnoreCase("Gott") &&
			            		!searchTerm.equalsIgnoreCase("God") &&
			            		!searchTerm.equalsIgnoreCase("Dieu") &&
			            		!searchTerm.equalsIgnoreCase("Dios") &&
			            		!searchTerm.equalsIgnoreCase("Deus")) {
			                //if something is written in searchTerm call the Title Search in another thread
			                searchAsyncTask = new SearchAsyncTask();
			                searchAsyncTask.execute(searchTerm);
			                // saving the query to suggestions as well manually
			                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
			                        SearchSuggestionsProvider.AUTHORITY, SearchSuggestionsProvider.MODE);
			                suggestions.saveRecentQuery(searchTerm, null);
			            } else {
			                if (searchTerm.length() > 0) {
			                	showNoResultDialog(getString(R.string.Search_AlertTooManyResults_Title), getString(R.string.Search_AlertTooManyResults_Text));		
			                } else {
			                	showNoResultDialog(getString(R.string.Search_AlertNoResult_Title), getString(R.string.Search_AlertNoResult_Text));
			                }
			            } 
			        }
			    } else {
					searchResultItems = (ArrayList<SearchResultItem>)savedInstanceState.getSerializable(Constants.INTENT_SEARCH_SEARCHRESULTITEMS);
					// Nothing to restore if the activity was recreated before a search result was available
					if (searchResultItems != null && !searchResultItems.isEmpty()) {
						SearchResultItem readonItem = searchResultItems.get(0);
						TextPosition readonTextPosition = new TextPosition(readonItem.getSearchResultItemAnchor() , TextPosition.TextPositionType.TEXTPOSITION_TYPE_SEARCHRESULT, readonItem.getSearchResultItemText(),readonItem.getSearchResultItemAnchor());
						// If app is in towpanes mode
						if (findViewById(R.id.fragment_readpage) != null && !application.isTwoPanes()) {
							Fragment fragmentInSearchActivity = getFragmentManager().findFragmentById(R.id.fragment_container);
							if (fragmentInSearchActivity instanceof ReadPageFragment) {
								getFragmentManager().popBackStackImmediate();
							} else if (fragmentInSearchActivity instanceof BibleFragment) {
								getFragmentManager().popBackStackImmediate();
								getFragmentManager().popBackStackImmediate();
							}
							// start ReadPage with searchresult
							showReadPage(readonTextPosition);
						// If two pane mode changed to one pane mode
						} else if ((findViewById(R.id.fragment_readpage) != null  || application.isTwoPanes()) && findViewById(R.id.fragment_readpage) == null && application.isTwoPanes()) {
							Fragment fragmentInSearchActivity = getFragmentManager().findFragmentById(R.id.fragment_container);
							if (fragmentInSearchActivity instanceof ReadPageFragment) {
								getFragmentManager().popBackStackImmediate();
								// start ReadPage with searchresult
								showReadPage(readonTextPosition);
							} else if (fragmentInSearchActivity instanceof BibleFragment) {
								getFragmentManager().popBackStackImmediate();
								getFragmentManager().popBackStackImmediate();
								// start ReadPage with searchresult
								showReadPage(readonTextPosition);
							}
						}
					}
			    }
			}
			    
		    // set two panes
			if (findViewById(R.id.fragment_readpage) != null) {
				application.setTwoPanes(true);
			} else {
				application.setTwoPanes(false);
			}
	    }

    static void edgeToEdgeDesign(View containerView) {
        ViewCompat.setOnApplyWindowInsetsListener(containerView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Use the top inset as top margin of the view
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.topMargin = systemBars.top;

            // intentional bad workaround for devices which return 0 for the insets
            if (systemBars.top == 0) {
                // If the reported top inset is 0, a margin derived from the bottom inset is used
                // instead. For example, a bottom inset of 24 gives 24*2+16 = 64.
                params.topMargin = (systemBars.bottom * 2) + 16;
            }
            // Apply the modified margins back to the view
            v.setLayoutParams(params);

            // Consuming the insets stops child views from applying them again.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    @Override
	protected void attachBaseContext(Context context) {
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
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	  // Save the current search term and search results
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable(Constants.INTENT_SEARCH_SEARCHTERM,searchTerm);
		savedInstanceState.putSerializable(Constants.INTENT_SEARCH_SEARCHRESULTITEMS,searchResultItems);
	}
	
	@Override
	public void showReadPage(TextPosition textPosition) {
		// write new textPosition to App
		if (textPosition != null) {
			application.setReadonTextPosition(textPosition);
		}
		// Set even when textPosition is null, so the new ReadPageFragment opens at the position
		// already stored in the application.
		application.startReadPageWithTextPosition = true;

		// If two panes layout
		if (findViewById(R.id.fragment_readpage) != null) {
			// Create fragment
			ReadPageFragment readPageFragment = new ReadPageFragment();
			// Replace fragment if there is already a fragment
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_readpage, readPageFragment);
			transaction.commit();
		// If the layout is one pane
		} else {
			// Create fragment
			ReadPageFragment readPageFragment = new ReadPageFragment();	
			// Replace fragment and add to back stack 
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, readPageFragment);
			// Only the one-pane case adds to the back stack, so Back returns from the read page to
			// the result list.
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
	
		
	/**
	 * Rebuilds the result list from the saved term and items. In two-pane mode it also opens the
	 * first result, which requires searchResultItems to be non-empty.
	 */
	private void showSearch() {
			// Create fragment
	       	SearchFragment newFragment = new SearchFragment();
			Bundle args = new Bundle();
			args.putSerializable(Constants.INTENT_SEARCH_SEARCHTERM,searchTerm);
			args.putSerializable(Constants.INTENT_SEARCH_SEARCHRESULTITEMS,searchResultItems);
			newFragment.setArguments(args);
			
			// Replace fragment and don't add to back stack since this fragment was the start of the activity
			try {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, newFragment);
			transaction.commit();
			} catch (Exception e) {
				//catch exception if error occurs here, but it's a bad hack! ;-)
			}
			// Start Readpage with first search result 
			if (findViewById(R.id.fragment_readpage) != null) {
				SearchResultItem readonItem = searchResultItems.get(0);
				TextPosition readonTextPosition = new TextPosition(readonItem.getSearchResultItemAnchor() , TextPosition.TextPositionType.TEXTPOSITION_TYPE_SEARCHRESULT, readonItem.getSearchResultItemText(),readonItem.getSearchResultItemAnchor());
	    		// start ReadPage using the argument
	    		showReadPage(readonTextPosition);
			}
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    // Inflate a menu to be displayed in the toolbar only if the readpage fragment is visible
	    if (menu.findItem(R.id.menu_setbookmark) == null) {
	    	if (findViewById(R.id.fragment_readpage) != null) {
			    MenuInflater inflater = getMenuInflater();
			    inflater.inflate(R.menu.read_page, menu);
	    	} else {
				Fragment fragmentInSearchActivity = getFragmentManager().findFragmentById(R.id.fragment_container);
				if (fragmentInSearchActivity instanceof ReadPageFragment) {
						MenuInflater inflater = getMenuInflater();
					    inflater.inflate(R.menu.read_page, menu);
				}
	    	}
	    } else {
	    	if (findViewById(R.id.fragment_readpage) == null) {
	    		Fragment fragmentInSearchActivity = getFragmentManager().findFragmentById(R.id.fragment_container);
				if (fragmentInSearchActivity instanceof ReadPageFragment) {
					// you have to use instanceof here to make sure that this is the readpage fragment 
				} else {
					menu.removeItem(R.id.menu_setbookmark);
					menu.removeItem(R.id.menu_writenotes);
				}
	    	}
	    }
		return true;
	}

	private void showNoResultDialog(String titleString, String messageString) {
        // Use the simplified cancel dialog layout for the message
        LayoutInflater factory = getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dialog_cancel, null);

        // Set title and message for the dialog
        ((TextView) dialogView.findViewById(R.id.title)).setText(titleString);
        ((TextView) dialogView.findViewById(R.id.message)).setText(messageString);
        
        // Add Cancel button
        Button cancelButton = dialogView.findViewById(R.id.button);
        
        // Create the dialog
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialogView);
        final AlertDialog alert = dialog.create();
        
        // Quit search if user presses cancel
        cancelButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			alert.dismiss();
    			// Both cancel and back close the whole activity, because there is nothing to show
    			// without results.
    			thisSearchActivityInstance.finish();
    		}
        });
        
        // Event when user hits the back button
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
		@Override
			public void onCancel(DialogInterface dialog) {
				thisSearchActivityInstance.finish();
			}
		});
		
		// Workaround to permanent black background around alert dial
		alert.setInverseBackgroundForced(true);
		
        alert.show();
	}
	
	
	/**
	*
	* Asynctask to process the search.
	*
	*/
	private class SearchAsyncTask extends AsyncTask<String, Integer, ArrayList<SearchResultItem>> {
		
			private WebView webView;
			protected ProgressDialog progressDialog;
			private int preloadCounter;
			
		//Before running code in the separate thread
		@Override
		protected void onPreExecute() {
			//initialize the ProgressDialog
			progressDialog = new ProgressDialog(thisSearchActivityInstance);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getString(R.string.Search_Title) + " \"" + searchTerm + "\"");
			progressDialog.setMax(1440);
			//Don't cancel Search if user touches outside the progress bar
			progressDialog.setCanceledOnTouchOutside(false);
			//Cancel Search and quit SearchActivity if user press back
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					//cancel the search in doInBAckground
					searchAsyncTask.cancel(true);
					//quit the SearchActivity fragment
					thisSearchActivityInstance.finish();

				}
			});

			progressDialog.show();
		}
			
			
			  //On main thread invoke our slow method in a new thread
			@Override
			protected ArrayList<SearchResultItem> doInBackground(String... params) {
				String searchTerm = params[0];
				
				ArrayList<SearchResultItem> searchResultItems = new ArrayList<SearchResultItem>();

				try {
					// Open original index file
					InputStream is = thisSearchActivityInstance.getAssets().open("index_" + getString(R.string.current_language) + ".html");
				    BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
				    
				    // Setup new index file in internal file space
				    BufferedWriter writer = new BufferedWriter(new FileWriter(getFilesDir() +File.separator + Constants.FILE_NAME_INDEX_MODIFIED));                                         // write it out
				    String line;	    
				    
				    String currentTitle = "";
				    String currentAnchor = "";
				    int lineCounter = 0;
				    // Loop throw each line of the file and check for searchTerm 
				    // If searchTerm found
				    //		1. try to save the title of the chapter in the index file
				    //		2. add a highlight span at each hit of the searchTerm
				    //		3. add an anker/tag at each hit of the searchTerm
				    // Save each line in a new file
					StringBuffer newHtmlString = null;
				    int searchResultCounter = 0;
				    while (( line = reader.readLine()) != null) {
				    	lineCounter++;
				    	// Reports progress every 10 lines. The dialog maximum of 1440 therefore
				    	// fits an index of about 14,400 lines.
				    	if (lineCounter % 10 == 0) {
				    		 publishProgress(lineCounter / 10);
				    	}
				    	
				    	/**
				    	 * Read Titlename and Anchor of the current DIV
				    	 */
					    int i = line.indexOf("class=\"anker\"></a> <span class=\"hx_titel\">");
					    if (i != -1) {
					    	// read titlename
					    	currentTitle = line.substring(i+42,line.length()-12);
					    	// read anchor
					    	currentAnchor = line.substring(line.indexOf("><a name=\"")+11,i-2);
					    	// cut the anchor at the first dot
					    	int dot = currentAnchor.indexOf('.');
					    	if (dot != -1) {
					    		currentAnchor = currentAnchor.substring(0, dot);
					    	}
					    }
				    	
				    	/**
				    	 * Find matching Text, highlight it and save the position in a SearchResultItem
				    	 */
				    	int index = 0 - searchTerm.length();
				    	int tagOffset = 0;
				    	
				    	String lineLowercase = line.toLowerCase();
				    	String searchTermLowercase = searchTerm.toLowerCase();
				    	// Finds every case-insensitive hit of the term on the line, but only once
				    	// a chapter title has been read, so lines before the first title heading
				    	// are copied without search results. index starts at minus the term length
				    	// so the first search begins at 0. Each later search starts just past the
				    	// previous hit, so overlapping hits are skipped.
				    	while ((index = lineLowercase.indexOf(searchTermLowercase, (index+searchTerm.length())))!= -1 && currentTitle.length() > 0) {
				    		// Do not highlight search hits inside of tags
				    		int openTagIndex = line.indexOf('<', index);
				    		int closeTagIndex = line.indexOf('>', index);
				    		// A hit counts only when no '>' follows it on the line, or when a '<'
				    		// comes before the next '>'. Text inside a tag, such as an attribute
				    		// value, is skipped, so its markup stays intact.
				    		if (closeTagIndex == -1 || (openTagIndex < closeTagIndex && openTagIndex != -1)) {
				    			if (newHtmlString == null) {
				    				newHtmlString = new StringBuffer(line);
				    			}
				    			// insert </span> tags (format)
				    			newHtmlString.insert(index+tagOffset+searchTerm.length(), "</span>");
				    			newHtmlString.insert(index+tagOffset, "<span class=\"searchresult-block\">");
				    			
				    			String newAnchor = "sr" + searchResultCounter;
				    			String newAnchorString = "<a name=\"" + newAnchor + "\"></a>";
				    			
				    			//Check if there is need to put the anchor somewhere else
				    			String htmlBeforeNewAnchor = newHtmlString.substring(0, index+tagOffset);
				    			int aHrefIndex = htmlBeforeNewAnchor.lastIndexOf("<a href=");
				    			int aCloseIndex = htmlBeforeNewAnchor.lastIndexOf("</a>");
				    			// If an <a href= opens before the hit and no </a> follows it, the
				    			// hit is inside a link. The new anchor then goes in front of that
				    			// link so that anchors are not nested.
				    			if (aHrefIndex != -1 && aHrefIndex >= aCloseIndex) {
				    				// Insert the new anker before the still open link
					    			newHtmlString.insert(aHrefIndex, newAnchorString);
				    			} else {
					    			// Insert a new anker/link at the position of searchTerm
					    			newHtmlString.insert(index+tagOffset, newAnchorString);
				    			}
				    			
				    			//insert temp tag (___) before searchTerm hit 
						    	StringBuffer lineBuffer = new StringBuffer(line);
						    	// The "___" marker survives tag stripping, so the hit can be found
						    	// again in the plain text. Every later offset adds 3 to skip past
						    	// it.
						    	lineBuffer = lineBuffer.insert(index, "___");
						    	//remove the html tags and keep the text parts
						    	String lineWithFakeTag = lineBuffer.toString();
						    	String[] lineSplitted = lineWithFakeTag.split("<");
						    	StringBuffer sb = new StringBuffer();
						    	for (String string : lineSplitted) {
						    		int currentClosingTagIndex = string.indexOf('>');
						    		// Keeps only the text after the '>' of each fragment. A
						    		// fragment that ends in '>' adds nothing. A fragment with no
						    		// '>' gives indexOf -1, so the whole fragment is kept.
						    		if (currentClosingTagIndex < string.length()-1) {
						    			sb.append(string.substring(currentClosingTagIndex+1));
						    		}
						    		
								}
						    	String textPartInclFakeTag = sb.toString();
						    	
						    	
						    	//checks what amount of beforeSearchTerm of the searchTerm will be displayed
						    	int beforeSearchTermSafety = 25;
								//checks numbers of letters from the whole chapter that is displayed in the search result
						    	int searchResultLength = 93;
						    	
						    	//adjust amount of searchResultLength in dependance on length of textPartInclFakeTag
						    	if ((textPartInclFakeTag.length()-3) < searchResultLength) {
						    		searchResultLength = textPartInclFakeTag.length()-3;
						    	}
						    	
						    	//build search result
						    	StringBuffer newSearchResultStringBuffer = new StringBuffer();
						    	int fakeStartIndex = textPartInclFakeTag.indexOf("___");
						    	
						    	//if beforeSearchTerm is smaller than beforeSearchTermSafety
						    	if (fakeStartIndex <= beforeSearchTermSafety ) {
						    		newSearchResultStringBuffer.append(textPartInclFakeTag.substring(0,fakeStartIndex));
						    		//adjust searchResultLength
						    		searchResultLength = searchResultLength - (fakeStartIndex) - (searchTerm.length());
						    		//if there is a space in textPartInclFakeTag before fakeStartIndex...
						    	} else {
						    		int indexOfFirstSpaceBeforeTag = textPartInclFakeTag.indexOf(' ', fakeStartIndex - beforeSearchTermSafety);
						    		// indexOf returns -1 when no space follows, which is below
						    		// fakeStartIndex. That would wrongly take the first branch, so
						    		// the else branch covers only a space found at or after the
						    		// hit.
						    		if (indexOfFirstSpaceBeforeTag < fakeStartIndex) {
						       			//adjust searchResultLength
						    			searchResultLength = searchResultLength - (fakeStartIndex - indexOfFirstSpaceBeforeTag - 1) - (searchTerm.length());
						    			//...add substring after the first space before fakeStartIndex
						    			newSearchResultStringBuffer.append(textPartInclFakeTag.substring(indexOfFirstSpaceBeforeTag+1, fakeStartIndex));
						    		} else {
						    			//adjust searchResultLength
						    			searchResultLength = searchResultLength - (fakeStartIndex) - (searchTerm.length());
						    			//...add substring from the start of the text
						    			newSearchResultStringBuffer.append(textPartInclFakeTag.substring(0, fakeStartIndex));
						    		}
						    	}
						    	
						    	
						    	//adjust searchResultLength if possible -> to adjust the part after the searchTerm if there is less than the safety number of letters left or adjust it to 0 if searchResultLength was important for the "before searchString" part, that didn't fit into the search Result
						    	int afterSearchTermSafety = (textPartInclFakeTag.length() - fakeStartIndex - 3 - searchTerm.length());
						    	// Limits the trailing part to the text left after the hit. For
						    	// example, with 93 total, a 10-character lead-in and a 5-character
						    	// term, 78 are allowed, but if only 20 characters follow the hit,
						    	// 20 are used.
						    	if ( afterSearchTermSafety < searchResultLength) {
						    		searchResultLength = afterSearchTermSafety;
						    	} 
						    	newSearchResultStringBuffer.append("<b>").append(textPartInclFakeTag.substring(fakeStartIndex+3, fakeStartIndex+3+searchTerm.length())).append("</b>").append(textPartInclFakeTag.substring(fakeStartIndex+3+searchTerm.length(), fakeStartIndex+3+searchTerm.length()+searchResultLength));
								//Create a SearchResultItem and add it to ArrayList	
								searchResultItems.add(new SearchResultItem(newAnchor , newSearchResultStringBuffer.toString().trim(), currentTitle,currentAnchor));
					    		//modify index by tagOffset (both span tags have 40 characters) and the new anchor
					    		tagOffset += 40 + newAnchorString.length();
		    					//increment counter
								searchResultCounter++;
			    			}
				    	}
				    	// if line was changed write it to the new file ifnot write line as it is
					    if (newHtmlString != null) {
					    	writer.write(newHtmlString.toString());
					    	newHtmlString = null;
					    	} else {
					    		writer.write(line);
					    	}
					    	writer.newLine();
				    }
				    // Flush final file
				    writer.flush();
				    writer.close();
				    reader.close();
				    
				    
				} catch (IOException e) {
				} 
				return searchResultItems;
			}
			
			  @Override
			  protected void onProgressUpdate(Integer... progress) { 
			     progressDialog.setProgress(progress[0]);
			  }
			  
			@Override
			protected void onPostExecute(ArrayList<SearchResultItem> result) {
				
				// The result is kept only when there are hits. searchResultItems stays null
				// otherwise, and showSearch and the restore code rely on it having at least one
				// item.
				if (result.size() > 0) {
					searchResultItems = result;
			        webView = application.getWebViewReadPageSearchResult();

			        //add Chrome client for progress bar
			        webView.setWebChromeClient(new WebChromeClient() {
			         @Override
			         public void onProgressChanged(WebView view, int progress) {
			          progressDialog.setProgress(progress);
			         }
			        });

			        //Create a Webview client to detect when Webview has finished loading
					//After preloading the WebView jump to the anchor a0.1
			        webView.setWebViewClient(new PreloadWebViewClient());
			        
			        preloadCounter = 0;
			        	        
			        // check for dark theme if on adroid 10 or higher and override for WebView
			        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			            int nightModeFlags =
			                    getResources().getConfiguration().uiMode &
			                            Configuration.UI_MODE_NIGHT_MASK;
			            switch (nightModeFlags) {
			                case Configuration.UI_MODE_NIGHT_YES:
			                	// we have dark theme wich cant be turned off for the view
			                    //WebKit dark algorithm
			                    webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
			                    break;
			            }
			        }
			        
			        // Where and when does the preloading of the modified html-file start
			        progressDialog.setMessage(getString(R.string.Search_AlertSearchResultPreparing_Text));
			        // The range switches from line progress to WebView load progress, which is 0
			        // to 100.
			        progressDialog.setMax(100);
			        // Load the modified index file
			        webView.loadUrl("file:///" + getFilesDir() +File.separator + Constants.FILE_NAME_INDEX_MODIFIED);
			    } else {
					progressDialog.dismiss();
			    	showNoResultDialog(getString(R.string.Search_AlertNoResult_Title), getString(R.string.Search_AlertNoResult_Text));		
			     }
			}

			private class PreloadWebViewClient extends WebViewClient {
			  @Override
			  public void onPageFinished(WebView view, String url) {
				  super.onPageFinished(view, url);

				  // set fontSize before loading new Index
				  if (preloadCounter == 0) {
					  String fontSize = sharedPreferences.getString(Constants.PREF_APP_FONT_SIZE_STRING, Constants.FONT_SIZE_NORMAL_STRING);
					  // Integer.valueOf throws if the stored preference is not numeric. The
					  // default is 100 percent.
					  webView.getSettings().setTextZoom(Integer.valueOf(fontSize));
					  preloadCounter++;

						//WebViewScrollbarFix
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							// Below API 19 the jump uses a hash change. From 19 on, the file is
							// reloaded with the fragment. Both trigger the second onPageFinished.
							webView.loadUrl("javascript:window.location.hash='#a0.1';");
						} else {
							webView.loadUrl("file:///" + getFilesDir() + File.separator + Constants.FILE_NAME_INDEX_MODIFIED + "#a0.1");
						}
				   } else if (preloadCounter == 1) {
							// Finish preparing search result
						   	try {
					        progressDialog.dismiss();
					        } catch (Exception e) {
					        }
						  
						  	// next Step: Start SearchFragment with the preloaded search result and open first search result
							showSearch();
				   } 

			   }
			}
	}
	
	@Override
	public void showBible(String bibleTranslationUrlString, String bibleTranslationAcronym) {
		// Create fragment
		BibleFragment newFragment = new BibleFragment();
		Bundle args = new Bundle();
		// The URL is the base string plus the acronym plus a trailing slash. Two-pane mode shows
		// it in the read-page pane instead of the list.
		args.putString(Constants.INTENT_BIBLE_URLSTRING, (bibleTranslationUrlString + bibleTranslationAcronym + "/"));
		newFragment.setArguments(args);

		// Replace fragment and add to back stack 
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// If two panes layout
		if (findViewById(R.id.fragment_readpage) != null) {
			transaction.replace(R.id.fragment_readpage, newFragment);
		// If the layout is one pane
		} else {
			transaction.replace(R.id.fragment_container, newFragment);
		}
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	public void goToChapter(TextPosition textPosition) {
		//not needed
	}
	
	@Override
	public void newBookmarkOrNote() {
	}
	

}
