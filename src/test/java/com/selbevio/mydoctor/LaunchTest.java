/*
 * Robolectric tests for app start and for the screens many others share. They check where the
 * launcher sends a signed-in or signed-out user, the home screen's offer pager and tiles, the tab
 * bar with its logout dialog, the web page screen and the wallet transaction layout. launch finds
 * the entry screen from the package's MAIN/LAUNCHER filter rather than naming a class. Login state
 * lives in AppController's shared preferences: the tab bar test reads them after logout and calls
 * login again before the next screen.
 */
package com.selbevio.mydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selbevio.mydoctor.session.AppController;
import com.selbevio.mydoctor.session.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

    /**
     * Resolves the package's launcher activity, loads its class by name and runs it through setup
     * and idle. If no launcher entry resolves, launcher is null and the next line throws.
     */
    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.selbevio.mydoctor");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void launcherSendsASignedOutUserToRegistration() throws Exception {
        // Without a login the launcher forwards to registration and finishes itself.
        Activity home = launch();
        assertEquals(RegisterActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void launcherShowsHomeWithOffersWhenSignedIn() throws Exception {
        login();
        Activity home = launch();
        assertEquals(MainActivity.class, home.getClass());
        // Three offers are expected from the seeded data.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        click(home, R.id.lin_hospital);
        Intent list = next(home);
        assertEquals(HosptialListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("M", list.getStringExtra("act"));
        click(home, R.id.lin_wallet);
        assertEquals(WalletHistoryListActivity.class.getName(), next(home).getComponent().getClassName());
        // The search box opens the search screen with an empty keyword rather than taking typed
        // text itself.
        click(home, R.id.edtxt_searchhos);
        Intent search = next(home);
        assertEquals(SearchingActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("", search.getStringExtra("keyword"));
    }

    @Test
    public void videoOfferPlaysItsVideoAndImageOffersDoNothing() {
        login();
        MainActivity home = start(MainActivity.class);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // instantiateItem builds a page directly. Page 0 is an image offer with no play icon, and
        // tapping it starts nothing; page 1 is a video offer.
        View image = (View) pager.getAdapter().instantiateItem(pager, 0);
        image.findViewById(R.id.iv_image).performClick();
        assertNull(next(home));
        assertEquals(View.GONE, image.findViewById(R.id.iv_play).getVisibility());
        View video = (View) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_play).getVisibility());
        video.findViewById(R.id.iv_image).performClick();
        Intent play = next(home);
        assertEquals(YouTubeVideoPlay_Activity.class.getName(), play.getComponent().getClassName());

        YouTubeVideoPlay_Activity player = Robolectric.buildActivity(YouTubeVideoPlay_Activity.class, play).setup().get();
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The player loads the YouTube embed URL for the offer's video id with autoplay=1.
        assertEquals("https://www.youtube.com/embed/hearthealth1?autoplay=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tabBarOpensEachTabAndLogsOutOnlyOnYes() {
        login();
        // The same tab bar checks run on two different screens, so both must carry the tab bar.
        Activity[] screens = {start(FacilitiesActivity.class, "Facility", "ICU"), start(MainActivity.class)};
        for (Activity screen : screens) {
            // The unread count is set to 3 before each pass, so the reset to 0 when notifications
            // open is visible.
            AppController.getSpUserInfo().edit().putString(SPUtils.USER_NOTIFICATION, "3").commit();
            click(screen, R.id.lin_notification);
            assertEquals(NotificationActivity.class.getName(), next(screen).getComponent().getClassName());
            assertEquals("0", AppController.getSpUserInfo().getString(SPUtils.USER_NOTIFICATION, ""));
            click(screen, R.id.lin_profile);
            assertEquals(UpdateProfileActivity.class.getName(), next(screen).getComponent().getClassName());
            click(screen, R.id.lin_appinment);
            assertEquals(MyAppoinmentBookingList.class.getName(), next(screen).getComponent().getClassName());

            click(screen, R.id.logout);
            // No only closes the dialog and keeps the login flag. Yes clears the flag and the
            // patient id and returns to registration.
            Dialog ask = ShadowDialog.getLatestDialog();
            ask.findViewById(R.id.No).performClick();
            assertFalse(ask.isShowing());
            assertTrue(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
            click(screen, R.id.logout);
            ShadowDialog.getLatestDialog().findViewById(R.id.Yes).performClick();
            assertEquals(RegisterActivity.class.getName(), next(screen).getComponent().getClassName());
            assertFalse(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
            assertEquals("", AppController.getSpUserInfo().getString(SPUtils.USER_PatientRegID, ""));
            // Signing back in lets the next screen's pass start logged in.
            login();
        }
        Activity facilities = start(FacilitiesActivity.class, "Facility", "ICU");
        // The home button opens MainActivity and finishes the current screen.
        click(facilities, R.id.fab_home);
        assertEquals(MainActivity.class.getName(), next(facilities).getComponent().getClassName());
        assertTrue(facilities.isFinishing());
    }

    @Test
    public void webPageLoadsTheUrlUnderItsHeadingOnlyWhenOnline() {
        // ScreenName becomes the heading, and URL is loaded as given.
        Webview_Activity page = start(Webview_Activity.class, "URL", service.url() + "PaymentPage?PaymentId=7", "ScreenName", "Payment");
        assertEquals("Payment", ((TextView) page.findViewById(R.id.txt_heading)).getText().toString());
        assertEquals(service.url() + "PaymentPage?PaymentId=7", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the payment page screen loads no URL and shows a toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        Webview_Activity offline = start(Payment_Add_In_Wallet_Activity.class, "URL", service.url() + "PaymentPage?PaymentId=7");
        assertNull(shadowOf((WebView) offline.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("No internet connection", toast());
    }

    @Test
    public void walletTransactionScreenShowsItsLayout() {
        // Only checks that the layout inflates with its back control.
        WalletTranscationActivity screen = start(WalletTranscationActivity.class);
        assertTrue(screen.findViewById(R.id.lin_back) != null);
    }
}
