/*
 * Drives the settings-related screens under Robolectric. The first test starts logged out: it
 * clears the image cache from settings, then opens version info and about us from the same
 * settings screen and checks what they show. The second test logs in and reads the market-terms
 * address the server gave from MemoryData. It then follows the about-us protocol link to
 * MarketTermActivity and checks that the page's WebView loaded exactly that address.
 */
package gnnt.MEBS.espot.m6;

import static gnnt.MEBS.espot.m6.UserCentre.fromUserCentre;
import static gnnt.MEBS.espot.m6.UserCentre.next;
import static gnnt.MEBS.espot.m6.UserCentre.open;
import static gnnt.MEBS.espot.m6.UserCentre.shown;
import static gnnt.MEBS.testsupport.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import gnnt.MEBS.espot.m6.activity.AboutUsActivity;
import gnnt.MEBS.espot.m6.activity.MainActivity;
import gnnt.MEBS.espot.m6.activity.MarketTermActivity;
import gnnt.MEBS.espot.m6.activity.SettingActivity;
import gnnt.MEBS.espot.m6.activity.VersionInfoActivity;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Jobs: settings (from the logged-out user tab: clear the image cache), version info, about us and the market
 * terms (MarketTermActivity shows the M address the server gave in communicate_addr_info).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        EspotLogin.reset();
    }

    @Test
    public void settingsClearTheImageCacheAndOpenVersionInfoAndAboutUs() throws Exception {
        // main() gives the main screen with nobody logged in, which is why the change-password row
        // must be hidden.
        MainActivity main = EspotLogin.main();
        SettingActivity settings = fromUserCentre(main, R.id.title_right_button); // 设置
        assertEquals(View.GONE, settings.findViewById(R.id.ll_change_pwd).getVisibility()); // logged out

        // The test file sits in a subfolder of the image-cache path plus espotM6Cache, so the
        // clear has to remove nested files.
        File cache = new File(ImageLoaderOptions.getCachePath(settings) + "espotM6Cache", "sub");
        // mkdirs returns false when the folder already exists, so isDirectory accepts one left by
        // an earlier run.
        assertTrue(cache.mkdirs() || cache.isDirectory());
        File picture = new File(cache, "p.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3});
        }
        settings.findViewById(R.id.ll_clear_crash).performClick();
        // The file must be gone right after the click, with the success toast shown.
        assertFalse(picture.exists());
        assertEquals("清除缓存成功", UserCentre.toast());

        settings.findViewById(R.id.ll_versionInfo).performClick();
        Intent toVersion = next(settings);
        assertEquals(VersionInfoActivity.class.getName(), toVersion.getComponent().getClassName());
        VersionInfoActivity version = open(toVersion);
        assertEquals(settings.getString(R.string.app_name), shown(version.getWindow().getDecorView(), R.id.tv_app_name));
        // The version shown must equal the installed package's versionName.
        assertEquals(settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName,
                shown(version.getWindow().getDecorView(), R.id.tv_app_versionInfo));

        settings.findViewById(R.id.ll_about_us).performClick();
        Intent toAbout = next(settings);
        assertEquals(AboutUsActivity.class.getName(), toAbout.getComponent().getClassName());
        String about = text(open(toAbout).getWindow().getDecorView()); // the market's phone and mail
        // The about page's text must include the market's phone number and mail address.
        assertTrue(about, about.contains("400-000-0000") && about.contains("service@espot.example.com"));
    }

    @Test
    public void marketTermsShowTheAddressTheServerGave() throws Exception {
        EspotLogin.mainLoggedIn("demo", "123456");
        // After login this address sits in MemoryData, read back from the server's
        // communicate_addr_info reply.
        String m = MemoryData.getInstance().getMarketServiceProvisionUrl();
        assertTrue(m, m.startsWith("http://files.market-one.example:30300/"));
        // About us is opened directly here rather than through settings.
        AboutUsActivity about = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        about.findViewById(R.id.tv_app_protocol).performClick();
        Intent toTerms = next(about);
        assertEquals(MarketTermActivity.class.getName(), toTerms.getComponent().getClassName());
        MarketTermActivity terms = open(toTerms);
        WebView page = terms.findViewById(R.id.wv_market_term);
        // The WebView's last loaded URL must equal the server's address exactly.
        assertEquals(m, shadowOf(page).getLastLoadedUrl());
    }
}
