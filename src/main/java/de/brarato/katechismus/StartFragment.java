package de.brarato.katechismus;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.objects.Chapter;
import de.brarato.katechismus.objects.Note;
import de.brarato.katechismus.objects.TextPosition;

import java.util.ArrayList;

public class StartFragment extends ListFragment {
	
	public interface StartFragmentListener{
		public void showReadPage(TextPosition textPosition);
		public void showSubChapters(Chapter chapter);
		public void showImpressum();
		public void saveReadonTextPositionOnTwoPanesReadPage();
		public void showNote(Note note);
	}
	
	private StartFragmentListener startFragmentListener;
	private StartActivityAdapter adapter;
	
	private NakKatechismusApplication application;
	private SharedPreferences sharedPreferences;
	
	private int onListItemClickSubMethodPosition;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		
		/* Application-Variablen */
	    this.application = (NakKatechismusApplication) getActivity().getApplication();
	    
	    /* SharedPreferences */
	    sharedPreferences = getActivity().getSharedPreferences(Constants.FILE_NAME_PREFERENCES, Context.MODE_PRIVATE);
	    
	    /* Adapter */
		setListAdapter(adapter = new StartActivityAdapter());
		
		return inflater.inflate(R.layout.fragment_start, container, false);
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			startFragmentListener = (StartFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement StartFragmentListener");
		}
	}
	
	public void onResume() {
		super.onResume();
		
		/* Liste neu laden. */
		adapter.notifyDataSetChanged();
	}
	
	public void updateStartFragmentWithRepeat() {
		/* Liste neu laden. */
		adapter.notifyDataSetChanged();
		
		/* Liste nach kurzer Verzögerung ein zweites Mal neu laden. */
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		}, 130);
	}
	
	public void updateStartFragment() {
		/* Liste neu laden. */
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Anmerkungen:
	 * 11 View-Types werden benötigt.
	 * 
	 * Unterschiedliche Layouts (ListItems), die im Adapter benutzt werden:
	 * - 0: Separator-List-Item
	 * - 3: Basic-Image-List-Item
	 * - 4: Basic-Image-Delete-List-Item
	 * - 6: Inhalt
	 * - 9: Subtitle-Image-List-Item
	 */
	public int getRowCount() {
		// The row count must match the position checks in onListItemClickSubMethod,
		// getItemViewType, getView and ImageViewClickListener exactly; adding or removing a
		// section means changing all five places.
		int count = 0;
		
		/* "Suchen & Lesen" */
		count = 2;
		
		/* "Lesen" */
		count += 2;
		
		/* Weiterlesen */
		String lastReadTextPosition = sharedPreferences.getString(Constants.PREF_READON_TEXTPOSITION_POSITION_STRING, "a0.1");
		// With no stored position the resume row opens a0.1, the default of getReadonTextPosition,
		// so it is always counted: the click and view code always treat position 3 as the resume
		// row.
		if (lastReadTextPosition.length() > 0) {
			count += 1;
		}
		
		/* ReadingDaily */
		boolean readingDaily = sharedPreferences.getBoolean(Constants.PREF_READINGDAILY_BOOLEAN, false);
		// The readingDaily row follows the resume row, so the bookmark and note rows shift down by
		// one while it is active.
		if (readingDaily) {
			count += 1;
		}
		
		/* "Bookmarks" */
		int bookmarksCount = application.getBookmarks().size();
		// Bookmarks add one separator row plus one row each, and nothing at all when the list is
		// empty.
		if (bookmarksCount > 0) {
			count += bookmarksCount + 1;
		}
		
		/* "Notizen" */
		int notesCount = application.getNotes().size();
		// Notes likewise add a separator plus one row each; with bookmarks present the notes
		// separator sits after them.
		if (notesCount > 0) {
			count += notesCount + 1;
		}
		
		/* Impressum */
		count += 2;
		
		/* "Inhalt" */
		count += application.getChapterArrayMainChapters().size();
		
		// Example: resume row present, readingDaily off, 2 bookmarks, 0 notes and 5 main chapters
		// give 2+2+1+0+3+0+2+5 = 15 rows.
		return count;
	}
	
	public void onListItemClick(ListView l, View v, int position, long id) {
		// This runs before the delayed navigation so the read position of a two-pane read page is
		// stored before anything else is shown.
		startFragmentListener.saveReadonTextPositionOnTwoPanesReadPage();
		
		// The field is set when the delayed runnable runs, so each click keeps its own position.
		
		/* Methode verzögert ausführen. */
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onListItemClickSubMethodPosition = position;
				onListItemClickSubMethod();
			}
		}, 100);
	}
	
	private void onListItemClickSubMethod() {
		int position = onListItemClickSubMethodPosition;
		
		/* readingDaily: Ist die Einstellung aktiv, gibt es eine zusätzliche Row für die tägliche Lesung. */
		boolean readingDaily = sharedPreferences.getBoolean(Constants.PREF_READINGDAILY_BOOLEAN, false);
		
		/* Versatz der folgenden Rows durch die readingDaily-Row. */
		int readingDailyRowOffset = 0;
		
		// Every click leaves readingDaily mode; only the readingDaily row turns it back on below.
		application.setCurrentInReadingDailyModus(false);
		
		/* "Suchen & lesen" (Suchfunktionen) */
		if (position == 0) {
			/* "Suchen & lesen" */
			return;
		} else if (position == 1) {
			/* Suche */
			getActivity().onSearchRequested();
		} else if (position == 2) {
			/* "Von vorn anfangen" */
			TextPosition textPosition = new TextPosition("a0.1", TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR, 
					getString(R.string.Start_LabelBegin_DetailTextLabel), "a0.1");
			
			/* Segue auslösen */
			startFragmentListener.showReadPage(textPosition);
		} else if (position == getRowCount()-1) {
			/* Impressum */
			
			/* Segue auslösen */
			startFragmentListener.showImpressum();
		} else if (position == getRowCount()-1-1) {
			/* "Impressum" (Separator) */
			return;
		}
		/* Schreibe Zahl in "i" für die "Inhalt"-Rows */
		else if (position >= getRowCount()-1-1 - application.getChapterArrayMainChapters().size()) {
			// Example: with 15 rows and 5 main chapters the first chapter row is 15-2-5 = 8, so
			// position 8 gives i = 0 and position 12 gives i = 4.
			int i = position - (getRowCount()-1-1 - application.getChapterArrayMainChapters().size());
			
			/* Chapter in "Inhalt". */
			Chapter chapter = application.getChapterArrayMainChapters().get(i);
			
			/* Subchapters */
			ArrayList<Chapter> subChaptersArrayList = 
					application.getChapterDictionarySubChapterArraysByMainChapterAnchorForSubChapterView().get(chapter.getChapterAnchor());
			
			// Only chapters that have an entry in the subchapter map open the subchapter list; all
			// others open the read page at the chapter anchor.
			boolean chapterIsAChapterWithSubChapters = (subChaptersArrayList != null);
			
			/* Prüfen, ob "Subchapters" Infos zu diesem Kapitel liefert. */
			if (!chapterIsAChapterWithSubChapters) {
				/* Chapter ohne "Subchapters" */
				
				/* Chapter auf dem ich stehen bleibe. */
				TextPosition textPosition = new TextPosition(chapter.getChapterAnchor(), TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR, 
						chapter.getChapterNameInklNumber(), chapter.getChapterAnchor());
				
				/* Segue auslösen */
				startFragmentListener.showReadPage(textPosition);
			} else {
				/* Chapter mit "Subchapters" */
				
				/* Segue auslösen */
				startFragmentListener.showSubChapters(chapter);
			}
		} else if (position == (getRowCount()-1-1 - application.getChapterArrayMainChapters().size())-1) {
			/* "Inhalt" (Separator) */
			return;
		} else if (position == 3) {
			/* Lesen an der Stelle, wo ich abgebrochen habe */
			
			/* Mit null direkt verwendbar. */
			TextPosition textPosition = null;
			
			// The listener is given null here, which stands for the last stored read position.
			startFragmentListener.showReadPage(textPosition);
		} else {
			/* readingDaily */
			if (readingDaily) {
				// The readingDaily row takes position 4, so the bookmarks separator moves from 4
				// to 5.
				readingDailyRowOffset++;
			}
			
			// When there are no bookmarks, this separator row titles the notes section instead.
			if (position == 4+readingDailyRowOffset) {
				/* "Bookmarks" (Separator) */
				return;
			} else if (application.getBookmarks().size() > 0 && application.getNotes().size() > 0 &&
					position == 5+application.getBookmarks().size()+readingDailyRowOffset ) {
				/* "Notizen" (Separator) */
				return;
			}
			/* readingDaily-Row */
			else if (position == 4) {
				/* TextPosition & Segue */
				application.setCurrentInReadingDailyModus(true);
				
				/* Segue auslösen */
				startFragmentListener.showReadPage(application.getReadingDailyTextPosition());
			} else {
				/* Bookmarks und Notizen */
				
				/* Anzahl Rows des Bookmarks-Abschnitts (inkl. Separator) */
				int bookmarksCount = application.getBookmarks().size();
				if (bookmarksCount > 0) {
					bookmarksCount += 1;
				} else {
					bookmarksCount = 0;
				}
				
				// Example: readingDaily off and 2 bookmarks give bookmarksCount 3, so positions
				// above 7 are notes and position 8 is note 0, one past the notes separator at 7.
				if (position > 4+bookmarksCount+readingDailyRowOffset) {
					/* Notizen */
					
					/* Notiz */
					Note note = application.getNotes().get(position-(4+bookmarksCount+1+readingDailyRowOffset));
					
					/* Segue auslösen */
					startFragmentListener.showNote(note);
				} else {
					/* Bookmarks */
					
					/* TextPosition */
					TextPosition textPosition = application.getBookmarks().get(position-(4+1+readingDailyRowOffset));
					
					/* Segue auslösen */
					startFragmentListener.showReadPage(textPosition);
				}
			}
		}
	}
	
	/**
	 * Adapter für die Rows der Startseite. Separator-Rows enthalten nur einen Titel und sind deaktiviert.
	 */
	private class StartActivityAdapter extends BaseAdapter {
		
		/** Anzahl Rows */
		@Override
		public int getCount() {
			// Reads the preferences and application lists on every call, so the count follows
			// changes only once notifyDataSetChanged triggers a new layout.
			return getRowCount();
		}
		
		@Override
		public Object getItem(int position) {
			// No item object is used; clicks and views are resolved from the position alone.
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			// Must be at least one more than the largest type returned by getItemViewType (9); the
			// unused numbers in between are allowed.
			return Constants.COUNT_LIST_ITEM_VIEW_TYPES;
		}
		
		@Override
		public int getItemViewType(int position) {
			/* Anmerkungen:
			 * 11 View-Types werden benötigt.
			 * 
			 * Unterschiedliche Layouts (ListItems), die im Adapter benutzt werden:
			 * - 0: Separator-List-Item
			 * - 3: Basic-Image-List-Item
			 * - 4: Basic-Image-Delete-List-Item
			 * - 6: Inhalt
			 * - 9: Subtitle-Image-List-Item
			 */
			
			/* readingDaily: Ist die Einstellung aktiv, gibt es eine zusätzliche Row für die tägliche Lesung. */
			boolean readingDaily = sharedPreferences.getBoolean(Constants.PREF_READINGDAILY_BOOLEAN, false);
			
			/* Versatz der folgenden Rows durch die readingDaily-Row. */
			int readingDailyRowOffset = 0;
			
			// The order of these checks matters: the fixed top rows and the tail rows are tested
			// before the middle rows that depend on bookmarks and notes.
			if (position == 0) {
				/* "Suchen & lesen" */
				return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
			} else if (position == 1) {
				/* Suche */
				return Constants.LIST_ITEM_VIEW_TYPE_SUBTITLE_IMAGE;
			} else if (position == 2) {
				/* Begin Wort Gottes */
				return Constants.LIST_ITEM_VIEW_TYPE_SUBTITLE_IMAGE;
			} else if (position == getCount()-1) {
				/* Impressum */
				return Constants.LIST_ITEM_VIEW_TYPE_BASIC_IMAGE;
			} else if (position == getCount()-1-1) {
				/* "Impressum" (Separator) */
				return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
			}
			/* Schreibe Zahl in "i" für die "Inhalt"-Rows */
			else if (position >= getCount()-1-1 - application.getChapterArrayMainChapters().size()) {
				/* Chapter in "Inhalt". */
				return Constants.LIST_ITEM_VIEW_TYPE_BASIC_SINGLELINE;
			} else if (position == (getCount()-1-1 - application.getChapterArrayMainChapters().size())-1) {
				/* "Inhalt" (Separator) */
				return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
			} else if (position == 3) {
				/* Lesen an der Stelle, wo ich abgebrochen habe */
				return Constants.LIST_ITEM_VIEW_TYPE_SUBTITLE_IMAGE;
			} else {
				/* Ab hier "readingDailyRowOffset" berücksichtigen. */
				
				/* readingDaily */
				if (readingDaily) {
					readingDailyRowOffset++;
				}
				
				if (position == 4+readingDailyRowOffset) {
					/* "Bookmarks" (Separator) */
					return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
				} else if (application.getBookmarks().size() > 0 && application.getNotes().size() > 0 &&
						position == 5+application.getBookmarks().size()+readingDailyRowOffset ) {
					/* "Notizen" (Separator) */
					return Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR;
				}
				/* readingDaily-Row */
				else if (position == 4) {
					/* readingDaily */
					return Constants.LIST_ITEM_VIEW_TYPE_SUBTITLE_IMAGE;
				} else {
					/* "Bookmarks" / "Notizen" */
					return Constants.LIST_ITEM_VIEW_TYPE_BASIC_IMAGE_DELETE;
				}
			}
		}
		
		/**
		 * Separator rows return false so that the ListView ignores clicks on them.
		 */
		public boolean isEnabled(int position) {
			/* Separator-Rows (View-Type 0) sind deaktiviert. */
			
			if (getItemViewType(position) == Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR) {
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
			 * - 3: Basic-Image-List-Item
			 * - 4: Basic-Image-Delete-List-Item
			 * - 6: Inhalt
			 * - 9: Subtitle-Image-List-Item
			 */
			int viewType = getItemViewType(position);
			
			View view = convertView;
			
			// Recycled views are reused as they are; this relies on the ListView only passing a
			// view of the same view type.
			if (view == null) {
				/* Separator-List-Item */
				if (viewType == Constants.LIST_ITEM_VIEW_TYPE_SEPARATOR) {
					view = LayoutInflater.from(getActivity()).
							inflate(R.layout.list_item_separator, parent, false);
				}
				/* Basic-Image-List-Item */
				else if (viewType == Constants.LIST_ITEM_VIEW_TYPE_BASIC_IMAGE) {
					view = LayoutInflater.from(getActivity()).
							inflate(R.layout.list_item_basic_image, parent, false);
				}
				/* Basic-Image-Delete-List-Item */
				else if (viewType == Constants.LIST_ITEM_VIEW_TYPE_BASIC_IMAGE_DELETE) {
					view = LayoutInflater.from(getActivity()).
							inflate(R.layout.list_item_basic_image_delete, parent, false);
				}
				/* Inhalt */
				else if (viewType == Constants.LIST_ITEM_VIEW_TYPE_BASIC_SINGLELINE) {
					view = LayoutInflater.from(getActivity()).
							inflate(R.layout.list_item_basic_singleline, parent, false);
				}
				/* Subtitle-Image-List-Item */
				else if (viewType == Constants.LIST_ITEM_VIEW_TYPE_SUBTITLE_IMAGE) {
					view = LayoutInflater.from(getActivity()).
							inflate(R.layout.list_item_subtitle_image, parent, false);
				}
			}
			
			/* readingDaily: Ist die Einstellung aktiv, gibt es eine zusätzliche Row für die tägliche Lesung. */
			boolean readingDaily = sharedPreferences.getBoolean(Constants.PREF_READINGDAILY_BOOLEAN, false);
			
			/* Versatz der folgenden Rows durch die readingDaily-Row. */
			int readingDailyRowOffset = 0;

			/* "Suchen & lesen" (Titel-Row) */
			if (position == 0) {
				((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_SectionReadAndSearch));
			} 
			/* Suche */
			else if (position == 1) {
				((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.search_blue);
				((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_LabelSearch_TextLabel));
				((TextView) view.findViewById(R.id.description)).setText(getString(R.string.Start_LabelSearch_DetailTextLabel));
			} 
			/* Begin Wort Gottes */
			else if (position == 2) {
				((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.begin_blue);
				((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_LabelBegin_TextLabel));
				((TextView) view.findViewById(R.id.description)).setText(getString(R.string.Start_LabelBegin_DetailTextLabel));
			}
			/* Impressum */
			else if (position == getCount()-1) {
				((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.corporateinformation_blue);
				((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_Impressum_Title));
			}
			/* "Impressum" (Titel-Row) */
			else if (position == getCount()-1-1) {
				((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_Impressum_Title));
			}
			/* Schreibe Zahl in "i" für die "Inhalt"-Rows */
			else if (position >= getCount()-1-1 - application.getChapterArrayMainChapters().size()) {
				/* Chapter in "Inhalt". */
				int i = position - (getCount()-application.getChapterArrayMainChapters().size()-2);
				Chapter chapter = application.getChapterArrayMainChapters().get(i);

				((TextView) view.findViewById(R.id.title)).setText(chapter.getChapterNameInklNumber());
			} 
			/* "Inhalt" (Titel-Row) */
			else if (position == (getCount()-1-1 - application.getChapterArrayMainChapters().size())-1) {
				((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_SectionContent));
			} 
			/* Lesen an der Stelle, wo ich abgebrochen habe */
			else if (position == 3) {
				((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.readon_blue);
				((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_LabelReadon_TextLabel));
				((TextView) view.findViewById(R.id.description)).setText(getString(R.string.Start_LabelReadon_DetailTextLabel));
			}
			else {
				/* readingDaily */
				if (readingDaily) {
					readingDailyRowOffset++;
				}
				
				if (position == 4+readingDailyRowOffset) {
					/* "Bookmarks" (Titel-Row) */
					
					if (application.getBookmarks().size() > 0) {
						((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_SectionBookmarks));
					} else {
						((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_SectionNotes));
					}
				} else if (application.getBookmarks().size() > 0 && application.getNotes().size() > 0 &&
						position == 5+application.getBookmarks().size()+readingDailyRowOffset ) {
					/* "Notizen" (Titel-Row) */
					
					((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_SectionNotes));
				}
				/* Readingdaily */
				else if (position == 4) {
					((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.readingdaily_blue);
					((TextView) view.findViewById(R.id.title)).setText(getString(R.string.Start_LabelReadingDaily_TextLabel));
					((TextView) view.findViewById(R.id.description)).setText(getString(R.string.Start_LabelReadingDaily_DetailTextLabel));
				}
				else {
					String itemName = null;
					
					/* Anzahl Rows des Bookmarks-Abschnitts (inkl. Separator) */
					int bookmarksCount = application.getBookmarks().size();
					if (bookmarksCount > 0) {
						bookmarksCount += 1;
					} else {
						bookmarksCount = 0;
					}
					
					if (position > 4+bookmarksCount+readingDailyRowOffset) {
						/* Notizen */
						
						Note note = application.getNotes().get(position-(4+bookmarksCount+1+readingDailyRowOffset));
						itemName = note.getNoteName();
						((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.notes_blue);
					} else {
						/* Bookmarks */
						
						TextPosition textPosition = application.getBookmarks().get(position-(4+1+readingDailyRowOffset));
						itemName = textPosition.getPositionName();
						((ImageView) view.findViewById(R.id.imageView)).setImageResource(R.drawable.bookmark_blue);
					}
					
					((TextView) view.findViewById(R.id.title)).setText(itemName);
					
					// A fresh listener is set on each bind, so a recycled row never keeps the
					// position of the row it showed before.
					ImageView imageViewDelete = view.findViewById(R.id.imageViewDelete);
		            imageViewDelete.setOnClickListener(new ImageViewClickListener(position));
				}
			}
			
			return view;
		}
		
	}
	
	private class ImageViewClickListener implements View.OnClickListener {
		
		/* Passed from the constructor */
	    private int position;

	    public ImageViewClickListener(int position) {
	        this.position = position;
	    }

	    @Override
	    public void onClick(View v) {
	    	/* readingDaily: Ist die Einstellung aktiv, gibt es eine zusätzliche Row für die tägliche Lesung. */
			boolean readingDaily = sharedPreferences.getBoolean(Constants.PREF_READINGDAILY_BOOLEAN, false);
			
	    	// Recomputes the same offsets as getView; the stored position refers to the layout at
	    	// bind time, which notifyDataSetChanged refreshes after each delete.
	    	int readingDailyRowOffset = 0;
	    	if (readingDaily) {
	    		readingDailyRowOffset++;
	    	}
	    	
	    	int bookmarksCount = application.getBookmarks().size();
			if (bookmarksCount > 0) {
				bookmarksCount += 1;
			} else {
				bookmarksCount = 0;
			}
			
			if (position > 4 + readingDailyRowOffset + bookmarksCount) {
				Note note = application.getNotes().get(position - (4+1+bookmarksCount+readingDailyRowOffset));
				
				application.removeNote(note);
				
				// The list shrinks by one row, or by two when the last item of a section is
				// removed together with its separator.
				adapter.notifyDataSetChanged();
				
				/* Toast anzeigen */
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.Toast_NoteDeleted), Toast.LENGTH_SHORT).show();
			} else {
				TextPosition textPosition = 
						application.getBookmarks().get(position - (4+1+readingDailyRowOffset));
				
				application.removeBookmark(textPosition);
				
				adapter.notifyDataSetChanged();
				
				/* Toast anzeigen */
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.Toast_BookmarkDeleted), Toast.LENGTH_SHORT).show();
			}
	    }
	}

}
