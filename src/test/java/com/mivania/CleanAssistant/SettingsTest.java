/*
 * Checks the settings screen and the screens it opens, reading results back from the
 * shared-preferences file named temperature that those screens write to. One test follows the
 * three toggles into that file and into CleanService's notification. One covers the rule that tell
 * depends on lock_clean. One follows the temperature unit from its picker screen into the settings
 * label and the main screen's reading, and the last opens the about page and both web pages.
 * Preferences are read through the prefs field right after each click, so each assertion sees what
 * that click stored.
 */
package com.mivania.CleanAssistant;

import static com.mivania.CleanAssistant.MainDashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mivania.CleanAssistant.activity.AssAboutActivity;
import com.mivania.CleanAssistant.activity.AssSettingActivity;
import com.mivania.CleanAssistant.activity.AssTemperatureActivity;
import com.mivania.CleanAssistant.activity.AssWebViewActivity;
import com.mivania.CleanAssistant.activity.AssWelcomeActivity;
import com.mivania.CleanAssistant.activity.AssWhiteListActivity;
import com.mivania.CleanAssistant.services.CleanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Values written here before a screen is built are what that screen reads while it is being
     * created.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("temperature", 0);

    /**
     * Takes the oldest queued started intent and returns its target class name; this throws a
     * NullPointerException if nothing was started.
     */
    private static String nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void togglesStoreTheirValuesAndTheServicePostsOrCancelsItsNotification() {
        AssSettingActivity settings = Robolectric.buildActivity(AssSettingActivity.class).setup().get();
        ToggleButton notify = settings.findViewById(R.id.setting_tb_TogBtn);
        ToggleButton lock = settings.findViewById(R.id.setting_tb_TogBtn2);
        ToggleButton tell = settings.findViewById(R.id.setting_tb_TogBtn3);
        // All three toggles start checked when nothing has been stored.
        assertTrue(notify.isChecked() && lock.isChecked() && tell.isChecked());
        assertEquals(settings.getString(R.string.Celsius), text(settings, R.id.setting_tv_temperature));
        // Creating and starting the service with the default settings posts the notification
        // looked up below.
        ServiceController<CleanService> service = Robolectric.buildService(CleanService.class).create().startCommand(0, 1);
        NotificationManager notifications = settings.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(0x1234));

        notify.performClick();
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // also fails this check. The same pattern is used for every preference read below.
        assertFalse(prefs.getBoolean("notify_isopen", true));
        // Turning the toggle off starts CleanService again. Its next command, run here by hand
        // with a new start id, removes the notification.
        assertEquals(CleanService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
        service.startCommand(0, 2);
        assertNull(shadowOf(notifications).getNotification(0x1234));
        notify.performClick();
        assertTrue(prefs.getBoolean("notify_isopen", false));
        // Turning the toggle back on and running another command posts the notification again.
        service.startCommand(0, 3);
        assertNotNull(shadowOf(notifications).getNotification(0x1234));

        tell.performClick();
        assertFalse(prefs.getBoolean("tell", true));
        lock.performClick();
        assertFalse(prefs.getBoolean("lock_clean", true));

        settings.findViewById(R.id.setting_rl_accwhite).performClick();
        Intent whiteList = shadowOf(settings).getNextStartedActivity();
        assertEquals(AssWhiteListActivity.class.getName(), whiteList.getComponent().getClassName());
        // The settings row opens the whitelist with type 0.
        assertEquals(0, whiteList.getIntExtra("whitetype", -1));
        settings.findViewById(R.id.setting_rl_about).performClick();
        assertEquals(AssAboutActivity.class.getName(), nextStarted(settings));
        settings.findViewById(R.id.rl_per).performClick();
    }

    @Test
    public void lockCleanOffTurnsTellOffAndDisablesIt() {
        // commit writes synchronously, so both values are in place before the screen is built and
        // reads them.
        prefs.edit().putBoolean("lock_clean", false).putBoolean("tell", true).commit();
        AssSettingActivity settings = Robolectric.buildActivity(AssSettingActivity.class).setup().get();
        ToggleButton lock = settings.findViewById(R.id.setting_tb_TogBtn2);
        ToggleButton tell = settings.findViewById(R.id.setting_tb_TogBtn3);
        // With lock_clean off, tell starts unchecked and disabled even though it was stored as
        // true.
        assertFalse(tell.isChecked() || tell.isEnabled());
        assertEquals(settings.getColor(R.color.setting_result), ((TextView) settings.findViewById(R.id.setting_tv_result)).getCurrentTextColor());

        lock.performClick();
        // Turning lock_clean on enables tell and switches the result label from the setting_result
        // colour to text_222.
        assertTrue(prefs.getBoolean("lock_clean", false) && tell.isEnabled());
        assertEquals(settings.getColor(R.color.text_222), ((TextView) settings.findViewById(R.id.setting_tv_result)).getCurrentTextColor());
        tell.performClick();
        assertTrue(prefs.getBoolean("tell", false));
        lock.performClick();
        // Turning lock_clean off again unchecks and disables tell, and also stores tell as false.
        assertFalse(tell.isChecked() || tell.isEnabled() || prefs.getBoolean("tell", true));
    }

    @Test
    public void unitChosenOnTemperatureScreenShowsInSettingsAndOnMainScreen() {
        ActivityController<AssSettingActivity> controller = Robolectric.buildActivity(AssSettingActivity.class).setup();
        AssSettingActivity settings = controller.get();
        // The temperature row starts the unit picker. Its intent is kept so the picker can be
        // built twice from it.
        settings.findViewById(R.id.setting_rl_temperature).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        AssTemperatureActivity unit = Robolectric.buildActivity(AssTemperatureActivity.class, pick).setup().get();
        assertTrue(((CheckedTextView) unit.findViewById(R.id.poputem_ctv_c)).isChecked());
        unit.findViewById(R.id.poputem_ctv_f).performClick();
        // Picking Fahrenheit stores 1 under temper and closes the picker.
        assertEquals(1, prefs.getInt("temper", 0));
        assertTrue(unit.isFinishing());
        // A pause and resume makes the settings screen read the unit again, which is how its label
        // changes without rebuilding the screen.
        controller.pause().resume();
        assertEquals(settings.getString(R.string.Fahrenheit), text(settings, R.id.setting_tv_temperature));

        PlusMainActivity main = MainDashboardTest.startMain();
        // startMain's 30.5 degrees Celsius is 86.9 Fahrenheit. The readout and the progress bar
        // both show 86.
        assertEquals("86", text(main, R.id.tv_cpu_tem));
        assertEquals(main.getString(R.string.Fahrenheit), text(main, R.id.tem_unit));
        assertEquals(86f, ((CircularProgressBar) main.findViewById(R.id.cpu_cir_progressbar)).getProgress(), 0.01f);

        unit = Robolectric.buildActivity(AssTemperatureActivity.class, pick).setup().get();
        assertTrue(((CheckedTextView) unit.findViewById(R.id.poputem_ctv_f)).isChecked());
        unit.findViewById(R.id.poputem_ctv_c).performClick();
        // Picking Celsius stores 0 again.
        assertEquals(0, prefs.getInt("temper", 1));
        controller.pause().resume();
        assertEquals(settings.getString(R.string.Celsius), text(settings, R.id.setting_tv_temperature));
    }

    @Test
    public void aboutShowsVersionAndOpensPrivacyPageAndWelcomeLinkOpensTerms() {
        AssAboutActivity about = Robolectric.buildActivity(AssAboutActivity.class).setup().get();
        assertEquals("1.0", text(about, R.id.about_tv_code));
        // As in MainDashboardTest, intents with no handler now fail, so the feedback row falls
        // back to the e-mail toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.about_rl_feeback).performClick();
        assertEquals(about.getString(R.string.email), ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.about_rl_pp).performClick();
        // The privacy row starts AssWebViewActivity. Built from that intent, it shows the privacy
        // title and loads the bundled privacy page.
        AssWebViewActivity page = Robolectric.buildActivity(AssWebViewActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(page.getString(R.string.Privacy_Policy), text(page, R.id.title));
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) page.findViewById(R.id.trems_webview)).getLastLoadedUrl());

        AssWelcomeActivity welcome = Robolectric.buildActivity(AssWelcomeActivity.class).setup().get();
        TextView links = welcome.findViewById(R.id.welcome_tv_pp_st);
        Spanned spanned = (Spanned) links.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // The span at the very start of the text is skipped, so the later link, expected to be
            // the terms, is the one clicked.
            if (spanned.getSpanStart(span) > 0) {
                span.onClick(links);
            }
        }
        page = Robolectric.buildActivity(AssWebViewActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        assertEquals(page.getString(R.string.terms_of_service), text(page, R.id.title));
        assertEquals("file:///android_asset/terms.html", shadowOf((WebView) page.findViewById(R.id.trems_webview)).getLastLoadedUrl());
    }
}
