/*
 * Checks the settings screen: the password-change row, and the version check, whose outcome
 * depends on what the test server publishes. versionDialog clicks the check, waits for the dialog
 * and asserts its title. Each test then reads the message and presses a button, which finishes the
 * settings screen.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {

    private static AlertDialog versionDialog(SettingActivity setting) {
        click(setting, R.id.update_version);
        // The dialog comes up only after the server answers, so it is polled for.
        waitUntil("version dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void settingsOpenPasswordChangeAndOfferNewerPublishedVersion() {
        loginDemo();
        SettingActivity setting = start(SettingActivity.class);
        // Earlier started activities are cleared, so the next started activity checked is the one
        // this click starts.
        shadowOf(setting).clearNextStartedActivities();
        click(setting, R.id.update_login_pass);
        next(setting, UpdatePassActivity.class);
        // Version code 4 is published here and gets the update offer. The other test publishes 3
        // and gets the already-latest message.
        server.setPublishedVersion("4", "1.3.0", "http://127.0.0.1:1/yirongyi-1.3.0.apk");
        AlertDialog dialog = versionDialog(setting);
        assertEquals("发现新版本是否更新?", shadowOf(dialog).getMessage().toString());
        assertEquals("暂不更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(setting.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pending main-looper tasks are run before checking that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void versionCheckCallsTheSameVersionCodeLatest() {
        // Set before the screen starts and with no login, so the check works without one.
        server.setPublishedVersion("3", "1.2.0", "http://127.0.0.1:1/yirongyi-1.2.0.apk");
        SettingActivity setting = start(SettingActivity.class);
        AlertDialog dialog = versionDialog(setting);
        assertEquals("当前版本已是最新版,无需更新!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
    }
}
