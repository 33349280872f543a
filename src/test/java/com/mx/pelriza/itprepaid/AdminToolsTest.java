/*
 * Robolectric tests of the admin tools reached from the admin grid menu: changing the password,
 * requesting the key and NIP, regenerating the NIP, the privacy notice, inviting a friend and
 * listing bank accounts. Each test logs in its own account through Screens.adminMenu, taps a tile
 * by index, picks dialog items and reads the last alert, so the indexes here are tied to the
 * menu's order. Password and NIP changes end on MainActivity and are checked by trying the old and
 * the new credentials.
 */
package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.activity.menu.GridMenuAdmin;
import com.mx.pelriza.itprepaid.activity.tae.ChangePassword;
import com.mx.pelriza.itprepaid.activity.tae.WinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdminToolsTest {

    /**
     * Both the key request (tile 4) and the NIP request (tile 5), each with item 0, must answer
     * with this same text.
     */
    private static final String SENT = "La información solicitada se ha enviado a tu correo electrónico.";

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("7001");
        Screens.adminTile(menu, 3);
        // The password tile fires an Intent for ChangePassword; Screens.next(menu) returns it, and
        // the screen is started from it by hand.
        ChangePassword screen = Screens.start(ChangePassword.class, Screens.next(menu));
        // With "1234" in all three fields, the new password equals the current one, so the first
        // click is refused.
        Screens.type(screen, R.id.editText1, "1234");
        Screens.type(screen, R.id.editText2, "1234");
        Screens.type(screen, R.id.editText3, "1234");
        Screens.type(screen, R.id.etPasswordClave, "4321");
        screen.findViewById(R.id.changepassButton).performClick();
        assertEquals("La contraseña nueva no puede ser igual a la actual.", Screens.lastAlert());

        Screens.type(screen, R.id.editText2, "5678");
        Screens.type(screen, R.id.editText3, "5678");
        screen.findViewById(R.id.changepassButton).performClick();
        // The first positive press confirms the change. The second dismisses the success alert,
        // after which the next screen must be MainActivity.
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Screens.lastAlert().startsWith("Tu contraseña se cambió"));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        // The old password must now fail and the new one succeed, which proves the change reached
        // the login.
        assertThrows(Exception.class, () -> Screens.login("7001", "1234"));
        Screens.login("7001", "5678");
    }

    @Test
    public void keyAndNipAreRequested() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("7003");
        Screens.adminTile(menu, 4);
        Screens.chooseItem(0);
        assertEquals(SENT, Screens.lastAlert());
        Screens.adminTile(menu, 5);
        Screens.chooseItem(0);
        assertEquals(SENT, Screens.lastAlert());
    }

    @Test
    public void regeneratedNipLogsOutAndReplacesTheOldOne() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("7002");
        Screens.adminTile(menu, 5);
        Screens.chooseItem(1);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etAlert)).setText("9999");
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Clave de seguridad incorrecta", Screens.lastAlert());

        Screens.adminTile(menu, 5);
        Screens.chooseItem(1);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etAlert)).setText("4321");
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Screens.lastAlert().endsWith("con las nuevas credenciales."));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        // Regenerating logs the session out to MainActivity, and the old "1234" credentials stop
        // working.
        assertEquals(MainActivity.class.getName(), Screens.next(menu).getComponent().getClassName());
        assertThrows(Exception.class, () -> Screens.login("7002", "1234"));
    }

    @Test
    public void privacyNoticeIsShown() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("7003");
        Screens.adminTile(menu, 6);
        assertEquals(menu.getString(R.string.privacy), Screens.lastAlert());
    }

    @Test
    public void friendIsInvitedAndAnEmptyNameShowsItsError() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("7003");
        Screens.adminTile(menu, 7);
        WinActivity win = Screens.start(WinActivity.class, Screens.next(menu));
        Screens.type(win, R.id.etWinPaterno, "Gómez");
        Screens.type(win, R.id.etWinMaterno, "Ruiz");
        Screens.type(win, R.id.etWinTelefono, "5512345678");
        Screens.type(win, R.id.etWinEmail, "luis@example.com");
        Screens.type(win, R.id.etWinMovil, "5587654321");
        Screens.type(win, R.id.etWinMensaje, "Vende recargas conmigo");
        win.findViewById(R.id.btnWinEnviar).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, win.findViewById(R.id.tvWinNombreError).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Screens.type(win, R.id.etWinNombre, "Luis");
        win.findViewById(R.id.btnWinEnviar).performClick();
        Screens.idle();
        assertEquals(View.GONE, win.findViewById(R.id.tvWinNombreError).getVisibility());
        assertEquals("Se envió la invitación a Luis Gómez al correo luis@example.com.", Screens.lastAlert());
    }

    @Test
    public void bankAccountsAreListed() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("7003");
        Screens.adminTile(menu, 9);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(((TextView) row.findViewById(R.id.tvn)).getText().toString().startsWith("BBVA"));
    }
}
