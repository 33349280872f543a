/*
 * Robolectric tests drive the device screens reached from the admin menu. They cover the device
 * list, locating a device through GPSService and its map, sending a message, blocking a terminal
 * by security key, and refusal of both screens to a cashier login. Most tests open a screen from a
 * menu tile through Screens, then read its views and alert texts back.
 */
package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.activity.menu.GridMenuAdmin;
import com.mx.pelriza.itprepaid.activity.tae.DevicesListActivity;
import com.mx.pelriza.itprepaid.activity.tae.TerminalBlockActivity;
import com.mx.pelriza.itprepaid.activity.tae.admin.MapActivity;
import com.mx.pelriza.itprepaid.service.impl.GPSService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    private static final String REFUSED = "No tienes permisos para realizar esta accion";

    @Before
    public void grantLocation() {
        // Runs before each test so that code checking either location permission finds it granted,
        // which the locator flow needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Logs in to the admin menu with NIP 8001, taps the given tile and starts the requested screen
     * with the intent Screens.next returns for that menu. In these tests tile 8 leads to the
     * device list and tile 10 to the terminal block screen.
     */
    private static <T extends android.app.Activity> T open(int tile, Class<T> screen) throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("8001");
        Screens.adminTile(menu, tile);
        return Screens.start(screen, Screens.next(menu));
    }

    /** The row of the device list at a position, as the list shows it. */
    private static View row(DevicesListActivity devices, int position) {
        ListView list = devices.findViewById(R.id.lvAdminDevices);
        // A null convertView makes the adapter build a fresh row, so its texts can be read without
        // the ListView having laid out any children.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void devicesAreListed() throws Exception {
        DevicesListActivity devices = open(8, DevicesListActivity.class);
        assertEquals("356938035643809", Screens.text(row(devices, 0), R.id.tvAdminListDevice));
        assertEquals("Mostrador", Screens.text(row(devices, 0), R.id.tvAdminListDeviceAlias));
        assertEquals(View.GONE, devices.findViewById(R.id.tvListaUbicacionesVacia).getVisibility());
    }

    @Test
    public void locationSentByThisDeviceIsShownOnItsMap() throws Exception {
        DevicesListActivity devices = open(8, DevicesListActivity.class);
        row(devices, 0).findViewById(R.id.ivAdminLocalizacion).performClick();
        // The locator icon first shows the cost notice, and the service intent taken below is
        // expected to be the one queued by that click.
        assertEquals("La localización del dispositivo tiene un costo de $ 5.00 peso(s)", Screens.lastAlert());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.5);
        here.setLongitude(-99.25);
        // The last known GPS position is set before the service runs, so a position exists when it
        // starts.
        shadowOf((LocationManager) devices.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services by itself, so the queued intent is handed to a
        // built GPSService and its start command is run by hand.
        Robolectric.buildService(GPSService.class, service).create().startCommand(0, 1);
        Screens.idle();

        Screens.press(AlertDialog.BUTTON_POSITIVE);
        MapActivity map = Screens.start(MapActivity.class, Screens.next(devices));
        assertEquals("Compañía: Telcel", Screens.text(map, R.id.tvMapCompania));
        assertEquals("Pila: 80%", Screens.text(map, R.id.tvMapPila));
        LinearLayout positions = map.findViewById(R.id.llMapPosiciones);
        // The newest position is expected as the last child of the positions layout, its text
        // ending in the coordinates set above.
        TextView last = (TextView) positions.getChildAt(positions.getChildCount() - 1);
        assertTrue(last.getText().toString().endsWith("19.5, -99.25"));
    }

    @Test
    public void messageIsSentToADevice() throws Exception {
        DevicesListActivity devices = open(8, DevicesListActivity.class);
        // Row 1 is the second device, and its message icon opens a dialog with a text field for
        // the message.
        row(devices, 1).findViewById(R.id.ivAdminMensajes).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etAlertMessageToTerminal)).setText("Cierra caja a las 8");
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Mensaje Enviado", Screens.lastAlert());
    }

    /**
     * Taps a terminal row, types the key into the prompt that opens and confirms it.
     */
    private static void block(TerminalBlockActivity screen, int position, String clave) {
        Screens.tapRow(screen, R.id.layout_listTerminals, position);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etAlert)).setText(clave);
        Screens.press(AlertDialog.BUTTON_POSITIVE);
    }

    private static int rows(TerminalBlockActivity screen) {
        // Counts the terminals the adapter holds, which falls by one when a block succeeds.
        return ((RecyclerView) screen.findViewById(R.id.layout_listTerminals)).getAdapter().getItemCount();
    }

    @Test
    public void terminalIsBlockedWithTheRightKeyOnly() throws Exception {
        TerminalBlockActivity screen = open(10, TerminalBlockActivity.class);
        int before = rows(screen);
        // Every attempt uses the last row. An empty key ends on an alert naming the terminal's
        // IMEI rather than blocking it.
        block(screen, before - 1, "");
        assertEquals("Imei: 356938035643811", Screens.lastAlert());
        block(screen, before - 1, "0000");
        assertEquals("Clave de seguridad incorrecta", Screens.lastAlert());
        // A wrong key leaves the row count as it was.
        assertEquals(before, rows(screen));

        block(screen, before - 1, "4321");
        assertEquals("La terminal 356938035643811 quedó bloqueada.", Screens.lastAlert());
        assertEquals(before - 1, rows(screen));
        // Reopening the screen shows the same lower count, so the block lasts beyond the screen
        // that made it.
        assertEquals(before - 1, rows(open(10, TerminalBlockActivity.class)));
    }

    @Test
    public void cashierIsRefusedTheLocatorAndTheTerminalBlock() throws Exception {
        GridMenuAdmin menu = Screens.adminMenu("1003");
        Screens.adminTile(menu, 8);
        assertEquals(REFUSED, Screens.lastAlert());
        Screens.adminTile(menu, 10);
        assertEquals(REFUSED, Screens.lastAlert());
        // Both refusals start no screen, so the menu hands on no intent.
        assertNull(Screens.next(menu));
    }
}
