/*
 * Sends one request through the shared HTTP communicator held by MemoryData and routes the reply.
 * The constructor requires a non-null request. run fetches the response synchronously, then reads
 * the result's message and return code by reflection. If the code is one of eight listed values,
 * run clears the accept-task flag and, on the UI thread, stops the enclosing ManagerFragment's
 * query threads and shows either the framework's re-login dialog or a local message dialog; in
 * that case the response is never posted. Otherwise the response goes to postRepVOToUI, unless the
 * activity is gone or finishing.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.R;
import gnnt.MEBS.TimeBargain.zhyhm6.fragment.MainFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.fragment.ManagerFragment;
import gnnt.MEBS.TimeBargain.zhyhm6.thread.HoldQueryThread;
import gnnt.MEBS.TimeBargain.zhyhm6.thread.SysTimeQueryThread;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;

/**
 * ClassName： 通讯请求任务
 */
public class CommunicateTask extends Task {
	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private String tag = this.getClass().getName();
	
	private ReqVO reqVO;
	/**
	 * The two-argument constructor leaves this false.
	 */
	private boolean needExecuteImmediate = false;
	
	/**
	 * Kept as a field, not a local, because the dialog's click listener reads it after run has
	 * returned.
	 */
	private Fragment mFragment = null;
	
	public CommunicateTask(IPostRepVOToUI postRepVOToUI,ReqVO reqVO,boolean needExecuteImmediate){
		super(postRepVOToUI);
		
		// A null request is rejected here because both run and info dereference it.
		if(reqVO==null){
			throw new IllegalArgumentException("reqVO is null");
		}
		
		this.reqVO = reqVO;
		this.needExecuteImmediate = needExecuteImmediate;
		
	}
	
	public CommunicateTask(IPostRepVOToUI postRepVOToUI,ReqVO reqVO){
		this(postRepVOToUI,reqVO,false);
	}
	
	@Override
	public boolean needExecuteImmediate() {
		return this.needExecuteImmediate;
	}

	@Override
	public String info() {
		return "通讯请求包内容［"+ this.reqVO.toXmlString()+"]";
	}

	@Override
	public void run() {
		
		// Sends the request and waits for the reply on the calling thread; all UI work below is
		// handed to the activity with runOnUiThread.
		RepVO repVO = MemoryData.getInstance().getHttpCommunicate().getResponseVO(reqVO);
		
		GnntLog.d(tag, repVO.toString());
		
		try {
			// getDeclaredMethod finds only methods declared on that exact class, not inherited
			// ones. If a method is missing or the result is null, the exception is logged below
			// and the response is posted as usual.
			Method getResultMethod = repVO.getClass().getDeclaredMethod("getResult");
			
			Object result =getResultMethod.invoke(repVO);
			
			Class resultClazz = result.getClass();
			
			Method getMessageMethod = resultClazz.getDeclaredMethod("getMessage");
			
			Method getRetcodeMethod = resultClazz.getDeclaredMethod("getRetcode");
			
			String msg =(String) getMessageMethod.invoke(result);
			
			final long retcode = (Long)getRetcodeMethod.invoke(result);

			// Only these eight codes take this branch; any other code falls through to normal
			// posting.
			if (retcode == -102130040002L || retcode == -102130040004L || retcode == -102130040005L
					|| retcode == -301100000101L || retcode == -301100010001L
					|| retcode == -998100000001L || retcode == -998310000001L
					||retcode == -303100000002L) {
				
				// The flag is cleared first, so it stays cleared even when no activity is left to
				// show a dialog.
				MemoryData.getInstance().setAcceptTaskFlag(false);
				final Activity activity = postRepVOToUI.getActivity();
				
				if(activity==null){
					return;
				}
				
				// dialog is inherited from Task. It is dismissed here because the return at the
				// end of this branch skips the dismissal further down.
				if(dialog!=null) dialog.dismiss();
				
				final String message = msg;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						I_FrameworkInterface frameworkInterface = MemoryData
								.getInstance().getFrameworkInterface();
						I_TradeManagementInterface tradeManagementInterface = null;
						if (frameworkInterface != null) {
							tradeManagementInterface = frameworkInterface
									.getTradeManagementInterfaceDao();
						}
						Fragment topFragment = MemoryData.getInstance().getCurFragment();
						// With no current fragment recorded there is no fragment tree to unwind,
						// so only the framework dialog can appear.
						if (topFragment == null) {
							if (tradeManagementInterface != null) {
								tradeManagementInterface.displayReLoginDialog((int) retcode,
										message);
							}
						} else {

							mFragment = topFragment.getParentFragment();
							if(mFragment ==null) return;
							
							// Example: current fragment C has MainFragment M as its parent, M's
							// parent is P, and P's parent is H; mFragment becomes P and
							// hostFragment becomes H. If C's parent is a ManagerFragment,
							// hostFragment is that fragment's parent.
							Fragment hostFragment = null;
							if (mFragment instanceof ManagerFragment) {
								hostFragment = mFragment.getParentFragment();
							} else if (mFragment instanceof MainFragment) {
								hostFragment = mFragment.getParentFragment()
										.getParentFragment();
								
								mFragment = mFragment.getParentFragment();
							}
							SysTimeQueryThread sysTimeQueryThread = ((ManagerFragment) mFragment)
									.getSysTimeQueryThread();
							if (sysTimeQueryThread != null) {
								sysTimeQueryThread.pleaseStop();
							}
							HoldQueryThread holdQueryThread = ((ManagerFragment) mFragment)
									.getHoldQueryThread();
							if (holdQueryThread != null) {
								holdQueryThread.pleaseStop();
							}

							// A host implementing I_Fragment defers to the framework's re-login
							// dialog, which is skipped when no framework interface is registered.
							// Any other host gets a local dialog showing the server message.
							if (hostFragment != null
									&& hostFragment instanceof I_Fragment) {
								if (tradeManagementInterface != null) {
									tradeManagementInterface.displayReLoginDialog(
											(int) retcode, message);
								}
							} else {
								DialogTool
										.createMessageDialog(
												activity,
												activity.getString(R.string.tm6_confirm_dialog_title),
												message,
												activity.getString(R.string.tm6_ok),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// On OK, pops one back-stack entry from the
														// ManagerFragment's manager; nothing happens when
														// the stack is empty.
														if (mFragment
																.getFragmentManager()
																.getBackStackEntryCount() > 0) {
															mFragment
																	.getFragmentManager()
																	.popBackStack();
														}
													}
												}, -1).show();
							}
						}
					}
				});
				// In this branch the response is never passed to postRepVOToUI.
				return;
			}

		} catch (Exception e) {
			// Reflection failures are only logged; control continues to the normal posting path
			// below.
			GnntLog.e(tag, e.getMessage());
		}

		Activity activity = postRepVOToUI.getActivity();
		// When the activity is missing or finishing, the response is dropped and the dialog is
		// left as it is.
		if(activity==null||activity.isFinishing()){
			return;
		}
	
		if(dialog!=null) dialog.dismiss();
		
		postRepVOToUI.postRepVOToUI(repVO);
	}
}
