package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.testsupport.Screen.alertSaying;
import static gnnt.MEBS.testsupport.StandIn.runFor;
import static gnnt.MEBS.testsupport.StandIn.server;
import static gnnt.MEBS.testsupport.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.espot.m6.activity.GuideActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.activity.WelcomeActivity;
import gnnt.MEBS.espot.m6.service.UserService;
import gnnt.MEBS.espot.m6.util.ReadDeviceID;
import gnnt.MEBS.stubs.server.EspotCustomMarketHandlers;
import gnnt.MEBS.stubs.server.EspotStartHandlers;
import gnnt.MEBS.stubs.server.EspotTradeHandlers;
import gnnt.MEBS.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/**
 * Job: espot's start (WelcomeActivity): start info, custom-market info and device registration,
 * communicate_addr_info, version check, breed_commodity_query, sys_info, then the guide (first run) or the
 * main screen; the update offer (UpdateTask) and the retry/quit offer of a failed step.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeBootTest {
    private static final String START_INFO = "/filestore/update/custommarket_index.html";

    @After
    public void tearDown() {
        // Runs after each test, passed or failed, so the next test's boot does not start from what
        // this one left in EspotLogin.
        EspotLogin.reset();
    }

    @Test
    public void bootLoadsEveryStepThenTheGuideOnFirstRunAndTheMainScreenAfter() throws Exception {
        // boot returns the intent the start screen started; the first boot in this state goes to
        // the guide.
        Intent next = EspotLogin.boot();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        MemoryData data = MemoryData.getInstance();
        assertEquals("2", data.getmNoticeFrontUrl()); // IS of the custom-market info
        assertNotNull(data.getHttpCommunicate()); // the start info's trade URL
        assertTrue(data.getVersionInfoUrl().endsWith("/espot_m6_version.html")); // communicate_addr_info
        assertEquals("钢材", data.getBreedInfo("1").getBreedName()); // breed_commodity_query
        assertEquals(3, data.getBreedList().size());
        assertEquals(3, data.getWarList().size()); // sys_info
        assertEquals(server().group(EspotTradeHandlers.class).market().tradeDay, UserService.getInstance().getTradeDay());
        Map<String, String> devices = server().group(EspotCustomMarketHandlers.class).devices();
        // The device registration is checked on the server side: its map is keyed by the app's
        // device id.
        assertTrue(devices.containsKey(ReadDeviceID.getReadDeviceID(RuntimeEnvironment.getApplication()))); // sdi

        // the guide's last page opens the main screen
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // The pager is the first child of the activity's content view.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // Index 2 with no animation puts the page on screen at once, so its view exists when the
        // loop below runs.
        pager.setCurrentItem(2, false);
        runFor(50);
        // The pager keeps neighbouring pages as children too, so every child with a click listener
        // is clicked instead of picking out the current one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) page.performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // not the first run any more
        assertEquals(MainActivity.class.getName(), EspotLogin.boot().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndUpdateTaskDownloadsIt() throws Exception {
        // The version the server reports is shared state; the finally block sets it back to "1",
        // not forced, so later tests see no update offer.
        EspotStartHandlers versions = server().group(EspotStartHandlers.class);
        try {
            // optional update, "next time": the boot goes on
            versions.setVersion("99", false);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            AlertDialog offer = alertSaying(welcome.getString(R.string.update_form_info, "99.0.0"));
            offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // The boot goes on through worker replies, so the test waits until the screen finishes
            // rather than checking at once.
            waitFor("the boot after 'next time'", welcome::isFinishing);
            assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

            // optional update, OK: UpdateTask downloads the file and hands it to the installer
            welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            alertSaying(welcome.getString(R.string.update_form_info, "99.0.0")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor("the download", welcome::isFinishing);
            Intent install = shadowOf(welcome).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            assertEquals("espot_m6.apk", apk.getName());
            assertEquals(65536, apk.length());

            // forced update refused: the app quits
            versions.setVersion("99", true);
            // Forced update: the message names the refuse button by R.string.update_next, so the
            // same text is passed when matching it.
            welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            alertSaying(welcome.getString(R.string.update_force_info, "99.0.0", welcome.getString(R.string.update_next)))
                    .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Nothing is awaited here; the run only lets a wrongly started screen show up before
            // asserting there is none.
            runFor(100);
            assertTrue(welcome.isFinishing());
            assertNull(shadowOf(welcome).getNextStartedActivity());
        } finally {
            versions.setVersion("1", false);
        }
    }

    @Test
    public void aFailedStartInfoOffersRetryAndQuit() throws Exception {
        StandInServer server = server();
        // The private route map is read by reflection to keep the original handler, which the
        // wrapper delegates to and the finally block puts back.
        Map<String, StandInServer.HttpHandler> routes = ReflectionHelpers.getField(server, "routes");
        final StandInServer.HttpHandler startInfo = routes.get(START_INFO);
        // A one-element array so the lambda can see the flag change between taps.
        final boolean[] down = {true};
        server.route("update.example" + START_INFO, request -> down[0]
                ? StandInServer.HttpReply.text(503, "down") : startInfo.handle(request));
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            String error = welcome.getString(R.string.start_info_error);
            // Retrying while still down must show the same error dialog again, which the next line
            // waits for.
            alertSaying(error).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // retry while still down
            AlertDialog again = alertSaying(error);
            down[0] = false;
            again.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // retry
            waitFor("the boot after the retry", welcome::isFinishing);
            assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

            down[0] = true;
            welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            alertSaying(error).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // quit
            runFor(100);
            assertTrue(welcome.isFinishing());
            assertNull(shadowOf(welcome).getNextStartedActivity());

            // left (back, exit) while the start info still loads: its failure shows no dialog on
            // the closed screen
            AlertDialog shown;
            // Holding the server's lock keeps the start-info reply back while the screen is left
            // by back press, confirmed exit and destroy; the latest dialog is noted before the
            // reply can come.
            synchronized (server.lock()) {
                ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
                left.get().onBackPressed();
                alertSaying(left.get().getString(R.string.e_exitMessage)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                left.pause().stop().destroy();
                shown = ShadowAlertDialog.getLatestAlertDialog();
            }
            // Once the lock is released the 503 reply arrives; assertSame proves the failure
            // showed no new dialog on the closed screen.
            runFor(300);
            assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Puts the original handler back under the same key the wrapper replaced.
            server.route("update.example" + START_INFO, startInfo);
        }
    }
}
