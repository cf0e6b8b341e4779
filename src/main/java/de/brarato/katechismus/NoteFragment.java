/*
 * Edits the note for one catechism position and stores it in the application when the fragment
 * stops. The note comes from the arguments, either looked up by the text position's anchor or
 * passed in directly, or otherwise from saved state. While the note is shown, the user edits its
 * text and may tap the chapter label to jump to it through the host's listener. On stop, the text
 * is copied back and the note is added, or removed if its text is empty; then a StartActivity host
 * is told to refresh.
 */
package de.brarato.katechismus;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import de.brarato.katechismus.commons.Constants;
import de.brarato.katechismus.objects.Note;
import de.brarato.katechismus.objects.TextPosition;

public class NoteFragment extends Fragment {
	private NoteFragmentListener noteFragmentListener;
	private NakKatechismusApplication application;
	private Note note;
	private TextView textViewChapter;
	private EditText editTextNoteText;
	private boolean buttonGoToChapterEnabled;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		application = (NakKatechismusApplication) getActivity().getApplication();

		TextPosition textPosition = null;
		Note noteIntent = null;

		Bundle bundle = getArguments();
		if (bundle != null) {
			textPosition = (TextPosition) bundle.getSerializable(Constants.INTENT_NOTE_TEXTPOSITION);
			noteIntent = (Note) bundle.getSerializable(Constants.INTENT_NOTE_NOTE);
			buttonGoToChapterEnabled = bundle.getBoolean(Constants.INTENT_NOTE_BUTTONGOTOCHAPTERENABLED);
			// A text position takes precedence: the stored note for its anchor is reused,
			// otherwise a new note with empty text is created, so reopening a position edits the
			// same note.
			if (textPosition != null) {
				Note existingNote = application.getNote(textPosition.getPositionAnchor());
				if (existingNote != null) {
					note = existingNote;
				} else {
					note = new Note(textPosition.getPositionName(), textPosition.getPositionAnchor(), "");
				}
			} else {
				note = noteIntent;
			}
		} else if (savedInstanceState != null) {
			note = (Note) savedInstanceState.getSerializable(Constants.INTENT_NOTE_NOTE);
		}

		View view = inflater.inflate(R.layout.fragment_note, container, false);

		textViewChapter = view.findViewById(R.id.textViewChapter);
		editTextNoteText = view.findViewById(R.id.editTextNoteText);

		textViewChapter.setText(note.getNoteName());
		// The flag is read only from the arguments; after a restore from saved state alone it
		// stays false, so the label is grey and not clickable.
		if (buttonGoToChapterEnabled) {
			textViewChapter.setTextColor(getResources().getColor(R.color.color_blue_standard));
			textViewChapter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Builds an anchor-type position from the note's own anchor and name, so the
					// jump needs nothing but the note.
					TextPosition textPosition = new TextPosition(note.getNoteAnchor(), TextPosition.TextPositionType.TEXTPOSITION_TYPE_ANCHOR, note.getNoteName(), note.getNoteAnchor());
					noteFragmentListener.goToChapter(textPosition);
				}
			});
		} else {
			textViewChapter.setTextColor(Color.GRAY);
		}
		editTextNoteText.setText(note.getNoteText());

		// An empty note, such as a freshly created one, gets focus and a forced soft keyboard so
		// typing can start at once.
		if (note.getNoteText().length() == 0) {
			editTextNoteText.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		return view;
	}

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the listener; otherwise attaching fails at once
			// with a clearer message instead of failing later on a click.
			noteFragmentListener = (NoteFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement NoteFragmentListener");
		}
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the note so onCreateView can rebuild it when no arguments are present.
		outState.putSerializable(Constants.INTENT_NOTE_NOTE, note);
	}



	@Override
	public void onStop() {
		super.onStop();
		// Runs on every stop, so leaving the screen saves edits without any explicit save action.
		note.setNoteText(editTextNoteText.getText().toString());

		// Clearing all the text deletes the note instead of storing an empty one.
		if (note.getNoteText().length() == 0) {
			application.removeNote(note);
		} else {
			application.addNote(note);
		}

		// Only a StartActivity host is notified of the changed notes; other hosts are not.
		Activity activity = getActivity();
		if (activity instanceof StartActivity) {
			((StartActivity) activity).newBookmarkOrNote();
		}
	}



	//******************** public interface ********************\\

	public interface NoteFragmentListener {
		/**
		 * Called with an anchor-type position when the user taps an enabled chapter label.
		 */
		public void goToChapter(TextPosition textPosition);
	}
}
