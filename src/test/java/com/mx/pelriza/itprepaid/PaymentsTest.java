/*
 * Robolectric tests follow the service-payment flow from GridMenuPS. They cover filling and
 * confirming a payment, the receipt and balance after it, field checks and refusal on a short
 * balance, the zoomable sample image, the list of past payments, access to the payments menu,
 * keeping the NIP out of the log, and the amount field's digit limits. paymentOf opens
 * PaidActivity from a tile, fill sets its three fields, and click presses buttons by their exact
 * label before calling Screens.idle.
 */
package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.activity.menu.GridMenuPS;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.activity.payments.ImageReferenceActivity;
import com.mx.pelriza.itprepaid.activity.payments.PaidActivity;
import com.mx.pelriza.itprepaid.activity.payments.PaymentsInquiryActivity;
import com.mx.pelriza.itprepaid.service.impl.RestService;
import com.mx.pelriza.itprepaid.utils.ZoomableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @Test
    public void paysAServiceAndShowsTheReceipt() throws Exception {
        PaidActivity paid = paymentOf("5001", 1);
        // Tile 1 with an amount of 150. The confirmation quotes the amount as typed, while the
        // receipt shows it as 150.00.
        fill(paid, "150", "REF-CFE-1", "5512345678");
        click(paid, "Pagar");
        assertTrue(Screens.lastAlert(), Screens.lastAlert().startsWith(
                "Se realizará el pago del servicio CFE con un monto de $ 150 con referencia  REF-CFE-1"));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        String receipt = Screens.lastAlert();
        assertTrue(receipt, receipt.startsWith("Se ha realizado correctamente su pago:"));
        assertTrue(receipt, receipt.contains("\nServicio : CFE\nMonto : 150.00\nReferencia : REF-CFE-1"));
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        // Accepting the receipt finishes the payment screen.
        assertTrue(paid.isFinishing());
        // Drawer row 3 shows the balance, and 350.00 after paying 150 implies 500.00 before.
        Screens.tapRow(paid, R.id.listDrawer, 3);
        assertEquals("$ 350.00", Screens.lastAlert());
    }

    @Test
    public void emptyFieldsAndAShortBalanceSendNothing() throws Exception {
        PaidActivity paid = paymentOf("5002", 0);
        // An empty amount and a reference of one space are both flagged while the cell number
        // passes, and no alert is raised.
        fill(paid, "", " ", "5512345678");
        click(paid, "Pagar");
        assertEquals(View.VISIBLE, paid.findViewById(R.id.editText1Error).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.editText2Error).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.editText3Error).getVisibility());
        assertNull(Screens.lastAlert());

        // Valid fields with 150 pass the checks, but once confirmed the payment is refused. The
        // drawer still shows the 100.00 balance, which is less than 150.
        fill(paid, "150", "123", "5512345678");
        click(paid, "Pagar");
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Saldo insuficiente", Screens.lastAlert());
        Screens.tapRow(paid, R.id.listDrawer, 3);
        assertEquals("$ 100.00", Screens.lastAlert());
    }

    @Test
    public void showsTheSampleReceiptZoomable() throws Exception {
        PaidActivity paid = paymentOf("5001", 2);
        paid.findViewById(R.id.sampleImage).performClick();
        // The sample opens in ImageReferenceActivity, whose bitmap must equal the sample_sky
        // drawable decoded from resources.
        ImageReferenceActivity sample = Screens.start(ImageReferenceActivity.class, Screens.next(paid));
        ZoomableImageView image = sample.findViewById(R.id.zoomableimg);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(sample.getResources(), R.drawable.sample_sky)));

        float[] start = new float[9];
        // Matrix.getValues puts the x translation at index 2 and the y translation at index 5. A
        // drag from (10,10) to (30,40) must shift them by 20 and 30.
        image.getImageMatrix().getValues(start);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 40, 0));
        float[] matrix = new float[9];
        image.getImageMatrix().getValues(matrix);
        assertEquals(start[2] + 20f, matrix[2], 0.01f);
        assertEquals(start[5] + 30f, matrix[5], 0.01f);
    }

    @Test
    public void listsPastPaymentsNewestFirst() throws Exception {
        RestService rest = new RestService();
        Screens.login("5003", "1234");
        // 2550 is expected back as $ 25.50, so the amount argument is in hundredths.
        rest.paymentForService(RuntimeEnvironment.getApplication(), "5003", "1234", "002", "10000", "111", "5512345678");
        rest.paymentForService(RuntimeEnvironment.getApplication(), "5003", "1234", "004", "2550", "222", "5512345678");
        // Tile 0 is used only to reach the payment screen and its Consultar pagos button.
        PaidActivity paid = paymentOf("5003", 0);
        click(paid, "Consultar pagos");
        PaymentsInquiryActivity inquiry = Screens.start(PaymentsInquiryActivity.class, Screens.next(paid));
        ListView list = inquiry.findViewById(R.id.lvPIList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, inquiry.findViewById(R.id.tvListaPagosVacia).getVisibility());
        // Row 0 is the later payment (reference 222) and row 1 the earlier (reference 111), so the
        // list runs newest first.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(" Servicio: SKY", Screens.text(newest, R.id.service));
        assertEquals("Monto: $ 25.50", Screens.text(newest, R.id.amount));
        assertEquals("Referencia: 222", Screens.text(newest, R.id.reference));
        assertEquals("Referencia: 111", Screens.text(list.getAdapter().getView(1, null, list), R.id.reference));
    }

    @Test
    public void paymentsMenuOnlyForAuthorisedAccounts() throws Exception {
        Screens.login("1002", "1234");
        Grid_Menu menu = Screens.start(Grid_Menu.class);
        // Drawer row 1 opens the payments menu. NIP 1002 is refused with an alert and nothing is
        // started, while NIP 5001 reaches GridMenuPS.
        Screens.tapRow(menu, R.id.listDrawer, 1);
        assertEquals("No tiene permisos para ejecutar esta acción.", Screens.lastAlert());
        assertNull(Screens.next(menu));

        Screens.login("5001", "1234");
        menu = Screens.start(Grid_Menu.class);
        Screens.tapRow(menu, R.id.listDrawer, 1);
        assertEquals(GridMenuPS.class.getName(), Screens.next(menu).getComponent().getClassName());
    }

    @Test
    public void paymentsInquiryLogsNoNip() throws Exception {
        PaidActivity paid = paymentOf("5001", 0);
        click(paid, "Consultar pagos");
        Screens.start(PaymentsInquiryActivity.class, Screens.next(paid));
        // Every message logged during the test is checked for the NIP, and any hit fails with that
        // message shown.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("5001"));
        }
    }

    @Test
    public void amountKeepsItsDigitLimitsAndTwoConfirmationsPayOnce() throws Exception {
        PaidActivity paid = paymentOf("5002", 1);
        EditText amount = paid.findViewById(R.id.editTextmonto);
        amount.setText("12345.");
        // Inserting a sixth digit before the point must leave the text unchanged.
        amount.getText().insert(0, "6");
        assertEquals("12345.", amount.getText().toString());
        amount.setText("12345.67");
        // Replacing the point with a digit would leave eight digits and no point, and this edit
        // must be refused too.
        amount.getText().replace(5, 6, "8");
        assertEquals("12345.67", amount.getText().toString());

        fill(paid, "150", "123", "5512345678");
        click(paid, "Pagar");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // A second Pagar click before the first is answered opens another confirmation.
        click(paid, "Pagar");
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first confirmation is accepted directly and Screens.press answers the other. Since
        // 150 exceeds the 100.00 balance, each payment that goes through ends in a refusal.
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        int refusals = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // Dialogs without the standard message view count as nothing. Exactly one refusal
            // means only one of the two confirmations reached the payment.
            refusals += message != null && message.getText().toString().equals("Saldo insuficiente") ? 1 : 0;
        }
        assertEquals(1, refusals);
    }

    /** The payment screen of a GridMenuPS tile, as the account's user reaches it. */
    private static PaidActivity paymentOf(String nip, int tile) throws Exception {
        Screens.login(nip, "1234");
        GridMenuPS menu = Screens.start(GridMenuPS.class);
        Screens.tapRow(menu, R.id.layout_MenuPS, tile);
        // Logs in with key 1234, taps the tile in the layout_MenuPS grid and starts PaidActivity
        // with the intent handed on by Screens.next.
        return Screens.start(PaidActivity.class, Screens.next(menu));
    }

    private static void fill(Activity activity, String amount, String reference, String cell) {
        ((EditText) activity.findViewById(R.id.editTextmonto)).setText(amount);
        ((EditText) activity.findViewById(R.id.editTextReference)).setText(reference);
        ((EditText) activity.findViewById(R.id.editTextCellNumber)).setText(cell);
    }

    private static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case, so
        // the exact comparison below clicks only views labelled exactly so.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(label)) {
                view.performClick();
            }
        }
        Screens.idle();
    }
}
