/*
 * Exercises the main screen: its battery temperature readout, the service it starts, how it
 * handles refused permissions, its side drawer and rate popup, and the order in which the back key
 * closes things before leaving the app. startMain and text are shared with SettingsTest. startMain
 * puts a sticky battery broadcast in place before the screen is built, so the reading is there as
 * soon as the activity asks for it. settle and back drive the drawer animation and the key events
 * by hand, because no real frames or input exist here.
 */
package com.mivania.CleanAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mivania.CleanAssistant.activity.AssAccScanAnimActivity;
import com.mivania.CleanAssistant.activity.AssGarbageScanAnimActivity;
import com.mivania.CleanAssistant.activity.AssScanAnimActivity;
import com.mivania.CleanAssistant.activity.AssSettingActivity;
import com.mivania.CleanAssistant.services.CleanService;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainDashboardTest {

    /** The main screen on a battery at 30.5 degrees. */
    static PlusMainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The battery temperature extra is in tenths of a degree, so 305 is 30.5; the screen is
        // expected to show the whole part, 30.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 305));
        PlusMainActivity main = Robolectric.buildActivity(PlusMainActivity.class).setup().get();
        // Lets three seconds of posted work run so the readouts are filled in.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The drawer slides in frames a device draws; here each frame's scroll step is run by hand.
    private static void settle(DrawerLayout drawer) {
        // Thirty rounds of 20 ms give the drawer 600 ms of virtual time. computeScroll is called
        // after each round so its scroller steps forward as a drawn frame would.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void dashboardShowsBatteryTemperatureStartsServiceAndToastsOnceForRefusedPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PlusMainActivity main = startMain();
        assertEquals("30", text(main, R.id.tv_cpu_tem));
        assertEquals(main.getString(R.string.Celsius), text(main, R.id.tem_unit));
        assertEquals(30f, ((CircularProgressBar) main.findViewById(R.id.cpu_cir_progressbar)).getProgress(), 0.01f);
        // Creating the main screen is expected to start CleanService.
        assertEquals(CleanService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The screen asks for six permissions in one request.
        assertEquals(6, request.requestedPermissions.length);
        int[] results = new int[6];
        // Every other slot stays 0, which is PERMISSION_GRANTED, so two of the six are refused.
        // The screen is expected to show one toast for both, not one per refusal.
        results[1] = results[3] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.permission_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensDrawerWhoseRowsRoute() {
        PlusMainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.main_image_menu).performClick();
        // The drawer only reports open once its slide has been run.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        RecyclerView rows = main.findViewById(R.id.rv_drawer);
        Class<?>[] tasks = {AssAccScanAnimActivity.class, AssGarbageScanAnimActivity.class, AssScanAnimActivity.class};
        for (int i = 0; i < tasks.length; i++) {
            // Rows 0 to 2 each start a scan screen. Each intent is taken off the queue as it is
            // checked, so the next read sees the next row's intent.
            rows.getChildAt(i).performClick();
            assertEquals(tasks[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        settle(drawer);
        // A row click also closes the drawer, which shows only after the slide is run again.
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        rows.getChildAt(3).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The five-star choice sends a view intent for the app's store page and dismisses the
        // popup.
        popup.getContentView().findViewById(R.id.five_star).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mivania.CleanAssistant", store.getDataString());
        assertFalse(popup.isShowing());

        // With activity checking on, starting an intent that no activity handles throws. For the
        // mail row the screen answers with a toast of the e-mail string instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rows.getChildAt(4).performClick();
        assertEquals(main.getString(R.string.email), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // With checking off again, the same item called directly starts a SENDTO intent with a
        // mailto address.
        main.onItemClick(null, 4);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        rows.getChildAt(5).performClick();
        assertEquals(AssSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesPopupThenDrawerAndExitsOnlyOnASecondPress() {
        PlusMainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Item 3 opens the rate popup directly, without the drawer.
        main.onItemClick(null, 3);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first back press only dismisses the popup.
        back(main);
        assertFalse(popup.isShowing());
        main.findViewById(R.id.main_image_menu).performClick();
        settle(drawer);
        // With the drawer open, back closes it; after these two presses no toast has been shown.
        back(main);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(0, ShadowToast.shownToastCount());

        // With nothing open, the next press only shows the press-again toast and keeps the
        // activity.
        back(main);
        assertEquals(main.getString(R.string.double_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press ends the process with System.exit(0): stopped here so the test goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(main);
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so no later test runs under this manager.
            System.setSecurityManager(null);
        }
        // The activity has already called finish before the exit attempt.
        assertTrue(main.isFinishing());
    }
}
