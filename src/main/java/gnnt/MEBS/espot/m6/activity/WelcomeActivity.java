/*
 * Runs the start screen's boot sequence and then opens the guide or main screen. An AsyncTask
 * downloads a JSON start descriptor, and the server URL it names is stored in MemoryData. Market
 * info and the communicate-URL info are then requested, and responses come back through
 * onReceiveRep. A background thread compares the server's version with the installed one and posts
 * the outcome to mHandler, which may offer an APK download. After that, commodity (breed) data and
 * then system info are requested, each step starting only after the previous one succeeds. Each
 * failed step shows a retry-or-exit dialog that re-runs just that step.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.task.MarketInfoCommunicateTask;
import gnnt.MEBS.espot.m6.task.UpdateTask;
import gnnt.MEBS.espot.m6.util.ReadDeviceID;
import gnnt.MEBS.espot.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.espot.m6.vo.AppInfo;
import gnnt.MEBS.espot.m6.vo.StartInfo;
import gnnt.MEBS.espot.m6.vo.request.BreedCommodityQueryReqVO;
import gnnt.MEBS.espot.m6.vo.request.CommunicateUrlInfoReqVO;
import gnnt.MEBS.espot.m6.vo.request.CustomMarketInfoReqVO;
import gnnt.MEBS.espot.m6.vo.request.DeviceSubReqVO;
import gnnt.MEBS.espot.m6.vo.request.SystemInfoReqVO;
import gnnt.MEBS.espot.m6.vo.response.BreedCommodityQueryRepVO;
import gnnt.MEBS.espot.m6.vo.response.CommunicateUrlInfoRepVO;
import gnnt.MEBS.espot.m6.vo.response.CustomMarketInfoRepVO;
import gnnt.MEBS.espot.m6.vo.response.DeviceSubRepVO;
import gnnt.MEBS.espot.m6.vo.response.SystemInfoRepVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network step starts the next one from its success branch, so the order is fixed: start
 * info, market info, communicate URL, version check, commodity data, system info, then the jump.
 * Shared results go into the MemoryData and UserService singletons rather than into fields here.
 */
public class WelcomeActivity extends BaseActivity{

    /**
     * What checkUpdate's background thread sends to mHandler: offer an optional update, demand a
     * forced one, carry on without updating, or report that version info could not be read.
     */
    private static final int APK_UPDATE = 1;
    private static final int APK_FORCE_UPDATE = 2;
    private static final int APK_NOT_UPDATE = 3;
    private static final int APK_NET_ERROR = 4;

    /**
     * The shortest time, in milliseconds, the welcome layout stays up before jumpToMain leaves it;
     * the time is counted from startTime.
     */
    private static final int JUMP_DELAY = 2000;

    private SharedPreferenceUtils mPreferencesUtil;

    /**
     * Set only when jumpToMain has to wait out the rest of JUMP_DELAY; onDestroy cancels both the
     * task and the timer so a pending jump cannot open the next screen after this activity is
     * gone.
     */
    private TimerTask mJumpTask;
    private Timer mJumpTimer;

    /**
     * Taken in onCreate, so time spent on every network step counts toward JUMP_DELAY.
     */
    private long startTime;

    /**
     * Written by checkUpdate's worker thread and read on the UI thread only after mHandler
     * receives the result message, so the dialogs and download code see the value that matched
     * that message.
     */
    private AppInfo mAppInfo;

    /**
     * Created in the download callback's onPreExecute; the later callbacks check it for null and
     * for showing before they touch it.
     */
    private ProgressDialog mUpdateProgressDialog;

    /**
     * Set by checkUpdate before any update dialog can appear, so sendUpdateTask and the install
     * step both use this directory; the APK is looked up there after the download.
     */
    private String mSavePath;

