/*
 * Tests selling top-ups and data packets for a logged-in account, through the same screens and
 * dialogs a user goes through. Top-ups are opened from the main menu's drawer. The packet screen
 * gets an Intent carrying the carrier list that RestService returns for the session's NIP. The
 * fill helper picks a carrier, an amount and a phone and presses the sale button, and buy also
 * accepts the confirmation and closes the receipt. Results are read from the last alert, from the
 * balance shown by the drawer's Saldo item and from the sales list screen each sale screen starts.
 */
package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.activity.tae.DataPListActivity;
import com.mx.pelriza.itprepaid.activity.tae.DataPacketActivity;
import com.mx.pelriza.itprepaid.activity.tae.ReloadActivity;
import com.mx.pelriza.itprepaid.activity.tae.ReloadListActivity;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TopUpsTest {

    @Test
    public void topUpFromTheDrawerIsConfirmedChargedAndReceipted() throws Exception {
        Screens.login("4001", "1234");
        ReloadActivity reload = topUps();
        // This is whatever alert was last shown, possibly null; the same instance after a bad
        // number shows that no confirmation opened.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // "55123" has only five digits, so the sale stops at the phone error before any
        // confirmation.
        fill(reload, "55123", 0, 2);
        assertEquals(View.VISIBLE, reload.findViewById(R.id.phoneNumberError).getVisibility());
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        fill(reload, "5512345678", 0, 2);
        // Carrier 0 with amount index 2 is Telcel for $ 50.00.
        assertEquals("Se va a cobrar una recarga al número 5512345678 por un monto de $ 50.00 de la compania Telcel"
                + "\nLe sugerimos cobrar en este momento.", Screens.lastAlert());
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Screens.lastAlert(), Screens.lastAlert().startsWith(
                "Gracias por su compra.\n\nOperación exitosa.\nRecarga Telcel al 5512345678\nMonto: $ 50.00\nFolio: "));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Grid_Menu.class.getName(), Screens.next(reload).getComponent().getClassName());
        // The $50.00 top-up leaves this account with $ 950.00.
        assertEquals("$ 950.00", balance());
    }

    @Test
    public void lastTopUpsAreListedNewestFirst() throws Exception {
        Screens.login("4002", "1234");
        ReloadActivity reload = topUps();
        // Carrier 1 with amount index 0 is Movistar $ 20.00, and carrier 0 with index 3 below is
        // Telcel $ 100.00.
        buy(reload, "5511111111", 1, 0);
        buy(reload, "5522222222", 0, 3);
        reload.findViewById(R.id.btnLastSales).performClick();
        // The list screen is started with the Intent the sale screen sent, so it gets the same
        // extras the app would give it.
        ListView list = Screens.start(ReloadListActivity.class, Screens.next(reload)).findViewById(R.id.lvReloads);
        assertEquals(2, list.getAdapter().getCount());
        // The sale made second is row 0, so the list runs newest first.
        assertEquals("Número: 5522222222 Telcel Monto: $ 100.00", rowText(list, 0));
        assertEquals("Número: 5511111111 Movistar Monto: $ 20.00", rowText(list, 1));
    }

    @Test
    public void dataPacketIsConfirmedChargedAndReceipted() throws Exception {
        Screens.login("4003", "1234");
        DataPacketActivity packet = packets();
        // On the packet screen carrier 0 with amount index 1 is Telcel Internet for $ 49.00.
        fill(packet, "5533333333", 0, 1);
        assertEquals("Se va a cobrar una paquete de datos al número 5533333333 por un monto de $ 49.00, Telcel Internet"
                + "\nLe sugerimos cobrar en este momento.", Screens.lastAlert());
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Screens.lastAlert(), Screens.lastAlert().startsWith(
                "Operación exitosa.\nPaquete de datos Telcel Internet al 5533333333\nMonto: $ 49.00\nFolio: "));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("$ 951.00", balance());
    }

    @Test
    public void lastPacketPurchasesListOnlyPackets() throws Exception {
        Screens.login("4004", "1234");
        // A top-up is sold first on the same account, so a count of 1 shows the packet list leaves
        // it out.
        buy(topUps(), "5544444444", 0, 0);
        DataPacketActivity packet = packets();
        // Carrier 2 with amount index 1 is AT&T Internet $ 100.00; the same index gave $ 49.00 for
        // carrier 0, since each carrier has its own amounts.
        buy(packet, "5555555555", 2, 1);
        packet.findViewById(R.id.btnLastSales).performClick();
        ListView list = Screens.start(DataPListActivity.class, Screens.next(packet)).findViewById(R.id.lvReloads);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Número: 5555555555 AT&T Internet Monto: $ 100.00", rowText(list, 0));
    }

    @Test
    public void accountWithoutTopUpsGetsNoPermission() throws Exception {
        // Account 1004 lacks the top-up permission, so drawer item 2 answers with an alert instead
        // of opening a screen.
        Screens.login("1004", "1234");
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        Screens.tapRow(menu, R.id.listDrawer, 2);
        assertEquals("No tienes permisos para realizar esta operación", Screens.lastAlert());
        // A null next activity means the menu started no screen at all.
        assertNull(Screens.next(menu));
    }

    @Test
    public void shortBalanceIsRefusedAndNothingIsCharged() throws Exception {
        Screens.login("4005", "1234");
        ReloadActivity reload = topUps();
        // The account holds $ 10.00, less than the $ 50.00 of amount index 2, so the sale is
        // refused.
        buy(reload, "5566666666", 0, 2);
        assertEquals("Saldo insuficiente", Screens.lastAlert());
        assertEquals("$ 10.00", balance());
        reload.findViewById(R.id.btnLastSales).performClick();
        ListView list = Screens.start(ReloadListActivity.class, Screens.next(reload)).findViewById(R.id.lvReloads);
        // An empty list shows the refused sale was not recorded.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The top-up screen as the drawer's item 2 opens it. */
    private static ReloadActivity topUps() {
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        Screens.tapRow(menu, R.id.listDrawer, 2);
        return Screens.start(ReloadActivity.class, Screens.next(menu));
    }

    /** The data packet screen with the Intent the main menu builds from DataPacketTask's carriers. */
    private static DataPacketActivity packets() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataPacketActivity.class);
        // The carriers are fetched through RestService for the session's NIP and passed as JSON
        // under the "carriers" extra.
        intent.putExtra("carriers", new Gson().toJson(new RestService().listDataPacketProvider(
                RuntimeEnvironment.getApplication(),
                InternalStorageService.getInstance().getSessionData().getNip())));
        return Screens.start(DataPacketActivity.class, intent);
    }

    /** Picks a carrier and an amount, types the phone and presses the sale button. */
    private static void fill(Activity screen, String phone, int carrier, int amount) {
        ((Spinner) screen.findViewById(R.id.spinnerCompanies)).setSelection(carrier);
        // Choosing a carrier reloads the amount spinner, so the idle must come before the amount
        // is picked or the index would point into the old list.
        Screens.idle();
        ((Spinner) screen.findViewById(R.id.spinnerMonto)).setSelection(amount);
        ((EditText) screen.findViewById(R.id.phoneNumber)).setText(phone);
        screen.findViewById(R.id.btnRecharge).performClick();
        Screens.idle();
    }

    /** A confirmed sale, its receipt closed. */
    private static void buy(Activity screen, String phone, int carrier, int amount) {
        fill(screen, phone, carrier, amount);
        // The first press accepts the confirmation and the second closes the receipt.
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        Screens.press(AlertDialog.BUTTON_POSITIVE);
    }

    private static String rowText(ListView list, int position) {
        // With no row to reuse, the adapter builds a fresh row, and its three texts are joined
        // with spaces, such as "Número: 5522222222", "Telcel" and "Monto: $ 100.00".
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvCel)).getText() + " " + ((TextView) row.findViewById(R.id.tvCarrier)).getText()
                + " " + ((TextView) row.findViewById(R.id.tvMonto)).getText();
    }

    /** The balance the drawer's Saldo item shows. */
    private static String balance() {
        // A new menu is opened each time, so the balance is read as it stands after the sales so
        // far.
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        Screens.tapRow(menu, R.id.listDrawer, 3);
        return Screens.lastAlert();
    }
}
