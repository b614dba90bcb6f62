/*
 * Sends one request through the client kept in MemoryData and delivers the reply to the UI unless
 * the task has been cancelled by then. Delivery is posted to the activity's UI thread, and
 * isCancel is read only when that runnable runs. Calling cancel before then therefore suppresses
 * postRepVOToUI. The request itself is not aborted. When the activity is gone and isDisplayMessage
 * is set, the reply's message is shown in a dialog instead, and cancel does not affect that path.
 */
package gnnt.MEBS.espot.m6.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;

/**
 * 通讯请求Task类
 */
public class CancelableCommunicateTask extends Task {

	/**是否立即执行的，默认值为false*/
	private boolean needExecuteImmediate = false;
	/**发送通讯请求包*/
	private ReqVO reqVO;
	/**是否在界面关闭的时候也要弹出提示框*/
	private boolean isDisplayMessage = false;
	/**定义一个tag，方面LOG函数的使用*/
	private String tag = this.getClass().getName();
	/**
	 * 构造器
	 *
	 * @param postRepVOToUI     postRepVOToUI
	 * @param reqVO             发送的通讯请求包
	 * @param needExecuteImmediate 是否立即执行
	 * @param isDisplayMessage     是否需要显示信息
	 */
	public CancelableCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate, boolean isDisplayMessage) {
		super(postRepVOToUI);
		//参数检查
		if (reqVO == null) {
			// Thrown after super has run, so a task is never created with a null request.
			throw new IllegalArgumentException("reqVO is null");
		}
		this.isDisplayMessage = isDisplayMessage;
		this.reqVO = reqVO;
		this.needExecuteImmediate = needExecuteImmediate;
	}

	/**
	 * 构造器
	 *
	 * @param postRepVOToUI postRepVOToUI
	 * @param reqVO         reqVO
	 */
	public CancelableCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
		// Both flags default to false.
		this(postRepVOToUI, reqVO, false);
	}

	/**
	 * 构造器
	 *
	 * @param postRepVOToUI     postRepVOToUI
	 * @param reqVO             需要发送的请求VO
	 * @param needExecuteImmediate 是否需要立即执行
	 */
	public CancelableCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean
			needExecuteImmediate) {
		this(postRepVOToUI, reqVO, needExecuteImmediate, false);
	}

	/**
	 * 是否立即执行
	 */
	public boolean needExecuteImmediate() {
		return needExecuteImmediate;
	}

	/**输出Task一些必要的信息*/
	@Override
	public String info() {
		return "通讯请求包内容［" + reqVO.toXmlString() + "]";
	}

	/**
	 * 处理真正的事物
	 */
	public void run() {

		// The call blocks until the server replies; cancel cannot interrupt it.
		final RepVO repVO = MemoryData.getInstance().getHttpCommunicate().getResponseVO(reqVO);
		GnntLog.d(tag, repVO.toString());
		//UI显示
		Activity baseActivity = getPostRepVOToUI().getActivity();
		// Dialog dismissal happens on this thread, before the posted delivery runs.
		if (baseActivity != null && !baseActivity.isFinishing()) {
			//关闭相应的对话框
			if (dialog != null) {
				dialog.dismiss();
			}
			//更新UI界面
			if(postRepVOToUI.getActivity() != null)
			postRepVOToUI.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked on the UI thread at delivery time. A cancel made after this point
					// has no effect on this delivery.
					if(!isCancel)
					postRepVOToUI.postRepVOToUI(repVO);
				}
			});
		} else {
			//此请求希望在界面关闭时也要显示提示框
			if (isDisplayMessage && postRepVOToUI.getActivity() != null) {
				// This path ignores isCancel, so a cancelled task can still show the message
				// dialog.
				Activity lastBaseActivity = postRepVOToUI.getActivity();
				lastBaseActivity.runOnUiThread(new UIDisplayMessageRunnable(lastBaseActivity, repVO));
			}
		}
	}
	/**
	 * Set by cancel and never reset, so once cancelled the task stays cancelled.
	 */
	private boolean isCancel;
	public void cancel(){
		isCancel=true;
	}
	/**
	 * Reads getResult().getRetMessage() by reflection, so only reply classes that declare both
	 * methods themselves produce a dialog.
	 */
	private class UIDisplayMessageRunnable implements Runnable {
		//只是用来提示用户在页面的最后一次
		private Activity baseActivity;
		//通讯请求响应包
		private RepVO repVO;

		public UIDisplayMessageRunnable(Activity baseActivity, RepVO repVO) {
			this.baseActivity = baseActivity;
			this.repVO = repVO;
		}

		public void run() {
			try {
				//反射调用
				Method getResult = repVO.getClass().getDeclaredMethod("getResult");
				Object returnVO = getResult.invoke(repVO);
				Method getRetMessage = returnVO.getClass().getDeclaredMethod("getRetMessage");
				String retMessage = (String) getRetMessage.invoke(returnVO);
				Dialog dialog = DialogTool.createMessageDialog(this.baseActivity, this
						.baseActivity.getString(R.string.e_confirmDialogTitle), retMessage, this
						.baseActivity.getString(R.string.e_ensure), new DialogInterface
						.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}, -1);
				dialog.show();
			} catch (Exception e) {
				// Errors are logged and no dialog appears.
				GnntLog.w(tag, "UIDisplayMessageRunnable error ，error info ：" + e.getMessage());
			}
		}
	}
}
