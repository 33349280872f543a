/*
 * Robolectric tests of the customer care screens: opening a ticket, listing tickets, following and
 * replying, closing with a rating, credit requests, the contact call and picture handling. Each
 * test logs in a test account with Screens.login, then starts the screen directly or with an
 * Intent built like the list's. Ticket state lives on the test server, so a ticket opened, replied
 * to or closed in one screen is checked again from a fresh screen. Accounts differ by data: 10001
 * starts with no tickets, 10002 has tickets to follow, and 10003 has a credit limit and no
 * tickets.
 */
package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mx.pelriza.itprepaid.activity.tae.AtentionActivity;
import com.mx.pelriza.itprepaid.activity.tae.AtentionDetailActivity;
import com.mx.pelriza.itprepaid.activity.tae.AtentionListActivity;
import com.mx.pelriza.itprepaid.activity.tae.ContactActivity;
import com.mx.pelriza.itprepaid.activity.tae.CreditActivity;
import com.mx.pelriza.itprepaid.service.impl.RestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class CustomerCareTest {

    @Test
    public void openTicketGetsAFolioAndAppearsInTheList() throws Exception {
        Screens.login("10001", "1234");
        AtentionActivity atention = Screens.start(AtentionActivity.class);
        Screens.type(atention, R.id.etAtnLadaTelefono, "55");
        Screens.type(atention, R.id.etAtnTelefono, "12345678");
        Screens.type(atention, R.id.etAtnCelular, "5587654321");
        // An email without a dot after the "@" is refused by the form: its error shows and no
        // alert is raised.
        Screens.type(atention, R.id.etAtnEmail, "ferreteria@correo");
        Screens.type(atention, R.id.etAtnDescripcion, "La recarga no llegó");
        ((Spinner) atention.findViewById(R.id.spAtnTemas)).setSelection(1);
        Screens.click(atention, R.id.btnAtnEnviarTicket);
        assertEquals(View.VISIBLE, atention.findViewById(R.id.tvAtencionEmailError).getVisibility());
        assertNull(Screens.lastAlert());

        Screens.type(atention, R.id.etAtnEmail, "ferreteria@correo.mx");
        Screens.click(atention, R.id.btnAtnEnviarTicket);
        String alert = Screens.lastAlert();
        // The folio is the last word of this alert; it is later compared with the idTicket extra
        // of the list row.
        assertTrue(alert, alert.startsWith("Tu ticket se levanto correctamente con el número de folio: "));
        Screens.press(android.app.AlertDialog.BUTTON_POSITIVE);
        // Pressing OK finishes the screen.
        assertTrue(atention.isFinishing());

        AtentionListActivity list = Screens.start(AtentionListActivity.class);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.lvAtnListaTicketsX)).getAdapter().getItemCount());
        assertEquals("La recarga no llegó", rowText(list, 0, R.id.descripcion));
        assertEquals("Abierto", rowText(list, 0, R.id.status));
        Screens.tapRow(list, R.id.lvAtnListaTicketsX, 0);
        assertEquals(alert.substring(alert.lastIndexOf(' ') + 1), Screens.next(list).getStringExtra("idTicket"));
    }

    @Test
    public void listShowsMyTicketsAndOpensOne() throws Exception {
        Screens.login("10002", "1234");
        AtentionListActivity list = Screens.start(AtentionListActivity.class);
        // The empty-list notice stays hidden when the account has tickets.
        assertEquals(View.GONE, list.findViewById(R.id.tvListaTicketsVacia).getVisibility());
        assertEquals("No se reflejó la recarga al 5512345678", rowText(list, 0, R.id.descripcion));
        assertEquals("Abierto", rowText(list, 0, R.id.status));
        assertEquals("Cerrado", rowText(list, 1, R.id.status));
        Screens.tapRow(list, R.id.lvAtnListaTicketsX, 1);
        Intent detail = Screens.next(list);
        assertEquals(AtentionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("idTicket"));
        // A closed ticket travels with estatusTicket "0". The detail screen then disables the
        // reply button and shows "Ticket Cerrado" in the message field.
        assertEquals("0", detail.getStringExtra("estatusTicket"));

        AtentionDetailActivity closed = Screens.start(AtentionDetailActivity.class, detail);
        assertFalse(closed.findViewById(R.id.btnAtnEnviarNuevoMensaje).isEnabled());
        assertEquals("Ticket Cerrado", Screens.text(closed, R.id.etAtnNuevoMensaje));
    }

    @Test
    public void followATicketAndReply() throws Exception {
        Screens.login("10002", "1234");
        // Ticket 1 opens with one message. An empty reply is rejected with an alert, and a real
        // one clears the field and adds a row.
        AtentionDetailActivity detail = Screens.start(AtentionDetailActivity.class, detail("1", "1"));
        assertEquals("Laura Méndez", Screens.text(detail, R.id.atnDetailEjecutivo));
        assertEquals(1, conversation(detail).getAdapter().getItemCount());

        Screens.click(detail, R.id.btnAtnEnviarNuevoMensaje);
        assertEquals("Por favor escriba un mensaje", Screens.lastAlert());

        Screens.type(detail, R.id.etAtnNuevoMensaje, "Sigue sin llegar");
        Screens.click(detail, R.id.btnAtnEnviarNuevoMensaje);
        assertEquals("", Screens.text(detail, R.id.etAtnNuevoMensaje));
        assertEquals(2, conversation(detail).getAdapter().getItemCount());

        // A new screen for the same ticket must read both messages back from the server, with the
        // reply second.
        AtentionDetailActivity again = Screens.start(AtentionDetailActivity.class, detail("1", "1"));
        assertEquals(2, conversation(again).getAdapter().getItemCount());
        assertEquals("Sigue sin llegar", Screens.rowText(again, R.id.lvConversacion, 1, R.id.tvSeguimientoTicket));
    }

    @Test
    public void closeATicketWithARating() throws Exception {
        Screens.login("10002", "1234");
        AtentionDetailActivity detail = Screens.start(AtentionDetailActivity.class, detail("3", "1"));
        Screens.click(detail, R.id.btnAtnCerrarTicket);
        // Item 3 of the rating grid is clicked through performItemClick, as a tap would click it;
        // its rating reads "Bueno" in the alert.
        AdapterView<?> grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gvEvaluacion);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 0);
        Screens.idle();
        assertEquals("El ticket 3 se cerró con la calificación: Bueno", Screens.lastAlert());
        assertFalse(detail.findViewById(R.id.btnAtnCerrarTicket).isEnabled());
        assertEquals("Ticket Cerrado", Screens.text(detail, R.id.etAtnNuevoMensaje));

        AtentionListActivity list = Screens.start(AtentionListActivity.class);
        // Ticket 3 is row 2 of the list and now shows as closed.
        assertEquals("Cerrado", rowText(list, 2, R.id.status));
    }

    @Test
    public void aClosedTicketTakesNoReplies() throws Exception {
        Screens.login("10002", "1234");
        // Opened from a list read before the ticket was closed: its status extra is still open.
        AtentionDetailActivity detail = Screens.start(AtentionDetailActivity.class, detail("2", "1"));
        Screens.type(detail, R.id.etAtnNuevoMensaje, "¿Me pueden llamar?");
        // The server refuses the reply, so no row is added and the typed text stays for another
        // try.
        Screens.click(detail, R.id.btnAtnEnviarNuevoMensaje);
        assertEquals("El ticket 2 está cerrado", Screens.lastAlert());
        assertEquals(0, conversation(detail).getAdapter().getItemCount());
        assertEquals("¿Me pueden llamar?", Screens.text(detail, R.id.etAtnNuevoMensaje));
    }

    @Test
    public void requestCreditWithinTheLimits() throws Exception {
        Screens.login("10003", "1234");
        CreditActivity credit = Screens.start(CreditActivity.class);
        // 10000000 fails the form's own check, which wants a smaller amount, and no alert appears.
        Screens.type(credit, R.id.etCreditMonto, "10000000");
        Screens.type(credit, R.id.etCreditDescripcion, "Surtir mercancía");
        Screens.click(credit, R.id.btnCreditSolicitar);
        assertEquals(View.VISIBLE, credit.findViewById(R.id.tvCreditMontoError).getVisibility());
        assertEquals("El monto debe ser menor a 10000000", Screens.text(credit, R.id.tvCreditMontoError));
        assertNull(Screens.lastAlert());

        Screens.type(credit, R.id.etCreditMonto, "2500");
        Screens.click(credit, R.id.btnCreditSolicitar);
        // 2500 passes the form but exceeds the account's $2000.00 limit, and the amount is kept.
        // 1500 is then accepted and both fields are cleared.
        assertEquals("El monto solicitado excede tu límite de crédito de $2000.00", Screens.lastAlert());
        assertEquals("2500", Screens.text(credit, R.id.etCreditMonto));

        Screens.type(credit, R.id.etCreditMonto, "1500");
        Screens.click(credit, R.id.btnCreditSolicitar);
        assertEquals("Solicitud Enviada", Screens.lastAlert());
        assertEquals("", Screens.text(credit, R.id.etCreditMonto));
        assertEquals("", Screens.text(credit, R.id.etCreditDescripcion));
    }

    @Test
    public void contactCallsOnlyWithThePhonePermission() throws Exception {
        Screens.login("10001", "1234");
        ContactActivity contact = Screens.start(ContactActivity.class);
        // With CALL_PHONE denied, the button asks for the permission instead of calling. Once it
        // is granted, the same click starts ACTION_CALL to the contact number.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Screens.click(contact, R.id.callbutton);
        assertFalse(Intent.ACTION_CALL.equals(Screens.next(contact).getAction()));
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Screens.click(contact, R.id.callbutton);
        Intent call = Screens.next(contact);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }

    @Test
    public void aReplyShowsAfterTheHistoryFailedToLoad() throws Exception {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("nip", "10002");
        ticket.addProperty("descripcion", "Recarga duplicada");
        // The ticket is created straight through RestService for 10002, with no screen involved.
        String folio = new RestService().sendTicket(RuntimeEnvironment.getApplication(), ticket).getResponse();
        // Opened while another account is logged in, the ticket's history is refused.
        Screens.login("10003", "1234");
        AtentionDetailActivity detail = Screens.start(AtentionDetailActivity.class, detail(folio, "1"));
        assertEquals("El ticket " + folio + " no existe", Screens.lastAlert());

        // With 10002 logged back in, a reply still succeeds and shows as the only row, even though
        // the history never loaded.
        Screens.login("10002", "1234");
        Screens.type(detail, R.id.etAtnNuevoMensaje, "¿Hay novedades?");
        Screens.click(detail, R.id.btnAtnEnviarNuevoMensaje);
        assertEquals("", Screens.text(detail, R.id.etAtnNuevoMensaje));
        assertEquals(1, conversation(detail).getAdapter().getItemCount());
    }

    @Test
    public void aListRefreshedToEmptyKeepsNoOldRows() throws Exception {
        Screens.login("10002", "1234");
        ActivityController<AtentionListActivity> list = Screens.controller(AtentionListActivity.class);
        Screens.login("10003", "1234");
        // Pausing and resuming reloads the list for 10003, who has no tickets. The empty notice
        // shows and no row from 10002 is left, whether the adapter was cleared or never set.
        list.pause().resume();
        Screens.idle();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.tvListaTicketsVacia).getVisibility());
        RecyclerView.Adapter<?> rows = ((RecyclerView) list.get().findViewById(R.id.lvAtnListaTicketsX)).getAdapter();
        assertTrue(rows == null || rows.getItemCount() == 0);
    }

    @Test
    public void aPhotoOutlivesRecreationAndAnUnreadablePickIsRefused() throws Exception {
        Screens.login("10003", "1234");
        Screens.cameraReady();
        ActivityController<AtentionActivity> atention = Screens.controller(AtentionActivity.class);
        // The camera Intent's EXTRA_OUTPUT Uri is where the photo goes. After recreate, request
        // code 100 with no data must still show it, so the Uri outlives the old instance.
        atention.get().takePicture(null);
        Uri photo = shadowOf(atention.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        atention.recreate();
        Screens.picture(atention.get(), photo);
        shadowOf(atention.get()).callOnActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, atention.get().findViewById(R.id.imagePanel).getVisibility());

        // After ignoreImage, a gallery result (request code 0) pointing at bytes that are not an
        // image must raise an alert and leave the panel hidden.
        atention.get().ignoreImage(null);
        Uri text = Uri.parse("content://media/external/images/media/7");
        shadowOf(atention.get().getContentResolver()).registerInputStream(text, new ByteArrayInputStream("no es imagen".getBytes()));
        shadowOf(atention.get()).callOnActivityResult(0, Activity.RESULT_OK, new Intent().setData(text));
        assertEquals("No se pudo abrir la imagen.", Screens.lastAlert());
        assertEquals(View.GONE, atention.get().findViewById(R.id.imagePanel).getVisibility());
    }

    /** The Intent AtentionListActivity builds for a ticket (its description is not needed here). */
    private static Intent detail(String idTicket, String estatusTicket) {
        return new Intent(RuntimeEnvironment.getApplication(), AtentionDetailActivity.class)
                .putExtra("idTicket", idTicket).putExtra("descripcion", "")
                .putExtra("estatusTicket", estatusTicket);
    }

    private static RecyclerView conversation(Activity activity) {
        return activity.findViewById(R.id.lvConversacion);
    }

    /**
     * Reads one field of a ticket row through Screens.rowText on the tickets list.
     */
    private static String rowText(Activity activity, int position, int id) {
        return Screens.rowText(activity, R.id.lvAtnListaTicketsX, position, id);
    }
}