    /**
     * Runs on the UI thread and turns the worker thread's result code into dialogs or the next
     * request. exit and onDestroy set this field to null, and the worker reads it once into a
     * local, so a closed screen receives no message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case APK_UPDATE:
                    showDialog(false);
                    break;
                case APK_FORCE_UPDATE:
                    showDialog(true);
                    break;
                case APK_NOT_UPDATE:
                    requestCommodityData();
                    break;
                case APK_NET_ERROR:
                    showUpdateError();
                    break;
            }
        }
    };
    /**
     * Kept so onDestroy can dismiss the back-press confirmation if the activity ends while it is
     * open.
     */
    private Dialog mExitDialog;
    /**
     * Replaced with a fresh task on each retry, because an AsyncTask instance can run only once.
     */
    private StartInfoAsyncTask mStartInfoAsyncTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logging, the image loader, the running flag and the shared HTTP data are set up before
        // the first request. A failure in the HTTP init is only printed, and startup goes on.
        GnntLog.setLogLevel(ELogLevel.ERROR);
        setContentView(R.layout.e_activity_welcome);
        GnntImageLoader.getInstance().init(getApplicationContext());
        MemoryData.getInstance().setRunning(true);
        mPreferencesUtil = new SharedPreferenceUtils(this);
        // Marks the start of the JUMP_DELAY window.
        startTime = System.currentTimeMillis();
        try {
            HttpCommunicateMemoryData.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // First link of the chain; its onPostExecute starts the market-info and
        // device-subscription requests.
        mStartInfoAsyncTask = new StartInfoAsyncTask();
        mStartInfoAsyncTask.execute("http://update.example:30300/filestore/update/custommarket_index.html");
    }

    /**
     * Fetches the start descriptor off the UI thread and returns its body, or null on any failure,
     * to onPostExecute.
     */
    private class StartInfoAsyncTask extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;

            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                // Each of the read and connect steps gives up after 5 seconds, so a dead server
                // leads to the retry dialog and not an endless wait.
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                conn.connect();
                // Any status other than 200 skips the read and falls through to return null, which
                // is handled the same way as a network error.
                if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
                    InputStream is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder();
                    String temp = null;

                    // Lines are joined without their line breaks; JSON parsing does not need them.
                    while((temp= br.readLine()) !=null){
                        builder.append(temp);
                    }
                    return builder.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if(conn != null){
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * A null body, malformed JSON, or an empty body (which Gson turns into null) all end in
         * the retry dialog. Only a parsed StartInfo lets the chain go on.
         */
        @Override
        protected void onPostExecute(String result) {
            if(result == null){
                showReTryDialog();
                return;
            }
            Gson gson = new Gson();
            StartInfo startInfo = null;
            // The syntax exception is swallowed on purpose: startInfo stays null, and the check
            // below shows the retry dialog.
            try{
                startInfo = gson.fromJson(result,StartInfo.class);
            }catch (JsonSyntaxException e){

            }
            if(startInfo == null){
                showReTryDialog();
                return;
            }
            // The server URL has to be stored before the two requests below are queued, since
            // their tasks send to it.
            MemoryData.getInstance().setmStartInfo(startInfo);
            MemoryData.getInstance().setHttpCommunicate(startInfo.getURL());
            // Both requests are queued together, but only the market-info response moves the chain
            // on; the device-subscription reply has no effect on it.
            requestMarketInfo();
            requestDeviceSubInfo();
        }
    }

