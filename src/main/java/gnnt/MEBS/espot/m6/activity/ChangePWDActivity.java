/*
 * Lets a logged-in user change a trade password through three fields, each with a clear button
 * that follows its field's text and focus. submit() checks the fields in a fixed order and stops
 * at the first failure. When every check passes it encodes both passwords with EncryptUtil and
 * queues a ChangePasswordReqVO on MemoryData. onReceiveRep handles the ChangePasswordRepVO reply:
 * on success it sets RESULT_OK and closes, otherwise it shows the server's message in a dialog.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.CommunicateTask;
import gnnt.MEBS.espot.m6.util.EncryptUtil;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.ChangePasswordReqVO;
import gnnt.MEBS.espot.m6.vo.response.ChangePasswordRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Pattern;

/**
 * 修改交易密码
 */
public class ChangePWDActivity extends BaseActivity {

    private TitleBar mTitleBar;

    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtNewPwdEep;

    private ImageButton mImgBtnOldPwdClear;
    private ImageButton mImgBtnNewPwdClear;
    private ImageButton mImgBtnNewPwdRepClear;

    private TextView mTvSubmit;

    /**
     * One Toast reused for every message so a new message replaces the text of the current one; no
     * gravity is set, so it appears in the default position.
     */
    private Toast mErrToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_change_pwd);
        initView();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar_change_pwd);
        mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtNewPwdEep = (EditText) findViewById(R.id.et_new_pwd_rep);

        mImgBtnOldPwdClear = (ImageButton) findViewById(R.id.imgBtn_old_pwd_clear);
        mImgBtnNewPwdClear = (ImageButton) findViewById(R.id.imgBtn_new_pwd_clear);
        mImgBtnNewPwdRepClear = (ImageButton) findViewById(R.id.imgBtn_new_pwd_rep_clear);

        mTvSubmit = (TextView) findViewById(R.id.tv_change_pwd_submit);

        // Back is handled by its own listener, so the shared onClickListener has no title-button
        // branch.
        mTitleBar.setOnLeftButtonClickListener(onBackClickListener);

        mEtOldPwd.addTextChangedListener(onOldPwdTextChanged);
        mEtNewPwd.addTextChangedListener(onNewPwdTextChanged);
        mEtNewPwdEep.addTextChangedListener(onNewPwdRepTextChanged);

        mEtOldPwd.setOnFocusChangeListener(onFocusChangeListener);
        mEtNewPwd.setOnFocusChangeListener(onFocusChangeListener);
        mEtNewPwdEep.setOnFocusChangeListener(onFocusChangeListener);

        mImgBtnOldPwdClear.setOnClickListener(onClickListener);
        mImgBtnNewPwdClear.setOnClickListener(onClickListener);
        mImgBtnNewPwdRepClear.setOnClickListener(onClickListener);

        mTvSubmit.setOnClickListener(onClickListener);

        mErrToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    /**
     * Sorts clicks by view id: each clear button empties its own field and the submit view runs
     * validation.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.imgBtn_old_pwd_clear) {
                mEtOldPwd.setText("");
            } else if (viewId == R.id.imgBtn_new_pwd_clear) {
                mEtNewPwd.setText("");
            } else if (viewId == R.id.imgBtn_new_pwd_rep_clear) {
                mEtNewPwdEep.setText("");
            } else if (viewId == R.id.tv_change_pwd_submit) {
                submit();
            }
        }
    };

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Shows the old-password clear button only while the field has text. Clearing through
     * setText("") triggers this again and hides it.
     */
    private TextWatcher onOldPwdTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mImgBtnOldPwdClear.setVisibility(View.INVISIBLE);
            } else {
                mImgBtnOldPwdClear.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Same show-or-hide rule for the new-password clear button.
     */
    private TextWatcher onNewPwdTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mImgBtnNewPwdClear.setVisibility(View.INVISIBLE);
            } else {
                mImgBtnNewPwdClear.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Same show-or-hide rule for the confirmation clear button.
     */
    private TextWatcher onNewPwdRepTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mImgBtnNewPwdRepClear.setVisibility(View.INVISIBLE);
            } else {
                mImgBtnNewPwdRepClear.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A clear button is shown on focus change only when its field is focused and non-empty, so
     * moving to another field hides the button of the one left.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int viewId = v.getId();
            if (viewId == R.id.et_old_pwd) {
                if (hasFocus && !TextUtils.isEmpty(mEtOldPwd.getText().toString())) {
                    mImgBtnOldPwdClear.setVisibility(View.VISIBLE);
                } else {
                    mImgBtnOldPwdClear.setVisibility(View.INVISIBLE);
                }
            } else if (viewId == R.id.et_new_pwd) {
                if (hasFocus && !TextUtils.isEmpty(mEtNewPwd.getText().toString())) {
                    mImgBtnNewPwdClear.setVisibility(View.VISIBLE);
                } else {
                    mImgBtnNewPwdClear.setVisibility(View.INVISIBLE);
                }
            } else if (viewId == R.id.et_new_pwd_rep) {
                if (hasFocus && !TextUtils.isEmpty(mEtNewPwdEep.getText().toString())) {
                    mImgBtnNewPwdRepClear.setVisibility(View.VISIBLE);
                } else {
                    mImgBtnNewPwdRepClear.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Validation order is: old empty, new empty, new format, confirmation empty, old equals new,
     * new differs from confirmation. Each failure focuses the field at fault, toasts, and returns
     * before anything is sent.
     */
    private void submit() {
        String oldPwd = mEtOldPwd.getText().toString();
        String newPwd = mEtNewPwd.getText().toString();
        String newPwdRep = mEtNewPwdEep.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            mEtOldPwd.requestFocus();
            mErrToast.setText("原交易密码不能为空");
            mErrToast.show();
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            mEtNewPwd.requestFocus();
            mErrToast.setText("新交易密码不能为空");
            mErrToast.show();
            return;
        }
        // Requires 8 to 16 ASCII letters or digits. The two lookaheads reject strings made only of
        // digits or only of letters. "12345678" and "abcdefgh" fail, "abc12345" passes, "abc_1234"
        // fails on the underscore, and "abc123" fails on length.
        if (!Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$", newPwd)) {
            mEtNewPwd.requestFocus();
            mErrToast.setText("密码应该为8-16数字和字母组合");
            mErrToast.show();
            return;
        }

        if (TextUtils.isEmpty(newPwdRep)) {
            mEtNewPwdEep.requestFocus();
            mErrToast.setText("确认交易密码不能为空");
            mErrToast.show();
            return;
        }

        // Compared as typed, before encoding, so the same text in both fields is rejected here.
        if (TextUtils.equals(oldPwd, newPwd)) {
            mEtNewPwd.requestFocus();
            mErrToast.setText("新旧交易密码相同");
            mErrToast.show();
            return;
        }

        // Checked last, so an empty confirmation reports its own message before this mismatch
        // check runs.
        if (!newPwd.equals(newPwdRep)) {
            mEtNewPwdEep.requestFocus();
            mErrToast.setText("两次输入的新密码不一致");
            mErrToast.show();
            return;
        }

        // When isLogin() is false, nothing is sent and no message is shown.
        if (UserService.getInstance().isLogin()) {
            ChangePasswordReqVO reqVO = new ChangePasswordReqVO();
            User user = UserService.getInstance().getUser();
            reqVO.setUserID(user.getUserId());
            reqVO.setSessionID(user.getSessionId());
            // The request carries the EncryptUtil.encode form of each password, not the typed
            // text.
            reqVO.setOldPassword(EncryptUtil.encode(oldPwd));
            reqVO.setNewPassword(EncryptUtil.encode(newPwd));
            CommunicateTask cTask = new CommunicateTask(this, reqVO);
            MemoryData.getInstance().addTask(cTask);
        }
    }

    /**
     * Only ChangePasswordRepVO replies are acted on. On code 0, RESULT_OK is set before finish()
     * so a caller that started this screen for a result sees success. If the screen is left by
     * back instead, no result is set here. A non-zero code shows the server message in a dialog
     * and keeps the typed fields for another try.
     */
    @Override
    protected void onReceiveRep(RepVO vo) {
        if (vo instanceof ChangePasswordRepVO) {
            ChangePasswordRepVO repVO = (ChangePasswordRepVO) vo;
            if (repVO.getResult().getRetCode() == 0) {
                setResult(RESULT_OK);
                mErrToast.setText("修改交易密码成功");
                mErrToast.show();
                finish();
            } else {
                Dialog dialog = DialogTool.createMessageDialog(this, getString(R.string.e_confirmDialogTitle), repVO.getResult().getRetMessage(),
                        getString(R.string.e_ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, -1);
                dialog.show();
            }
        }
    }

    @Override
    public boolean isNeedUserLogin() {
        return true;
    }
}
