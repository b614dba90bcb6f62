/*
 * Keeps one login session alive in the background and tells registered activities when that
 * session fails or the trade day changes. initService must run first, on the main thread, because
 * it creates the Handler, the HTTP client and the listener list that later methods use.
 * startService stores the user under USER_LOCK and starts two heartbeat threads: one checks the
 * login and one queries the system time. Each thread passes the server reply to handleResponse,
 * which posts a dispatch runnable to the main thread. Listeners are held by weak reference, so a
 * collected activity stops being called without unregistering.
 */
package gnnt.MEBS.espot.m6.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.espot.m6.Config;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.activity.BaseActivity;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.CheckUserReqVO;
import gnnt.MEBS.espot.m6.vo.request.SysTimeQueryReqVO;
import gnnt.MEBS.espot.m6.vo.response.CheckUserRepVO;
import gnnt.MEBS.espot.m6.vo.response.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户登录服务类
 */
public class UserService {
    /**
     * 本类输出log的tag
     */
    private static final String TAG = "UserService";

    /**
     * 本类单例模式用的对象
     */
    private static UserService sInstance = null;
    /**
     * 主线程的消息发送者
     */
    private Handler mMainHandler;
    /**
     * Http通讯工具
     */
    private HTTPCommunicate mHttpCommunicate;
    /**
     * 用户登录信息，非null时用户已经登录
     */
    private volatile User mUser;
    /**
     * 用于同步锁的对象
     */
    private Object USER_LOCK = new Object();
    /**
     * 检查用户登录的线程
     */
    private CheckUserLoginThread mCheckUserLoginThread;
    /**
     * 查询系统时间的线程
     */
    private SysTimeQueryThread mSystemTimeThread;

    /**
     * 本类负责广播改变状态的监听器列表
     */
    private List<WeakReference<BaseActivity>> mListenerList;

    /**
     * 交易日
     */
    private String mTradeDay;

    /**
     * 私有构造方法
     */
    private UserService() {
    }

    /**
     * 获取本类唯一实例
     *
     * @return UserService
     */
    public static UserService getInstance() {
        // Lazy double-checked creation: the lock is taken only while no instance exists, and it is
        // taken on MemoryData's class object, not on this class.
        if (sInstance == null) {
            synchronized (MemoryData.class) {
                if (sInstance == null) {
                    sInstance = new UserService();
                }
            }
        }
        // After destroy sets sInstance to null, the next call builds a fresh instance, and
        // initService has to be called on it again before use.
        return sInstance;

    }

