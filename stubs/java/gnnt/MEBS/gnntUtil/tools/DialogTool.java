/*
 * Stand-in for the maker's library gnnt.MEBS.gnntUtil (tools.DialogTool), which is not available.
 * Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds (does not show) message and confirm dialogs. A button whose text is null or empty is
 * left out; a null listener makes the button just close the dialog; an icon of -1 (or 0) means
 * none.
 */
public final class DialogTool {

	private DialogTool() {
	}

	public static AlertDialog createConfirmDialog(Context context, String title, String message,
			String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, int iconRes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (iconRes != -1 && iconRes != 0) {
			builder.setIcon(iconRes);
		}
		if (positiveText != null && positiveText.length() > 0) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null && negativeText.length() > 0) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		return builder.create();
	}

	public static AlertDialog createMessageDialog(Context context, String title, String message,
			String buttonText, DialogInterface.OnClickListener listener, int iconRes) {
		return createConfirmDialog(context, title, message, buttonText, null, listener, null, iconRes);
	}
}
