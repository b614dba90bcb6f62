/*
 * Lets a logged-in user change a password that is sent through BankInterfaceCommunicateTask, with
 * a clear button beside each of three fields. On creation it first asks the server whether an old
 * password is needed. The InitMoneyPwdRepVO reply to that query, handled in onReceiveRep, may hide
 * the old-password row. The visibility of mLayoutOld is the state shared between that reply and
 * submit(): submit only requires an old password while the row is visible. submit() checks the
 * fields, then queues a ChangeFundsPasswordReqVO, and onReceiveRep closes the screen on success or
 * shows the server's message.
 */
package gnnt.MEBS.espot.m6.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Widget.TitleBar;
import gnnt.MEBS.espot.m6.MemoryData;
import gnnt.MEBS.espot.m6.R;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.task.BankInterfaceCommunicateTask;
import gnnt.MEBS.espot.m6.vo.User;
import gnnt.MEBS.espot.m6.vo.request.ChangeFundsPasswordReqVO;
import gnnt.MEBS.espot.m6.vo.request.InitMoneyPwdReqVO;
import gnnt.MEBS.espot.m6.vo.response.ChangeFundsPasswordRepVO;
import gnnt.MEBS.espot.m6.vo.response.InitMoneyPwdRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 修改银行密码
 */
public class ChangeFundsPWDActivity extends BaseActivity {

    private TitleBar mTitleBar;

    /**
     * Row holding the old-password field. onReceiveRep sets it to GONE when the init reply allows
     * skipping the old password, and submit() reads its visibility to decide whether an empty old
     * password is an error.
     */
    private FrameLayout mLayoutOld;

    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtNewPwdEep;

    private ImageButton mImgBtnOldPwdClear;
    private ImageButton mImgBtnNewPwdClear;
    private ImageButton mImgBtnNewPwdRepClear;

    private TextView mTvSubmit;
    private TextView mTvInithint;  //初始化提示