    /**
     * 启动用户登录服务
     */
    public void initService() {

        // 判断是否在主线程中
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 是主线程
            // 执行相关的处理
            mMainHandler = new Handler();
            // The no-argument Handler above is bound to the looper of the calling thread, which is
            // the main one here. So every runnable that the heartbeat threads post runs on the
            // main thread. Both heartbeat threads share this one HTTP client.
            mHttpCommunicate = new HTTPCommunicate("https://trade-server.example:30182/espot-frontend/mobileHttpServlet");
            mListenerList = new ArrayList<WeakReference<BaseActivity>>();
        } else {
            // 不是主线程
            // 抛异常
            throw new IllegalArgumentException("必须在主线程初始化用户登录服务");
        }

    }

    /**
     * 用户登录成功后，启动用户登录服务
     *
     * @param user user
     */
    public void startService(User user) {

        // The user is stored, the heartbeat threads are started and the listeners are told; a
        // check thread left from an earlier user is stopped, the time thread is kept.
        synchronized (USER_LOCK) {
            // Heartbeat threads compare the user they captured against this field and drop replies
            // when it differs. Setting it is therefore what retires an older session's replies.
            mUser = user;
            // The old check thread is only asked to stop and may still be waiting on a request.
            // Its late reply is ignored because its user no longer equals mUser.
            if (mCheckUserLoginThread != null) {
                mCheckUserLoginThread.pleaseStop();
            }
            mCheckUserLoginThread = new CheckUserLoginThread(user);
            mCheckUserLoginThread.start();
        }
        // Only one time thread runs across logins until stopService clears it. It reads the
        // current user afresh each round, so it needs no restart when the user changes.
        if (mSystemTimeThread == null) {
            mSystemTimeThread = new SysTimeQueryThread();
            mSystemTimeThread.start();
        }
        // Listeners are called on the calling thread, not posted. If initService was never run,
        // the list is null and nobody is told.
        if (mListenerList != null) {
            for (WeakReference<BaseActivity> baseActivityWeakReference : mListenerList) {
                BaseActivity baseActivity = baseActivityWeakReference.get();
                if (baseActivity != null) baseActivity.onLoginUserChanged(user);
            }
        }

        return;
    }

    /**
     * 停止用户登录服务
     */
    public void stopService() {

        // 停止检查用户登录的线程并清除登录用户
        synchronized (USER_LOCK) {
            // Clearing the user below, under the same lock, makes any reply still in flight fail
            // the user == mUser test, so it is dropped.
            if (mCheckUserLoginThread != null) {
                mCheckUserLoginThread.pleaseStop();
                mCheckUserLoginThread = null;
            }

            mUser = null;
        }
        // The time query thread is stopped outside the lock; pleaseStop only sets its flag and
        // interrupts it.
        if (mSystemTimeThread != null) {
            mSystemTimeThread.pleaseStop();
            mSystemTimeThread = null;
        }
        // The entrust and bargain caches and their update times are reset to zero and emptied, so
        // nothing of the ended session's lists remains.
        MemoryData.getInstance().setEntrustUpdateTime(0L);
        MemoryData.getInstance().getEntrustInfoList().clear();
        MemoryData.getInstance().setBargainUpdateTime(0);
        MemoryData.getInstance().getBargainInfoList().clear();
        return;
    }

    /**
     * 销毁用户登录服务
     */
    public void destroy() {
        // Threads are stopped and the user is cleared before listeners are dropped and the
        // singleton is released.
        stopService();
        // 释放由本类负责广播改变状态的监听器列表
        if (mListenerList != null) mListenerList.clear();
        sInstance = null;
        return;
    }

    /**
     * 处理回应消息
     *
     * @param repVO 服务器的回应
     */
    private void handleResponse(final RepVO repVO) {
        // Runs on a heartbeat thread. Only the two reply types below are acted on; any other
        // reply, or a null one, is ignored.
        if (repVO instanceof CheckUserRepVO) {
            final CheckUserRepVO checkUserRepVO = (CheckUserRepVO) repVO;
            CheckUserRepVO.CheckUserResult result = checkUserRepVO.getResult();
            long retCode = result.getRetCode();
            // Only return codes listed in Config.LOGIN_VERIFY_FAIL end the session. Any other code
            // leaves it running, and the next round asks again.
            if (Config.LOGIN_VERIFY_FAIL.contains(retCode)) {
                // 登录验证失败，派发登录失败
                mMainHandler.post(new DispatchLoginFailureRunnable(retCode,
                        result.getRetMessage()));
            }
        } else if (repVO instanceof SysTimeQueryRepVO) {
            SysTimeQueryRepVO query = (SysTimeQueryRepVO) repVO;
            SysTimeQueryRepVO.SystemTimeQueryResult result = query.getResult();
            if (result.getRetCode() == 0) {
                String tradeDay = query.getResult().getTradeDay();
                // A change is reported only when a day is already known and the server sends a
                // different non-empty one. For example, stored A and received B stores B and posts
                // one notice. A later B matches and posts nothing. With nothing stored, the server
                // value is never taken, so setTradeDay must seed it.
                if (!TextUtils.isEmpty(mTradeDay) // 系统中的交易日
                        && !TextUtils.isEmpty(tradeDay) // 服务器返回的交易日
                        && !mTradeDay.equals(tradeDay)) {
                    // The new day is stored before posting, so the next poll with the same day
                    // finds equality and does not notify again.
                    mTradeDay = tradeDay;
                    mMainHandler.post(new DispatchTradeDateChangedRunnable());
                }
            }
        }
    }

    /**
     * 登录失败时调用
     *
     * @param retcode
     * @param message
     */
    public void loginFailure(final long retcode, final String message) {
        // Lets other code end the session through the same main-thread path the heartbeat uses.
        mMainHandler.post(new DispatchLoginFailureRunnable(retcode, message));
    }

    /**
     * 注册广播改变状态的监听器
     *
     * @param baseActivity 要注册的监听器
     */
    public void registerStateChangedListener(BaseActivity baseActivity) {

        // Duplicates are found by equals on still-live referents. Entries whose activity was
        // collected are never pruned here; the list shrinks only through unregister or destroy.
        if (baseActivity != null && mListenerList != null) {// 参数和类变量在进行了非空判断

            // 是否注册成功的标识
            boolean isRegister = true;

            // 遍历对比是否已经注册了这个对象
            for (WeakReference<BaseActivity> baseActivityWeakReference : mListenerList) {
                if (baseActivityWeakReference.get() != null
                        && baseActivityWeakReference.get().equals(baseActivity)) {
                    // 已经有注册了这个对象
                    isRegister = false;
                    GnntLog.d(TAG, "Already registered, connection count:"
                            + mListenerList.size());
                    break;
                }
            }

            // 未注册这个对象
            if (isRegister) {
                // A weak reference keeps the registry from holding an activity in memory after it
                // is gone.
                mListenerList.add(new WeakReference<BaseActivity>(baseActivity));
                GnntLog.d(TAG, "Register listener successful, connection count:"
                        + mListenerList.size());
            }
        }
    }

    /**
     * 注销广播改变状态的监听器
     *
     * @param baseActivity 要注销的监听器
     */
    public void unRegisterStateChangedListener(BaseActivity baseActivity) {
        // Removes only the first entry whose live referent equals the argument. An entry whose
        // activity has been collected can no longer be matched.
        if (baseActivity != null && mListenerList != null) {// 参数和类变量在进行了非空判断
            // 获取并移除要注销的监听器
            WeakReference<BaseActivity> removeBaseActivity = null;

            // 遍历找到注册时的对象
            if (mListenerList != null) {
                for (WeakReference<BaseActivity> baseActivityWeakReference : mListenerList) {
                    if (baseActivityWeakReference.get() != null
                            && baseActivityWeakReference.get().equals(baseActivity)) {
                        // 注册时的对象
                        removeBaseActivity = baseActivityWeakReference;
                        break;
                    }
                }
            }

            // 移除注册时的对象
            if (removeBaseActivity != null) {
                // WeakReference does not override equals, so this removes the exact reference
                // object found above.
                mListenerList.remove(removeBaseActivity);
                GnntLog.d(TAG, "Unregister listener successful, connection count:"
                        + mListenerList.size());
            } else {
                GnntLog.d(TAG, "Unregister listener failed, can't found the listener");
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public User getUser() {
        synchronized (USER_LOCK) {
            return mUser;
        }
    }

    /**
     * Read without USER_LOCK. The time thread may replace the value from handleResponse.
     */
    public String getTradeDay() {
        return mTradeDay;
    }

    /**
     * Seeds the value that handleResponse compares against. Until it is set to a non-empty day, no
     * trade-day change is ever dispatched.
     */
    public void setTradeDay(String tradeDay) {
        mTradeDay = tradeDay;
    }

    /**
     * 是否已经登录
     *
     * @return true已登录
     */
    public boolean isLogin() {

        synchronized (USER_LOCK) {
            return mUser != null;
        }
    }

    /**
     * 查询系统时间的线程类
     */
    private class SysTimeQueryThread extends Thread {

        /**
         * 本类输出log的tag
         */
        final String tag = SysTimeQueryThread.class.getSimpleName();

        /**
         * 要停止时为true
         */
        volatile boolean stop = false;

        /**
         * The flag is set before the interrupt, so a thread woken from sleep sees stop on its next
         * loop test and exits.
         */
        public void pleaseStop() {
            GnntLog.d(tag, "stop SysTimeQueryThread");
            stop = true;
            try {
                interrupt();
            } catch (Exception e) {
            }

        }

        @Override
        public void run() {
            GnntLog.d(tag, "start SysTimeQueryThread");

            // Each round builds a request, waits for the reply and then sleeps in finally. The
            // pause therefore happens even after an exception, and an interrupt during the sleep
            // is swallowed.
            while (!stop) {
                try {
                    // 构建访问服务器的参数
                    SysTimeQueryReqVO reqVO = new SysTimeQueryReqVO();
                    // With nobody logged in, the request goes out without session fields. Because
                    // user and mUser are then both null, the reply is still handled, and a day
                    // change can still be dispatched.
                    User user = getUser();
                    if (user != null) {
                        reqVO.setSessionID(user.getSessionId());
                        reqVO.setUserID(user.getUserId());
                        reqVO.setFirstLogin("0");
                    }
                    // 通讯获取返回参数
                    RepVO repVO = mHttpCommunicate.getResponseVO(reqVO);
                    // The response is used only if the user captured before the request is still
                    // the current one; after a logout or a new login during the request it is
                    // dropped, so the new session is left running.
                    if (!stop && user == mUser) {
                        // 处理获取服务器的回应
                        handleResponse(repVO);
                    }
                } catch (Exception e) {
                    // Failures are only logged; the loop keeps polling until stopped.
                    GnntLog.e(tag, e.getMessage());
                } finally {
                    try {
                        sleep(Config.SYS_TIME_QUERY_TIME_SPACE);// 每4分钟发送一次心跳包

                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * 检查用户登录的线程类
     */
    private class CheckUserLoginThread extends Thread {

        /**
         * 本类输出log的tag
         */
        final String tag = CheckUserLoginThread.class.getSimpleName();

        /**
         * 要停止时为true
         */
        volatile boolean stop = false;

        /** 已经登录的用户对象 */
        User user;

        /**
         * 构造方法
         *
         * @param user
         */
        public CheckUserLoginThread(User user) {
            // The user is fixed here, so this thread keeps checking that session even after mUser
            // changes, until pleaseStop is called.
            this.user = user;
        }

        public void pleaseStop() {
            GnntLog.d(tag, "stop CheckUserLoginThread");
            stop = true;
            try {
                interrupt();
            } catch (Exception e) {
            }

        }

        @Override
        public void run() {
            GnntLog.d(tag, "start CheckUserLoginThread");

            // Same loop shape as the time thread, paced by Config.CHECK_USER_LOGIN_TIME_SPACE
            // instead.
            while (!stop) {
                try {
                    // 构建访问服务器的参数
                    CheckUserReqVO reqVO = new CheckUserReqVO();
                    reqVO.setUserID(user.getUserId());
                    reqVO.setSessionID(user.getSessionId());
                    reqVO.setModuleID(user.getModuleID());

                    // 通讯获取返回参数
                    RepVO repVO = mHttpCommunicate.getResponseVO(reqVO);

                    // The reply is dropped once this thread is stopped or its user has been
                    // replaced, so an old session cannot end a newer one.
                    if (!stop && user == mUser) {
                        // 处理获取服务器的回应
                        handleResponse(repVO);
                    }
                } catch (Exception e) {
                    GnntLog.e(tag, e.getMessage());
                } finally {
                    try {
                        sleep(Config.CHECK_USER_LOGIN_TIME_SPACE);// 每30秒发送一次心跳包
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * 派发登录失败的Runnable类
     */
    public class DispatchLoginFailureRunnable implements Runnable {
        private long retcode;
        private String message;

        public DispatchLoginFailureRunnable(long retcode, String message) {
            this.retcode = retcode;
            this.message = message;
        }

        @Override
        public void run() {
            // Runs on the main thread. A second failure posted for the same session finds mUser
            // already null and only calls stopService again, so listeners hear of one failure
            // once.
            if (mUser != null) {
                stopService();
                GnntLog.d(TAG, "dispatch login failure");
                // stopService has already cleared the user and stopped the threads, so isLogin is
                // false inside onLoginFailure.
                for (WeakReference<BaseActivity> baseActivityWeakReference : mListenerList) {
                    if (baseActivityWeakReference != null) {
                        BaseActivity baseActivity = baseActivityWeakReference.get();
                        if (baseActivity != null) {
                            baseActivity.onLoginFailure(retcode, message);
                        }
                    }
                }
            } else {
                // 重复退出登录
                stopService();
                return;
            }
        }
    }

    /**
     * 派发交易日改变
     */
    public class DispatchTradeDateChangedRunnable implements Runnable {

        @Override
        public void run() {
            {
                GnntLog.d(TAG, "dispatch login failure");
                // Every live listener is told, whether or not a user is logged in.
                for (WeakReference<BaseActivity> baseActivityWeakReference : mListenerList) {
                    if (baseActivityWeakReference != null) {
                        BaseActivity baseActivity = baseActivityWeakReference.get();
                        if (baseActivity != null) {
                            baseActivity.onTradeDayChanged();
                        }
                    }
                }
            }
        }
    }
}
