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
 *  - android:button2 "订单交易登录": the TimeBargain sign-in, the module from TradeModeManagerM6 and its init,
 *    then a form whose buttons make the module's other host calls; the pages they return show below it;
 *  - when it is destroyed, tears down through TradeModeDestroy and MemoryData.destroy().
 */
package gnnt.MEBS.stubs.host;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeDestroy;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class HostActivity extends FragmentActivity {

    /** Tag of TradeMainFragment in the activity's FragmentManager. */
    private static final String TRADE_MAIN_TAG = "tradeMain";

    private LinearLayout mForm;
    private EditText mEtUser;
    private EditText mEtPassword;
    private ProgressDialog mProgressDialog;
    private String mUserId;
    private String mPassword;
    /** Whether the sign-in (and so a re-login) is the TimeBargain one. */
    private boolean mTimeBargain;
    private I_M6TimebargainTrade mTimeBargainTrade;
    private TraderVO mTrader;
    private EditText mEtCommodity;
    private EditText mEtPrice;
    private RadioButton mRbSell;
    private RadioButton mRbTransfer;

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
        Button timeBargain = new Button(this);
        timeBargain.setId(android.R.id.button2);
        timeBargain.setText("订单交易登录");
        View.OnClickListener signIn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeBargain = v.getId() == android.R.id.button2;
                signIn(mEtUser.getText().toString().trim(), mEtPassword.getText().toString());
            }
        };
        login.setOnClickListener(signIn);
        timeBargain.setOnClickListener(signIn);
        form.addView(mEtUser);
        form.addView(mEtPassword);
        form.addView(login);
        form.addView(timeBargain);
        setContentView(form);
    }

    /** Signs the trader in off the UI thread, then puts the trade into MemoryData and shows the framework. */
    private void signIn(final String userId, final String password) {
        mProgressDialog = ProgressDialog.show(this, null, Constants.LOAD_TITLE);
        new Thread() {
            @Override
            public void run() {
                try {
                    final Object trade = mTimeBargain
                            ? TraderSignIn.signInTimeBargain(getApplicationContext(), userId, password)
                            : TraderSignIn.signIn(getApplicationContext(), userId, password);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            mUserId = userId;
                            mPassword = password;
                            if (trade instanceof TraderVO) {
                                timeBargainSignedIn((TraderVO) trade);
                            } else {
                                signedIn((TradeMangerExtVO) trade);
                            }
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

    private void timeBargainSignedIn(TraderVO trader) {
        mTrader = trader;
        TimebargainURLVO urls = new TimebargainURLVO();
        urls.setTradeURL(TraderSignIn.TIMEBARGAIN_TRADE_URL);
        urls.setDeliveryURL(TraderSignIn.TIMEBARGAIN_DELIVERY_URL);
        mTimeBargainTrade = new TradeModeManagerM6().timebargainManager();
        mTimeBargainTrade.init(trader, urls, mFrameworkInterface);
        if (mEtCommodity != null) {
            return;
        }
        mForm.setVisibility(View.GONE);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        mEtCommodity = new EditText(this);
        mEtCommodity.setId(android.R.id.edit);
        mEtCommodity.setHint("商品代码");
        mEtPrice = new EditText(this);
        mEtPrice.setId(android.R.id.input);
        mEtPrice.setHint("价格");
        mEtPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        RadioGroup sides = choice("买入", "卖出");
        mRbSell = (RadioButton) sides.getChildAt(1);
        RadioGroup kinds = choice("订立", "转让");
        mRbTransfer = (RadioButton) kinds.getChildAt(1);
        LinearLayout fields = new LinearLayout(this);
        fields.addView(mEtCommodity, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        fields.addView(mEtPrice, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout choices = new LinearLayout(this);
        choices.addView(sides);
        choices.addView(kinds);
        LinearLayout calls = new LinearLayout(this);
        for (String call : new String[] {"快捷下单", "下单页", "数据变化"}) {
            Button button = new Button(this);
            button.setText(call);
            button.setOnClickListener(mTimeBargainCalls);
            calls.addView(button);
        }
        FrameLayout pages = new FrameLayout(this);
        pages.setId(android.R.id.custom);
        page.addView(fields);
        page.addView(choices);
        page.addView(calls);
        page.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private RadioGroup choice(String first, String second) {
        RadioGroup group = new RadioGroup(this);
        group.setOrientation(RadioGroup.HORIZONTAL);
        for (String text : new String[] {first, second}) {
            RadioButton button = new RadioButton(this);
            button.setText(text);
            group.addView(button);
        }
        group.check(group.getChildAt(0).getId());
        return group;
    }

    private final View.OnClickListener mTimeBargainCalls = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String call = ((Button) v).getText().toString();
            if ("数据变化".equals(call)) {
                mTimeBargainTrade.tradeDataChange(mTrader.getTraderId());
                return;
            }
            TimebargainTradeVO vo = new TimebargainTradeVO();
            vo.setTraderId(mTrader.getTraderId());
            vo.setSessionID(mTrader.getSessionID());
            vo.setMarketName(mTrader.getMarketName());
            vo.setCommodityId(mEtCommodity.getText().toString().trim());
            vo.setBuyOrSell(mRbSell.isChecked() ? 2 : 1);
            vo.setPrice(StrConvertTool.strToDouble(mEtPrice.getText().toString()));
            vo.setOpenOrClose(mRbTransfer.isChecked() ? 2 : 1);
            Fragment page = "快捷下单".equals(call)
                    ? mTimeBargainTrade.getQuickTradeViewByTradeVO(vo, TraderSignIn.TIMEBARGAIN_TRADE_URL, mFrameworkInterface)
                    : mTimeBargainTrade.gotoTradeViewByTradeVO(vo);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, page).addToBackStack(null).commit();
        }
    };

    /** As the harness's MainActivity: the shown module pages get the results of what they started. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TradeModeDestroy.destroyTradeModeData();
        MemoryData.getInstance().destroy();
    }
}
