/*
 * Tests the profile screen end to end, from each of its pages' fields and the drawer summary to
 * the stored session and the account's profile. Each test logs in through Screens and opens a
 * fresh ProfileVPPagerActivity, types or picks values, presses a save button and calls
 * Screens.idle so the background tasks and their main-thread results finish. The test then reads
 * alerts, views, the session or the profile. Photo tests feed the activity's result callback by
 * hand, with a PNG registered under the picture's Uri. Several tests reopen or recreate the
 * activity to check what it reloads.
 */
package com.mx.pelriza.itprepaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.mx.pelriza.itprepaid.activity.tae.profile.ProfileVPPagerActivity;
import com.mx.pelriza.itprepaid.model.Colonia;
import com.mx.pelriza.itprepaid.model.Municipio;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import prepaid.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void viewProfileShowsEveryPageAndTheDrawerMood() throws Exception {
        // Account 9001 has data on every page, so one screen can check the drawer summary and the
        // fields of each page together.
        ProfileVPPagerActivity profile = open("9001");
        assertEquals("María López Ruiz", Screens.text(profile, R.id.tvGeneralDataNombre));
        // The cel line joins the phone and the mobile number with " / ", as in the personal data
        // test, where 5512345678 and 5587654321 give "5512345678 / 5587654321".
        assertEquals("5511112222 / 5533334444", Screens.text(profile, R.id.cel));
        assertEquals("15/05/1985", Screens.text(profile, R.id.nacimiento));
        // The address line is street, exterior, interior, colonia and municipio, then a line
        // break, the estado and the postal code.
        assertEquals("Insurgentes 10 2 Del Valle Benito Juárez\nCiudad de México 03100", Screens.text(profile, R.id.direccion));
        assertEquals("Mary", Screens.text(profile, R.id.etPersonalDataAlias));
        assertEquals("Tranquilo", Screens.text(profile, R.id.tvAnimo));
        assertEquals("Insurgentes", Screens.text(profile, R.id.etPersonalAddressCalle));
        // The municipio spinner holds Municipio objects, so the selected item is cast rather than
        // read as text.
        assertEquals("Benito Juárez", ((Municipio) ((Spinner) profile.findViewById(R.id.spDomicilioPersonalMunicipio))
                .getSelectedItem()).getNombreMunicipio());
        assertEquals("Luis", Screens.text(profile, R.id.etBAEncargado));
    }

    @Test
    public void aNewProfilePhotoBecomesTheDrawerPicture() throws Exception {
        ProfileVPPagerActivity profile = open("9002");
        // Account 9002 starts with no profile image, so the non-null check after the pick can only
        // pass if the pick stored one.
        assertNull(InternalStorageService.getInstance().getSessionData().getImageProfile());
        Drawable before = profile.imagePerfil.getDrawable();
        profile.findViewById(R.id.profileImage).performClick();
        pickFromGallery(profile);
        assertNotSame(before, profile.imagePerfil.getDrawable());
        assertNotNull(InternalStorageService.getInstance().getSessionData().getImageProfile());
        // Logging in again rebuilds the session from the login response, so the image surviving it
        // shows the photo was kept beyond the local session.
        Screens.login("9002", "1234");
        assertNotNull(InternalStorageService.getInstance().getSessionData().getImageProfile());
    }

    @Test
    public void personalDataAndMoodAreSavedAndAFutureBirthDateRefused() throws Exception {
        ProfileVPPagerActivity profile = open("9003");
        Screens.type(profile, R.id.etPersonalDataAlias, "Eli");
        Screens.type(profile, R.id.etPersonalDataEmailSecundario, "eli@example.com");
        Screens.type(profile, R.id.etPersonalDataTelefono, "5512345678");
        Screens.type(profile, R.id.etPersonalDataMovil, "5587654321");
        ((Spinner) profile.findViewById(R.id.spPersonalDataMood)).setSelection(0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months start at 0, as DatePickerDialog's do, so the fields pass straight
        // through.
        pickDate(profile, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        profile.findViewById(R.id.btnPersonalData).performClick();
        // Idle runs the save task inline and then its posted results, so the error and alert are
        // in place before the checks.
        Screens.idle();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvPersonalDataFechaError).getVisibility());
        assertEquals("La fecha no puede ser mayor al día de hoy.", Screens.text(profile, R.id.tvPersonalDataFechaError));
        // The drawer's birth date stays empty, so the refused date reached neither the summary nor
        // the stored profile.
        assertEquals("", Screens.text(profile, R.id.nacimiento));

        // Calendar.MARCH is 2, and the screen shows the date as day/month/year, so 1990, 2 and 7
        // become "07/03/1990".
        pickDate(profile, 1990, Calendar.MARCH, 7);
        profile.findViewById(R.id.btnPersonalData).performClick();
        Screens.idle();
        assertEquals("Cambios Guardados", Screens.lastAlert());
        assertEquals("07/03/1990", Screens.text(profile, R.id.nacimiento));
        assertEquals("5512345678 / 5587654321", Screens.text(profile, R.id.cel));
        assertEquals("Alegre", Screens.text(profile, R.id.tvAnimo));
        assertEquals("1", InternalStorageService.getInstance().getSessionData().getEstadoAnimo());
    }

    @Test
    public void personalAddressInAMunicipioNotTheFirstIsSavedAndReopened() throws Exception {
        ProfileVPPagerActivity profile = open("9004");
        Screens.type(profile, R.id.etPersonalAddressCalle, "Reforma");
        Screens.type(profile, R.id.etPersonalAddressNoExterior, "5");
        Screens.type(profile, R.id.etPersonalAddressNoInterior, "1");
        // The selection listeners refill the municipio spinner for the estado, and select idles so
        // that refill is done before the next line.
        select(profile, R.id.spDomicilioPersonalEstado, "Ciudad de México");
        ((Spinner) profile.findViewById(R.id.spDomicilioPersonalMunicipio)).setSelection(1);
        // Idle lets the colonias of the chosen municipio load, so the save picks up a colonia and
        // its postal code.
        Screens.idle();
        profile.findViewById(R.id.btnPersonalAddressGuardar).performClick();
        Screens.idle();
        assertEquals("Cambios Guardados", Screens.lastAlert());
        // The postal code 04000 and the colonia Coyoacán Centro were never typed; both come from
        // the colonia the screen selected for the municipio.
        assertEquals("Reforma 5 1 Coyoacán Centro Coyoacán\nCiudad de México 04000", Screens.text(profile, R.id.direccion));
        // A new activity reloads the saved address, so the municipio spinner must select Coyoacán
        // rather than its first item.
        ProfileVPPagerActivity again = Screens.start(ProfileVPPagerActivity.class);
        assertEquals("Coyoacán", ((Municipio) ((Spinner) again.findViewById(R.id.spDomicilioPersonalMunicipio))
                .getSelectedItem()).getNombreMunicipio());
        assertEquals("Coyoacán Centro", ((Colonia) ((Spinner) again.findViewById(R.id.spDomicilioPersonalLocalidad))
                .getSelectedItem()).getNombreColonia());
    }

    @Test
    public void businessAddressTypedByHandIsSavedAndAShortPostalCodeShowsItsError() throws Exception {
        ProfileVPPagerActivity profile = open("9005");
        Screens.type(profile, R.id.etBACalle, "Hidalgo");
        Screens.type(profile, R.id.etBAExterior, "20");
        Screens.type(profile, R.id.etBAInterior, "A");
        Screens.type(profile, R.id.etBATelefono, "3398765432");
        Screens.type(profile, R.id.etBAEncargado, "Ana");
        Screens.type(profile, R.id.etBAHorario, "8 a 20");
        // Checking the unknown-address box enables the hand-typed municipio and colonia fields in
        // place of the catalog.
        profile.findViewById(R.id.cbBADireccionDesconocida).performClick();
        assertTrue(profile.findViewById(R.id.etBAMunicipio).isEnabled());
        assertTrue(profile.findViewById(R.id.etBAColonia).isEnabled());
        Screens.type(profile, R.id.etBAMunicipio, "Zapopan");
        Screens.type(profile, R.id.etBAColonia, "Chapalita");
        Screens.type(profile, R.id.etBACP1, "4504");
        // No idle is needed here because the postal code is checked on the click itself, before
        // any task starts.
        profile.findViewById(R.id.btnBAGuardar).performClick();
        // A four-digit code such as 4504 is rejected, and the five-digit 45040 below is accepted.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvBACPError).getVisibility());
        assertEquals("El código postal debe tener 5 dígitos", Screens.text(profile, R.id.tvBACPError));

        Screens.type(profile, R.id.etBACP1, "45040");
        profile.findViewById(R.id.btnBAGuardar).performClick();
        Screens.idle();
        assertEquals("Cambios Guardados", Screens.lastAlert());
        ProfileVPPagerActivity again = Screens.start(ProfileVPPagerActivity.class);
        assertEquals("Hidalgo", Screens.text(again, R.id.etBACalle));
        assertEquals("Zapopan", Screens.text(again, R.id.etBAMunicipio));
        assertEquals("45040", Screens.text(again, R.id.etBACP1));
        assertEquals("Ana", Screens.text(again, R.id.etBAEncargado));
    }

    @Test
    public void businessPhotoIsUploadedAndShownWithoutAlert() throws Exception {
        ProfileVPPagerActivity profile = open("9006");
        Drawable before = ((ImageView) profile.findViewById(R.id.ivBANegocio)).getDrawable();
        profile.findViewById(R.id.btnBAImagenNegocio).performClick();
        pickFromGallery(profile);
        assertNotSame(before, ((ImageView) profile.findViewById(R.id.ivBANegocio)).getDrawable());
        // The latest alert is still the photo chooser, so it not showing means no other alert
        // opened after the upload.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        JsonObject request = new JsonObject();
        request.addProperty("nip", "9006");
        // The account's profile is read back directly from Profiles by NIP to see that the
        // business photo reached it.
        assertTrue(Profiles.consultarPerfil(request).contains("\"fotoNegocio\":\"negocio.jpg\""));
    }

    @Test
    public void businessLocationDetailsAreRequiredAndSaved() throws Exception {
        // This reuses account 9006, whose business photo test saves a different field than the
        // location fields checked here.
        ProfileVPPagerActivity profile = open("9006");
        // Saving with every location field empty shows all three errors at once, not only the
        // first one found.
        profile.findViewById(R.id.btnLocationGuardar).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvLocationFachadaError).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvLocationEntreCalleError).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvLocationReferenciaError).getVisibility());

        Screens.type(profile, R.id.etLocationFachada, "Portón verde");
        Screens.type(profile, R.id.etLocationEntreCalle, "Morelos y Pino Suárez");
        Screens.type(profile, R.id.etLocationReferencia, "Frente al parque");
        profile.findViewById(R.id.btnLocationGuardar).performClick();
        Screens.idle();
        assertEquals("Cambios Guardados", Screens.lastAlert());
        ProfileVPPagerActivity again = Screens.start(ProfileVPPagerActivity.class);
        assertEquals("Portón verde", Screens.text(again, R.id.etLocationFachada));
        assertEquals("Morelos y Pino Suárez", Screens.text(again, R.id.etLocationEntreCalle));
        assertEquals("Frente al parque", Screens.text(again, R.id.etLocationReferencia));
    }

    /**
     * Start sets up and idles the activity, so the profile loaded for the logged-in NIP is already
     * on its pages.
     */
    private static ProfileVPPagerActivity open(String nip) throws Exception {
        Screens.login(nip, "1234");
        return Screens.start(ProfileVPPagerActivity.class);
    }

    /**
     * Every item whose text equals the label is selected, so the last match wins, and no match
     * leaves the selection as it was.
     */
    private static void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
            }
        }
        // The idle runs what the selection listener started, such as loading the next spinner's
        // items.
        Screens.idle();
    }

    /** Chooses "Galería" in the open chooser and returns a picture as the gallery would. */
    private static void pickFromGallery(Activity activity) {
        // Item 1 of the chooser is the gallery; item 0 starts the camera, as the recreation test
        // shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery choice must start an ACTION_PICK activity for a result, or the result
        // delivered below would not match it.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The PNG must be registered before the result arrives, because the activity opens the Uri
        // when it handles the result.
        Screens.picture(activity, picture);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Screens.idle();
    }

    /** Taps the birth date and sets a date in the picker it opens. */
    private static void pickDate(Activity activity, int year, int month, int day) {
        // The birth date field opens a DatePickerDialog on click, and the idle makes it the latest
        // dialog.
        activity.findViewById(R.id.etPersonalDataFechaNacimiento).performClick();
        Screens.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Pressing the positive button hands the date to the screen's date listener, as the user's
        // OK would.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void aRecreatedProfileShowsTheLoadedProfileOnItsPages() throws Exception {
        Screens.login("9001", "1234");
        // The controller is kept so the same activity can be recreated after its profile has
        // loaded.
        ActivityController<ProfileVPPagerActivity> controller = Screens.controller(ProfileVPPagerActivity.class);
        // Recreate destroys the activity and builds a new one, so the pages must be filled again
        // from the loaded profile.
        controller.recreate();
        Screens.idle();
        assertEquals("María López Ruiz", Screens.text(controller.get(), R.id.tvGeneralDataNombre));
        assertEquals("Luis", Screens.text(controller.get(), R.id.etBAEncargado));
    }

    @Test
    public void photosTakenWhileTheProfileIsRecreatedAreUploadedAndNoCameraStartsWithoutAFolder() throws Exception {
        // Without mounted storage, the pictures folder and camera permission, the camera choice
        // would start no activity.
        Screens.cameraReady();
        Screens.login("9001", "1234");
        ActivityController<ProfileVPPagerActivity> controller = Screens.controller(ProfileVPPagerActivity.class);
        for (int button : new int[] {R.id.imageProfile, R.id.btnBAImagenNegocio}) {
            // Each button is searched only inside the pager, because a view outside it can share
            // one of these ids.
            tapInPages(controller.get(), button);
            // Item 0 of the chooser is the camera, which starts an activity carrying the file Uri
            // in EXTRA_OUTPUT.
            Screens.chooseItem(0);
            ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
            // Recreating between the camera start and its result means the new activity must still
            // know where the photo was written.
            controller.recreate();
            Screens.idle();
            // The PNG is registered under the old activity's output Uri, since the camera never
            // writes a real file here.
            Screens.picture(controller.get(), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // The result carries no data Intent, as a camera that writes to EXTRA_OUTPUT returns
            // none; the request code says which photo it is.
            shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
            Screens.idle();
        }
        assertNotNull(InternalStorageService.getInstance().getSessionData().getImageProfile());
        JsonObject request = new JsonObject();
        request.addProperty("nip", "9001");
        assertTrue(Profiles.consultarPerfil(request).contains("\"fotoNegocio\":\"negocio.jpg\""));

        // Pictures/TAE cannot be made: the name leads into a file.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The assertion needs TAE to exist here as a file or an empty folder, since File.delete
        // refuses a folder that still holds files.
        assertTrue(new File(pictures, "TAE").delete() && new File(pictures, "lleno").createNewFile());
        Files.createSymbolicLink(new File(pictures, "TAE").toPath(), Paths.get("lleno", "TAE"));
        for (int button : new int[] {R.id.profileImage, R.id.imageProfile, R.id.btnBAImagenNegocio}) {
            tapInPages(controller.get(), button);
            Screens.chooseItem(0);
            // A null next activity shows that every photo button, including profileImage, gives up
            // on the camera when the folder cannot be made.
            assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        }
    }

    @Test
    public void aPictureThatCannotBeReadShowsAWarning() throws Exception {
        ProfileVPPagerActivity profile = open("9001");
        Uri picture = Uri.parse("content://media/external/images/media/8");
        for (int button : new int[] {R.id.profileImage, R.id.imageProfile, R.id.btnBAImagenNegocio}) {
            tapInPages(profile, button);
            Screens.chooseItem(1);
            ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
            // "texto" is not an image, so decoding the picked Uri fails for each of the three
            // buttons.
            shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("texto".getBytes()));
            shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
            Screens.idle();
            // Each pass replaces the latest alert, so the warning is checked once per button.
            assertEquals("No se pudo abrir la imagen.", Screens.lastAlert());
        }
    }

    @Test
    public void uncheckingTheUnknownBusinessAddressBeforeAnyColoniaEmptiesThePostalCode() throws Exception {
        ProfileVPPagerActivity profile = open("9002");
        // Checking the unknown-address box enables the postal code, which is typed while no
        // colonia has been picked.
        profile.findViewById(R.id.cbBADireccionDesconocida).performClick();
        Screens.type(profile, R.id.etBACP1, "45040");
        profile.findViewById(R.id.cbBADireccionDesconocida).performClick();
        // Unchecking the box puts the catalog address back, and with no colonia chosen there is no
        // postal code to show, so the field is emptied.
        assertEquals("", Screens.text(profile, R.id.etBACP1));
    }

    /** Taps a view of the profile's pages (the personal photo's id is also a menu item's). */
    private static void tapInPages(Activity activity, int id) {
        // findViewById on the pager looks only among its descendants, so a menu item outside it
        // with the same id cannot be found first.
        activity.findViewById(R.id.pager).findViewById(id).performClick();
    }
}
