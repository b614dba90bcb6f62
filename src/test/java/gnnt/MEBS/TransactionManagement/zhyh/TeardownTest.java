/*
 * Starts espot from the host's home entry and waits until espot's MemoryData reports init and its
 * UserService reports a login. It then ends the host through HostStart.closeHost (finish, then
 * destroy) and checks that espot's state and the framework's data were reset. The framework's
 * MemoryData is saved before closing, so the test can show that the singleton was replaced and not
 * only emptied.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import gnnt.MEBS.espot.m6.activity.InitActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.stubs.host.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Job: when the host ends, TradeModeDestroy destroys the loaded modules and the framework's data. */
@RunWith(RobolectricTestRunner.class)
public class TeardownTest extends HostStart {

    @Test
    public void hostEndDestroysTheLoadedModules() throws Exception {
        HostActivity activity = signIn();
        activity.findViewById(R.id.tm_tv_espot_home).performClick();
        Intent started = nextStarted(activity);
        final ActivityController<InitActivity> espot = Robolectric.buildActivity(InitActivity.class, started).setup();
        waitFor("espot's start-up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gnnt.MEBS.espot.m6.MemoryData.getInstance().isInit();
            }
        });
        assertTrue(UserService.getInstance().isLogin());
        // InitActivity is destroyed before the host is closed. The resets checked below therefore
        // come from ending the host, not from espot's own screen going away.
        espot.pause().stop().destroy();
        MemoryData framework = MemoryData.getInstance();

        closeHost();

        assertFalse(gnnt.MEBS.espot.m6.MemoryData.getInstance().isInit());
        assertNull(gnnt.MEBS.espot.m6.MemoryData.getInstance().getUserID());
        assertFalse(UserService.getInstance().isLogin());
        // assertNotSame against the saved instance shows that getInstance now returns a new
        // object. That new object starts with an empty login-trades map and no context.
        assertNotSame(framework, MemoryData.getInstance());
        assertTrue(MemoryData.getInstance().getLoginTradesMap().isEmpty());
        assertNull(MemoryData.getInstance().getContext());
    }
}
