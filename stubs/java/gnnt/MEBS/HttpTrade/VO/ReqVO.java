/*
 * Stand-in for the maker's library gnnt.MEBS.HttpTrade (class VO.ReqVO), which is not available.
 * Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of every request. The field names of a subclass are the parameter names of the protocol;
 * {@link #toXmlString(boolean)} writes them into the MEBS_MOBILE/REQ envelope.
 */
public abstract class ReqVO {

	/** Protocol name, written as the name attribute of REQ; set by setProtocolName(). */
	protected String protocolName;

	public ReqVO() {
		setProtocolName();
	}

	/** Sets {@link #protocolName}; called by the constructor. */
	protected abstract void setProtocolName();

	/** A new, empty response object of the type this request is answered with. */
	public abstract RepVO getRepVO();

	/** The request as XML, null fields written as empty tags. */
	public String toXmlString() {
		return toXmlString(true);
	}

	/**
	 * The request as XML: one element per String field of the request class and its superclasses
	 * below ReqVO; a null field gives an empty element only when includeNullTag is true.
	 */
	public String toXmlString(boolean includeNullTag) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='GBK' standalone='yes' ?>");
		sb.append("<MEBS_MOBILE><REQ name=\"");
		escape(sb, protocolName == null ? "" : protocolName, true);
		sb.append("\">");
		for (Class<?> c = getClass(); c != null && c != ReqVO.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() != String.class || field.isSynthetic()
						|| Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Object value;
				try {
					field.setAccessible(true);
					value = field.get(this);
				} catch (Exception e) {
					continue;
				}
				if (value == null && !includeNullTag) {
					continue;
				}
				sb.append('<').append(field.getName()).append('>');
				if (value != null) {
					escape(sb, value.toString(), false);
				}
				sb.append("</").append(field.getName()).append('>');
			}
		}
		sb.append("</REQ></MEBS_MOBILE>");
		return sb.toString();
	}

	private static void escape(StringBuilder sb, String s, boolean attribute) {
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append(attribute ? "&quot;" : "\"");
				break;
			default:
				sb.append(ch);
			}
		}
	}
}
