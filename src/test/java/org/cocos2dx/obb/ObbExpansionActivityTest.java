/*
 * Exercises the expansion-file launcher. With no package type it opens the game at once. With
 * packageType OBB it shows progress, unzips the expansion file into files/release, records the
 * unpacked version in default preferences and opens the game, while a missing or damaged file ends
 * in a dialog. AsyncTask work is collected into tasks instead of running, so a test runs the unzip
 * on its own thread at a chosen point. The extension config is swapped by reflection on the
 * helper's static fields and reset after each test.
 */
package org.cocos2dx.obb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sdk.util.SDKGameExtHelper;
import com.vng.onepunchman.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ObbExpansionActivityTest {
    /**
     * Runnables the activity hands to AsyncTask, in submission order; none runs until a test
     * removes one and calls run.
     */
    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void holdTasks() {
        // Installed before each test, so every task the activity submits lands in the list instead
        // of executing.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    @After
    public void resetConfig() throws Exception {
        // Puts the helper back to reading its asset, since its static fields would otherwise carry
        // into the next test.
        config(null);
    }

    /** Replaces what Game-ExtensionFile.json gave SDKGameExtHelper (null: read the asset again). */
    private static void config(JSONObject c) throws Exception {
        Field f = SDKGameExtHelper.class.getDeclaredField("mSdkGameExtConfig");
        f.setAccessible(true);
        f.set(null, c);
        f = SDKGameExtHelper.class.getDeclaredField("mIsInit");
        f.setAccessible(true);
        // The init flag follows whether an object was given, so null leaves the helper
        // uninitialised.
        f.set(null, c != null);
    }

    private static ObbExpansionActivity start() {
        ObbExpansionActivity a = Robolectric.buildActivity(ObbExpansionActivity.class).setup().get();
        // Idling lets posted UI work, such as dialogs or started activities, happen before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static boolean openedGame(Activity a) {
        // Drains every started intent and returns true if any names AppActivity. The intents are
        // consumed, so a second call sees only activities started after the first.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(AppActivity.class.getName())) return true;
        }
        return false;
    }

    private static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Rect hitRect(View view) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect;
    }

    private static File obb() {
        // The expansion file for version code 100, the same number the unzip test expects stored
        // as unpacked_version_code.
        return new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.vng.onepunchman/main.100.com.vng.onepunchman.obb");
    }

    @Test
    public void apkOrNoPackageTypeOpensGameAtOnce() throws Exception {
        // The first start uses the config from the asset; the second uses an empty object with no
        // packageType. Both must open the game.
        assertTrue(openedGame(start()));
        config(new JSONObject());
        assertTrue(openedGame(start()));
    }

    @Test
    @Config(qualifiers = "land")
    public void obbWithoutFileShowsZeroThenMissingDialogWhoseButtonFinishes() throws Exception {
        config(new JSONObject("{\"packageType\":\"OBB\"}"));
        ObbExpansionActivity a = start();
        TextView text = a.findViewById(R.id.progressBarStr);
        // With no file, the text is the tips string followed by 0%, and the endsWith check also
        // requires the tips string to end in ": ".
        assertEquals(a.getString(R.string.mst_expansion_tips) + "0%", text.getText().toString());
        assertTrue(text.getText().toString().endsWith(": 0%"));
        // In landscape, the progress text's hit rectangle must overlap neither button.
        for (int button : new int[] {R.id.btnOK, R.id.btnNoOK}) {
            assertFalse(Rect.intersects(hitRect(text), hitRect(a.findViewById(button))));
        }
        assertEquals(a.getString(R.string.mst_expansion_missing), dialogText());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertFalse(openedGame(a));
    }

    @Test
    public void obbFileIsUnzippedOnceWithProgress() throws Exception {
        config(new JSONObject("{\"packageType\":\"OBB\"}"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        obb().getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb()))) {
            // Each entry's content is its own name, so extracted files can be checked against
            // their paths.
            for (String name : new String[] {"main.lua", "res/a.txt", "res/sub/b.txt", "c.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
                zip.closeEntry();
            }
        }
        ObbExpansionActivity a = start();
        // With the file present, the activity waits for the unzip task and has not opened the game
        // yet.
        assertFalse(openedGame(a));
        final List<String> texts = new ArrayList<>();
        ((TextView) a.findViewById(R.id.progressBarStr)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int st, int c, int af) {}
            public void onTextChanged(CharSequence s, int st, int b, int c) {}
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        // Runs the one queued unzip on the test thread, and idle then delivers its queued progress
        // updates to the text view.
        tasks.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        String tips = a.getString(R.string.mst_expansion_tips);
        // Four entries give steps of 25%, one per entry, followed by one more 100% when the unzip
        // finishes.
        assertEquals(Arrays.asList(tips + "25%", tips + "50%", tips + "75%", tips + "100%", tips + "100%"), texts);
        File release = new File(a.getFilesDir(), "release");
        assertEquals("res/a.txt", new String(Files.readAllBytes(new File(release, "res/a.txt").toPath())));
        assertEquals("main.lua", new String(Files.readAllBytes(new File(release, "main.lua").toPath())));
        assertEquals("res/sub/b.txt", new String(Files.readAllBytes(new File(release, "res/sub/b.txt").toPath())));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("is_unpacked", false));
        assertEquals(100, PreferenceManager.getDefaultSharedPreferences(a).getInt("unpacked_version_code", 0));
        assertTrue(openedGame(a));

        // A file removed after unpacking is not restored. With is_unpacked set for version 100,
        // the second start opens the game directly and queues no task.
        new File(release, "main.lua").delete();
        assertTrue(openedGame(start()));
        assertTrue(tasks.isEmpty());
        assertFalse(new File(release, "main.lua").exists());
    }

    @Test
    public void damagedEntryShowsHintAndIsNotMarkedUnpacked() throws Exception {
        config(new JSONObject("{\"packageType\":\"OBB\"}"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        obb().getParentFile().mkdirs();
        // Builds the zip in memory: main.lua is deflated, and res/a.txt is stored with its size
        // and the CRC of "stored-data".
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("main.lua"));
            zip.write("main.lua".getBytes());
            byte[] data = "stored-data".getBytes();
            CRC32 crc = new CRC32();
            crc.update(data);
            ZipEntry stored = new ZipEntry("res/a.txt");
            stored.setMethod(ZipEntry.STORED);
            stored.setSize(data.length);
            stored.setCrc(crc.getValue());
            zip.putNextEntry(stored);
            zip.write(data);
        }
        // ISO-8859-1 maps each byte to one char and back, so only the stored bytes change.
        // "damaged-dat" has the same 11 characters, which keeps every offset valid while the data
        // no longer matches the CRC.
        String zip = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1).replace("stored-data", "damaged-dat");
        Files.write(obb().toPath(), zip.getBytes(StandardCharsets.ISO_8859_1));
        ObbExpansionActivity a = start();
        // The first entry extracts and the second fails its CRC check, so progress stops at 50%,
        // one of two entries.
        tasks.remove(0).run();
        assertEquals(a.getString(R.string.mst_expansion_missing), dialogText());
        assertEquals(a.getString(R.string.mst_expansion_tips) + "50%",
                ((TextView) a.findViewById(R.id.progressBarStr)).getText().toString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("is_unpacked", false));
        assertFalse(openedGame(a));
    }

    @Test
    public void backKeyPermissionResultsAndButtons() throws Exception {
        config(new JSONObject("{\"packageType\":\"OBB\"}"));
        ObbExpansionActivity a = start();
        // A full back press, down then up, shows the confirm dialog without finishing.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(a.getString(R.string.mst_expansion_downloader_keydown_dialog_message), dialogText());
        assertFalse(a.isFinishing());

        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Request code 1 with a denial and no rationale shows one message, and the same denial
        // with rationale shows another. A grant goes on to look for the file, which is absent, so
        // the missing dialog appears.
        a.onRequestPermissionsResult(1, perm, denied);
        assertEquals(a.getString(R.string.mst_permission_005), dialogText());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(perm[0], true);
        a.onRequestPermissionsResult(1, perm, denied);
        assertEquals(a.getString(R.string.mst_permission_008), dialogText());
        a.onRequestPermissionsResult(1, perm, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(a.getString(R.string.mst_expansion_missing), dialogText());

        // The OK button must not start a new permission request, so the last request stays the
        // same object.
        Object asked = shadowOf(a).getLastRequestedPermission();
        a.findViewById(R.id.btnOK).performClick();
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        a.findViewById(R.id.btnNoOK).performClick();
        // The other button kills the app's own process, which ShadowProcess records instead of
        // carrying out.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
