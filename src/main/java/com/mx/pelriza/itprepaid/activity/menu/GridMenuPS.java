/*
 * Shows a two-column grid of 22 payable services and opens PaidActivity for the one tapped.
 * onCreate builds the grid from getModel(), where list order fixes each tile's position, and gives
 * the adapter a listener that passes the tapped position to paid(). paid() uses a switch to turn
 * that position into a service name, three marquee strings from resources, a catalog id and an
 * image index, puts them on the intent as extras and starts the payment screen. The list in
 * getModel() and the cases in paid() must stay in the same order, because nothing else links a
 * tile to its service. Back navigation always returns to Grid_Menu.
 */
package com.mx.pelriza.itprepaid.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterGridMenu;
import com.mx.pelriza.itprepaid.activity.payments.PaidActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.MenuItem;
import com.mx.pelriza.itprepaid.model.ServiceCatalog;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the drawer screen from BaseDrawerActivity and supplies its content layout and its help
 * config.
 */
public class GridMenuPS extends BaseDrawerActivity {
    /**
     * Log tag taken from the class's simple name, so it follows a rename of the class.
     */
    private static final String TAG = GridMenuPS.class.getSimpleName();

    /**
     * Kept as a field, but read only in onCreate, where it is handed to the adapter.
     */
    private GestorInteractionsListener gestorInteractionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById below, since layout_MenuPS is looked up only after this
        // call adds the grid layout.
        super.inflateNewLayout(R.layout.grid_menu_ps);
        // Two columns, so the 22 tiles from getModel() fill 11 rows, with position 0 at top left
        // and position 1 at top right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gestorInteractionsListener = new GestorInteractionsListener() {
            @Override
            public void clickOnItem(int i) {
                // Passes the position on unchanged, and paid() reads it as an index into
                // getModel().
                paid(i);
            }
        };

        RecyclerView recyclerView = findViewById(R.id.layout_MenuPS);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, which holds here
        // because the list is built once and never changed.
        recyclerView.setHasFixedSize(true);
        // getModel() builds a new list on each call; the adapter gets this one instance, and the
        // positions it reports back follow the same order.
        recyclerView.setAdapter(new AdapterGridMenu(this, getModel(), gestorInteractionsListener));
    }

    // El índice corresponde al orden de los elementos de getModel()
    public void paid(int numberTypePaid) {
        // Built before the switch so each case only adds extras; it is started after the switch
        // whichever case ran.
        Intent payment = new Intent(this, PaidActivity.class);
        // With both flags, a PaidActivity already in the task is brought forward, the activities
        // above it are cleared, and it receives the new intent through onNewIntent instead of
        // being created again.
        payment.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each case fills the same six extras: paymentType, three marquee texts, idPaymentType and
        // index_image. An index outside 0 to 21 matches no case, so PaidActivity is still started
        // but carries none of these extras.
        switch (numberTypePaid) {
            case 0:
                Log.d(TAG, "telmex");
                // Position 0 matches the first item in getModel(); paymentType is a fixed
                // upper-case name, not read from resources.
                payment.putExtra("paymentType", "TELMEX");
                payment.putExtra("montoMarquee", getResources().getString(R.string.telmexMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.telmexReferenciaMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.telmexTicketCelMarquee));
                // The catalog id is turned into a string and passed with 3 to UIUtils.paddinLeft;
                // the result, not the raw id, travels as idPaymentType.
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.TELMEX.getId().toString(), 3));
                // index_image equals the case number in every case, so it is the tile's position
                // in getModel().
                payment.putExtra("index_image", 0);
                break;
            case 1:
                Log.d(TAG, "cfe");
                payment.putExtra("paymentType", "CFE");
                payment.putExtra("montoMarquee", getResources().getString(R.string.cfeMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.cfeReferenciaMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.cfeTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.CFE.getId().toString(), 3));
                payment.putExtra("index_image", 1);
                break;
            case 2:
                Log.d(TAG, "sky");
                payment.putExtra("paymentType", "SKY");
                payment.putExtra("montoMarquee", getResources().getString(R.string.skyMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.skyReferenciaMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.skyTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.SKY.getId().toString(), 3));
                payment.putExtra("index_image", 2);
                break;
            case 3:
                Log.d(TAG, "axtel");
                payment.putExtra("paymentType", "AXTEL");
                payment.putExtra("montoMarquee", getResources().getString(R.string.axtelMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.axtelReferenceMarquee));
                // Axtel has no ticket string of its own and reuses adtTicketCelMarquee, as the
                // Iusacel, Movistar and Arabela cases also do.
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.adtTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.AXTEL.getId().toString(), 3));
                payment.putExtra("index_image", 3);
                break;
            case 4:
                Log.d(TAG, "iusacel");
                payment.putExtra("paymentType", "IUSACEL");
                payment.putExtra("montoMarquee", getResources().getString(R.string.iusacelMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.iusacellReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.adtTicketCelMarquee));
                // The catalog constant is spelled IUSACELL, unlike the paymentType and the
                // resource names used in this case.
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.IUSACELL.getId().toString(), 3));
                payment.putExtra("index_image", 4);
                break;
            case 5:
                Log.d(TAG, "movistar");
                payment.putExtra("paymentType", "MOVISTAR");
                payment.putExtra("montoMarquee", getResources().getString(R.string.movistarMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.movistarReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.adtTicketCelMarquee));
                // paymentType MOVISTAR is paired with the catalog entry TELEFONICA_MOVISTAR.
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.TELEFONICA_MOVISTAR.getId().toString(), 3));
                payment.putExtra("index_image", 5);
                break;
            case 6:
                Log.d(TAG, "cablemas");
                payment.putExtra("paymentType", "CABLEMAS");
                payment.putExtra("montoMarquee", getResources().getString(R.string.cablemasMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.cablemasReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.cablemasTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.CABLEMAS.getId().toString(), 3));
                payment.putExtra("index_image", 6);
                break;
            case 7:
                Log.d(TAG, "consorcio ara");
                // This is the only paymentType that contains a space.
                payment.putExtra("paymentType", "CONSORCIO ARA");
                payment.putExtra("montoMarquee", getResources().getString(R.string.consorcioAraMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.consorcioAraReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.consorcioAraTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.CONSORCIO_ARA.getId().toString(), 3));
                payment.putExtra("index_image", 7);
                break;
            case 8:
                Log.d(TAG, "arabela");
                payment.putExtra("paymentType", "ARABELA");
                payment.putExtra("montoMarquee", getResources().getString(R.string.arabelaMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.arabelaReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.adtTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.ARABELA.getId().toString(), 3));
                payment.putExtra("index_image", 8);
                break;
            case 9:
                Log.d(TAG, "avon");
                payment.putExtra("paymentType", "AVON");
                // Avon uses the generic amount and ticket texts, and only its reference text is
                // its own; Infonavit, Natura, Fuller, Tupperware, Cablevision, Nextel and Izzi
                // follow the same pattern.
                payment.putExtra("montoMarquee", getResources().getString(R.string.genericMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.avonReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.AVON.getId().toString(), 3));
                payment.putExtra("index_image", 9);
                break;
            case 10:
                Log.d(TAG, "maxcom");
                payment.putExtra("paymentType", "MAXCOM");
                // Maxcom keeps its own amount text but takes the generic ticket text, as
                // Totalplay, Televia, Dish and Megacable do.
                payment.putExtra("montoMarquee", getResources().getString(R.string.maxcomMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.maxcomReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.MAXCOM.getId().toString(), 3));
                payment.putExtra("index_image", 10);
                break;
            case 11:
                Log.d(TAG, "infonavit");
                payment.putExtra("paymentType", "INFONAVIT");
                payment.putExtra("montoMarquee", getResources().getString(R.string.genericMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.infonavitReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.INFONAVIT.getId().toString(), 3));
                payment.putExtra("index_image", 11);
                break;
            case 12:
                Log.d(TAG, "totalplay");
                payment.putExtra("paymentType", "TOTALPLAY");
                payment.putExtra("montoMarquee", getResources().getString(R.string.totalplayMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.totalplayReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                // paymentType TOTALPLAY is paired with the catalog entry TOTAL_PLAY.
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.TOTAL_PLAY.getId().toString(), 3));
                payment.putExtra("index_image", 12);
                break;
            case 13:
                Log.d(TAG, "natura");
                payment.putExtra("paymentType", "NATURA");
                payment.putExtra("montoMarquee", getResources().getString(R.string.genericMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.naturaReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.NATURA.getId().toString(), 3));
                payment.putExtra("index_image", 13);
                break;
            case 14:
                Log.d(TAG, "televia");
                payment.putExtra("paymentType", "TELEVIA");
                payment.putExtra("montoMarquee", getResources().getString(R.string.televiaMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.televiaReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.TELEVIA.getId().toString(), 3));
                payment.putExtra("index_image", 14);
                break;
            case 15:
                Log.d(TAG, "dish");
                payment.putExtra("paymentType", "DISH");
                payment.putExtra("montoMarquee", getResources().getString(R.string.dishMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.dishReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.DISH.getId().toString(), 3));
                // Index 15; its tile in getModel() uses R.color.black rather than a color resource
                // named after the service.
                payment.putExtra("index_image", 15);
                break;
            case 16:
                Log.d(TAG, "fuller");
                payment.putExtra("paymentType", "FULLER");
                payment.putExtra("montoMarquee", getResources().getString(R.string.genericMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.fullerReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.FULLER.getId().toString(), 3));
                payment.putExtra("index_image", 16);
                break;
            case 17:
                Log.d(TAG, "tupperware");
                payment.putExtra("paymentType", "TUPPERWARE");
                payment.putExtra("montoMarquee", getResources().getString(R.string.genericMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.tupperwareReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.TUPPERWARE.getId().toString(), 3));
                payment.putExtra("index_image", 17);
                break;
            case 18:
                Log.d(TAG, "megacable");
                payment.putExtra("paymentType", "MEGACABLE");
                payment.putExtra("montoMarquee", getResources().getString(R.string.megacableMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.megacableReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.MEGACABLE.getId().toString(), 3));
                payment.putExtra("index_image", 18);
                break;
            case 19:
                Log.d(TAG, "cablevision");
                payment.putExtra("paymentType", "CABLEVISION");
                payment.putExtra("montoMarquee", getResources().getString(R.string.genericMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.cablevisionReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.CABLEVISION.getId().toString(), 3));
                payment.putExtra("index_image", 19);
                break;
            case 20:
                Log.d(TAG, "nextel");
                payment.putExtra("paymentType", "NEXTEL");
                payment.putExtra("montoMarquee", getResources().getString(R.string.genericMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.nextelReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.NEXTEL.getId().toString(), 3));
                payment.putExtra("index_image", 20);
                break;
            case 21:
                Log.d(TAG, "izzi");
                payment.putExtra("paymentType", "IZZI");
                payment.putExtra("montoMarquee", getResources().getString(R.string.genericMontoMarquee));
                payment.putExtra("referenciaMarquee", getResources().getString(R.string.izziReferenceMarquee));
                payment.putExtra("ticketCelMarquee", getResources().getString(R.string.genericTicketCelMarquee));
                payment.putExtra("idPaymentType", UIUtils.paddinLeft(ServiceCatalog.IZZI.getId().toString(), 3));
                // Index 21 is the last tile. A new service needs a tile appended to getModel() and
                // a case with the next index added here, or its tap falls through with no extras.
                payment.putExtra("index_image", 21);
                break;
        }
        // This activity is not finished here, unlike in onBackPressed, so whether it stays below
        // PaidActivity depends on the flags set above.
        startActivity(payment);
    }

    /**
     * Builds a fresh list of 22 tiles on each call. List order is the contract with paid():
     * position n selects case n, so reordering here without reordering the switch sends taps to
     * the wrong service.
     */
    private List<MenuItem> getModel() {
        List<MenuItem> items = new ArrayList<>();
        // Every tile's label is a single space, so tiles differ only by their drawable and color
        // resource ids.
        items.add(get(" ", R.drawable.telmex, R.color.telmex));
        items.add(get(" ", R.drawable.cfe, R.color.cfe));
        items.add(get(" ", R.drawable.sky, R.color.sky));
        items.add(get(" ", R.drawable.axtel, R.color.axtel));
        items.add(get(" ", R.drawable.iusacel, R.color.iusacel));
        items.add(get(" ", R.drawable.movistar, R.color.movistar));
        items.add(get(" ", R.drawable.cablemas, R.color.cablemas));
        items.add(get(" ", R.drawable.consorcio_ara, R.color.consorcio_ara));
        items.add(get(" ", R.drawable.arabela, R.color.arabela));
        items.add(get(" ", R.drawable.avon, R.color.avon));
        items.add(get(" ", R.drawable.maxcom, R.color.maxcom));
        items.add(get(" ", R.drawable.infonavit, R.color.infonavit));
        items.add(get(" ", R.drawable.totalplay, R.color.totalplay));
        items.add(get(" ", R.drawable.natura, R.color.natura));
        items.add(get(" ", R.drawable.televia, R.color.televia));
        // Dish is the only tile whose color is not a resource of its own name; it uses
        // R.color.black.
        items.add(get(" ", R.drawable.dish, R.color.black));
        items.add(get(" ", R.drawable.fuller, R.color.fuller));
        items.add(get(" ", R.drawable.tupperware, R.color.tupperware));
        items.add(get(" ", R.drawable.megacable, R.color.megacable));
        items.add(get(" ", R.drawable.cablevision, R.color.cablevision));
        items.add(get(" ", R.drawable.nextel, R.color.nextel));
        items.add(get(" ", R.drawable.izzi, R.color.izzi));
        return items;
    }

    /**
     * Helper that keeps each getModel() line short. The arguments, label, drawable id and color
     * id, go straight to the MenuItem constructor in that order.
     */
    private MenuItem get(String item, int img, int color) {
        return new MenuItem(item, img, color);
    }

    /**
     * Regresa siempre al menú principal.
     */
    @Override
    public void onBackPressed() {
        // Goes to Grid_Menu whatever screen came before; the default back behaviour from super is
        // not called.
        Intent intent = new Intent(this, Grid_Menu.class);
        // With these flags, a Grid_Menu already in the task is reused and the activities above it,
        // this one included, are cleared; finish() ends this screen as well when no Grid_Menu was
        // in the task and a new one is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        // A new config is made on each call with help and tutorial both false; any other setting
        // keeps whatever default ConfigBaseDrawer has.
        ConfigBaseDrawer configDrawer = new ConfigBaseDrawer();
        configDrawer.setShowHelp(false);
        configDrawer.setShowTutorial(false);
        return configDrawer;
    }
}