    /**
     * One Toast reused for every message, so a new message replaces the text of the one on screen
     * instead of queuing another toast.
     */
    private Toast mErrToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_change_funds_pwd);
        // initViews must run before requestIsInitPassword, because the no-user path of that
        // request shows mErrToast and the reply handler changes mLayoutOld and mTvInithint.
        initViews();
        requestIsInitPassword();
    }

    private void initViews() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar_change_pwd);
        // The title bar's left button shares the general click listener, which finishes the screen
        // only when the clicked view's id is title_left_button.
        mTitleBar.setOnLeftButtonClickListener(onClickListener);
        mTvInithint = (TextView) findViewById(R.id.tv_init_hint);
        mLayoutOld = (FrameLayout) findViewById(R.id.layout_old_password);
        mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtNewPwdEep = (EditText) findViewById(R.id.et_new_pwd_rep);

        mImgBtnOldPwdClear = (ImageButton) findViewById(R.id.imgBtn_old_pwd_clear);
        mImgBtnNewPwdClear = (ImageButton) findViewById(R.id.imgBtn_new_pwd_clear);
        mImgBtnNewPwdRepClear = (ImageButton) findViewById(R.id.imgBtn_new_pwd_rep_clear);

        mTvSubmit = (TextView) findViewById(R.id.tv_change_pwd_submit);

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

        // Created with empty text; each caller sets the text right before show().
        mErrToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mErrToast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * A single listener sorts clicks by view id: each clear button empties its own field, submit
     * runs validation, and the title's left button closes the screen.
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
            } else if (viewId == R.id.title_left_button) {
                finish();
            }
        }
    };

    /**
     * Keeps the old-password clear button visible only while the field has text. setText("") from
     * the clear button also triggers afterTextChanged, which hides the button again.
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
     * Same show-or-hide rule for the repeat-password clear button.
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
     * On focus change, a field's clear button is shown only if the field both has focus and holds
     * text. Leaving a field therefore hides its button even when the field still has text.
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
     * Checks run in a fixed order and stop at the first failure, which focuses the field at fault
     * and toasts the reason. The order is: old (only if its row is visible), new empty, new
     * length, repeat empty, old equals new, new differs from repeat.
     */
    private void submit() {
        String oldPwd = mEtOldPwd.getText().toString();
        String newPwd = mEtNewPwd.getText().toString();
        String newPwdRep = mEtNewPwdEep.getText().toString();
        if (mLayoutOld.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(oldPwd)) {
                mEtOldPwd.requestFocus();
                mErrToast.setText("原密码不能为空");
                mErrToast.show();
                return;
            }
        }
        if (TextUtils.isEmpty(newPwd)) {
            mEtNewPwd.requestFocus();
            mErrToast.setText("新密码不能为空");
            mErrToast.show();
            return;
        }

        // Counts characters only, with no content rule: "12345" is rejected, "123456" passes.
        if (newPwd.length() < 6) {
            mEtNewPwd.requestFocus();
            mErrToast.setText("新密码不能少于6位");
            mErrToast.show();
            return;
        }
        if (TextUtils.isEmpty(newPwdRep)) {
            mEtNewPwdEep.requestFocus();
            mErrToast.setText("重复密码不能为空");
            mErrToast.show();
            return;
        }

        // If the old row is hidden, oldPwd is whatever is left in the hidden field, normally "".
        // Since newPwd cannot be empty here, "" never matches it.
        if (TextUtils.equals(oldPwd, newPwd)) {
            mEtNewPwd.requestFocus();
            mErrToast.setText("新旧密码不能相同");
            mErrToast.show();
            return;
        }

        // Mismatch is checked last, so a repeat field left blank reports the empty-repeat message
        // rather than this one.
        if (!newPwd.equals(newPwdRep)) {
            mEtNewPwdEep.requestFocus();
            mErrToast.setText("两次输入密码不同");
            mErrToast.show();
            return;
        }

        // Both passwords go into the request exactly as typed; no encoding step is applied in this
        // method.
        ChangeFundsPasswordReqVO reqVO = new ChangeFundsPasswordReqVO();
        User user = UserService.getInstance().getUser();
        if (user != null) {
            reqVO.setUserID(user.getUserId());
            reqVO.setSessionID(user.getSessionId());
            reqVO.setOldPassword(oldPwd);
            reqVO.setNewPassword(newPwd);
            // Replies of type ChangeFundsPasswordRepVO are handled in onReceiveRep below.
            BankInterfaceCommunicateTask cTask = new BankInterfaceCommunicateTask(this, reqVO);
            MemoryData.getInstance().addTask(cTask);
        } else {
            // With no session user, the screen closes after a fresh Toast rather than mErrToast.
            // Nothing is sent.
            Toast.makeText(mContext, R.string.e_main_login_failure, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Handles the two reply types this screen sends for. Any other RepVO is ignored. A change
     * reply with code 0 toasts success and closes the screen. Any other code shows the server
     * message in a dialog and keeps the screen open so the fields can be edited.
     */
    @Override
    protected void onReceiveRep(RepVO vo) {
        if (vo instanceof ChangeFundsPasswordRepVO) {
            ChangeFundsPasswordRepVO repVO = (ChangeFundsPasswordRepVO) vo;
            if (repVO.getResult().getRetCode() == 0) {
                mErrToast.setText(R.string.change_password_success);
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
        } else if (vo instanceof InitMoneyPwdRepVO) {
            InitMoneyPwdRepVO repVO = (InitMoneyPwdRepVO) vo;
            if (repVO.getResult().getRetcode() == 0) {
                if (repVO.getResult().getHasPassword() == 1)//无需原密码，隐藏原密码栏并显示提示
                {
                    mLayoutOld.setVisibility(View.GONE);
                    mTvInithint.setVisibility(View.VISIBLE);
                }
            } else {
                // A failed init query offers retry, which dismisses the dialog and sends the query
                // again through requestIsInitPassword, or exit, which closes the screen.
                Dialog dialog = DialogTool.createConfirmDialog(mContext, getString(R.string.e_confirmDialogTitle), repVO.getResult().getRetMessage(),
                        getString(R.string.e_retry), getString(R.string.e_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestIsInitPassword();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, -1);
                dialog.show();
            }
        }
    }


    /**
     * Sends the query on whether an old password is required. It is called from onCreate and again
     * from the retry button. Unlike the change request, this task is built with the extra true
     * argument and dialog type 1. If no user is stored, it toasts and closes without sending.
     */
    public void requestIsInitPassword() {
        User user = UserService.getInstance().getUser();
        if (user != null) {
            InitMoneyPwdReqVO reqVO = new InitMoneyPwdReqVO();

            reqVO.setUserID(user.getUserId());
            reqVO.setSessionID(user.getSessionId());
            BankInterfaceCommunicateTask cTask = new BankInterfaceCommunicateTask(this, reqVO, true);
            cTask.setDialogType(1);
            MemoryData.getInstance().addTask(cTask);
        } else {
            mErrToast.setText(R.string.e_main_login_failure);
            mErrToast.show();
            finish();
        }
    }

    @Override
    public boolean isNeedUserLogin() {
        return true;
    }
}
