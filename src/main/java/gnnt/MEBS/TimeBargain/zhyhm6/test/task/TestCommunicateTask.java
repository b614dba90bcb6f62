/*
 * Test login request task. run sends the given request synchronously to the given address with
 * HTTPCommunicate, logs the reply, closes the inherited dialog if one is set, and hands the reply
 * to the screen through postRepVOToUI. The constructor rejects a null request so info and run can
 * use it without checks; the address is not checked.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.test.task;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 测试登录用的通讯任务：向给定地址发送请求，把结果交给界面。
 */
public class TestCommunicateTask extends Task {
	private String tag = this.getClass().getName();

	/** 请求地址 */
	private String mUrl;
	/** 发送的请求包 */
	private ReqVO reqVO;

	public TestCommunicateTask(String url, IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
		super(postRepVOToUI);
		if (reqVO == null) {
			throw new IllegalArgumentException("reqVO is null");
		}
		this.mUrl = url;
		this.reqVO = reqVO;
	}

	@Override
	public boolean needExecuteImmediate() {
		return false;
	}

	@Override
	public String info() {
		return "通讯请求包内容［" + reqVO.toXmlString() + "]";
	}

	@Override
	public void run() {
		HTTPCommunicate communicate = new HTTPCommunicate(mUrl);
		RepVO repVO = communicate.getResponseVO(reqVO);
		// String.valueOf writes "null" instead of throwing if no reply object came back.
		GnntLog.d(tag, String.valueOf(repVO));
		// 关闭相应的对话框
		if (dialog != null) {
			dialog.dismiss();
		}
		// 更新UI界面
		if (postRepVOToUI != null) {
			postRepVOToUI.postRepVOToUI(repVO);
		}
	}
}
