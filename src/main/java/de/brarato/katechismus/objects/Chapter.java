/*
 * Holds one catechism heading: its anchor, number, name and h1 to h6 level. It also builds a
 * display label once in the constructor. All fields are set only there, so instances do not change
 * after construction.
 */
package de.brarato.katechismus.objects;

import java.io.Serializable;

public class Chapter implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized chapters readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1966148163701131504L;

	private String chapterAnchor;
	private String chapterNumber;
	private String chapterName;
	private String chapterNameInklNumber;
	private HxTagType chapterHxTag;

	public Chapter(String chapterAnchor, String chapterNumber, String chapterName, HxTagType chapterHxTag) {
		this.chapterAnchor = chapterAnchor;
		this.chapterNumber = chapterNumber;
		this.chapterName = chapterName;

		// A null or whitespace-only number gives the plain name. Otherwise the number and name are
		// joined with one space, for example "1.2" and "Creed" give "1.2 Creed". The number itself
		// is not trimmed when joined.
		if (this.chapterNumber == null || this.chapterNumber.trim().equalsIgnoreCase(""))
			chapterNameInklNumber = this.chapterName;
		else
			chapterNameInklNumber = this.chapterNumber + " " + this.chapterName;

		this.chapterHxTag = chapterHxTag;
	}

	public String getChapterAnchor() {
		return chapterAnchor;
	}

	public String getChapterNumber() {
		return chapterNumber;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getChapterNameInklNumber() {
		return chapterNameInklNumber;
	}

	public HxTagType getChapterHxTag() {
		return chapterHxTag;
	}

	public enum HxTagType {
		H1, H2, H3, H4, H5, H6
	}
}
