/*
 * Robolectric tests cover an account's money movements: the statement list with its filters and
 * date checks, returning a cashier's balance to the account, and registering and listing bank
 * deposits. Each test logs in through Screens with a NIP and key. Where a screen expects its data
 * in an extra, the test fetches that data from RestService and passes it as Gson JSON.
 */
package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.activity.tae.DepositActivity;
import com.mx.pelriza.itprepaid.activity.tae.ReturnBalanceActivity;
import com.mx.pelriza.itprepaid.activity.tae.StatementAccountListActivity;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovementsTest {

    /**
     * Today's date in the dd/MM/yyyy form the date fields take, computed once when the class
     * loads.
     */
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Test
    public void statementShowsTheMovementsAndFiltersThem() throws Exception {
        Screens.login("1105", "1234");
        RestService service = new RestService();
        // A deposit of 150 is registered first so the day's statement has a movement. The balance
        // column then expects 250.00, so the account held 100.00 before.
        service.registerDeposit(RuntimeEnvironment.getApplication(), "1105", "1", null, "150");
        // Both bounds of the statement query are today, written in the yyyy/dd/MM pattern passed
        // to listStatementAccount.
        String day = new SimpleDateFormat("yyyy/dd/MM").format(new Date());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatementAccountListActivity.class)
                .putExtra("statementAccounts", new Gson().toJson(service.listStatementAccount(
                        RuntimeEnvironment.getApplication(), "1105", day, day, "0")));
        StatementAccountListActivity screen = Screens.start(StatementAccountListActivity.class, intent);
        View first = Screens.row(screen.findViewById(R.id.layout_statementaccount), 0);
        assertEquals("Depósito en BBVA - cuenta 0102030405, CLABE 012180001020304051", Screens.text(first, R.id.liststatementmonto));
        assertEquals("150.00", Screens.text(first, R.id.liststatementdescripcion));
        assertEquals("250.00", Screens.text(first, R.id.liststatementsaldo));

        screen.findViewById(R.id.dropFilters).performClick();
        ((Spinner) screen.findViewById(R.id.spinnerConcept)).setSelection(5);
        Screens.idle();
        screen.consultar(null);
        Screens.idle();
        assertEquals("No hay datos que coincidan con los filtros", Screens.lastAlert());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvListaEstadoCuentaVacia).getVisibility());

        Calendar ago = Calendar.getInstance();
        ago.add(Calendar.MONTH, -4);
        ((EditText) screen.findViewById(R.id.fechaHasta)).setText(new SimpleDateFormat("dd/MM/yyyy").format(ago.getTime()));
        screen.consultar(null);
        assertEquals("Fecha inicial posterior a fecha final", Screens.text(screen.getWindow().getDecorView(), R.id.fechadError));
        ((EditText) screen.findViewById(R.id.fechaDesde)).setText(new SimpleDateFormat("dd/MM/yyyy").format(ago.getTime()));
        ((EditText) screen.findViewById(R.id.fechaHasta)).setText(TODAY);
        // With the start four months back and the end today, about 120 days apart, the range is
        // rejected as starting more than 90 days ago.
        screen.consultar(null);
        assertEquals("Fecha inicial anterior a 90 días", Screens.text(screen.getWindow().getDecorView(), R.id.fechadError));
    }

    @Test
    public void returnsTheCashiersBalanceToTheAccount() throws Exception {
        ReturnBalanceActivity screen = returnBalanceOf("1101");
        // Pressing return with an empty key field shows the key error instead of a confirmation.
        screen.findViewById(R.id.returnButton).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.claveError).getVisibility());
        assertEquals("Ingresa tu clave de seguridad", Screens.text(screen.getWindow().getDecorView(), R.id.claveError));

        ((EditText) screen.findViewById(R.id.clave)).setText("4321");
        screen.findViewById(R.id.returnButton).performClick();
        // The confirmation is accepted before the result alert appears.
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Se regresaron $ 250.00 del cajero Ana Ruiz Soto a tu cuenta.", Screens.lastAlert());

        // Drawer row 3 shows the balance. 2,250.00 after 250.00 came back implies 2,000.00 before.
        Screens.tapRow(screen, R.id.listDrawer, 3);
        assertEquals("$ 2,250.00", Screens.lastAlert());
    }

    @Test
    public void registersADepositThatShowsInTheHistory() throws Exception {
        Screens.login("1103", "1234");
        DepositActivity screen = Screens.start(DepositActivity.class);
        // With no deposits yet the empty notice is visible, and a submit without an amount shows
        // the amount error.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvListaDepositosVacia).getVisibility());
        screen.findViewById(R.id.btnRegistrarDeposito).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvDepositMontoError).getVisibility());

        ((Spinner) screen.findViewById(R.id.spDepositBanco)).setSelection(1);
        ((EditText) screen.findViewById(R.id.etDepositMonto)).setText("500");
        // Spinner position 1 picks the second bank. The 500 deposit lifts the balance to 600.00,
        // so 100.00 was there before, and the new deposit heads the list.
        screen.findViewById(R.id.btnRegistrarDeposito).performClick();
        Screens.idle();
        assertEquals("Depósito de $ 500 registrado. Saldo: $ 600.00", Screens.lastAlert());
        View first = Screens.row(screen.findViewById(R.id.lvDepositos), 0);
        assertEquals("Banco: Banorte - cuenta 0607080910, CLABE 072180006070809102", Screens.text(first, R.id.tvBancoCDeposit));
        assertEquals("Monto: $ 500.00", Screens.text(first, R.id.tvMontoCDeposit));
    }

    @Test
    public void showsThePastDeposits() throws Exception {
        Screens.login("1104", "1234");
        DepositActivity screen = Screens.start(DepositActivity.class);
        View first = Screens.row(screen.findViewById(R.id.lvDepositos), 0);
        assertEquals("Banco: Santander - cuenta 1112131415, CLABE 014180011121314153", Screens.text(first, R.id.tvBancoCDeposit));
        assertEquals("Monto: $ 1,500.00", Screens.text(first, R.id.tvMontoCDeposit));
        assertEquals("01/12/2026 10:30:00", Screens.text(first, R.id.tvFechaCDeposit));
        assertEquals(View.GONE, screen.findViewById(R.id.tvListaDepositosVacia).getVisibility());
    }

    @Test
    public void confirmingTwoReturnDialogsReturnsTheBalanceOnce() throws Exception {
        ReturnBalanceActivity screen = returnBalanceOf("1106");
        ((EditText) screen.findViewById(R.id.clave)).setText("4321");
        screen.findViewById(R.id.returnButton).performClick();
        screen.findViewById(R.id.returnButton).performClick();
        // Both clicks are expected to open a confirmation. The snapshot limits the loop to the
        // dialogs shown before any of them is accepted.
        List<Dialog> confirmations = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (Dialog confirmation : confirmations) {
            ((AlertDialog) confirmation).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Screens.idle();
        assertEquals("Se regresaron $ 300.00 del cajero Luis Mora Gil a tu cuenta.", Screens.lastAlert());
    }

    /** The return-balance screen of the account, its cashiers in the "cajeros" extra. */
    private static ReturnBalanceActivity returnBalanceOf(String nip) throws Exception {
        // Logs in with the fixed key 1234 before asking RestService for the cashiers, then starts
        // the screen with them serialised by Gson.
        Screens.login(nip, "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnBalanceActivity.class)
                .putExtra("cajeros", new Gson().toJson(new RestService().listCashiers(RuntimeEnvironment.getApplication(), nip)));
        return Screens.start(ReturnBalanceActivity.class, intent);
    }
}
