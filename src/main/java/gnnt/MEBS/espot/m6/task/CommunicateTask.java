/*
 * Sends one request through the HTTP client kept in MemoryData and hands the reply to the UI.
 * Before sending, the client's include-null-tag setting is turned off. If the activity is alive,
 * the Task's dialog is dismissed and the reply goes to postRepVOToUI on the running thread.
 * Otherwise, when isDisplayMessage is set, the reply's message is read by reflection and shown in
 * a dialog on that activity's UI thread.
 */
package gnnt.MEBS.espot.m6.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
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
public class CommunicateTask extends Task {

    /**是否立即执行的，默认值为false*/
    private boolean needExecuteImmediate = false;
    /**发送通讯请求包*/
    private ReqVO reqVO;
    /**是否在界面关闭的时候也要弹出提示框*/
    private boolean isDisplayMessage = false;
    /**定义一个tag，方面LOG函数的使用*/
    private String tag = this.getClass().getName();

    /**
     * 构造方法
     *
     * @param postRepVOToUI     postRepVOToUI
     * @param reqVO             需要发送的请求VO
     * @param needExecuteImmediate 是否需要立即执行
     * @param isDisplayMessage     界面关闭时是否要弹出提示框
     */
    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO,
                           boolean needExecuteImmediate, boolean isDisplayMessage) {
        super(postRepVOToUI);
        //参数检查
        if (reqVO == null) {
            // Thrown after super has run, so a null request never reaches run.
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
    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        // Defaults to not immediate and no message after the screen closes.
        this(postRepVOToUI, reqVO, false);
    }

    /**
     * 构造器
     *
     * @param postRepVOToUI     postRepVOToUI
     * @param reqVO             需要发送的请求VO
     * @param needExecuteImmediate 是否需要立即执行
     */
    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean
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
        // Safe to call on reqVO because the constructor rejects null.
        return "通讯请求包内容［" + reqVO.toXmlString() + "]";
    }

    /**
     * 处理真正的事物
     */
    public void run() {
        HTTPCommunicate communicate = MemoryData.getInstance().getHttpCommunicate();
        // The setting is applied, before every request, to the client that MemoryData returns.
        communicate.setIncludeNullTag(false);
        final RepVO repVO = communicate.getResponseVO(reqVO);
        GnntLog.d(tag, repVO.toString());
        //UI显示
        Activity baseActivity = getPostRepVOToUI().getActivity();
        // A finishing activity takes the fallback branch, so postRepVOToUI is never called for it.
        if (baseActivity != null && !baseActivity.isFinishing()) {
            //关闭相应的对话框
            if (dialog != null) {
                dialog.dismiss();
            }
            //更新UI界面
            postRepVOToUI.postRepVOToUI(repVO);
        } else {
            //此请求希望在界面关闭时也要显示提示框
            if (isDisplayMessage && postRepVOToUI.getActivity() != null) {
                // The same activity is reused; runOnUiThread still accepts work while it is
                // finishing.
                Activity lastBaseActivity = postRepVOToUI.getActivity();
                lastBaseActivity.runOnUiThread(new UIDisplayMessageRunnable(lastBaseActivity, repVO));
            }
        }
    }

    /**
     * Runs on the UI thread and turns the reply into a one-button message dialog.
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
                // getDeclaredMethod does not search superclasses, so an inherited getResult makes
                // this throw, and no dialog is shown.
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
                // Any failure is logged and the message is simply not shown.
                GnntLog.w(tag, "UIDisplayMessageRunnable error ，error info ：" + e.getMessage());
            }
        }
    }
}
