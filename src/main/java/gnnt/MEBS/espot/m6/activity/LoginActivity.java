/*
 * Runs the login screen. It checks the username, password and on-screen verification code, then on
 * a background thread sends two pre-login requests to the custom-market server: a number
 * challenge, and an encrypted-string request built from DES-encoded credentials. It then queues a
 * LoginReqVO through MemoryData's task queue. Replies arrive in onReceiveRep, where a successful
 * login stores the username and random key, builds mUser and requests user info. A successful
 * user-info reply starts UserService and either closes the screen or offers a password change.
 * mUser is shared between requestUserInfo and logout, so both need a successful login reply first.
 */
package gnnt.MEBS.espot.m6.activity;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.DES;
import gnnt.MEBS.espot.m6.util.MDEncrypt;
import gnnt.MEBS.espot.m6.util.ReadDeviceID;
import gnnt.MEBS.espot.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.espot.m6.view.ValidateImageView;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.GetEncryptStrSingleRequestVO;
import gnnt.MEBS.espot.m6.vo.request.GetNumberRequestVO;
import gnnt.MEBS.espot.m6.vo.request.LoginReqVO;
import gnnt.MEBS.espot.m6.vo.request.LogoffReqVO;
import gnnt.MEBS.espot.m6.vo.request.UserInfoReqVO;
import gnnt.MEBS.espot.m6.vo.response.GetEncryptStrSingleResponseVO;
import gnnt.MEBS.espot.m6.vo.response.GetNumberResponseVO;
import gnnt.MEBS.espot.m6.vo.response.LoginRepVO;
import gnnt.MEBS.espot.m6.vo.response.UserInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult when opening ChangePWDActivity and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CHANGE_PASSWORD = 1;

    private TitleBar mTitleBar;
    private EditText mEdtUsername;
    private EditText mEdtPassword;
    private EditText mEdtCodes;
    private ImageButton mImgBtnClearUsername;
    private ImageButton mImgBtnClearPassword;
    private ImageButton mImgBtnClearCode;
    private ValidateImageView mValidateCodes;
    private TextView mTvLogin;
    /**
     * Used only in login's background thread for the two pre-login calls; it is built in onCreate
     * from MemoryData's start info, so that info must be loaded before this screen opens.
     */
    private HTTPCommunicate mCustomMarketCommunicate;
    /**
     * One toast is created once and reused; each error swaps its text with setText and shows it
     * again.
     */
    private Toast mErrorToast;
    /**
     * Shown when login starts or by requestUserInfo, and dismissed on every failure path or when
     * the user-info reply arrives.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set from the login reply and read only when the user-info reply arrives, to choose between
     * finishing and offering a password change.
     */
    private boolean isNeedChangePassword;
    /**
     * Time in milliseconds of the last accepted login click; it starts at 0, so the first click
     * always passes the debounce.
     */
    private long lastClickTime;
    private SharedPreferenceUtils mShareUtils;
    /**
     * Built only in the successful login branch; requestUserInfo and logout dereference it, so
     * they rely on that branch having run.
     */
    private User mUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_login);
        // Must be created before initView, which reads the last username from it.
        mShareUtils = new SharedPreferenceUtils(mContext);
        mCustomMarketCommunicate = new HTTPCommunicate(MemoryData.getInstance().getmStartInfo().getCustomMarketURL());
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard for the focused view when the screen stops; with no focused view
        // there is no window token, so the call is skipped.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null)
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 初始化控件。
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mEdtUsername = (EditText) findViewById(R.id.edt_login_username);
        mEdtPassword = (EditText) findViewById(R.id.edt_login_password);
        mEdtCodes = (EditText) findViewById(R.id.edt_login_codes);
        mImgBtnClearUsername = (ImageButton) findViewById(R.id.imgBtn_login_username_clear);
        mImgBtnClearPassword = (ImageButton) findViewById(R.id.imgBtn_login_password_clear);
        mImgBtnClearCode = (ImageButton) findViewById(R.id.imgBtn_login_code_clear);
        mValidateCodes = (ValidateImageView) findViewById(R.id.validate_login_codes);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        // Prefills the last username saved by a successful login; when there is one, focus jumps
        // to the password field.
        String lastUsername = mShareUtils.getLastUsername();
        mEdtUsername.setText(lastUsername);
        if (!TextUtils.isEmpty(lastUsername)) {
            mEdtPassword.requestFocus();
        }
        mEdtUsername.addTextChangedListener(onUsernameChangedListener);
        mEdtPassword.addTextChangedListener(onPasswordChangedListener);
        mEdtCodes.addTextChangedListener(onCodeChangedListener);
        mEdtUsername.setOnFocusChangeListener(onFocusChangeListener);
        mEdtPassword.setOnFocusChangeListener(onFocusChangeListener);
        mEdtCodes.setOnFocusChangeListener(onFocusChangeListener);
        mValidateCodes.setOnClickListener(onClickListener);
        mTvLogin.setOnClickListener(onClickListener);
        mImgBtnClearUsername.setOnClickListener(onClickListener);
        mImgBtnClearPassword.setOnClickListener(onClickListener);
        mImgBtnClearCode.setOnClickListener(onClickListener);
        mTitleBar.setOnLeftButtonClickListener(onClickListener);
        // The toast is made with empty text because every use sets its own message first.
        mErrorToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("登录中，请稍候...");
        // The dialog cannot be dismissed by the user, only by the code paths in this class.
        mProgressDialog.setCancelable(false);
        // Rejects an insertion only when its source equals the one-space String; any other source,
        // including multi-character text that contains spaces, is kept unchanged.
        mEdtUsername.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (" ".equals(source))
                            return "";
                        return source;
                    }
                }
        });
    }

    /**
     * Returns false, because this screen is where the user logs in.
     */
    @Override
    public boolean isNeedUserLogin() {
        return false;
    }

    /**
     * Dispatches replies from queued CommunicateTasks by type; only LoginRepVO and UserInfoRepVO
     * are handled, and any other reply is ignored.
     */
    @Override
    protected void onReceiveRep(RepVO repVO) {
        if (repVO instanceof LoginRepVO) {
            final LoginRepVO loginRepVO = (LoginRepVO) repVO;
            // A non-negative retCode means success, and that same code is kept below as the
            // session id.
            if (loginRepVO.getResult().getRetCode() >= 0) {
                LoginRepVO.LogonResult loginResult = loginRepVO.getResult();
                isNeedChangePassword = loginResult.isChangePassword();
                String userId = mEdtUsername.getText().toString();
                // Stores the username as typed, not the server's user ID, and keys the random key
                // by it; login reads the key back on the next attempt.
                mShareUtils.setLastUsername(userId);
                mShareUtils.setLoginRandomKey(userId, loginResult.getRandomKey());
                mUser = new User();
                mUser.setUserId(loginResult.getUserID());
                // The session id is the decimal string of retCode, so retCode 12345 becomes
                // "12345".
                mUser.setSessionId(String.valueOf(loginResult.getRetCode()));
                mUser.setModuleID(loginResult.getModuleID());
                // The progress dialog is still showing here; requestUserInfo shows it only if it
                // is hidden, so it stays up across both requests.
                requestUserInfo();
            } else {
                mProgressDialog.dismiss();
                long code = loginRepVO.getResult().getRetCode();
                String message;
                // This one failure code gets a fixed message; every other failure shows the
                // server's message.
                if (code == -102190010012L) {
                    message = "您没有交易系统权限";
                } else {
                    message = loginRepVO.getResult().getRetMessage();
                }
                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), message, getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an exact match on this message also clears the username and returns
                        // focus to it; other failures keep the fields as they are.
                        if (TextUtils.equals(loginRepVO.getResult().getRetMessage(), "用户名或密码错误")) {
                            mEdtUsername.setText("");
                            clearForm();
                            mEdtUsername.requestFocus();
                        }
                        dialog.dismiss();
                    }
                }, -1).show();
                // After any login failure the code field is emptied and a new image drawn, so a
                // retry needs a fresh code.
                mEdtCodes.setText("");
                mValidateCodes.refreshValidateCodes();
            }
        } else if (repVO instanceof UserInfoRepVO) {
            // Dismissed in both the success and failure branches of the user-info reply.
            mProgressDialog.dismiss();
            UserInfoRepVO userInfoRepVO = (UserInfoRepVO) repVO;
            UserInfoRepVO.UserInfoResult userInfoResult = userInfoRepVO.getResult();
            UserInfoRepVO.UserInfoResultList marginSetting = userInfoRepVO.getResultList();
            // Only exactly 0 counts as success here, unlike the login reply's >= 0 test.
            if (userInfoResult.getRetCode() == 0) {
                mUser.setUserInfo(userInfoResult);
                // The margin list is optional; when the reply has none, the user keeps no list
                // from this reply.
                if (marginSetting != null) {
                    mUser.setMarginSettingList(marginSetting.getResultList());
                }
                // The service is started before the password-change choice, so the decline and
                // cancel paths go through logout, which stops it when UserService reports a login.
                UserService.getInstance().startService(mUser);
                if (isNeedChangePassword) {
                    DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), getString(R.string.e_login_change_password_message), getString(R.string.e_ensure), getString(R.string.e_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, ChangePWDActivity.class);
                            // The outcome of the password change is handled in onActivityResult
                            // under REQUEST_CHANGE_PASSWORD.
                            startActivityForResult(intent, REQUEST_CHANGE_PASSWORD);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the change logs off the new session and clears the
                            // password and code, leaving the user on this screen.
                            logout();
                            clearForm();
                        }
                    }, -1).show();
                } else {
                    finish();
                }
            } else {
                // Retry sends only the user-info request again with the same mUser; cancel logs
                // off without clearing the form.
                DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), userInfoResult.getRetMessage(), getString(R.string.e_retry), getString(R.string.e_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestUserInfo();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout();
                    }
                }, -1).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from ChangePWDActivity closes this screen; any other result, such as
        // RESULT_CANCELED from a back press, logs off and clears the form.
        if (requestCode == REQUEST_CHANGE_PASSWORD) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                logout();
                clearForm();
            }
        }
    }

    /**
     * Keeps the username but empties the password and code and draws a new verification image.
     */
    private void clearForm() {
        mEdtPassword.setText("");
        mEdtCodes.setText("");
        mValidateCodes.refreshValidateCodes();
    }

    /**
     * 登录
     */
    private void login() {
        // Checks username, then password, then code; the first one that fails gets focus and a
        // toast, and no request is sent.
        final String username = mEdtUsername.getText().toString();
        if (TextUtils.isEmpty(username)) {
            mEdtUsername.requestFocus();
            mErrorToast.setText(R.string.e_login_username_empty);
            mErrorToast.show();
            return;
        }
        final String password = mEdtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            mEdtPassword.requestFocus();
            mErrorToast.setText(R.string.e_login_password_empty);
            mErrorToast.show();
            return;
        }
        String codes = mEdtCodes.getText().toString();
        if (TextUtils.isEmpty(codes)) {
            mEdtCodes.requestFocus();
            mEdtCodes.setText("");
            mErrorToast.setText(R.string.e_login_validate_code_empty);
            mErrorToast.show();
            return;
        } else {
            // The code is checked locally against the image view before any network call; a wrong
            // entry empties the field but keeps the same image.
            if (!mValidateCodes.validate(codes)) {
                mEdtCodes.requestFocus();
                mEdtCodes.setText("");
                mErrorToast.setText(R.string.e_login_validate_code_error);
                mErrorToast.show();
                return;
            }
        }
        // Hides the keyboard before the progress dialog appears.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null)
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        mProgressDialog.show();
        // Network calls run off the main thread; failure dialogs are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetNumberRequestVO getNumberRequestVO = new GetNumberRequestVO();
                getNumberRequestVO.setID(ReadDeviceID.getReadDeviceID(getApplicationContext()));
                // First call: sends the device ID and gets back a challenge type, number and id.
                final GetNumberResponseVO getNumberResponseVO = (GetNumberResponseVO) mCustomMarketCommunicate.getResponseVO(getNumberRequestVO);
                if (getNumberResponseVO.getResult().getRetCode() >= 0) {
                    // The answer is computed locally from the challenge type and number plus two
                    // fixed constants; it travels with the challenge id in the next request.
                    String answer = MDEncrypt.getMDEncrypt(getNumberResponseVO.getResult().getNumberType(), getNumberResponseVO.getResult().getNumberN(), 0x4E, 0x20358);
                    String id = getNumberResponseVO.getResult().getId();
                    // The plaintext joins the market id, username, password and today's local date
                    // (yyyy-MM-dd) with "+". For user "u1" and password "p1" it is "3054+u1+p1+"
                    // followed by the date, which is then DES-encoded with the default key.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String date = format.format(new Date());
                    String pwd = "3054+" + username + "+" + password + "+" + date;
                    pwd = DES.encodeUseDefaultKey(pwd);

                    GetEncryptStrSingleRequestVO getEncryptStrSingleRequestVO = new GetEncryptStrSingleRequestVO();
                    // Same market id as the prefix of the encoded plaintext.
                    getEncryptStrSingleRequestVO.setMarketID("3054");
                    getEncryptStrSingleRequestVO.setPassword(pwd);
                    getEncryptStrSingleRequestVO.setUserID(username);
                    getEncryptStrSingleRequestVO.setAnswer(answer);
                    getEncryptStrSingleRequestVO.setId(id);

                    GetEncryptStrSingleResponseVO getEncryptStrSingleResponseVO = (GetEncryptStrSingleResponseVO) mCustomMarketCommunicate.getResponseVO(getEncryptStrSingleRequestVO);

                    final GetEncryptStrSingleResponseVO rep = getEncryptStrSingleResponseVO;
                    // On success the returned JMC string becomes the IC field of the login
                    // request.
                    if (rep.getResult().getRetCode() >= 0) {
                        String ic = rep.getResult().getJMC();
                        // 以 gnnt 开头的加密串：去掉前缀，交换前两个字符后 BASE64 解码
                        if (ic != null && ic.startsWith("gnnt")) {
                            ic = ic.substring(4);
                            ic = ic.substring(1, 2) + ic.substring(0, 1) + ic.substring(2);
                            BASE64Decoder decoder = new BASE64Decoder();
                            try {
                                // If decoding throws, ic keeps the de-prefixed, swapped text that
                                // was built before the try.
                                ic = new String(decoder.decodeBuffer(ic));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Random key saved under this username by an earlier successful login,
                        // sent back with the new login request.
                        String randomKey = mShareUtils.getLoginRandomKey(username);

                        LoginReqVO loginReqVO = new LoginReqVO();
                        loginReqVO.setUserID(username);
                        loginReqVO.setPassword(password);
                        loginReqVO.setRandomKey(randomKey);
                        loginReqVO.setIC(ic);
                        // The reply to this task comes back through onReceiveRep as a LoginRepVO;
                        // every task in this class uses dialog type 2.
                        CommunicateTask task = new CommunicateTask(LoginActivity.this, loginReqVO);
                        task.setDialogType(2);
                        MemoryData.getInstance().addTask(task);
                    } else {

                        // Dismisses the progress dialog and shows the server message; the code
                        // field and image are left as they were.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                                DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), rep.getResult().getMessage(), getString(R.string.e_ensure), null, -1).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            DialogTool.createMessageDialog(mContext, getString(R.string.e_confirmDialogTitle), getNumberResponseVO.getResult().getRetMessage(), getString(R.string.e_ensure), null, -1).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 注销登录
     */
    private void logout() {
        // Sends a logoff with mUser's id and session through the task queue, then stops
        // UserService only if it reports a login; mUser must already be set.
        LogoffReqVO logoffReqVO = new LogoffReqVO();
        logoffReqVO.setUserID(mUser.getUserId());
        logoffReqVO.setSessionID(mUser.getSessionId());
        CommunicateTask task = new CommunicateTask(LoginActivity.this, logoffReqVO);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
        if(UserService.getInstance().isLogin()) {
            UserService.getInstance().stopService();
        }
    }

    /**
     * 点击事件监听器。
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches by view id, since one listener serves the login text, the code image, all
            // three clear buttons and the title bar's left button.
            int id = v.getId();

            if (id == R.id.tv_login) {
                long nowTime = System.currentTimeMillis();
                // Ignores clicks under 1000 ms after the last accepted one; with an accepted click
                // at 5000, a click at 5800 is dropped and one at 6000 is accepted, because 1000 is
                // not < 1000.
                if (nowTime - lastClickTime < 1000) {
                    return;
                } else {
                    lastClickTime = nowTime;
                }
                login();
            } else if (id == R.id.validate_login_codes) {
                // Tapping the image draws a new code; any text already typed stays in the field.
                mValidateCodes.refreshValidateCodes();
            } else if (id == R.id.imgBtn_login_username_clear) {
                mEdtUsername.setText("");
            } else if (id == R.id.imgBtn_login_password_clear) {
                mEdtPassword.setText("");
            } else if (id == R.id.imgBtn_login_code_clear) {
                mEdtCodes.setText("");
            } else if (id == R.id.title_left_button) {
                // The title bar's left button closes the screen without logging in.
                finish();
            }
        }
    };

    /**
     * On focus changes a clear button shows only while its field is focused and non-empty; leaving
     * a field always hides it.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();

            if (id == R.id.edt_login_username) {
                if (hasFocus && !TextUtils.isEmpty(mEdtUsername.getText().toString())) {
                    mImgBtnClearUsername.setVisibility(View.VISIBLE);
                } else {
                    mImgBtnClearUsername.setVisibility(View.INVISIBLE);
                }
            } else if (id == R.id.edt_login_password) {
                if (hasFocus && !TextUtils.isEmpty(mEdtPassword.getText().toString())) {
                    mImgBtnClearPassword.setVisibility(View.VISIBLE);
                } else {
                    mImgBtnClearPassword.setVisibility(View.INVISIBLE);
                }
            } else if (id == R.id.edt_login_codes) {
                if (hasFocus && !TextUtils.isEmpty(mEdtCodes.getText().toString())) {
                    mImgBtnClearCode.setVisibility(View.VISIBLE);
                } else {
                    mImgBtnClearCode.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    TextWatcher onUsernameChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // After each edit, the clear button follows only whether the text is empty, whatever the
        // focus; the focus listener hides it again on blur.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mImgBtnClearUsername.setVisibility(View.INVISIBLE);
            } else {
                mImgBtnClearUsername.setVisibility(View.VISIBLE);
            }
        }
    };

    TextWatcher onPasswordChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Same rule as the username watcher, applied to the password clear button.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mImgBtnClearPassword.setVisibility(View.INVISIBLE);
            } else {
                mImgBtnClearPassword.setVisibility(View.VISIBLE);
            }
        }
    };

    TextWatcher onCodeChangedListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Same rule as the username watcher, applied to the code clear button.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mImgBtnClearCode.setVisibility(View.INVISIBLE);
            } else {
                mImgBtnClearCode.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Called after a successful login and again from the retry button. It shows the progress
     * dialog if hidden and queues a user-info request with mUser's id and session; the reply is
     * handled in onReceiveRep's UserInfoRepVO branch.
     */
    public void requestUserInfo() {
        if(!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        UserInfoReqVO userInfoReqVO = new UserInfoReqVO();
        userInfoReqVO.setUserID(mUser.getUserId());
        userInfoReqVO.setSessionID(mUser.getSessionId());
        CommunicateTask task = new CommunicateTask(LoginActivity.this, userInfoReqVO);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }
}
