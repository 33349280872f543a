package com.mx.pelriza.itprepaid;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.activity.menu.GridMenuAdmin;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: logs in as MainActivity does, starts screens, and runs the tasks they start.
 */
public final class Screens {

    private Screens() {
    }

    /** Logs in with the account's NIP and password through the server stand-in. */
    public static void login(String nip, String password) throws Exception {
        // The login response goes to startSession, as MainActivity does. Every screen started
        // later reads this session.
        MainActivity.startSession(RuntimeEnvironment.getApplication(), nip, password,
                new RestService().login(RuntimeEnvironment.getApplication(), nip, "1", password));
    }

    /** Starts a screen as the app would, with the given intent's extras. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return controller(screen, intent).get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Starts a screen as start does, and hands back its controller to pause or recreate it. */
    public static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        // AsyncTask bodies run inline on the calling thread. Their results are posted to the main
        // looper, which idle then runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup takes the screen through create, start and resume, and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    public static <T extends Activity> ActivityController<T> controller(Class<T> screen) {
        return controller(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Runs the tasks started so far and what they post to the main thread. */
    public static void idle() {
        // The executor is set again so it applies to tasks started outside start as well.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The main looper is paused, so posted work runs only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the last alert shown, or null. */
    public static String lastAlert() {
        // Returns null when no alert was shown in this test. Otherwise it gives the latest alert,
        // even if that alert is already dismissed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the last alert shown (AlertDialog.BUTTON_POSITIVE...). */
    public static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Taps the row at a position of a list, as the user would. */
    public static void tapRow(Activity activity, int listId, int position) {
        row(activity.findViewById(listId), position).performClick();
        idle();
    }

    /** Taps a view inside the row at a position of a list (a grid tile's click target...). */
    public static void tapInRow(Activity activity, int listId, int position, int viewId) {
        row(activity.findViewById(listId), position).findViewById(viewId).performClick();
        idle();
    }

    /** Lays a list out and returns the row at a position. */
    public static View row(RecyclerView list, int position) {
        // Rows exist only after a layout. measure(0, 0) asks for an unspecified size, and the 1000
        // by 10000 box leaves room for the rows. A position that was not laid out gives a null
        // holder, and the call throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view inside the row at a position of a list. */
    public static String rowText(Activity activity, int listId, int position, int id) {
        return text(row(activity.findViewById(listId), position), id);
    }

    /** The text of the TextView (or EditText) with that id on a screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id inside a view (a list's row...). */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types the text into the EditText with that id, replacing what it held. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view with that id and runs what the click started. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Logs in with the account's NIP (password 1234) and opens the admin grid. */
    public static GridMenuAdmin adminMenu(String nip) throws Exception {
        login(nip, "1234");
        return start(GridMenuAdmin.class);
    }

    /** Taps a tile of the admin grid. */
    public static void adminTile(GridMenuAdmin menu, int position) {
        tapInRow(menu, R.id.menu_admin, position, R.id.item_color);
    }

    /** Chooses an item of the last alert's list. */
    public static void chooseItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Lets the screen's content resolver hand out a small PNG under the Uri, as the gallery would. */
    public static void picture(Activity activity, Uri uri) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Creates a 64 by 48 PNG. The quality of 100 is ignored, because PNG is lossless.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
    }

    /** The screen that the given one started last. */
    public static Intent next(Activity activity) {
        // Each call removes the intent it returns, and gives null once no started screen remains.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Storage mounted, holding the pictures folder, and the camera allowed, as on a phone.
     * FileProvider keeps the folders of the first test that started the app; its cache is emptied
     * so it maps this test's folders.
     */
    public static void cameraReady() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage becomes the parent of Pictures, so the pictures folder lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This depends on FileProvider's private static field named sCache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
