/*
 * Shows the subchapters of one main chapter as a list: a disabled title row with the main
 * chapter's numbered name, then one row per subchapter from the application's subchapter map,
 * keyed by the main chapter's anchor. The main chapter comes from the fragment arguments, or from
 * the saved state when there are no arguments, and onSaveInstanceState writes it back under the
 * same key. Clicking a subchapter row builds an anchor TextPosition and hands it to the host
 * activity. updateSubChaptersFragment looks up the chapter and its list again in the application
 * and redraws.
 */
package de.brarato.katechismus;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.objects.Chapter;
import de.brarato.katechismus.objects.TextPosition;

import java.util.ArrayList;

public class SubChaptersFragment extends ListFragment {
	
	/**
	 * The host activity must implement this; onAttach casts the activity to it and throws if it
	 * cannot.
	 */
	public interface SubChaptersFragmentListener{
		public void showReadPage(TextPosition textPosition);
	}
	
	private SubChaptersFragmentListener subChaptersFragmentListener;
	private SubChaptersActivityAdapter adapter;
	
	private NakKatechismusApplication application;
	
	/** Hauptkapitel, dessen Unterkapitel angezeigt werden. */
    private Chapter mainChapter;

	/* Liste der "Subchapters". */
	private ArrayList<Chapter> subChaptersArrayList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		
		/* Application-Variablen */
	    this.application = (NakKatechismusApplication) getActivity().getApplication();
	    
	    /* Hauptkapitel aus Arguments oder gesichertem Zustand. */
        Bundle extras = getArguments();
        // Arguments take precedence over saved state; one of them must supply mainChapter before
        // its anchor is used for the lookup below.
        if (extras != null) {
        	mainChapter = (Chapter) extras.getSerializable(Constants.INTENT_SUBCHAPTERS_CHAPTER);
        }
        else if (savedInstanceState != null) {
        	mainChapter = (Chapter) savedInstanceState.getSerializable(Constants.INTENT_SUBCHAPTERS_CHAPTER);
        }
        
        /* Unterkapitel des Hauptkapitels ermitteln. */
        this.subChaptersArrayList = application.getChapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView().get(mainChapter.getChapterAnchor());
	    
	    /* Adapter */
		setListAdapter(adapter = new SubChaptersActivityAdapter());
		
