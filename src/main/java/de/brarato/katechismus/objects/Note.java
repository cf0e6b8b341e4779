package de.brarato.katechismus.objects;

import java.io.Serializable;

/**
 * A user note tied to an anchor; the ordering follows the anchor's numbered segments rather than
 * plain text order.
 */
public class Note implements Serializable, Comparable<Note> {

	private static final long serialVersionUID = 8164407274604789654L;

	private String noteName;
	private String noteAnchor;
	private String noteText;

	public Note(String noteName, String noteAnchor, String noteText) {
		this.noteName = noteName;
		this.noteAnchor = noteAnchor;
		this.noteText = noteText;
	}

	public String getNoteName() {
		return noteName;
	}

	public String getNoteAnchor() {
		return noteAnchor;
	}

	public String getNoteText() {
		return noteText;
	}

	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}

	@Override
	public int compareTo(Note another) {
		// Both anchors must be non-null, otherwise a NullPointerException is thrown.
		return getComparableStringForAnchor(noteAnchor).compareToIgnoreCase(getComparableStringForAnchor(another.noteAnchor));
	}

	private String getComparableStringForAnchor(String anchor) {
		// Strips every "a", splits on punctuation and pads single characters with a zero, so "1.2"
		// becomes "0102" and sorts before "1.10" ("0110"), giving numeric order for one- and
		// two-digit parts.
		String[] subStrings = anchor.replace("a", "").split("\\p{Punct}");
		StringBuffer sb = new StringBuffer(subStrings.length * 2);

		for (String subString : subStrings) {
			if (subString.length() == 1) {
				sb.append("0");
			}
			sb.append(subString);
		}
		return sb.toString();
	}
}
