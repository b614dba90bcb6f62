/*
 * Runs the start-up sequence for the trading screens and then shows the requested tab. When
 * MemoryData is not yet initialised, StartInfoAsyncTask downloads and parses a start-info
 * document, and onReceiveRep then chains the requests one after another: communication address,
 * breed and commodity data, system info, and finally user info. Each reply stores its data in
 * MemoryData or UserService before the next request is queued. If a step fails, a retry/exit
 * dialog appears; exit tears the shared state down through back(). A successful user-info reply
 * starts UserService, marks MemoryData as initialised and checks the tab radio button chosen by
 * the function key.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6EspotFunctionKey;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.fragment.BaseFragment;
import gnnt.MEBS.espot.m6.fragment.HomeFragment;
import gnnt.MEBS.espot.m6.fragment.UserCenterFragment;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.task.MarketInfoCommunicateTask;
import gnnt.MEBS.espot.m6.util.ReadDeviceID;
import gnnt.MEBS.espot.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.espot.m6.util.StateUtil;
import gnnt.MEBS.espot.m6.vo.StartInfo;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.BreedCommodityQueryReqVO;
import gnnt.MEBS.espot.m6.vo.request.CommunicateUrlInfoReqVO;
import gnnt.MEBS.espot.m6.vo.request.DeviceSubReqVO;
import gnnt.MEBS.espot.m6.vo.request.SystemInfoReqVO;
import gnnt.MEBS.espot.m6.vo.request.UserInfoReqVO;
import gnnt.MEBS.espot.m6.vo.response.BreedCommodityQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.CommunicateUrlInfoRepVO;
import gnnt.MEBS.espot.m6.vo.response.CustomMarketInfoRepVO;
import gnnt.MEBS.espot.m6.vo.response.DeviceSubRepVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;
import gnnt.MEBS.espot.m6.vo.response.UserInfoRepVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>主页面</p>
 */
public class InitActivity extends BaseActivity {

    public static final String TAG = InitActivity.class.getSimpleName();
    private RadioGroup mRadioGroupMain;
    protected FragmentManager mFragmentManager;
    protected ProgressDialog mProgressDialog;
    private SharedPreferenceUtils mPreferencesUtil;
    /**
     * Tab requested by the caller through newInstance; it stays null when the intent carries no
     * "data" bundle, and jumpToMain reads it to pick the first tab.
     */
    private E_M6EspotFunctionKey functionKey;

