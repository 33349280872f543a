package com.mx.pelriza.itprepaid.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterCuentasBancarias;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterTicket;
import com.mx.pelriza.itprepaid.activity.adapter.DialogListAdapter;
import com.mx.pelriza.itprepaid.model.Bank;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.DateEnum;
import com.mx.pelriza.itprepaid.model.MenuItem;
import com.mx.pelriza.itprepaid.model.Ticket;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {
    public static final int REQUEST_READ_PHONE_STATE = 0x000A;
    public static final int REQUEST_CODE_GPSLOGIN = 10;
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    public static final int REQUEST_CODE_GPS = 1;
    public static final int REQUEST_CODE_CAMERA = 5; // Permisos Camara
    public static int REQUEST_CODE_PERMISSION_CALL = 6;
    public static int REQUEST_CODE_PERMISSION = 7;
    /**
     * Anima el texto de un TextView
     *
     * @param textView TextView al cual se le aplicara la animacion
     */
    public static void animateMarquee(TextView textView) {
        // Marquee scrolling only runs while the view is selected and on a single line, so all
        // three settings are needed.
        textView.setSelected(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setSingleLine(true);
    }

    public static void animateMarquee(TextView textView, String texto) {
        textView.setSelected(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setText(texto);
        textView.setSingleLine(true);
    }

    public static void alert(Context context, String title, String message) {
        final Context currentContext = new ContextThemeWrapper(context, R.style.CustomThemeDialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setTitle(title).setMessage(message)
                .setCancelable(false)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(android.R.string.ok,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                            }
                        });
        // A failure to show, such as a context whose window is gone, is only printed here and the
        // call returns normally. alertBack and the other dialogs have no such guard.
        try {
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void alertBack(Context context, String title, String message, final AppCompatActivity activity) {
        final Context currentContext = new ContextThemeWrapper(context, R.style.CustomThemeDialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setTitle(title).setMessage(message)
                .setCancelable(false)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(android.R.string.ok,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                                // The OK button both closes the dialog and navigates back on the
                                // given activity, and the dialog cannot be dismissed any other
                                // way.
                                activity.onBackPressed();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Muestra un list view con un adapter
     *
     * @param context Contexto de la aplicacion
     * @param title title Titulo del la lista
     * @param view    View del Adapter
     */
    public static void showList(Context context, String title, View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                context, R.style.CustomThemeDialog));
        dialog.setCancelable(true);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setTitle(title);
        dialog.setPositiveButton("Ok",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int whichButton) {
                        dialog.cancel();
                    }
                });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Unlike the other helpers, this one only creates the dialog, so the caller must show it and
     * may dismiss it later.
     */
    public static AlertDialog showSmiley(Context context, String title, View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                context, R.style.CustomThemeDialog));
        dialog.setCancelable(true);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setTitle(title);
        dialog.setView(view);
        return dialog.create();
    }

    public static void showListBank(Context context, String title, List<Bank> cuentas) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                context, R.style.CustomThemeDialog));
        dialog.setCancelable(true);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setTitle(title);
        AdapterCuentasBancarias adapterCuentasBancarias = new AdapterCuentasBancarias(context, cuentas);
        // A null listener means tapping a row does nothing and the dialog stays open.
        dialog.setAdapter(adapterCuentasBancarias, null);
        dialog.setPositiveButton("Ok",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int whichButton) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public static void showSelectableItemList(Context context, String title, List<MenuItem> items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                context, R.style.CustomThemeDialog));
        dialog.setCancelable(true);
        dialog.setTitle(title);
        DialogListAdapter adapter = new DialogListAdapter(context, items);
        dialog.setAdapter(adapter, listener);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public static void showSelectableTicketList(Context context, String title, List<Ticket> tickets, View view, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                context, R.style.CustomThemeDialog));
        dialog.setCancelable(true);
        dialog.setTitle(title);
        AdapterTicket ticketAdapter = new AdapterTicket(context, tickets);
        dialog.setAdapter(ticketAdapter, listener);
        // The view is shown in the dialog's custom content area alongside the adapter list.
        dialog.setView(view);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public static void unavailableServiceAlert(Context context) {
        alert(context, "¡Advertencia!", "Servicio no disponible, por favor intenta mas tarde.");
    }

    public static void unavailableServiceAlert(Context context, String message) {
        alert(context, "¡Advertencia!", message);
    }

    /**
     * Valida que un número telefónico cumpla con la longitud correcta
     *
     * @param phone   Número telefónico a validar
     * @param textErr TextView de error
     * @return Verdadero si el número telefónico es válido
     */
    public static boolean validatePhoneError(String phone, TextView textErr) {
        boolean success = false;
        // This accepts ten or more characters after trimming, while validatePhone below requires
        // exactly ten. A null phone throws NullPointerException in both.
        if (phone.trim().length() < 10) {
            textErr.setVisibility(View.VISIBLE);
        } else {
            textErr.setVisibility(View.GONE);
            success = true;
        }
        return success;
    }

    /**
     * Valida que un número telefónico cumpla con la longitud correcta
     *
     * @param phone   Número telefónico a validar
     * @param textErr TextView de error
     * @return Verdadero si el número telefónico es válido
     */
    public static boolean validatePhone(String phone, TextView textErr) {
        boolean success = false;
        if (phone.trim().length() != 10) {
            textErr.setVisibility(View.VISIBLE);
        } else {
            textErr.setVisibility(View.GONE);
            success = true;
        }
        return success;
    }

    /**
     * Valida que una clave cumpla con la longitud correcta
     *
     * @param pass    Contraseña a validar
     * @param textErr TextView de error
     * @return Verdadero si la contraseña es válida
     */
    public static boolean validateclaveError(String pass, TextView textErr) {
        boolean success = false;
        if (pass.trim().length() < 8) {
            textErr.setVisibility(View.VISIBLE);
        } else {
            textErr.setVisibility(View.GONE);
            success = true;
        }
        return success;
    }

    /**
     * Valida que el campo no este vacio
     *
     * @param text    Texto a validar
     * @param textErr TextView de error
     * @return Verdadero si el String es valido
     */
    public static boolean validateNotEmptyError(String text,
                                                TextView textErr) {
        boolean success = false;
        if (text == null || text.trim().equals("")) {
            textErr.setVisibility(View.VISIBLE);

        } else {
            textErr.setVisibility(View.GONE);
            success = true;
        }
        return success;
    }

    /**
     * Valida que el campo no este vacio
     *
     * @param text    Texto a validar
     * @param textErr TextView de error
     * @return Verdadero si el String es valido
     */
    public static boolean validateNotEmptyImage(String text,
                                                ImageView textErr) {
        boolean success = false;
        if (text == null || text.trim().equals("")) {
            textErr.setVisibility(View.VISIBLE);

        } else {
            textErr.setVisibility(View.GONE);
            success = true;
        }
        return success;
    }

    /**
     * Valida que el monto ingresado sea mayor o igual a 1
     *
     * @param text    Texto a validar
     * @param textErr TextView de error
     * @return Verdadero si el String es valido
     */
    public static boolean validateMonto(String text, TextView textErr, double montoMax) {
        boolean success = false;

        if (text == null || text.trim().equals("") || text.trim().equals(".")) {
            textErr.setVisibility(View.VISIBLE);
            textErr.setText(R.string.montoError);
        } else {
            // Text that is not numeric, such as "1.2.3" or "abc", makes parseDouble throw
            // NumberFormatException instead of showing the error. The lone "." is filtered above
            // because it would throw here too.
            double monto = Double.parseDouble(text);
            // Exactly 1 is accepted and montoMax is the largest accepted amount, so the valid
            // range is [1, montoMax].
            if (monto < 1) {
                textErr.setVisibility(View.VISIBLE);
                textErr.setText("El monto debe ser mayor a 1");
            } else if (monto > montoMax) {
                textErr.setVisibility(View.VISIBLE);
                textErr.setText("El monto debe ser menor a " + ((long) montoMax + 1));
            } else {
                textErr.setVisibility(View.GONE);
                success = true;
            }
        }
        return success;
    }

    /**
     * Agrega ceros a la cadena
     *
     * @param text   Texto a completar
     * @param length Tamaño de la cadena al completar
     * @return Texto con ceros a la izquierda
     */
    public static String paddinLeft(String text, int length) {
        int textLength = text.length();
        String zeros = "";

        if (textLength < length) {
            // The loop bound recomputes length - text.length() on each pass, and since text does
            // not change it stays fixed. Example: "42" with length 6 gives "000042". Text already
            // at or longer than length is returned unchanged and never truncated.
            for (int i = 0; i < length - text.length(); i++) {
                zeros += "0";
            }
        }
        return zeros + text;

    }

    /**
     * Valida que el correo sea de la forma mail@dominio.com
     *
     * @param email   Correo a validar
     * @param textErr TextView de error
     * @return Verdadero si el correo es valido
     */
    public static boolean isValidEmailAddress(String email, TextView textErr) {
        if (email == null || email.trim().equals("")) {
            textErr.setVisibility(View.VISIBLE);
            return false;
        }

        boolean match = android.util.Patterns.EMAIL_ADDRESS.matcher(email)
                .matches();
        if (!match) {
            textErr.setVisibility(View.VISIBLE);

            return false;
        } else {
            textErr.setVisibility(View.GONE);

            return true;
        }
    }

    /**
     * Valida que el numero tenga formato telefonico
     *
     * @param phone   Número a validar
     * @param textErr TextView de error
     * @return Verdadero si el número es valido
     */
    public static boolean isValidPhoneNumbre(String phone, TextView textErr) {
        if (phone == null || phone.trim().equals("")) {
            textErr.setVisibility(View.VISIBLE);
            return false;
        }

        boolean match = android.util.Patterns.PHONE.matcher(phone).matches();
        if (!match) {
            textErr.setVisibility(View.VISIBLE);
            return false;
        } else {
            textErr.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Valida que el campo tenga formato de nombre
     *
     * @param name    Nombre a validar
     * @param textErr TextView de error
     * @return Verdadero si el nombre es valido
     */
    public static boolean isValidName(String name, TextView textErr) {
        if (name == null || name.trim().equals("")) {
            textErr.setVisibility(View.VISIBLE);
            return false;
        }

        // Only letters in any script, spaces, periods, apostrophes and hyphens are allowed, so
        // digits are rejected. Leading or trailing spaces are kept in the match.
        if (Pattern.matches("^[\\p{L} .'-]+$", name)) {
            textErr.setVisibility(View.GONE);
            return true;
        } else {
            textErr.setVisibility(View.VISIBLE);
            return false;
        }

    }

    public static void alertWithListener(Context context, boolean cancelable, boolean cancel, String title, String message, View view,
                                         android.content.DialogInterface.OnClickListener listener) {
        final Context currentContext = new ContextThemeWrapper(context, R.style.CustomThemeDialog);
        final AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
        builder.setTitle(title).setMessage(message)
                .setCancelable(cancel)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(android.R.string.ok,
                        listener);
        // cancelable only adds a Cancel button with no listener, while cancel controls whether
        // back or an outside tap dismisses the dialog.
        if (cancelable) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        if (view != null) builder.setView(view);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Convierte un string codificado en base64 en un bitmap
     *
     * @param image Cadena codificada
     * @return Imagen
     */
    public static Bitmap decodeImage64(String image) {
        Bitmap bitmapResource = null;
        if (image != null && !image.equals("")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension when decoding, so a 1000x800 image decodes to
            // 500x400. Bytes that are not valid Base64 make Base64.decode throw
            // IllegalArgumentException. Decodable bytes that are not an image give null.
            options.inSampleSize = 2;
            options.inPurgeable = true;

            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            bitmapResource = BitmapFactory.decodeByteArray(decodedString, 0,
                    decodedString.length, options);
        }
        return bitmapResource;
    }

    /**
     * Convierte un bitmap en un string codificado en base64
     *
     * @param imagen Bimap a codificar
     * @return Cadena codificada
     */
    public static String getImageBase64(Bitmap imagen) {
        ByteArrayOutputStream array = new ByteArrayOutputStream();
        // This is a lossy JPEG at quality 80, so any alpha is lost, and repeated round trips
        // through decodeImage64 shrink and degrade the image. A null imagen throws
        // NullPointerException.
        imagen.compress(Bitmap.CompressFormat.JPEG, 80, array);
        // NO_CLOSE only affects stream closing, so this output keeps DEFAULT's line breaks every
        // 76 characters.
        return Base64.encodeToString(array.toByteArray(), Base64.NO_CLOSE);
    }

    /**
     * Valida que dos Strings sean iguales
     *
     * @param text1   Primer texto a validar
     * @param text2   Segundo texto a validar
     * @param textErr TextView de error
     * @return Verdadero si los String son iguales
     */
    public static boolean validateSameText(String text1, String text2, TextView textErr) {
        boolean success = false;
        // Comparison is exact and case-sensitive. A null text1 throws NullPointerException.
        if (text1.equals(text2)) {
            success = true;
            textErr.setVisibility(View.GONE);
        } else {
            textErr.setVisibility(View.VISIBLE);
        }
        return success;
    }

    /**
     * Abre una vista con animación de arriba hacia abajo
     *
     * @param context Contexto de la aplicacion
     * @param view    Vista a desplegar
     */
    public static void slide_down(Context context, View view) {
        Animation slideDown = AnimationUtils.loadAnimation(context,
                R.anim.slide_down);
        // The stored animation is reset so each call replays from the start, and clearAnimation
        // first cancels any slide still running on the view.
        if (slideDown != null) {
            slideDown.reset();
            if (view != null) {
                view.clearAnimation();
                view.startAnimation(slideDown);
            }
        }
    }

    /**
     * Oculta una vista con animación de abajo hacia arriba
     *
     * @param context Contexto de la aplicacion
     * @param view    Vista a desplegar
     */
    public static void slide_up(Context context, View view) {
        Animation slideUp = AnimationUtils.loadAnimation(context,
                R.anim.slide_up);
        if (slideUp != null) {
            slideUp.reset();
            if (view != null) {
                view.clearAnimation();
                view.startAnimation(slideUp);
            }
        }
    }

    /**
     * Validar que el CP tenga la longitud correcta
     *
     * @param cp      String del CP
     * @param textErr TextView para mostrar el error
     * @return Verdadero si el CP tiene la longitud correcta
     */
    public static boolean isValidCP(String cp, TextView textErr) {
        if (cp == null || cp.trim().equals("")) {
            textErr.setVisibility(View.VISIBLE);
        } else {
            // The length is checked on the untrimmed text, so " 1234" with a space fails even
            // though it is five characters. Digits are not checked.
            if (cp.length() == 5) {
                textErr.setVisibility(View.GONE);
                return true;
            } else {
                textErr.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * Habilita o deshabilita uno o mas views
     *
     * @param text  Texto que define la habilitacion
     * @param views Componentes a habilitar
     * @return Verdadero si se habilitaron los componentes
     */
    public static boolean enableView(String text, View... views) {
        // This is inverted: an empty or null text enables the views, and any text disables them.
        // The return value reports whether they were enabled.
        if (text == null || text.equals("")) {
            for (View v : views) {
                v.setEnabled(true);
            }
            return true;
        }
        for (View v : views) {
            v.setEnabled(false);
        }
        return false;
    }

    /**
     * Reduce el tamaño de un bitmap a una escala determinada
     *
     * @param imagen    Mapa de bits a escalar
     * @param maxTamano Tamaño máximo del mapa de bits
     * @return Mapa de bits escalado
     */
    public static Bitmap scaleBitmap(Bitmap imagen, int maxTamano) {
        Bitmap result = imagen;
        // The first step limits the height: a 400x1000 image with maxTamano 500 gives scale 0.5
        // and becomes 200x500.
        int height = result.getHeight();
        int width = result.getWidth();

        // When no side exceeds maxTamano, the same Bitmap instance that was passed in is returned
        // unchanged.
        if (height > maxTamano) {
            float scale = ((float) maxTamano) / height;
            result = Bitmap.createScaledBitmap(result, (int) (width * scale),
                    maxTamano, true);
        }
        // The second pass limits the real width after the height pass. A 1000x400 image with
        // maxTamano 500 skips the first step (height 400) and here becomes 500x200. The result
        // fits within maxTamano on both sides, keeping the aspect ratio up to int truncation.
        if (result.getWidth() > maxTamano) {
            float factor = ((float) maxTamano) / result.getWidth();
            result = Bitmap.createScaledBitmap(result, maxTamano,
                    (int) (result.getHeight() * factor), true);
        }
        return result;
    }

    public static boolean isRFCValid(String rfc) {
        // Matching is case-insensitive and the whole string must match. The commas inside the
        // brackets are literal characters, so a ',' is also accepted in those positions. The
        // pattern is three or four letters, six date digits with loose month and day checks, then
        // up to three optional alphanumerics. A null rfc throws NullPointerException.
        Pattern pattern = Pattern.compile("[A-Z,Ñ,&]{3,4}[0-9]{2}[0-1][0-9][0-3][0-9][A-Z,0-9]?[A-Z,0-9]?[0-9,A-Z]?", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(rfc);
        return matcher.matches();
    }

    public static boolean connectionAllowed(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A missing NetworkInfo for a transport counts as DISCONNECTED. Only mobile and Wi-Fi are
        // checked, so other transports such as Ethernet or VPN report false.
        State mobile = mobileInfo != null ? mobileInfo.getState() : State.DISCONNECTED;
        android.net.NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        State wifiState = wifi != null ? wifi.getState() : State.DISCONNECTED;
        if (mobile.equals(State.CONNECTED) || wifiState.equals(State.CONNECTED)) {
            return true;
        }

        return false;
    }

    public static String moneyFormat(String amount) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');
        DecimalFormat df = new DecimalFormat("#,###,##0.00", otherSymbols);

        // amount must parse as a double or NumberFormatException is thrown. The separators are
        // fixed to '.' and ',' whatever the device locale, so "1234.5" gives "$ 1,234.50".
        // Rounding to two decimals follows DecimalFormat's default HALF_EVEN mode.
        return "$ " + df.format(Double.parseDouble(amount));
    }

    public static boolean dateBeforeEqualToday(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat(DateEnum.APP_FORMAT.getFormat(), new Locale("es", "MX"));
        Date fecha;
        try {
            fecha = formatter.parse(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return false;
        }
        Date today = new Date();
        // The parsed date carries only what APP_FORMAT holds. If that is a day without a time, it
        // means midnight, so today's date compares as before now and counts as valid. Unparseable
        // input returns false.
        return fecha.compareTo(today) <= 0;
    }

    public static List<Catalogo> ordenaEstados(List<Catalogo> list) {
        Catalogo estado = new Catalogo();
        estado.setId(0L);
        // This assumes Catalogo equality matches an entry by id, so the element with id 0 is found
        // and moved to the front. If no such entry exists, indexOf returns -1 and remove throws
        // IndexOutOfBoundsException. The list passed in is modified in place and also returned.
        list.add(0, list.remove(list.indexOf(estado)));
        return list;
    }


    public static void checkPermissionApp(Activity activity) {
        // Verifica si la app tiene permisos para usar los contactos.
        int permissionCheck = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS);

        // Solo se solicita el permiso si no esta concedido y no hay que mostrar una explicacion
        if (permissionCheck != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

public static boolean checarPermisos(Context context, String... permisos) {
    int permisosChecar[] = new int[permisos.length];
    for (int i = 0; i < permisos.length; i++)
        permisosChecar[i] = ContextCompat.checkSelfPermission(context, permisos[i]);

    boolean permiso = true;
    // The && short-circuits after the first denial, but every permission was already checked
    // above. With no permissions passed the result is true, so nothing is requested.
    for (int i = 0; i < permisos.length; i++)
        permiso = permiso && (permisosChecar[i] == PackageManager.PERMISSION_GRANTED);
    return permiso;
}

    private static void obtenerPermisos(Context context, int codigo, String[] permisos) {
        // The cast requires an Activity context. Any other Context throws ClassCastException, but
        // only when some permission is missing.
        ActivityCompat.requestPermissions(((Activity) context), permisos, codigo);
    }

    /**
     * This returns 1 when every permission is already granted. It returns 0 after starting the
     * request, and the result arrives in the Activity callback with the shared
     * REQUEST_CODE_PERMISSION.
     */
    public static int checkPermission(Context context, String... permissions) {

        if (checarPermisos(context, permissions)) {
            return 1;
        } else {
            obtenerPermisos(context, REQUEST_CODE_PERMISSION, permissions);
        }
        return 0;
    }

    public static int checkPermission(Context context, int requestCode, String... permissions) {
        if (checarPermisos(context, permissions)) {
            return 1;
        } else {
            obtenerPermisos(context, requestCode, permissions);
            return 0;
        }
    }

    public static void AlertPermissions(final Context context, int text) {
        final Context currentContext = new ContextThemeWrapper(context, R.style.CustomThemeDialog);
        AlertDialog.Builder dialog = new AlertDialog.Builder(currentContext);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are set on params that are never applied, and the empty layout only fills
        // the custom view slot.
        buttonLayoutParam.setMargins(40, 0, 40, 0);
        dialog.setTitle("Permiso Requerido");
        dialog.setMessage(context.getResources().getString(text))
                .setCancelable(true)
                .setIcon(R.drawable.ic_launcher);
        dialog.setView(layout);
        // The buttons are swapped on purpose: the negative slot opens this app's system settings
        // page and the positive slot cancels.
        dialog.setNegativeButton("Configuración",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int whichButton) {
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
                        dialog.cancel();
                    }
                });
        dialog.setPositiveButton("Cancelar",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            android.content.DialogInterface dialog,
                            int whichButton) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

}
