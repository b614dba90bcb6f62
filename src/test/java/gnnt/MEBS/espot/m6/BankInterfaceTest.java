/*
 * Exercises espot's bank pages. Each test logs in with EspotLogin.mainLoggedIn, then starts
 * BankInterfaceActivity with a PAGE_TAG function key and drives the fragment it shows. open waits
 * for that fragment's view and closes a leftover dialog. queryBalance and number read figures with
 * thousands separators removed. The money-in test ties the pages together: after a transfer the
 * market balance rises and the bank balance falls by the same amount, and the flow adapter's first
 * record carries that amount.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.testsupport.Screen.takeAlertMessage;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.espot.m6.activity.BankInterfaceActivity;
import gnnt.MEBS.espot.m6.activity.ChangeFundsPWDActivity;
import gnnt.MEBS.espot.m6.adapter.BankInterfaceFlowAdapter;
import gnnt.MEBS.espot.m6.fragment.BankInterfaceActionFragment;
import gnnt.MEBS.espot.m6.fragment.BankInterfaceBalanceQueryFragment;
import gnnt.MEBS.espot.m6.fragment.BankInterfaceFlowFragment;
import gnnt.MEBS.espot.m6.vo.response.FundsRecordsRepVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Job: the bank interface (in/out money with the withdrawable money, bank balance, bank flow by dates),
 * BankInterfaceActivity started after login with its pageTag, against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class BankInterfaceTest {

    /** Firm F002: one signed bank (01) that asks for no password. */
    private static final String TRADER = "T002";

    /**
     * Each test logs in again, some as T002 and one as demo, so the login is reset after every
     * test to keep it from carrying into the next.
     */
    @After
    public void logOut() {
        EspotLogin.reset();
    }

    @Test
    public void moneyInThenBalanceAndFlowShowIt() throws Exception {
        EspotLogin.mainLoggedIn(TRADER, "888888");
        BankInterfaceBalanceQueryFragment balance = (BankInterfaceBalanceQueryFragment) open(E_M6FundsFunctionKey.UserToatlAsset);
        double marketBefore = queryBalance(balance, R.id.tv_bank_interface_market_balance);
        double bankBefore = number(balance, R.id.tv_bank_interface_bank_balance);

        BankInterfaceActionFragment action = (BankInterfaceActionFragment) open(E_M6FundsFunctionKey.InOutMoney);
        assertTrue(checked(action, R.id.rb_bank_interface_in));
        // an amount of zero: the code's own message, nothing sent
        EditText money = (EditText) action.getView().findViewById(R.id.edt_bank_interface_money);
        // The code rejects an amount of zero and puts its own message on the money field.
        money.setText("0");
        action.getView().findViewById(R.id.tv_bank_interface_ensure).performClick();
        assertEquals(action.getString(R.string.bank_interface_price_zero), String.valueOf(money.getError()));

        money.setText("1000");
        action.getView().findViewById(R.id.tv_bank_interface_ensure).performClick();
        // The reply shows the amount with two decimals, so "1000" appears as "1000.00".
        assertTrue(takeAlertMessage().contains("1000.00"));

        balance = (BankInterfaceBalanceQueryFragment) open(E_M6FundsFunctionKey.UserToatlAsset);
        // A delta of 0.001 absorbs double rounding. The market side gains 1000 and the bank side
        // loses 1000.
        assertEquals(marketBefore + 1000, queryBalance(balance, R.id.tv_bank_interface_market_balance), 0.001);
        assertEquals(bankBefore - 1000, number(balance, R.id.tv_bank_interface_bank_balance), 0.001);

        // the flow page asks for today's records at once; the newest is the transfer in
        final BankInterfaceFlowFragment flow = (BankInterfaceFlowFragment) open(E_M6FundsFunctionKey.FundFlow);
        // The adapter is read by reflection because the test needs the records the page holds, not
        // their layout.
        final BankInterfaceFlowAdapter adapter = ReflectionHelpers.getField(flow, "mAdapter");
        waitFor("today's bank flow", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() > 0;
            }
        });
        FundsRecordsRepVO.FundsRecordsInfo newest = adapter.getItem(0);
        assertEquals(1000, newest.getMoney(), 0.001);
        // The test expects category 0 for this transfer in, alongside its amount of 1000.
        assertEquals(0, newest.getTCategory());

        // the title's right button leads to the funds-password change
        BankInterfaceActivity bank = (BankInterfaceActivity) flow.getActivity();
        while (shadowOf(bank).getNextStartedActivity() != null) ; // those of the boot and login
        // The loop above empties the queue of started activities, so the next
        // getNextStartedActivity returns only the one this click starts.
        bank.findViewById(R.id.title_right_button).performClick();
        Intent next = shadowOf(bank).getNextStartedActivity();
        assertEquals(ChangeFundsPWDActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void moneyOutShowsTheWithdrawableMoneyAndLowersIt() throws Exception {
        EspotLogin.mainLoggedIn(TRADER, "888888");
        BankInterfaceActionFragment action = (BankInterfaceActionFragment) open(E_M6FundsFunctionKey.InOutMoney);
        View page = action.getView();
        // The withdrawable-money row is hidden on "in", which is checked by default, and shown
        // once "out" is chosen.
        assertEquals(View.GONE, page.findViewById(R.id.linear_funds_firm_money).getVisibility());
        page.findViewById(R.id.rb_bank_interface_out).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_funds_firm_money).getVisibility());
        double before = withdrawable(page);

        ((EditText) page.findViewById(R.id.edt_bank_interface_money)).setText("500.5");
        page.findViewById(R.id.tv_bank_interface_ensure).performClick();
        // 500.5 is shown as "500.50", and the withdrawable figure drops by exactly 500.5.
        assertTrue(takeAlertMessage().contains("500.50"));
        assertEquals(before - 500.5, withdrawable(page), 0.001);
    }

    @Test
    public void aBankThatAsksTheFundsPasswordShowsItsRowAndWantsIt() throws Exception {
        // demo logs in here instead of T002, whose bank asks for no password.
        EspotLogin.mainLoggedIn("demo", "123456");
        BankInterfaceActionFragment action = (BankInterfaceActionFragment) open(E_M6FundsFunctionKey.InOutMoney);
        View page = action.getView();
        // demo's first bank (工商银行) asks for the funds password only
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_funds_password).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.linear_bank_password).getVisibility());
        ((EditText) page.findViewById(R.id.edt_bank_interface_money)).setText("100");
        page.findViewById(R.id.tv_bank_interface_ensure).performClick();
        EditText password = (EditText) page.findViewById(R.id.edt_bank_interface_password);
        // With the funds password left empty, the error lands on the password field and the order
        // is not confirmed.
        assertEquals(action.getString(R.string.e_format_empty_error), String.valueOf(password.getError()));
    }

    @Test
    public void amountsFollowTheFormRule() {
        // The cases below show the rule: up to 10 integer digits and at most two decimals.
        // "1234567890.12" passes, "12345678901" (11 digits) fails, "1.234" (three decimals) fails,
        // "012" (leading zero) fails, ".5" (no integer part) fails, and "0.5" passes.
        assertTrue(BankInterfaceActionFragment.isMatches("1234567890.12"));
        assertTrue(BankInterfaceActionFragment.isMatches("0.5"));
        assertFalse(BankInterfaceActionFragment.isMatches("12345678901"));
        assertFalse(BankInterfaceActionFragment.isMatches("1.234"));
        assertFalse(BankInterfaceActionFragment.isMatches("012"));
        assertFalse(BankInterfaceActionFragment.isMatches(".5"));
    }

    @Test
    public void flowDatesOutOfOrderOrAfterTodayShowTheCodesMessages() throws Exception {
        EspotLogin.mainLoggedIn(TRADER, "888888");
        final BankInterfaceFlowFragment flow = (BankInterfaceFlowFragment) open(E_M6FundsFunctionKey.FundFlow);
        View page = flow.getView();
        TextView start = (TextView) page.findViewById(R.id.tv_bank_interface_start_time);
        TextView end = (TextView) page.findViewById(R.id.tv_bank_interface_end_time);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // A start date one day after the end date gives the start-after-end toast.
        start.setText("2024-03-02");
        end.setText("2024-03-01");
        page.findViewById(R.id.imgBtn_bank_interface_search).performClick();
        assertEquals(flow.getString(R.string.bank_interface_start_more_than_end), ShadowToast.getTextOfLatestToast());

        // Today through two days ahead (2 × 24 × 3600 × 1000 = 172,800,000 ms) puts the end after
        // today, which gives the other toast.
        start.setText(day.format(new Date()));
        end.setText(day.format(new Date(System.currentTimeMillis() + 2L * 24 * 3600 * 1000)));
        page.findViewById(R.id.imgBtn_bank_interface_search).performClick();
        assertEquals(flow.getString(R.string.bank_interface_time_more_than_today), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ the job's steps

    /** BankInterfaceActivity as its callers start it (pageTag), once its page is attached and shown. */
    static Fragment open(E_M6FundsFunctionKey key) throws Exception {
        // The function key travels as the PAGE_TAG extra, as the activity's callers pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankInterfaceActivity.class)
                .putExtra(BankInterfaceActivity.PAGE_TAG, key);
        final BankInterfaceActivity bank = Robolectric.buildActivity(BankInterfaceActivity.class, intent).setup().get();
        // The fragment and its view are polled for instead of read right after setup, so the test
        // never touches a page that is not yet attached.
        waitFor("the page of " + key, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = bank.getSupportFragmentManager().findFragmentById(R.id.fl_container);
                return f != null && f.getView() != null;
            }
        });
        // Closes the newest dialog if it is still showing, so a dialog left from start-up does not
        // stay over the page.
        dismissDialogs();
        return bank.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Taps query on the balance page and reads one figure once the details are shown. */
    private static double queryBalance(BankInterfaceBalanceQueryFragment balance, int figure) throws Exception {
        final View page = balance.getView();
        // Hiding the details first means the wait below only passes once the query reply has made
        // them visible again.
        page.findViewById(R.id.linear_bank_interface_detail).setVisibility(View.GONE);
        page.findViewById(R.id.tv_bank_interface_query).performClick();
        waitFor("the balances", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.linear_bank_interface_detail).getVisibility() == View.VISIBLE;
            }
        });
        return number(balance, figure);
    }

    private static double withdrawable(final View page) throws Exception {
        final TextView money = (TextView) page.findViewById(R.id.tv_bank_interface_firm_money);
        waitFor("the withdrawable money", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return money.getText().length() > 0;
            }
        });
        // withdrawable waits for a non-empty text before parsing, since the figure arrives after
        // the page shows.
        return Double.parseDouble(money.getText().toString());
    }

    private static double number(Fragment f, int id) {
        // Commas are removed before parsing, so "1,234.50" becomes 1234.5.
        return Double.parseDouble(((TextView) f.getView().findViewById(id)).getText().toString().replace(",", ""));
    }

    private static boolean checked(Fragment f, int id) {
        return ((android.widget.RadioButton) f.getView().findViewById(id)).isChecked();
    }

    private static void dismissDialogs() {
        // The latest dialog may be null or already closed; only one that is still showing is
        // dismissed.
        Dialog d = ShadowAlertDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
    }
}
