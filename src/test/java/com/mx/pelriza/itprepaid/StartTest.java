package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.activity.tae.NotificationMessageActivity;
import com.mx.pelriza.itprepaid.activity.tae.ReturnBalanceActivity;
import com.mx.pelriza.itprepaid.activity.tae.TextActivity;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Login, main menu, drawer and message screens under Robolectric. Each NIP picks an account with
 * its own role, balance, cashiers or messages, and 1234 is the password these accounts accept.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Fills the form without pressing anything, so each test chooses which button to click.
     */
    private static MainActivity typeLogin(String nip, String password) {
        MainActivity login = Screens.start(MainActivity.class);
        ((EditText) login.findViewById(R.id.nip)).setText(nip);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return login;
    }

    /**
     * README's start command: the launcher's screen, drawn to target/start.png.
     */
    @Test
    public void launcherScreen() throws Exception {
        MainActivity login = Screens.start(MainActivity.class);
        View screen = login.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on the window being laid
        // out by the time Screens.start returns.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        View button = login.findViewById(R.id.loginButton);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The pixel just above and left of the button must be the white background, and its centre
        // must not be white. If the button sat at the window's top or left edge, the -1 would fall
        // outside the bitmap and getPixel would throw.
        assertEquals(Color.WHITE, picture.getPixel(at[0] - 1, at[1] - 1));
        assertNotEquals(Color.WHITE, picture.getPixel(at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2));
    }

    @Test
    public void loginWithTheRightPasswordOpensTheMenu() {
        MainActivity login = typeLogin("3001", "1234");
        Screens.click(login, R.id.loginButton);
        // Screens.next gives the Intent the screen started, or null when it started none.
        assertEquals(Grid_Menu.class.getName(), Screens.next(login).getComponent().getClassName());
        // The session kept by InternalStorageService holds the NIP that was typed.
        assertEquals("3001", InternalStorageService.getInstance().getSessionData().getNip());
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() {
        MainActivity login = typeLogin("3001", "9999");
        Screens.click(login, R.id.loginButton);
        // A wrong password shows the server's message as an alert and opens no screen.
        assertEquals("Contraseña incorrecta", Screens.lastAlert());
        assertNull(Screens.next(login));

        ((EditText) login.findViewById(R.id.password)).setText("");
        Screens.click(login, R.id.loginButton);
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordError).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.nipError).getVisibility());
        assertNull(Screens.next(login));
    }

    @Test
    public void drawerBalanceShowsTheAccountsBalance() throws Exception {
        Screens.login("1001", "1234");
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        // Drawer row 3 is Saldo. The balance comes back as an alert with a thousands comma and two
        // decimals.
        Screens.tapRow(menu, R.id.listDrawer, 3);
        assertEquals("$ 5,000.00", Screens.lastAlert());
    }

    @Test
    public void drawerExitReturnsToAnEmptyLogin() throws Exception {
        // The login is kept alive through its controller, so the exit Intent reaches this same
        // instance and must clear the NIP typed here.
        ActivityController<MainActivity> login = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.nip)).setText("3001");
        Screens.login("3001", "1234");
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        // Row 4 is exit, which asks for confirmation before leaving.
        Screens.tapRow(menu, R.id.listDrawer, 4);
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        Intent exit = Screens.next(menu);
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());

        // Delivering the exit Intent to the existing login clears its NIP field and drops the
        // stored session.
        login.newIntent(exit);
        assertEquals("", ((EditText) login.get().findViewById(R.id.nip)).getText().toString());
        assertNull(InternalStorageService.getInstance().getSessionData());
    }

    @Test
    public void helpButtonRaisesATicketAndTutorialWithoutVideoShowsANotice() throws Exception {
        Screens.login("3001", "1234");
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        Screens.click(menu, R.id.helpTicket);
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        // The reply carries a number that changes, so only the message's shape is matched.
        assertTrue(Screens.lastAlert(), Screens.lastAlert().matches("Se levantó el ticket de ayuda \\d+\\. Un asesor te llamará en breve\\."));

        // With no tutorial video, the button shows a notice instead.
        Screens.click(menu, R.id.helpTutorial);
        assertEquals("Consulta nuestro portal para más información.", Screens.lastAlert());
    }

    @Test
    public void forgotKeySendsTheKeyOfTheTypedNip() {
        // An empty NIP is refused on the form itself, before any alert.
        MainActivity login = typeLogin("", "");
        Screens.click(login, R.id.forgotKey);
        assertEquals(View.VISIBLE, login.findViewById(R.id.nipError).getVisibility());
        assertNull(Screens.lastAlert());

        ((EditText) login.findViewById(R.id.nip)).setText("3999");
        Screens.click(login, R.id.forgotKey);
        // An unknown NIP gets the server's refusal, with the NIP in the message.
        assertEquals("La cuenta 3999 no existe", Screens.lastAlert());

        ((EditText) login.findViewById(R.id.nip)).setText("3001");
        Screens.click(login, R.id.forgotKey);
        assertEquals("La información solicitada se ha enviado a tu correo electrónico.", Screens.lastAlert());
    }

    @Test
    public void tilesOpenTheirScreensWithWhatTheyReadOrRefuse() throws Exception {
        Screens.login("1001", "1234");
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        // Tile 4 opens ReloadActivity with the account's cashiers as JSON under "cajeros". An
        // account without cashiers gets an alert instead.
        Screens.tapRow(menu, R.id.menu_principal, 4);
        Intent returnBalance = Screens.next(menu);
        assertEquals(ReturnBalanceActivity.class.getName(), returnBalance.getComponent().getClassName());
        assertTrue(returnBalance.getStringExtra("cajeros").contains("Juan Pérez López"));

        // The open menu reads the session on each tap, so logging in again makes the same menu act
        // for the new account.
        Screens.login("3001", "1234");
        Screens.tapRow(menu, R.id.menu_principal, 4);
        assertEquals("Aún no tiene cajeros dados de alta.", Screens.lastAlert());

        Screens.login("1002", "1234");
        // Tile 2 is refused by this account's permissions and opens nothing.
        Screens.tapRow(menu, R.id.menu_principal, 2);
        assertEquals("No tiene permisos para ejecutar esta acción.", Screens.lastAlert());
        assertNull(Screens.next(menu));
    }

    @Test
    public void readingAnUnreadMessageLowersTheCountOnTheTile() throws Exception {
        Screens.login("3002", "1234");
        ActivityController<Grid_Menu> controller = Screens.controller(Grid_Menu.class);
        RecyclerView tiles = controller.get().findViewById(R.id.menu_principal);
        // Tile 9 is messages, and its badge counts the unread ones.
        assertEquals("3", ((TextView) Screens.row(tiles, 9).findViewById(R.id.badge)).getText().toString());

        Screens.row(tiles, 9).findViewById(R.id.item_color).performClick();
        // The unread-messages dialog appears only after the queued work runs.
        Screens.idle();
        RecyclerView messages = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.unreadMessages);
        assertEquals("Nuevos paquetes", ((TextView) Screens.row(messages, 1).findViewById(R.id.tvunreadmessage)).getText().toString());
        // Row 1 is a web message and opens NotificationMessageActivity; row 0 is a text message
        // and opens TextActivity.
        Screens.row(messages, 1).performClick();
        Intent web = Screens.next(controller.get());
        assertEquals(NotificationMessageActivity.class.getName(), web.getComponent().getClassName());

        Screens.row(messages, 0).performClick();
        Intent text = Screens.next(controller.get());
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // The menu recounts when it resumes after both messages are read: 3 unread minus the 2
        // opened leaves 1.
        controller.pause();
        TextActivity read = Screens.start(TextActivity.class, text);
        assertEquals("El domingo de 2 a 4 el servicio estará suspendido.",
                ((TextView) read.findViewById(R.id.textmessage)).getText().toString());
        NotificationMessageActivity readWeb = Screens.start(NotificationMessageActivity.class, web);
        // A web message hides both the plain-text view and the under-construction notice.
        assertEquals(View.GONE, readWeb.findViewById(R.id.mensaje).getVisibility());
        assertEquals(View.GONE, readWeb.findViewById(R.id.under_construction).getVisibility());
        controller.resume();
        Screens.idle();
        assertEquals("1", ((TextView) Screens.row(tiles, 9).findViewById(R.id.badge)).getText().toString());
    }

    @Test
    public void mainMenuShowsEachTileInItsColourAndAMoodMissingFromTheCatalog() throws Exception {
        Screens.login("3001", "1234");
        // Mood 6 is not in the mood catalog, yet the menu must still build and colour its tiles.
        InternalStorageService.getInstance().getSessionData().setEstadoAnimo("6");
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        RecyclerView tiles = menu.findViewById(R.id.menu_principal);
        GradientDrawable first = (GradientDrawable) Screens.row(tiles, 0).findViewById(R.id.item_color).getBackground();
        // The first tile's background is a GradientDrawable filled with the recargas colour.
        assertEquals(menu.getColor(R.color.recargas), first.getColor().getDefaultColor());
    }

    @Test
    public void aWebMessageShowsItsAccentsPercentAndHash() throws Exception {
        Screens.login("3001", "1234");
        // In a data URL, % starts an escape and # starts a fragment. The text must reach
        // loadDataWithBaseURL unchanged and as UTF-8.
        String text = "<p>Recargas con 10% más de saldo: #DobleSaldo</p>";
        JsonObject message = new JsonObject();
        message.addProperty("contentType", "WEB");
        message.addProperty("message", text);
        NotificationMessageActivity screen = Screens.start(NotificationMessageActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), NotificationMessageActivity.class).putExtra("pushMessage", message.toString()));
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) screen.findViewById(R.id.webkit)).getLastLoadDataWithBaseURL();
        assertEquals(text, shown.data);
        assertEquals("UTF-8", shown.encoding);
    }
}
