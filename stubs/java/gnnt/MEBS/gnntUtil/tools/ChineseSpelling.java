/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (tools.ChineseSpelling), which is not
 * available. Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.tools;

/**
 * Spelling of a search keyword: each common Chinese character becomes its lower-case pinyin
 * initial (as {@link FirstLetterUtil} gives for the searched names), other characters stay.
 */
public class ChineseSpelling {

	private String mResource = "";

	private ChineseSpelling() {
	}

	/** A converter of its own for each caller, so threads do not share state. */
	public static ChineseSpelling getInstance() {
		return new ChineseSpelling();
	}

	public void setResource(String resource) {
		mResource = resource == null ? "" : resource;
	}

	public String getSpelling() {
		return FirstLetterUtil.initials(mResource);
	}
}
