/*
 * Sends one request to the custom market server address taken from the cached start info, not the
 * usual trade server. run performs the HTTP exchange on the task's thread and logs the response.
 * It then, only while the receiving activity exists and is not finishing, dismisses the task's
 * dialog and posts the response to the UI.
 */
package gnnt.MEBS.espot.m6.task;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 市场信息通讯请求Task类：向自定义市场服务器（启动信息中的customMarketURL）发送请求，
 * 如市场信息（custommarket）、设备订阅（sdi）。
 */
public class MarketInfoCommunicateTask extends Task {

    /**发送通讯请求包*/
    private ReqVO reqVO;
    /**定义一个tag，方面LOG函数的使用*/
    private String tag = this.getClass().getName();

    /**
     * 构造器
     *
     * @param postRepVOToUI postRepVOToUI
     * @param reqVO         需要发送的请求VO
     */
    public MarketInfoCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        super(postRepVOToUI);
        //参数检查
        if (reqVO == null) {
            // A null request is rejected up front, because info() and run() both dereference reqVO
            // without checking.
            throw new IllegalArgumentException("reqVO is null");
        }
        this.reqVO = reqVO;
    }

    /**输出Task一些必要的信息*/
    @Override
    public String info() {
        return "市场信息通讯请求包内容［" + reqVO.toXmlString() + "]";
    }

    /**
     * 处理真正的事物
     */
    public void run() {
        HTTPCommunicate communicate = new HTTPCommunicate(MemoryData.getInstance().getmStartInfo().getCustomMarketURL());
        communicate.setIncludeNullTag(false);
        final RepVO repVO = communicate.getResponseVO(reqVO);
        GnntLog.d(tag, repVO.toString());
        //UI显示
        Activity baseActivity = getPostRepVOToUI().getActivity();
        // When the screen is gone or closing, the response is dropped and nothing touches the UI.
        if (baseActivity != null && !baseActivity.isFinishing()) {
            //关闭相应的对话框
            if (dialog != null) {
                dialog.dismiss();
            }
            //更新UI界面
            postRepVOToUI.postRepVOToUI(repVO);
        }
    }
}