    /**
     * Latest start-info download; the field is replaced on each retry.
     */
    private StartInfoAsyncTask mStartInfoAsyncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so UserService is initialised before the base class's own
        // creation code runs.
        UserService.getInstance().initService();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.e_activity_main);
        // Reads the bundle written by newInstance under the same "data" and "functionKey" keys.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null)
            this.functionKey = (E_M6EspotFunctionKey) bundle.getSerializable("functionKey");

        // initView must run first, because init can lead to jumpToMain, which needs the radio
        // group listener already attached.
        initView();
        init();

    }


    /**
     * 绑定控件
     */
    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        mRadioGroupMain = (RadioGroup) findViewById(R.id.rg_espot_main_tab);
        mRadioGroupMain.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * <p>初始化工具并开始加载数据</p>
     *
     */
    private void init() {
        mPreferencesUtil = new SharedPreferenceUtils(getActivity());
        GnntImageLoader.getInstance().init(getActivity());
        StateUtil.init(getActivity());
        // The progress dialog stays up across the whole request chain and is dismissed only on an
        // error or in jumpToMain.
        showDialog();
        //判断是否已经初始化
        if (MemoryData.getInstance().isInit()) {
            requestUserInfo();
        } else {
            mStartInfoAsyncTask = new StartInfoAsyncTask();
            mStartInfoAsyncTask.execute("http://update.example:30300/filestore/update/custommarket_index.html");
        }
    }

    /**
     * 切换fragment
     */
    public void showFragment(BaseFragment base) {
        // Builds one transaction that hides every fragment the manager holds and shows only the
        // given one, so switching tabs never leaves two pages visible.
        FragmentTransaction tran = mFragmentManager.beginTransaction();
        // With no fragments attached yet, it returns before showing anything and the opened
        // transaction is never committed.
        if (mFragmentManager.getFragments() == null)
            return;
        for (Fragment fragment : mFragmentManager.getFragments()) {
            tran.hide(fragment);
        }
        tran.show(base);
        tran.commit();
    }


    /**
     * <p>请求设备订阅信息</p>
     *
     */
    private void requestDeviceSubInfo() {
        // Subscription request built from the device id, the stored token and a fixed market id;
        // its reply is matched by the DeviceSubRepVO branch of onReceiveRep.
        DeviceSubReqVO req = new DeviceSubReqVO();
        req.setDEVICEID(ReadDeviceID.getReadDeviceID(getActivity()));
        req.setTOKEN(mPreferencesUtil.getTokenID());
        req.setMARKETID("3054");
        MarketInfoCommunicateTask task = new MarketInfoCommunicateTask(InitActivity.this, req);
        task.setDialogType(2);
        // Like the other request methods, it only queues the task on MemoryData; the reply arrives
        // later through onReceiveRep.
        MemoryData.getInstance().addTask(task);

    }

    /**
     * 请求通讯地址
     */
    private void requestCommunicateUrl() {
        CommunicateUrlInfoReqVO req = new CommunicateUrlInfoReqVO();
        // Second step of the start-up chain; a successful reply leads on to requestCommodityData.
        CommunicateTask task = new CommunicateTask(InitActivity.this, req);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 请求品种信息
     */
    private void requestCommodityData() {
        BreedCommodityQueryReqVO req = new BreedCommodityQueryReqVO();
        // Third step; a successful reply stores the breed list and leads on to requestSystemInfo.
        CommunicateTask task = new CommunicateTask(InitActivity.this, req);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 请求系统信息
     */
    private void requestSystemInfo() {
        SystemInfoReqVO req = new SystemInfoReqVO();
        // Fourth step; a successful reply stores system info and the trade day, then calls
        // requestUserInfo.
        CommunicateTask task = new CommunicateTask(InitActivity.this, req);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo() {
        // Last step, and the only one sent when MemoryData is already initialised; it uses the
        // user and session ids held in MemoryData.
        UserInfoReqVO req = new UserInfoReqVO();
        req.setUserID(MemoryData.getInstance().getUserID());
        // The session id is turned into text with String.valueOf before it is set on the request.
        req.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        CommunicateTask task = new CommunicateTask(InitActivity.this, req);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }


    @Override
    public boolean isNeedUserLogin() {
        // The start-up screen declares that it needs no logged-in user, since the login session is
        // created here through UserService.startService.
        return false;
    }

    @Override
    protected void onReceiveRep(RepVO repVO) {
        if (repVO instanceof CustomMarketInfoRepVO) {//获取市场公告
            CustomMarketInfoRepVO.MarketResult result = ((CustomMarketInfoRepVO) repVO).getRESULT();
            if (result.getRetcode() >= 0) {
                MemoryData.getInstance().setmNoticeFrontUrl(result.getIS());
                MemoryData.getInstance().setmNoticeFileUrl(result.getDS());
                //请求地址
                requestCommunicateUrl();
            }

        } else if (repVO instanceof CommunicateUrlInfoRepVO) {
            CommunicateUrlInfoRepVO.CommunicateUrlInfoResult result = ((CommunicateUrlInfoRepVO) repVO).getResult();
            if (result.getRetCode() == 0) {
                MemoryData.getInstance().setCommunicateUrlInfo(result);
                //请求品种信息
                requestCommodityData();
            } else {
                // The progress dialog is hidden before the error dialog, so the error is not
                // covered; Retry re-sends only this step and Exit calls back().
                dismissDialog();
                //错误
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), result.getRetMessage(),
                        getString(R.string.e_retry), getString(R.string.e_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestCommunicateUrl();
                            }
                        },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                back();
                            }
                        }, -1).show();
            }
        } else if (repVO instanceof BreedCommodityQueryRepVO) {
            BreedCommodityQueryRepVO repVOCommodity = (BreedCommodityQueryRepVO) repVO;
            BreedCommodityQueryRepVO.BreedCommodityQueryResult result = repVOCommodity.getResult();
            if (result.getRetCode() == 0) {
                BreedCommodityQueryRepVO.BreedCommodityQueryResultList list = repVOCommodity.getResultList();
                // Only the breed list from the result list is kept in MemoryData.
                MemoryData.getInstance().setBreedList(list.getBreedInfoList());
                //请求系统信息
                requestSystemInfo();
            } else {
                dismissDialog();
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        result.getRetMessage(), getString(R.string.e_retry), getString(R.string.e_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestCommodityData();
                            }
                        },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                back();
                            }
                        }, -1).show();
            }
        } else if (repVO instanceof SystemInfoRepVO) {
            SystemInfoRepVO repVOSystem = (SystemInfoRepVO) repVO;
            SystemInfoRepVO.SystemInfoResult result = repVOSystem.getResult();
            if (result.getRetCode() == 0) {
                // The system result, the warning list and the trade day are all stored before user
                // info is requested, so later screens can read them once UserService starts.
                MemoryData.getInstance().setSystemInfo(result);

                //存储预警信息
                MemoryData.getInstance().setWarList(repVOSystem.getResultList().getWarList().getWarList());
                //存储系统当前交易日
                UserService.getInstance().setTradeDay(result.getTradeDay());
                requestUserInfo();

            } else {
                dismissDialog();
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle),
                        result.getRetMessage(), getString(R.string.e_retry), getString(R.string.e_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestSystemInfo();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                back();
                            }
                        }, -1).show();
            }
        } else if (repVO instanceof UserInfoRepVO) {
            UserInfoRepVO rep = (UserInfoRepVO) repVO;
            UserInfoRepVO.UserInfoResult result = rep.getResult();
            UserInfoRepVO.UserInfoResultList resultList = rep.getResultList();
            // Builds the session user from MemoryData's ids, the user-info result and, when
            // present, the margin setting list, then starts UserService.
            if (result.getRetCode() >= 0) {
                // 开启用户服务
                User user = new User();
                user.setUserId(MemoryData.getInstance().getUserID());
                user.setSessionId(String.valueOf(MemoryData.getInstance().getSessionID()));
                user.setUserInfo(result);
                if (resultList != null)
                    user.setMarginSettingList(resultList.getResultList());
                UserService.getInstance().startService(user);
                // Marks start-up as done, so a later init() goes straight to requestUserInfo.
                MemoryData.getInstance().setInit(true);
                jumpToMain();
            } else {
                dismissDialog();
                DialogTool.createConfirmDialog(mContext,
                        getString(R.string.e_confirmDialogTitle), result.getRetMessage(),
                        getString(R.string.e_retry), getString(R.string.e_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestUserInfo();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                back();
                            }
                        }, -1).show();
            }

        } else if (repVO instanceof DeviceSubRepVO) {
            DeviceSubRepVO rep = (DeviceSubRepVO) repVO;
            // The return code is read, but nothing is stored or requested after it.
            rep.getResult().getRetcode();


        }

    }


    /**
     * Each tab looks up its fragment by tag and creates and adds it only on first selection, so
     * later switches reuse the same instance and just change visibility through showFragment.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            HomeFragment homeFragment;
            if (checkedId == R.id.rb_main_home) {
                homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("Home");

                if (null == homeFragment) {
                    // The home, supply and purchase tabs all use HomeFragment, told apart only by
                    // the tag string given to getInstance.
                    homeFragment = HomeFragment.getInstance("Home");
                    // commitAllowingStateLoss lets this add go through even after the activity
                    // state is saved; the purchase and user tabs below use plain commit.
                    mFragmentManager.beginTransaction().add(R.id.main_container, homeFragment, "Home").commitAllowingStateLoss();
                }

                showFragment(homeFragment);
            } else if (checkedId == R.id.rb_main_supply) {

                homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("Supply");

                if (null == homeFragment) {
                    homeFragment = HomeFragment.getInstance("Supply");
                    mFragmentManager.beginTransaction().add(R.id.main_container, homeFragment, "Supply").commitAllowingStateLoss();
                }

                showFragment(homeFragment);
            } else if (checkedId == R.id.rb_main_purchase) {
                homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("Purchase");

                if (null == homeFragment) {
                    homeFragment = HomeFragment.getInstance("Purchase");
                    mFragmentManager.beginTransaction().add(R.id.main_container, homeFragment, "Purchase").commit();
                }

                showFragment(homeFragment);
            } else if (checkedId == R.id.rb_main_user) {
                UserCenterFragment userCenterFragment = (UserCenterFragment) mFragmentManager.findFragmentByTag("UserCenterFragment");
                if (null == userCenterFragment) {
                    userCenterFragment = new UserCenterFragment();
                    mFragmentManager.beginTransaction().add(R.id.main_container, userCenterFragment, "UserCenterFragment").commit();
                }
                showFragment(userCenterFragment);
            }
        }
    };


    /**
     * Shown when the start-info download returns nothing or cannot be parsed; Retry downloads
     * again and Exit leaves through back().
     */
    private void showReTryDialog() {
        // A download that ends after the screen was left (back during start-up) shows nothing.
        if (isFinishing() || mDestroyed) return;
        DialogTool.createConfirmDialog(
                getActivity(),
                getString(R.string.e_confirmDialogTitle),
                getString(R.string.start_info_error),
                getString(R.string.start_info_retry),
                getString(R.string.start_info_quit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A fresh task is created because an AsyncTask instance can be executed
                        // only once.
                        mStartInfoAsyncTask = new StartInfoAsyncTask();
                        mStartInfoAsyncTask.execute("http://update.example:30300/filestore/update/custommarket_index.html");
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        back();
                    }
                }, -1).show();
    }

    /**
     * Clears the shared MemoryData, stops UserService if a user session was started, then closes
     * the screen; every exit button in the error dialogs goes through here.
     */
    private void back() {
        MemoryData.destroyInstance();
        if (UserService.getInstance().isLogin()) {
            UserService.getInstance().stopService();
        }
        this.finish();
    }

    /**
     * Creates the progress dialog once and reuses it afterwards; the back key can cancel it, but
     * touching outside cannot.
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.show();
        }
    }

    /**
     * <p>
     * 隐藏加载圈
     * </p>
     */
    private void dismissDialog() {
        // Hides the dialog only when it is visible, so calling it twice is harmless; it expects
        // showDialog to have run first.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Downloads the start-info text off the main thread and, on the main thread, either stores it
     * and starts the request chain or offers a retry.
     */
    private class StartInfoAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection con = null;
            try {
                URL url = new URL(params[0]);
                con = (HttpURLConnection) url.openConnection();
                // Connecting and reading each give up after 5000 ms, and the resulting IOException
                // is reported as a null result.
                con.setReadTimeout(5000);
                con.setConnectTimeout(5000);
                con.connect();
                int code = con.getResponseCode();
                // Only HTTP 200 yields a body; any other status gives null, which onPostExecute
                // treats as a failure.
                if (code == HttpURLConnection.HTTP_OK) {
                    InputStream input = con.getInputStream();
                    InputStreamReader isr = new InputStreamReader(input);
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // readLine drops the line breaks, so a document sent as three lines comes
                        // back as one joined string; this is harmless for JSON.
                        sb.append(line);
                    }
                    return sb.toString();
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (con != null) {
                    // The connection is closed on every path, including the null and exception
                    // returns.
                    con.disconnect();
                    con = null;
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                showReTryDialog();
                return;
            }
            Gson gson = new Gson();
            StartInfo startInfo = null;
            try {
                // Malformed JSON is caught and leaves startInfo null, so it ends in the same retry
                // dialog as a failed download.
                startInfo = gson.fromJson(result, StartInfo.class);
            } catch (JsonSyntaxException e) {
            }
            if (startInfo == null) {
                showReTryDialog();
            } else {
                // The parsed start info is stored before the first chained request goes out.
                MemoryData.getInstance().setmStartInfo(startInfo);
                requestCommunicateUrl();
            }
        }
    }

    /**
     * <p>跳转页面</p>
     *
     */
    private void jumpToMain() {
        // Hides the progress dialog, then maps the function key to its tab button; checking that
        // button fires onCheckedChangeListener, which adds or shows the matching fragment.
        dismissDialog();
        RadioButton radioButton = (RadioButton) InitActivity.this.findViewById(
                functionKey == E_M6EspotFunctionKey.Trade_Home ? R.id.rb_main_home :
                        functionKey == E_M6EspotFunctionKey.Trade_supply ? R.id.rb_main_supply :
                                functionKey == E_M6EspotFunctionKey.Trade_purchase ? R.id.rb_main_purchase :
                                        functionKey == E_M6EspotFunctionKey.Trade_center ? R.id.rb_main_user : 0);
        radioButton.setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without the MemoryData and UserService cleanup that back()
        // performs.
        getActivity().finish();
    }

    /**
     * Starts this screen with the function key wrapped in a bundle under "data", which is the form
     * onCreate reads.
     */
    public final static void newInstance(E_M6EspotFunctionKey functionKey, Context context) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("functionKey", functionKey);
        Intent intent = new Intent(context, InitActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

}
