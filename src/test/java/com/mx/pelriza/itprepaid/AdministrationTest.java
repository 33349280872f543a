/*
 * Robolectric tests of the admin grid's administration tiles: billing (tile 0), cashiers (tile 1)
 * and clients (tile 2), each opening a dialog of items. The choose helper taps a tile and an item
 * and returns the Intent the menu fired; Screens.start launches it, so each screen runs apart from
 * the menu. Forms are filled through view ids and buttons are found by their label. List rows are
 * read by laying out the RecyclerView and joining the texts of each row's TextViews that have an
 * id. Role checks use accounts whose NIP gets refusals or empty lists.
 */
package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuAdmin;
import com.mx.pelriza.itprepaid.activity.tae.BillingDataActivity;
import com.mx.pelriza.itprepaid.activity.tae.CashierListActivity;
import com.mx.pelriza.itprepaid.activity.tae.ClientDataActivity;
import com.mx.pelriza.itprepaid.activity.tae.ClientDataListActivity;
import com.mx.pelriza.itprepaid.activity.tae.CreateCashierActivity;
import com.mx.pelriza.itprepaid.model.Colonia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdministrationTest {

    /**
     * Alert text for every tile that an account's role may not use.
     */
    private static final String NO_PERMISSION = "No tiene permisos para ejecutar esta acción.";

    @Test
    public void billingDataIsSentWithItsPhotoAndComesBackPrefilled() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("6001");
        BillingDataActivity form = Screens.start(BillingDataActivity.class, choose(menu, 0, 0));
        fillBilling(form, "ABCD010203XY1", "facturas@example.com");
        // Setting the three spinners in order, the last of which holds Colonia entries, fills the
        // postal code field with "03020".
        select(form, R.id.spinner1, 1);
        select(form, R.id.spinner2, 0);
        select(form, R.id.spinner3, 1);
        assertEquals("03020", Screens.text(form, R.id.editTextBillingCodigoPostal));
        // The gallery button fires a request for a result. The picture is registered with
        // Screens.picture, and the pick is answered with RESULT_OK and its Uri, as the picker
        // would answer it.
        press(form, "Elegir de la galería");
        Uri photo = Uri.parse("content://media/external/images/media/1");
        Screens.picture(form, photo);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        press(form, "Enviar datos de facturación");
        assertEquals("Se enviaron los datos de facturación con éxito", Screens.lastAlert());

        JsonObject request = new JsonObject();
        request.addProperty("nip", "6001");
        // Queries the test server directly to check that the photo was stored as rfcImagen, not
        // only that the success alert appeared.
        assertTrue(prepaid.server.Administration.getBillingData(request).contains("\"rfcImagen\":\""));
        // A fresh form for the same account must come back filled from the saved data, including
        // the selection of the Colonia spinner.
        BillingDataActivity again = Screens.start(BillingDataActivity.class, choose(menu, 0, 0));
        assertEquals("Facturas del Centro", Screens.text(again, R.id.editTextBillingRazon));
        assertEquals("ABCD010203XY1", Screens.text(again, R.id.editTextBillingRfc));
        assertEquals("Narvarte", ((Colonia) ((Spinner) again.findViewById(R.id.spinner3)).getSelectedItem())
                .getNombreColonia());
        assertEquals("03020", Screens.text(again, R.id.editTextBillingCodigoPostal));
    }

    @Test
    public void badRfcOrEmailShowsItsErrorAndSendsNothing() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("6006");
        BillingDataActivity form = Screens.start(BillingDataActivity.class, choose(menu, 0, 0));
        select(form, R.id.spinner1, 1);
        // The email without "@" shows only the email error; the bad RFC then shows only its own
        // error, so each check clears the other's flag.
        fillBilling(form, "ABCD010203XY1", "facturas.example.com");
        press(form, "Enviar datos de facturación");
        assertEquals(View.VISIBLE, form.findViewById(R.id.editTextBillingEmailError).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.editTextBillingRfcError).getVisibility());
        fillBilling(form, "RFC-MAL", "facturas@example.com");
        press(form, "Enviar datos de facturación");
        assertEquals(View.GONE, form.findViewById(R.id.editTextBillingEmailError).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.editTextBillingRfcError).getVisibility());

        // Neither send was accepted, so the reopened form has an empty editTextBillingRazon field.
        BillingDataActivity again = Screens.start(BillingDataActivity.class, choose(menu, 0, 0));
        assertEquals("", Screens.text(again, R.id.editTextBillingRazon));
    }

    @Test
    public void invoicesItemShowsItsNotice() throws Exception {
        // Tile 0, item 1 only answers with a notice.
        choose(Screens.adminMenu("6001"), 0, 1);
        assertEquals("Este módulo esta en construcción.", Screens.lastAlert());
    }

    @Test
    public void createdCashierAppearsInTheList() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("6002");
        CreateCashierActivity form = Screens.start(CreateCashierActivity.class, choose(menu, 1, 0));
        type(form, R.id.editTextCreaCajeroNombre, "Pedro", R.id.editTextCreaCajeroApellidoP, "Gómez",
                R.id.editTextCreaCajeroApellidoM, "Díaz", R.id.editTextCreaCajerodaMail, "pedro@example.com",
                R.id.editTextCreaCajeroLadaTelefono, "55", R.id.editTextCreaCajeroTelefono, "12345678",
                R.id.editTextCreaCajeroMovil, "5587654321", R.id.editTextCreaCajeroPuestoNEgocio, "Mostrador");
        ((CheckBox) form.findViewById(R.id.crearCajeroVenderAndroid)).setChecked(true);
        // The checkbox is ticked before the button is pressed. The list opened from item 1 must
        // then contain the new cashier's full name as one row field.
        press(form, "Crear cajero");
        assertEquals("Se creó el Cajero con éxito", Screens.lastAlert());

        CashierListActivity list = Screens.start(CashierListActivity.class, choose(menu, 1, 1));
        assertTrue(rowTexts(list, R.id.layout_cashierslist).contains("Pedro Gómez Díaz"));
    }

    @Test
    public void cashierListOpensOnesDetail() throws Exception {
        CashierListActivity list = Screens.start(CashierListActivity.class, choose(Screens.adminMenu("6002"), 1, 1));
        // Tapping row 0 shows its detail as an alert. The expected text fixes the field order, the
        // labels and the balance format.
        Screens.tapRow(list, R.id.layout_cashierslist, 0);
        assertEquals("Nip : 6003\nNombre : Ana Ruiz Soto\nEmail : ana.ruiz@example.com\nAlias : Anita\n"
                + "Saldo : $ 1,234.5\nEstatus : Inactivo\n", Screens.lastAlert());
    }

    @Test
    public void createdClientAppearsInTheList() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("6004");
        ClientDataActivity form = Screens.start(ClientDataActivity.class, choose(menu, 2, 0));
        type(form, R.id.edittextclientenombre, "Rosa", R.id.edittextclienteapellidop, "Luna",
                R.id.edittextclienteapellidom, "Mar", R.id.edittextclienteemails, "rosa@example.com",
                R.id.editTextClienteLada, "33", R.id.editTextClienteTelefono, "12345678",
                R.id.editTextClienteMovil, "3312345678", R.id.editTextClienteCalle, "Av. Juárez",
                R.id.editTextClienteNumeroExterior, "10", R.id.editTextClienteNumeroInterior, "2");
        select(form, R.id.spinnerEstado, 2);
        select(form, R.id.spinnerMunicipio, 0);
        select(form, R.id.spinnercolonia, 0);
        // Choosing spinnerEstado position 2 and the first entry of the other two spinners fills
        // the postal code field with "44160".
        assertEquals("44160", Screens.text(form, R.id.editTextClienteCodigoPostal));
        ((CheckBox) form.findViewById(R.id.clienteVenderweb)).setChecked(true);
        press(form, "Crear cliente");
        assertEquals("Se enviaron los datos de Cliente con éxito", Screens.lastAlert());

        ClientDataListActivity list = Screens.start(ClientDataListActivity.class, choose(menu, 2, 1));
        assertTrue(rowTexts(list, R.id.layout_client_data).contains("Rosa Luna Mar"));
    }

    @Test
    public void clientListShowsTheClients() throws Exception {
        ClientDataListActivity list = Screens.start(ClientDataListActivity.class, choose(Screens.adminMenu("6004"), 2, 1));
        String row = rowTexts(list, R.id.layout_client_data);
        // Rows join each field with "|", so the first client row is checked field by field; the
        // email appears masked, as the list renders it.
        assertTrue(row, row.startsWith("6005|Tienda Lupita|Lupita|lup***@***.com|Activo|"));
    }

    @Test
    public void refusedRolesAndEmptyListsShowTheirNotices() throws Exception {
        // NIP 1003 is refused on all three tiles before any item is chosen (item -1). NIP 6006 is
        // refused on tile 2 but may list cashiers, and that list then reports it has none.
        GridMenuAdmin cajero = Screens.adminMenu("1003");
        for (int tile = 0; tile < 3; tile++) {
            choose(cajero, tile, -1);
            assertEquals(NO_PERMISSION, Screens.lastAlert());
        }
        GridMenuAdmin cliente = Screens.adminMenu("6006");
        choose(cliente, 2, -1);
        assertEquals(NO_PERMISSION, Screens.lastAlert());
        choose(cliente, 1, 1);
        assertEquals("Aún no tiene cajeros dados de alta.", Screens.lastAlert());
    }

    @Test
    public void billingPhotoOutlivesRecreation() throws Exception {
        Intent intent = choose(Screens.adminMenu("6006"), 0, 0);
        Screens.cameraReady();
        ActivityController<BillingDataActivity> form = Screens.controller(BillingDataActivity.class, intent);
        press(form.get(), "Tomar foto");
        // The camera Intent carries the output Uri. After recreate, the result (request code 100,
        // no data) reaches the new instance, which can only show the photo if it kept that Uri.
        Uri photo = shadowOf(form.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        form.recreate();
        Screens.picture(form.get(), photo);
        shadowOf(form.get()).callOnActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, form.get().findViewById(R.id.imagePaneles).getVisibility());
    }

    /** Taps a tile of the admin grid and, from its dialog, an item; the screen it started, if any. */
    private static Intent choose(GridMenuAdmin menu, int tile, int item) {
        // An item below 0 skips the dialog choice, for tiles whose refusal alert replaces the
        // dialog.
        Screens.adminTile(menu, tile);
        if (item >= 0) {
            Screens.chooseItem(item);
        }
        return Screens.next(menu);
    }

    private static void fillBilling(Activity form, String rfc, String email) {
        type(form, R.id.editTextBillingRazon, "Facturas del Centro", R.id.editTextBillingRfc, rfc,
                R.id.editTextBillingEmaildata, email, R.id.editTextBillingCalle, "Insurgentes Sur",
                R.id.editTextBillingNumeroExterior, "100");
    }

    private static void select(Activity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Idling lets the selection listener run, so dependent spinners and the postal code are
        // filled before the next step.
        Screens.idle();
    }

    /** Types into each field (an id followed by its text). */
    private static void type(Activity form, Object... fieldsAndValues) {
        // Arguments come in id/text pairs; an odd count throws on the missing text.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            ((TextView) form.findViewById((Integer) fieldsAndValues[i])).setText((String) fieldsAndValues[i + 1]);
        }
    }

    /** Presses the button with that label, as the user would. */
    private static void press(Activity screen, String label) {
        // Searches the whole window tree, depth first, and clicks the first Button whose text
        // equals the label. It then idles so the click's work finishes.
        for (View view : views(screen.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
                view.performClick();
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("No button " + label);
    }

    /** The texts of a list's rows, each field followed by "|". */
    private static String rowTexts(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Measuring and laying out in a 1000×10000 area makes the RecyclerView create a holder for
        // each row that fits; a row without a holder makes findViewHolderForAdapterPosition return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            for (View view : views(list.findViewHolderForAdapterPosition(i).itemView, new ArrayList<>())) {
                // Only TextViews with an id count, so fixed labels without an id are left out of
                // the joined text.
                if (view instanceof TextView && view.getId() != View.NO_ID) {
                    texts.append(((TextView) view).getText()).append('|');
                }
            }
        }
        return texts.toString();
    }

    private static List<View> views(View view, List<View> found) {
        // Adds the view before its children, giving a pre-order list of the whole subtree.
        found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
