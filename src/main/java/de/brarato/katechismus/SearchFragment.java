package de.brarato.katechismus;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.objects.SearchResultItem;
import de.brarato.katechismus.objects.TextPosition;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFragment extends ListFragment {

	private SearchFragmentListener searchFragmentListener;

	// Adapter fuer die ListView im Fragment
	private SearchActivityAdapter adapter;
	
	// Suchbegriff und Suchergebnisse der aktuellen Suche
	private String searchTerm;
	private ArrayList<SearchResultItem> searchResultItems;
	
	// Hilfsstrukturen fuer FastScroller- und Sections-Funktionen
	private HashMap<String, Integer> sectionIndexes;
	private ArrayList<String> sections;
	private ArrayList<Integer> positionsForSections;
	
	
	
	public static interface SearchFragmentListener {
		public void showReadPage(TextPosition textPos);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.setHasOptionsMenu(true);
		
		// Argumente aus Intent extrahieren...
		Bundle arguments = getArguments();

		// ...wenn vorhanden. Ansonsten gespeicherte instanceState-Daten rekonstruieren, falls moeglich.
		if (arguments != null) {
			// These keys must match those written in onSaveInstanceState, so a restored fragment
			// reads back the same term and results.
			this.searchTerm = (String) arguments.getSerializable(Constants.INTENT_SEARCH_SEARCHTERM);
			this.searchResultItems = (ArrayList<SearchResultItem>) arguments.getSerializable(Constants.INTENT_SEARCH_SEARCHRESULTITEMS);
		} else if (savedInstanceState != null) {
			this.searchTerm = (String) savedInstanceState.getSerializable(Constants.INTENT_SEARCH_SEARCHTERM);
			this.searchResultItems = (ArrayList<SearchResultItem>) savedInstanceState.getSerializable(Constants.INTENT_SEARCH_SEARCHRESULTITEMS);
		} else {
			this.searchTerm = "";
			this.searchResultItems = new ArrayList<SearchResultItem>();
		}
		
		// Dann die Hilfsstrukturen befuellen...
        String currentSearchResultSection = null;
        String newSearchResultSection = null;
        int currentSectionNumber = 0;
        this.sections = new ArrayList<String>();
        this.sectionIndexes = new HashMap<String, Integer>();
        this.positionsForSections = new ArrayList<Integer>();

        // Jedem Abschnitt von SearchResultsItems einen Fastscroll-Titel / Anfangsbuchstaben zuweisen
        if (this.searchResultItems.size() > 0) {
        	// Seeds the first section so the loop below has something to compare with; the empty
        	// list skips this and leaves every structure empty.
        	currentSearchResultSection = searchResultItems.get(0).getSearchResultItemSection();
        	this.sections.add(currentSearchResultSection);
        	this.positionsForSections.add(0);
        	this.sectionIndexes.put(currentSearchResultSection, 0);
        	currentSectionNumber++;
        }
        
		// Row positions are shifted by one because list row 0 holds the "searched for" header.
		// Item 0 compares equal to the seeded section, so it never adds a second entry.
		for (int i = 0; i < searchResultItems.size(); i++) {
			newSearchResultSection = searchResultItems.get(i).getSearchResultItemSection();

			// Wenn der Anfangsbuchstabe des Prueflings nicht gleich der zuletzt gespeicherten SearchResultSection (z.B. "A", ...) ist
			if (!currentSearchResultSection.equalsIgnoreCase(newSearchResultSection)) {

				// Speichere den neuen Section-Titel und merke ihn als aktuell
				this.sections.add(newSearchResultSection);
				// The section starts at adapter row i + 1, not i, because of the header row. For
				// example, result index 3 is shown in list row 4.
				this.positionsForSections.add(i + 1);
				// Each new section title gets the next index, matching its position in sections
				// and positionsForSections.
				this.sectionIndexes.put(newSearchResultSection, currentSectionNumber++);

				currentSearchResultSection = newSearchResultSection;
			}
		}
		if (this.searchResultItems.size() > 0) this.positionsForSections.add(searchResultItems.size() - 1);

		// Adapter fuer die Ergebnisliste befuellen
		this.adapter = new SearchActivityAdapter();
		setListAdapter(this.adapter);

		// Inflate the layout for this fragment
		ListView fragmentListView = (ListView) inflater.inflate(R.layout.fragment_search, container, false);
		
		// The fast scroller is shown only for long result lists; short lists scroll without
		// section letters.
		if (searchResultItems.size() > 50) {
			fragmentListView.setFastScrollEnabled(true);
		}
		
		return fragmentListView;
	}

	/**
	 * Interne Methode, um zu gewaehrleisten, dass die Host-Activity das Interface implementiert.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// The host activity must implement SearchFragmentListener, because item clicks are
			// forwarded to it.
			this.searchFragmentListener = (SearchFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement SearchFragmentListener");
		}
	}

	/**
	 * Speichere aktuellen Zustand des Fragments.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are stored under the same keys that onCreateView reads when no arguments are
		// present.
		outState.putSerializable(Constants.INTENT_SEARCH_SEARCHTERM, this.searchTerm);
		outState.putSerializable(Constants.INTENT_SEARCH_SEARCHRESULTITEMS, searchResultItems);
	}
		
	
	
	
	/** Adapter fuer die SearchListView im Fragment. */
	private class SearchActivityAdapter extends BaseAdapter implements SectionIndexer {
	
		@Override
		public int getViewTypeCount() {
			// ListView requires each value from getItemViewType to be below this count; the types
			// used here are 0 and 8.
			return Constants.COUNT_LIST_ITEM_VIEW_TYPES;
		}
		
		@Override
		/** Zaehlt die Anzahl der Eintraege in der ListView. */
		public int getCount() {
			int count = 0;
			if (searchResultItems.size() == 0) {
				count = 0;
			} else {
				// One extra row for the header, but only when there are results. An empty result
				// list shows no header either.
				count = searchResultItems.size() + 1;
			}
			return count;
		}
	
		@Override
		/** Gibt nichts sinnvolles zurueck, braucht man aber auch nicht. */
		public Object getItem(int position) {
			return 0;
		}
	
		@Override
		/** Gibt die Position als ID zurueck. */
		public long getItemId(int position) {
			return position;
		}

		/** Bestimmt, welcher ViewType für die Anzeige verwendet werden soll (0 = Ueberschrift, 8 = Ergebnis). */
		@Override
		public int getItemViewType(int position) {
			int viewType = Constants.LIST_ITEM_VIEW_TYPE_SUBTITLE;
			
			// Only the header row has type 0; every result row has type 8.
			if (position == 0) {
				viewType = Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
			}
			
			return viewType;
		}
		
		@Override
		/** Macht die Ueberschrift unanklickbar. */
		public boolean isEnabled(int position) {
			// The header row cannot be clicked or selected.
			if (getItemViewType(position) == Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR) {
				return false;
			} else {
				return true;
			}
		}
		
		@Override
		/** Diese Methode wird wohl zu jedem Listenelement aufgerufen, welches angezeigt werden soll. */
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textViewTitle, textViewDescription;
			int viewType = getItemViewType(position);
			
	        // Wenn die View (bald) noch nicht angezeigt wurde, auf Basis der list_item_[separator|subtitle].xml..
	        if (convertView == null) {
	        	// A recycled convertView is only handed back for the same view type, so it already
	        	// has the matching layout and only its texts are set below.
	        	switch (viewType) {
		        	// Separator
		        	case Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR:
		                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_separator, parent, false);
		        		break;
		
		        	// Bestehendes Thema
		        	case Constants.LIST_ITEM_VIEW_TYPE_SUBTITLE:
		                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_subtitle, parent, false);
		        		break;
		        		
		        	default:
		        		
		        }            
	        }

	        // ...wenn Position 0, dann einen Listeneintrag als Ueberschrift mit "suchte nach ..." anzeigen
	        if (position == 0) {
	            textViewTitle = convertView.findViewById(R.id.title);
	            textViewTitle.setText(getString(R.string.Search_Title) + " \"" + searchTerm + "\"");
	        } else {
	        	// Adapter rows are one ahead of the result list because of the header. For
	        	// example, row 1 shows result 0.
	        	SearchResultItem item = searchResultItems.get(position - 1);
	        	
	        	// entsprechendes Element in zweioder mehrzeiligen Listeneintrag anzeigen
	            textViewTitle = convertView.findViewById(R.id.title);
                // Chapter and text are rendered as HTML, so markup in the search results is shown
                // formatted.
                textViewTitle.setText(Html.fromHtml(item.getSearchResultItemChapter()));

                textViewDescription = convertView.findViewById(R.id.description);
                textViewDescription.setText(Html.fromHtml(item.getSearchResultItemText()));
	        }
	        
	        return convertView;
		}
	
		@Override
		public int getPositionForSection(int position) {
			// The index comes from the sections array returned by getSections.
			return positionsForSections.get(position);
		}
	
		@Override
		public int getSectionForPosition(int position) {
			int sectionForPosition = 0;
			
			// The header row belongs to the first section.
			if (position != 0) {
				SearchResultItem item = searchResultItems.get(position - 1);
				sectionForPosition = sectionIndexes.get(item.getSearchResultItemSection());
			}
			
			return sectionForPosition;
		}
	
		@Override
		public Object[] getSections() {
			return SearchFragment.this.sections.toArray();
		}
		
	}
	
	
	
	/**
	 * Ein Listener, der in der Host-Activity mit implementiert wurde. Fuer den Anwendungsfall: Einer
	 * SearchListView im SearchFragment, das dort angezeigt wird, wurde geklickt.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Clicks on the header row are ignored; isEnabled already disables it.
		if (position == 0) {
			return;
		}
		
		// Converts the list row back to the result index by removing the header offset.
		SearchResultItem searchResultItem = searchResultItems.get(position - 1);
		TextPosition textPos = new TextPosition(searchResultItem.getSearchResultItemAnchor(),
				TextPosition.TextPositionType.TEXTPOSITION_TYPE_SEARCHRESULT,
				searchResultItem.getSearchResultItemText(), searchResultItem.getSearchResultItemAnchor());
		
		/**
		 *  Zeigt in der Host-Activity die Leseseite zur angeklickten Textposition an.
		 */
		searchFragmentListener.showReadPage(textPos);
		
	}
	
}