    /**
     * Retry re-downloads the start descriptor with a new task; quit releases the shared singletons
     * through exit.
     */
    private void showReTryDialog() {
        // A download that ends after the app was left (back, then exit) shows nothing.
        if (isFinishing() || mDestroyed) return;
        DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.start_info_error), getString(R.string.start_info_retry), getString(R.string.start_info_quit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                mStartInfoAsyncTask = new StartInfoAsyncTask();
                mStartInfoAsyncTask.execute("http://update.example:30300/filestore/update/custommarket_index.html");
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                exit();
            }
        }, -1).show();
    }

    /**
     * Returns false so this screen can run before anyone has logged in.
     */
    @Override
    public boolean isNeedUserLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler is what stops a still-running version-check thread from posting to
        // this destroyed activity.
        if(mHandler != null){
            mHandler = null;
        }
        if(mJumpTask != null){
            mJumpTask.cancel();
        }
        if(mJumpTimer != null){
            mJumpTimer.cancel();
        }
        if(mExitDialog != null){
            mExitDialog.dismiss();
        }
    }

    /**
     * Dispatches each response type to its chain step. Success rules differ by type: market info
     * counts a retcode of zero or more as success, while the other types need exactly 0. Each
     * failure shows a dialog whose retry button repeats only that request.
     */
    @Override
    protected void onReceiveRep(RepVO repVO) {
        if(repVO instanceof CustomMarketInfoRepVO){
            CustomMarketInfoRepVO.MarketResult result = ((CustomMarketInfoRepVO) repVO).getRESULT();
            if(result.getRetcode() >= 0){
                // The two notice URLs are stored before moving on to the communicate-URL request.
                MemoryData.getInstance().setmNoticeFrontUrl(result.getIS());
                MemoryData.getInstance().setmNoticeFileUrl(result.getDS());
                requestCommunicateUrl();
            }else {
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.start_info_error), getString(R.string.e_retry), getString(R.string.e_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        requestMarketInfo();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        exit();
                    }
                }, -1).show();
            }
        }else if(repVO instanceof CommunicateUrlInfoRepVO){
            CommunicateUrlInfoRepVO.CommunicateUrlInfoResult result = ((CommunicateUrlInfoRepVO) repVO).getResult();
            // A nonzero code shows the server's own message text in the dialog instead of a fixed
            // string.
            if(result.getRetCode() != 0){
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), result.getRetMessage(), getString(R.string.e_retry), getString(R.string.e_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        requestCommunicateUrl();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        exit();
                    }
                }, -1).show();
            }else {
                // The communicate-URL info must be stored before checkUpdate, which reads the
                // version-info URL from MemoryData.
                MemoryData.getInstance().setCommunicateUrlInfo(result);
                checkUpdate();
            }
        }else if(repVO instanceof BreedCommodityQueryRepVO){
            BreedCommodityQueryRepVO rep = (BreedCommodityQueryRepVO) repVO;
            BreedCommodityQueryRepVO.BreedCommodityQueryResult result = rep.getResult();
            // On success the breed list goes into MemoryData, and system info is requested next.
            // The later steps rely on this order.
            if(result.getRetCode() == 0){
                BreedCommodityQueryRepVO.BreedCommodityQueryResultList resultList = rep.getResultList();
                MemoryData.getInstance().setBreedList(resultList.getBreedInfoList());

                requestSystemInfo();
            }else {
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), result.getRetMessage(), getString(R.string.e_retry), getString(R.string.e_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        requestCommodityData();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        exit();
                    }
                }, -1).show();
            }
        }else if(repVO instanceof SystemInfoRepVO){
            SystemInfoRepVO rep = (SystemInfoRepVO) repVO;
            SystemInfoRepVO.SystemInfoResult result = rep.getResult();
            if(result.getRetCode() == 0){
                MemoryData.getInstance().setSystemInfo(result);
                // The trade day and war list are stored before jumpToMain, so the next screen
                // finds them ready.
                MemoryData.getInstance().setWarList(rep.getResultList().getWarList().getWarList());

                UserService.getInstance().setTradeDay(result.getTradeDay());
                jumpToMain();
            }else {
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), result.getRetMessage(), getString(R.string.e_retry), getString(R.string.e_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        requestSystemInfo();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        exit();
                    }
                }, -1).show();
            }
        }else if(repVO instanceof DeviceSubRepVO){
            ((DeviceSubRepVO) repVO).getResult().getRetcode();
        }
    }

    /**
     * Asks for confirmation before exiting. No listener is given for the cancel button.
     */
    @Override
    public void onBackPressed() {
        mExitDialog = DialogTool.createConfirmDialog(mContext, mContext.getString(R.string.e_confirmDialogTitle), getString(R.string.e_exitMessage), getString(R.string.e_ensure), getString(R.string.e_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                exit();
            }
        }, null, -1);
        // Lets the user dismiss the dialog with back or a tap outside it and stay on this screen.
        mExitDialog.setCancelable(true);
        mExitDialog.show();
    }

    /**
     * Builds a market-info request with a fixed market ID, device type "android" and "http" type,
     * leaving the password and update-time fields empty. It is queued in MemoryData with dialog
     * type 2, like every request here.
     */
    private void requestMarketInfo() {
        CustomMarketInfoReqVO reqVO = new CustomMarketInfoReqVO();
        reqVO.setMarketID("3054");
        reqVO.setDEVICETYPE("android");
        reqVO.setJYMM("");
        reqVO.setMUPTIME("");
        reqVO.setTYPE("http");
        MarketInfoCommunicateTask task = new MarketInfoCommunicateTask(this,reqVO);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Sends the device ID and the saved token under the same market ID as requestMarketInfo.
     */
    private void requestDeviceSubInfo(){
        DeviceSubReqVO reqVO = new DeviceSubReqVO();
        reqVO.setDEVICEID(ReadDeviceID.getReadDeviceID(mContext));
        reqVO.setTOKEN(mPreferencesUtil.getTokenID());
        reqVO.setMARKETID("3054");
        MarketInfoCommunicateTask task = new MarketInfoCommunicateTask(this,reqVO);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Step after market info; its reply leads on to the version check.
     */
    private void requestCommunicateUrl(){
        CommunicateUrlInfoReqVO reqVO = new CommunicateUrlInfoReqVO();
        CommunicateTask task = new CommunicateTask(this,reqVO);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Reached in three ways: no update needed, the user postpones an optional update, or the user
     * skips an optional update after a failed download.
     */
    private void requestCommodityData(){
        BreedCommodityQueryReqVO reqVO = new BreedCommodityQueryReqVO();
        CommunicateTask task = new CommunicateTask(this,reqVO);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Final request; its success calls jumpToMain.
     */
    private void requestSystemInfo(){
        SystemInfoReqVO reqVO = new SystemInfoReqVO();
        CommunicateTask task = new CommunicateTask(this,reqVO);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Goes to GuideActivity when the preferences mark this as the first launch, and to
     * MainActivity otherwise; either way this activity finishes. Example: if the chain took 700
     * ms, useTime is 700, so the jump is scheduled 2000 - 700 = 1300 ms later. At 2500 ms it
     * happens at once.
     */
    private void jumpToMain(){
        long currentTime = System.currentTimeMillis();
        long useTime = currentTime - startTime;

        // keep the welcome screen visible for at least JUMP_DELAY ms
        if (useTime < JUMP_DELAY){
            // The same first-launch choice as the immediate branch, but it runs on the Timer's
            // thread after the delay.
            mJumpTask = new TimerTask() {
                public void run() {
                    if (mPreferencesUtil.getIsFirstLoad()){
                        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            };
            mJumpTimer = new Timer();
            mJumpTimer.schedule(mJumpTask, JUMP_DELAY - useTime);
        }else {
            if (mPreferencesUtil.getIsFirstLoad()){
                Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Releases the image loader, MemoryData and UserService singletons before finishing. The
     * handler is nulled so any pending version result is dropped.
     */
    private void exit(){
        GnntImageLoader.destroy();
        MemoryData.destroyInstance();
        UserService.getInstance().destroy();
        // Without this, a version-check thread that finishes after exit would still post to
        // mHandler and trigger dialogs or requests.
        mHandler = null;
        finish();
    }

    /**
     * Reads the local version code on the UI thread and fetches the server's on a new thread, then
     * posts one of the four APK_ codes. Example: a server versionNum of "12" against a local 11
     * posts APK_FORCE_UPDATE or APK_UPDATE depending on forceUpdate. A versionNum of "11" posts
     * APK_NOT_UPDATE, and a null AppInfo posts APK_NET_ERROR.
     */
    private void checkUpdate(){
        // The download directory is set here, before any update dialog can lead to sendUpdateTask.
        mSavePath =  Path.getExternalStorageDirectory(mContext) +"/apks/";
        final int versionCode = getLocalVersionCode();
        new Thread(new Runnable() {
            public void run() {
                mAppInfo = getServerVersionCode();
                // mHandler is read into a local once, so a later null check cannot race with exit
                // or onDestroy clearing the field.
                Handler handler = mHandler;
                if (handler == null){
                    return;
                }

                if (mAppInfo != null){
                    // StrConvertTool is called with 1 as its second argument; only a value
                    // strictly greater than the installed code counts as newer.
                    if (StrConvertTool.strToInt(mAppInfo.getVersionNum(),1) > versionCode){
                        if (mAppInfo.isForceUpdate()){
                            handler.sendEmptyMessage(APK_FORCE_UPDATE);
                        }else {
                            handler.sendEmptyMessage(APK_UPDATE);
                        }
                    }else {
                        handler.sendEmptyMessage(APK_NOT_UPDATE);
                    }
                }else {
                    handler.sendEmptyMessage(APK_NET_ERROR);
                }
            }
        }).start();
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup fails.
     */
    private int getLocalVersionCode(){
        int versionCode = 0;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Downloads the version document from the URL stored in MemoryData and parses it. Any
     * malformed-URL or I/O error is printed and returns null, which checkUpdate reports as
     * APK_NET_ERROR.
     */
    private AppInfo getServerVersionCode(){
        AppInfo appInfo = null;

        HttpURLConnection connection = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(MemoryData.getInstance().getVersionInfoUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only a read timeout is set here; the response status is not checked, and
            // getInputStream throws IOException for error statuses, which is caught below.
            connection.setReadTimeout(5000);
            is = new BufferedInputStream(connection.getInputStream());
            baos = new ByteArrayOutputStream();
            int len;
            byte[] buff = new byte[1024];
            // Copies the body in 1024-byte chunks into memory; it is decoded with the platform
            // default charset.
            while ((len = is.read(buff)) != -1){
                baos.write(buff, 0, len);
            }
            // The finally block still disconnects and closes both streams after this return.
            return appInfo = parseJson(new String(baos.toByteArray()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (connection != null)
                    connection.disconnect();
                if (baos != null)
                    baos.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Expects an "android" object holding versionName, updatePath, versionNum and forceUpdate. If
     * the "android" object is missing, the result is null. If a later key is missing, an AppInfo
     * has already been created, and it is returned with only the fields set before the failure.
     */
    private AppInfo parseJson(String json){
        AppInfo appInfo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject android = jsonObj.getJSONObject("android");

            appInfo = new AppInfo();
            appInfo.setVersionName(android.getString("versionName"));
            appInfo.setUpdatePath(android.getString("updatePath"));
            appInfo.setVersionNum(android.getString("versionNum"));
            appInfo.setForceUpdate(android.getBoolean("forceUpdate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Retry runs checkUpdate again, recomputing mSavePath and the local version; exit ends the
     * app.
     */
    private void showUpdateError() {
        DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.e_get_version_error), getString(R.string.e_retry), getString(R.string.e_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkUpdate();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exit();
            }
        }, -1).show();
    }

    /**
     * isForce picks between two dialogs. Both confirm buttons start the download. The forced
     * dialog's second button exits, while the optional dialog's second button skips the update and
     * continues with commodity data.
     */
    private void showDialog(boolean isForce) {
        if (isForce){
            // update_force_info is formatted with the new version name and the update_next label.
            DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), String.format(getString(R.string.update_force_info), mAppInfo.getVersionName(), getString(R.string.update_next)), getString(R.string.e_ensure), getString(R.string.update_next), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendUpdateTask();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exit();
                }
            }, -1).show();
        }else {
            DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), String.format(getString(R.string.update_form_info), mAppInfo.getVersionName()), getString(R.string.e_ensure), getString(R.string.update_next), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendUpdateTask();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    requestCommodityData();
                }
            }, -1).show();
        }
    }

    /**
     * Uses the path and directory set by checkUpdate; it must not run before mAppInfo and
     * mSavePath are filled.
     */
    private void sendUpdateTask() {
        UpdateTask task = new UpdateTask(mSavePath, new mUpdateCallback());
        task.execute(mAppInfo.getUpdatePath());
    }

    //下载文件监听
    public class mUpdateCallback implements UpdateTask.UpdateCallback{

        /**
         * Shows a horizontal, non-cancelable 0–100 progress dialog that stays up until
         * onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            mUpdateProgressDialog = new ProgressDialog(mContext);
            mUpdateProgressDialog.setMessage(getString(R.string.downloading));
            mUpdateProgressDialog.setIndeterminate(false);
            mUpdateProgressDialog.setCancelable(false);
            mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mUpdateProgressDialog.setMax(100);
            mUpdateProgressDialog.setProgress(0);
            mUpdateProgressDialog.show();
        }

        @Override
        public void onProgressUpdate(int progress) {
            if (mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing()){
                mUpdateProgressDialog.setProgress(progress);
            }
        }

        /**
         * On success, hands the downloaded APK to the system installer and exits. On failure, it
         * offers a retry whose second button depends on forceUpdate, as in showDialog.
         */
        @Override
        public void onPostExecute(Boolean result) {
            if (mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing()){
                mUpdateProgressDialog.dismiss();
            }
            if (result){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file name is the part of updatePath after the last '/'. For example,
                // ".../apk/app-2.apk" gives "app-2.apk", which is opened inside mSavePath.
                String fileName = mAppInfo.getUpdatePath().substring(mAppInfo.getUpdatePath().lastIndexOf("/") + 1);
                intent.setDataAndType(Uri.fromFile(new File(mSavePath, fileName)), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
                exit();
            }else {
                // A forced update allows only retry or exit, while an optional one may skip ahead
                // to requestCommodityData.
                if (mAppInfo.isForceUpdate()){
                    DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.download_fail), getString(R.string.download_again), getString(R.string.e_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            sendUpdateTask();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exit();
                        }
                    }, -1).show();
                }else {
                    DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.download_fail), getString(R.string.download_again), getString(R.string.update_next), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            sendUpdateTask();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestCommodityData();
                        }
                    }, -1).show();
                }
            }
        }
    }
}
