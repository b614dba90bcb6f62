/*
 * Stand-in for the quote-client host program (行情客户端) that embeds the trade framework
 * gnnt.MEBS.TransactionManagement.zhyh; that program is not part of this project. Not product code.
 *
 * It does the host's part and no more:
 *  - a sign-in form (trader id android:text1, password android:text2, button android:button1 "登录");
 *    the trader is signed in through the stand-in server by TraderSignIn;
 *  - fills the framework's MemoryData: Constants.initEspotUrl(), context, trade FragmentManager,
 *    I_FrameworkInterface (its I_TradeManagementInterface shows a re-login dialog that signs the same
 *    trader in again), the logged-in trade (its modes and session) as the current trade;
 *  - shows TradeMainFragment;
 *  - when it is destroyed, tears down through TradeModeDestroy and MemoryData.destroy().
 */
package gnnt.MEBS.stubs.host;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeDestroy;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class HostActivity extends FragmentActivity {

    /** Tag of TradeMainFragment in the activity's FragmentManager. */
    private static final String TRADE_MAIN_TAG = "tradeMain";

    private LinearLayout mForm;
    private EditText mEtUser;
    private EditText mEtPassword;
    private ProgressDialog mProgressDialog;
    private String mUserId;
    private String mPassword;

    private final I_TradeManagementInterface mTradeManagement = new I_TradeManagementInterface() {
        @Override
        public void displayReLoginDialog(int retCode, String message) {
            DialogTool.createConfirmDialog(HostActivity.this, "提示", message, "重新登录", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            signIn(mUserId, mPassword);
                        }
                    }, null, -1).show();
        }
    };

    private final I_FrameworkInterface mFrameworkInterface = new I_FrameworkInterface() {
        @Override
        public I_TradeManagementInterface getTradeManagementInterfaceDao() {
            return mTradeManagement;
        }

        @Override
        public I_QuotationInterface getQuotationInterfaceDao() {
            return null;
        }

        @Override
        public TradeKeyBoard getTradeKeyboard() {
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.initEspotUrl();
        MemoryData.getInstance().setContext(this);
        MemoryData.getInstance().setTradeFragmentManager(getSupportFragmentManager());
        MemoryData.getInstance().setI_FrameworkInterface(mFrameworkInterface);

        LinearLayout form = new LinearLayout(this);
        mForm = form;
        form.setOrientation(LinearLayout.VERTICAL);
        mEtUser = new EditText(this);
        mEtUser.setId(android.R.id.text1);
        mEtUser.setHint("交易账号");
        mEtUser.setSingleLine();
        mEtPassword = new EditText(this);
        mEtPassword.setId(android.R.id.text2);
        mEtPassword.setHint("密码");
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setId(android.R.id.button1);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(mEtUser.getText().toString().trim(), mEtPassword.getText().toString());
            }
        });
        form.addView(mEtUser);
        form.addView(mEtPassword);
        form.addView(login);
        setContentView(form);
    }

    /** Signs the trader in off the UI thread, then puts the trade into MemoryData and shows the framework. */
    private void signIn(final String userId, final String password) {
        mProgressDialog = ProgressDialog.show(this, null, Constants.LOAD_TITLE);
        new Thread() {
            @Override
            public void run() {
                try {
                    final TradeMangerExtVO trade = TraderSignIn.signIn(getApplicationContext(), userId, password);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            mUserId = userId;
                            mPassword = password;
                            signedIn(trade);
                        }
                    });
                } catch (final TraderSignIn.Refused e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            DialogTool.createMessageDialog(HostActivity.this, "提示", e.getMessage(), "确定", null, -1).show();
                        }
                    });
                }
            }
        }.start();
    }

    /** The logged-in trade becomes the current trade; the first sign-in shows TradeMainFragment. */
    private void signedIn(TradeMangerExtVO trade) {
        MemoryData memoryData = MemoryData.getInstance();
        String tag = trade.getTradeVO().getMarketId() + "_" + trade.getTradeVO().getTrade();
        memoryData.getLoginTradesMap().put(tag, trade);
        memoryData.setCurrentTradeTag(tag);
        if (getSupportFragmentManager().findFragmentByTag(TRADE_MAIN_TAG) == null) {
            mForm.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TradeMainFragment(), TRADE_MAIN_TAG)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TradeModeDestroy.destroyTradeModeData();
        MemoryData.getInstance().destroy();
    }
}