		return inflater.inflate(R.layout.fragment_sub_chapters, container, false);
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// Casting at attach time makes a host without the interface fail here instead of on
			// the first click.
			subChaptersFragmentListener = (SubChaptersFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement SubChaptersFragmentListener");
		}
	}
	
	/** Hauptkapitel im Zustand sichern. */
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    // Same key that onCreateView reads, so a fragment recreated without arguments can restore
	    // its chapter.
	    outState.putSerializable(Constants.INTENT_SUBCHAPTERS_CHAPTER, mainChapter);
	}
	
	public void updateSubChaptersFragment() {
		// Looks up the chapter again by its anchor in the application's map, then fetches the
		// subchapter list for that anchor, so both come from the application's current data before
		// the adapter redraws.
		mainChapter = application.getChapterDictionaryAllChaptersByChapterAnchor().get(mainChapter.getChapterAnchor());
	    
	    /* Unterkapitel des Hauptkapitels ermitteln. */
	    subChaptersArrayList = application.getChapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView().get(mainChapter.getChapterAnchor());
		
		adapter.notifyDataSetChanged();
	}
	
	public void onListItemClick(ListView l, View v, int position, long id) {
		/* Titel-Row */
		if (position == 0) {
			return;
		}
		
		// Row 0 is the title, so row n maps to index n-1; for example, position 3 opens the third
		// subchapter, at index 2.
		Chapter chapter = subChaptersArrayList.get(position-1);
		
		// The chapter anchor is passed as both the first and the last argument, with the numbered
		// chapter name as the label.
		TextPosition textPosition = 
				new TextPosition(chapter.getChapterAnchor(), TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR, 
						chapter.getChapterNameInklNumber(), chapter.getChapterAnchor());
		
		/* Segue(-Methode) auslösen */
		subChaptersFragmentListener.showReadPage(textPosition);
	}
	
	/**
	 * Erste Row: Titel des Hauptkapitels (deaktiviert), danach je eine Row pro Unterkapitel.
	 */
	private class SubChaptersActivityAdapter extends BaseAdapter {

		/** Anzahl Rows */
		@Override
		public int getCount() {
			// One extra row for the title, so an empty subchapter list still gives a count of 1.
			return subChaptersArrayList.size()+1;
		}
		
		@Override
		public Object getItem(int position) {
			// Rows are resolved by position against subChaptersArrayList, so the item object is
			// not used.
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			// Every value returned by getItemViewType must lie below this count, because ListView
			// keeps recycled views per type.
			return Constants.COUNT_LIST_ITEM_VIEW_TYPES;
		}
		
		@Override
		public int getItemViewType(int position) {
			/* Anmerkungen:
			 * 11 View-Types werden benötigt.
			 * 
			 * Unterschiedliche Layouts (ListItems), die im Adapter benutzt werden:
			 * - 0: Separator-List-Item
			 * - 1: Basic-List-Item
			 * - 7: Subchapters
			 */
			
			if (position == 0) {
				/* Titel (in getView() nur Text anpassen) */
				return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
			} else {
				Chapter subChapter = subChaptersArrayList.get(position-1);
				
				// H1 and H2 subchapters use the plain layout; every other heading level gets the
				// indented layout, so the two kinds are recycled separately.
				if ((subChapter.getChapterHxTag() == Chapter.HxTagType.H1 || subChapter.getChapterHxTag() == Chapter.HxTagType.H2)) {
					/* Standard-Layout (nicht einrückend) */
					return Constants.LIST_ITEM_VIEW_TYPE_BASIC;
				} else {
					/* Eingerücktes Layout */
					return Constants.LIST_ITEM_VIEW_TYPE_BASIC_LEFT_INDENT;
				}
			}
		}
		
		public boolean isEnabled(int position) {
			/* Separator-Rows (View-Type 0) sind deaktiviert. */
			
			if (getItemViewType(position) == Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR) {
				// Only the title row is disabled; onListItemClick still returns early for position
				// 0.
				return false;
			} else {
				return true;
			}
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			/* Anmerkungen:
			 * 11 View-Types werden benötigt.
			 * 
			 * Unterschiedliche Layouts (ListItems), die im Adapter benutzt werden:
			 * - 0: Separator-List-Item
			 * - 1: Basic-List-Item
			 * - 7: Subchapters
			 */
			int viewType = getItemViewType(position);
			
			// ListView passes back only a view of the same type for reuse, so inflation is needed
			// only when convertView is null.
			View view = convertView;
			
			if (view == null) {
				/* Separator-List-Item */
				if (viewType == Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR) {
					view = LayoutInflater.from(getActivity()).
							inflate(R.layout.list_item_separator, parent, false);
				}
				/* Basic-List-Item */
				else if (viewType == Constants.LIST_ITEM_VIEW_TYPE_BASIC) {
					view = LayoutInflater.from(getActivity()).
							inflate(R.layout.list_item_basic, parent, false);
				}
				/* Subchapters */
				else if (viewType == Constants.LIST_ITEM_VIEW_TYPE_BASIC_LEFT_INDENT) {
					view = LayoutInflater.from(getActivity()).
							inflate(R.layout.list_item_basic_left_indent, parent, false);
				}
			}

			/* Cell ist Subtitle-Row. */
			if (position == 0) {
				((TextView) view.findViewById(R.id.title)).setText(mainChapter.getChapterNameInklNumber());
			} else {
				// Same position-1 mapping as in onListItemClick, so the label matches the chapter
				// that a click opens.
				Chapter subChapter = subChaptersArrayList.get(position-1);
				
				((TextView) view.findViewById(R.id.title)).setText(subChapter.getChapterNameInklNumber());
			}
			
			return view;
		}
		
	}
	
}
