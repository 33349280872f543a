package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static final String SENT = "La información solicitada se ha enviado a tu correo electrónico.";

    private static GridMenuAdmin menu(String nip) throws Exception {
        Screens.login(nip, "1234");
        return Screens.start(GridMenuAdmin.class);
    }

    private static void tile(GridMenuAdmin menu, int position) {
        Screens.tapInRow(menu, R.id.menu_admin, position, R.id.item_color);
    }

    private static void chooseItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Screens.idle();
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        GridMenuAdmin menu = menu("7001");
        tile(menu, 3);
        ChangePassword screen = Screens.start(ChangePassword.class, Screens.next(menu));
        type(screen.findViewById(R.id.editText1), "1234");
        type(screen.findViewById(R.id.editText2), "1234");
        type(screen.findViewById(R.id.editText3), "1234");
        type(screen.findViewById(R.id.etPasswordClave), "4321");
        screen.findViewById(R.id.changepassButton).performClick();
        assertEquals("La contraseña nueva no puede ser igual a la actual.", Screens.lastAlert());

        type(screen.findViewById(R.id.editText2), "5678");
        type(screen.findViewById(R.id.editText3), "5678");
        screen.findViewById(R.id.changepassButton).performClick();
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Screens.lastAlert().startsWith("Tu contraseña se cambió"));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        assertThrows(Exception.class, () -> Screens.login("7001", "1234"));
        Screens.login("7001", "5678");
    }

    @Test
    public void keyAndNipAreRequested() throws Exception {
        GridMenuAdmin menu = menu("7003");
        tile(menu, 4);
        chooseItem(0);
        assertEquals(SENT, Screens.lastAlert());
        tile(menu, 5);
        chooseItem(0);
        assertEquals(SENT, Screens.lastAlert());
    }

    @Test
    public void regeneratedNipLogsOutAndReplacesTheOldOne() throws Exception {
        GridMenuAdmin menu = menu("7002");
        tile(menu, 5);
        chooseItem(1);
        type(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etAlert), "9999");
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Clave de seguridad incorrecta", Screens.lastAlert());

        tile(menu, 5);
        chooseItem(1);
        type(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etAlert), "4321");
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Screens.lastAlert().endsWith("con las nuevas credenciales."));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), Screens.next(menu).getComponent().getClassName());
        assertThrows(Exception.class, () -> Screens.login("7002", "1234"));
    }

    @Test
    public void privacyNoticeIsShown() throws Exception {
        GridMenuAdmin menu = menu("7003");
        tile(menu, 6);
        assertEquals(menu.getString(R.string.privacy), Screens.lastAlert());
    }

    @Test
    public void friendIsInvitedAndAnEmptyNameShowsItsError() throws Exception {
        GridMenuAdmin menu = menu("7003");
        tile(menu, 7);
        WinActivity win = Screens.start(WinActivity.class, Screens.next(menu));
        type(win.findViewById(R.id.etWinPaterno), "Gómez");
        type(win.findViewById(R.id.etWinMaterno), "Ruiz");
        type(win.findViewById(R.id.etWinTelefono), "5512345678");
        type(win.findViewById(R.id.etWinEmail), "luis@example.com");
        type(win.findViewById(R.id.etWinMovil), "5587654321");
        type(win.findViewById(R.id.etWinMensaje), "Vende recargas conmigo");
        win.findViewById(R.id.btnWinEnviar).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, win.findViewById(R.id.tvWinNombreError).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(win.findViewById(R.id.etWinNombre), "Luis");
        win.findViewById(R.id.btnWinEnviar).performClick();
        Screens.idle();
        assertEquals(View.GONE, win.findViewById(R.id.tvWinNombreError).getVisibility());
        assertEquals("Se envió la invitación a Luis Gómez al correo luis@example.com.", Screens.lastAlert());
    }

    @Test
    public void bankAccountsAreListed() throws Exception {
        GridMenuAdmin menu = menu("7003");
        tile(menu, 9);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(((TextView) row.findViewById(R.id.tvn)).getText().toString().startsWith("BBVA"));
    }
}
