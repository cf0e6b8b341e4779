/*
 * Holds one search hit: its anchor, the matched text, the chapter label and the section. All four
 * are set once in the constructor and only read through getters. Being Serializable, it can be
 * placed into an Intent or Bundle.
 */
package de.brarato.katechismus.objects;

import java.io.Serializable;

public class SearchResultItem implements Serializable {

	private static final long serialVersionUID = 4742359512532064678L;

	private String searchResultItemAnchor;
	private String searchResultItemText;
	private String searchResultItemChapterNameInklNumber;
	private String searchResultItemSection;

	public SearchResultItem(String searchResultItemAnchor, String searchResultItemText, String searchResultItemChapterNameInklNumber, String searchResultItemSection) {
		this.searchResultItemAnchor = searchResultItemAnchor;
		this.searchResultItemText = searchResultItemText;
		this.searchResultItemChapterNameInklNumber = searchResultItemChapterNameInklNumber;
		this.searchResultItemSection = searchResultItemSection;
	}

	public String getSearchResultItemAnchor() {
		return searchResultItemAnchor;
	}

	public String getSearchResultItemText() {
		return searchResultItemText;
	}

	/**
	 * Despite the shorter name, this returns the chapter label including its number.
	 */
	public String getSearchResultItemChapter() {
		return searchResultItemChapterNameInklNumber;
	}

	public String getSearchResultItemSection() {
		return searchResultItemSection;
	}
}
