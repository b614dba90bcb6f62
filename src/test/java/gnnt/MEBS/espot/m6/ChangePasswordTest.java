/*
 * Changes T005's login password through SettingActivity and ChangePWDActivity, then proves the new
 * password is the one a fresh login accepts. Two bad submits come first, each stopped by the form
 * with a toast while the screen stays open. The third submit goes to the server and closes the
 * screen with RESULT_OK. tearDown writes the original password back into the server's trader
 * record, so later tests can still log T005 in with it.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.UserCentre.next;
import static gnnt.MEBS.espot.m6.UserCentre.open;
import static gnnt.MEBS.espot.m6.UserCentre.waitForToast;
import static gnnt.MEBS.testsupport.Screen.type;
import static gnnt.MEBS.testsupport.StandIn.server;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import gnnt.MEBS.espot.m6.activity.ChangePWDActivity;
import gnnt.MEBS.espot.m6.activity.SettingActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.stubs.server.EspotTradeHandlers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: change the login password (SettingActivity's row, shown to a logged-in user → ChangePWDActivity:
 * change_password with both passwords through EncryptUtil); the form's own messages for a weak or a non-matching
 * new password; the new password is the one the next login needs. Trader T005 (its firm only).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @After
    public void tearDown() throws Exception {
        EspotLogin.reset();
        // Needed because the test really changed the password on the server; without this, a later
        // login as T005 with 555555 would be refused.
        server().group(EspotTradeHandlers.class).market().trader("T005").password = "555555";
    }

    @Test
    public void theNewPasswordMustMatchAndThenIsTheOneTheNextLoginNeeds() throws Exception {
        EspotLogin.mainLoggedIn("T005", "555555");
        SettingActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // The row is checked visible because it is only offered to a logged-in user.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_change_pwd).getVisibility());
        settings.findViewById(R.id.ll_change_pwd).performClick();
        ChangePWDActivity change = open(next(settings));
        View root = change.getWindow().getDecorView();

        type(root.findViewById(R.id.et_old_pwd), "555555");
        // Six digits and no letters, so the form's 8 to 16 letters-and-digits rule rejects it
        // before any request.
        type(root.findViewById(R.id.et_new_pwd), "654321");
        type(root.findViewById(R.id.et_new_pwd_rep), "654321");
        root.findViewById(R.id.tv_change_pwd_submit).performClick();
        assertEquals("密码应该为8-16数字和字母组合", UserCentre.toast());

        type(root.findViewById(R.id.et_new_pwd), "abc12345");
        // Valid in form, but the repeat differs in its last character.
        type(root.findViewById(R.id.et_new_pwd_rep), "abc12346");
        root.findViewById(R.id.tv_change_pwd_submit).performClick();
        assertEquals("两次输入的新密码不一致", UserCentre.toast());
        // A form error leaves the screen open.
        assertFalse(change.isFinishing());

        // Only the repeat is retyped; the other fields keep their values, so old and new now pass
        // every check.
        type(root.findViewById(R.id.et_new_pwd_rep), "abc12345");
        root.findViewById(R.id.tv_change_pwd_submit).performClick();
        waitFor("the change", change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        waitForToast("修改交易密码成功");

        // Ending the session makes logIn go through the login form again with the changed
        // password.
        UserService.getInstance().stopService();
        EspotLogin.logIn("T005", "abc12345");
        assertTrue(UserService.getInstance().isLogin());
    }
}
