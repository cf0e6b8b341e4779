/*
 * Describes a reading position through a position string, its type, a name and an anchor.
 * compareTo orders positions by anchor after turning dotted anchors into zero-padded strings. Only
 * when two Y-position entries share an anchor does it compare the numbers at the start of their
 * position strings instead.
 */
package de.brarato.katechismus.objects;

import java.io.Serializable;

public class TextPosition implements Serializable, Comparable<TextPosition> {

	private static final long serialVersionUID = 7164407274604789654L;

	private String position;
	private TextPositionType positionType;
	private String positionName;
	private String positionAnchor;

	public TextPosition(String position, TextPositionType positionType, String positionName, String positionAnchor) {
		this.position = position;
		this.positionType = positionType;
		this.positionName = positionName;
		this.positionAnchor = positionAnchor;
	}

	public String getPosition() {
		return position;
	}

	public TextPositionType getPositionType() {
		return positionType;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getPositionAnchor() {
		return positionAnchor;
	}

	@Override
	public int compareTo(TextPosition another) {
		String thisComparableString = getComparableStringForAnchor(positionAnchor);
		String anotherComparableString = getComparableStringForAnchor(another.positionAnchor);

		// Both entries must be YPOSITION. Equal anchors with mixed types fall through to the
		// string compare and therefore compare as equal.
		if (thisComparableString.equalsIgnoreCase(anotherComparableString) && this.getPositionType() == TextPositionType.TEXTPOSITION_TYPE_YPOSITION && another.getPositionType() == TextPositionType.TEXTPOSITION_TYPE_YPOSITION) {
			String checkThis = position;
			// Only the text before ", " is parsed, so "350.5, x" yields 350.5. A non-numeric
			// leading part makes Double.valueOf throw NumberFormatException.
			int checkIndex = checkThis.indexOf(", ");

			if (checkIndex != -1) {
				checkThis = checkThis.substring(0, checkIndex);
			}

			String checkAnother = another.getPosition();

			checkIndex = checkAnother.indexOf(", ");

			if (checkIndex != -1) {
				checkAnother = checkAnother.substring(0, checkIndex);
			}

			return Double.valueOf(checkThis).compareTo(Double.valueOf(checkAnother));
		}
		else {
			return thisComparableString.compareToIgnoreCase(anotherComparableString);
		}
	}

	private String getComparableStringForAnchor(String anchor) {
		// Removes every lowercase "a", splits on punctuation and pads one-character parts with a
		// zero. For example, "a1.2" becomes "0102" and "1.10" becomes "0110", so 1.2 sorts before
		// 1.10.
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

	public enum TextPositionType {
		TEXTPOSITION_TYPE_ANCHOR, TEXTPOSITION_TYPE_YPOSITION, TEXTPOSITION_TYPE_URL, TEXTPOSITION_TYPE_SEARCHRESULT
	}
}
