/*
 * Stand-in for the maker's library gnnt.MEBS.HttpTrade (class VO.RepVO), which is not available.
 * Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Base of every response. Subclasses declare their fields after the reply's XML tags;
 * HTTPCommunicate fills them by reflection.
 */
public abstract class RepVO {

	private static final int MAX_DEPTH = 8;

	public RepVO() {
	}

	/** The response's fields, nested, for logs. Never throws. */
	@Override
	public String toString() {
		try {
			StringBuilder sb = new StringBuilder();
			dump(this, sb, 0);
			return sb.toString();
		} catch (Throwable t) {
			return getClass().getName();
		}
	}

	private static void dump(Object obj, StringBuilder sb, int depth) throws IllegalAccessException {
		if (obj == null) {
			sb.append("null");
			return;
		}
		if (obj instanceof CharSequence || obj instanceof Number || obj instanceof Boolean
				|| obj instanceof Character || obj instanceof Enum) {
			sb.append(obj);
			return;
		}
		if (depth >= MAX_DEPTH) {
			sb.append("...");
			return;
		}
		if (obj instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object item : (Collection<?>) obj) {
				if (!first) {
					sb.append(", ");
				}
				first = false;
				dump(item, sb, depth + 1);
			}
			sb.append(']');
			return;
		}
		sb.append(obj.getClass().getSimpleName()).append('{');
		boolean first = true;
		for (Class<?> c = obj.getClass(); c != null && c != RepVO.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				if (!first) {
					sb.append(", ");
				}
				first = false;
				sb.append(field.getName()).append('=');
				dump(field.get(obj), sb, depth + 1);
			}
		}
		sb.append('}');
	}
}
