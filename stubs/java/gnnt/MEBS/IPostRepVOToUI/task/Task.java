/*
 * Stand-in for the maker's library gnnt.MEBS.IPostRepVOToUI (task.Task), which is not available.
 * Written from the callers in this project; only the members they use.
 */
package gnnt.MEBS.IPostRepVOToUI.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;

/**
 * A unit of background work whose result goes to a screen.
 * <p>
 * Dialog types: 0 = progress dialog, 1 = progress dialog with the text of
 * {@link #setDialogMessage(String)}, 2 = no dialog (the default).
 */
public abstract class Task implements Runnable {

	private static final String DEFAULT_LOADING_MESSAGE = "加载中，请稍候...";
	private static final String DEFAULT_SUBMIT_MESSAGE = "正在处理，请稍候...";

	/** The screen the result goes to. */
	protected IPostRepVOToUI postRepVOToUI;

	/** The progress dialog shown for this task, or null when none is shown. */
	protected Dialog dialog;

	private int mDialogType = 2;
	private String mDialogMessage;

	protected Task(IPostRepVOToUI postRepVOToUI) {
		this.postRepVOToUI = postRepVOToUI;
	}

	public IPostRepVOToUI getPostRepVOToUI() {
		return postRepVOToUI;
	}

	/** 0 = progress dialog, 1 = progress dialog with the dialog message, 2 = no dialog. */
	public void setDialogType(int dialogType) {
		mDialogType = dialogType;
	}

	/** The text of the type-1 progress dialog. */
	public void setDialogMessage(String dialogMessage) {
		mDialogMessage = dialogMessage;
	}

	/** Shows the dialog of this task's type over the screen's activity; call on the UI thread. */
	public void showProgressDialog() {
		if (mDialogType != 0 && mDialogType != 1) {
			return;
		}
		Activity activity = postRepVOToUI == null ? null : postRepVOToUI.getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		ProgressDialog progressDialog = new ProgressDialog(activity);
		if (mDialogType == 1 && mDialogMessage != null && mDialogMessage.length() > 0) {
			progressDialog.setMessage(mDialogMessage);
		} else {
			progressDialog.setMessage(mDialogType == 1 ? DEFAULT_SUBMIT_MESSAGE : DEFAULT_LOADING_MESSAGE);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		dialog = progressDialog;
		progressDialog.show();
	}

	/** A description of the task for logs. */
	public abstract String info();

	/** Whether the task should run without waiting behind queued tasks; false by default. */
	public boolean needExecuteImmediate() {
		return false;
	}

	/** The work; runs on a pool thread. */
	@Override
	public abstract void run();
}
