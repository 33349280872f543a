/*
 * Shows a statement-of-account list that arrives as JSON in the launching intent and lets the user
 * query it again by date range and movement type. onCreate parses the list, binds it to a
 * RecyclerView adapter and wires up the filter panel, the spinner and the two date fields. The
 * date fields open DateDesde or DateHasta, which write the picked date back through static fields.
 * consultar checks the fields, converts the range to the service format in validaFecha and starts
 * a StatementAccounTask. postStatementAccount takes the resulting list or error, clears the
 * pending task and refills the shared list in place; Back always returns to Grid_Menu.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterStatementAccountList;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuPS;
import com.mx.pelriza.itprepaid.activity.menu.Grid_Menu;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.DateEnum;
import com.mx.pelriza.itprepaid.model.StatementAccount;
import com.mx.pelriza.itprepaid.task.StatementAccounTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatementAccountListActivity extends BaseDrawerActivity {


    private Context context;
    /**
     * Rows shown in the list. onCreate replaces this once with the parsed intent data; after that,
     * postStatementAccount only clears and refills it.
     */
    private List<StatementAccount> statementAccounts = new ArrayList<StatementAccount>();

    private AdapterStatementAccountList adapter;
    private RecyclerView listView;
    /**
     * Static so that the static nested DateDesde and DateHasta dialogs can set the picked date
     * text directly, without a reference to the activity.
     */
    private static EditText fechainicio, fechafin;
    private static TextView fechaError;
    private LinearLayout layout_desplegable;
    private ImageButton imageDrop;
    /**
     * Start and end dates rewritten in the service format. validaFecha sets them only when the
     * range passes, and consultar passes them on right after that check.
     */
    private String fechaInicioServicio, fechaFinServicio;
    private TextView tvListaVacia;

    private final static String TAG = GridMenuPS.class.getSimpleName();

    /**
     * Selected spinner position as a string, such as "0" for the first entry. consultar passes
     * this index, not the entry text, to the task.
     */
    private String movimiento;
    String[] movimientos;
    List<String> mov;
    private LinearLayoutManager layoutManager;
    String name = "ESTADO DE CUENTA";

    /**
     * Non-null while a statement query is running. consultar starts no other query until
     * postStatementAccount resets this to null.
     */
    private StatementAccounTask task = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_list_statementaccount);

        context = this;
        tvListaVacia = findViewById(R.id.tvListaEstadoCuentaVacia);



        fechainicio = findViewById(R.id.fechaDesde);
        fechafin = findViewById(R.id.fechaHasta);
        layout_desplegable = findViewById(R.id.layout_desplegable);
        layout_desplegable.setVisibility(View.GONE);

        // Both date fields start at today's date in the app display format, so an untouched form
        // asks for a one-day range.
        DateFormat dateFormat = new SimpleDateFormat(DateEnum.APP_FORMAT.getFormat(), new Locale("es", "MX"));
        String date = dateFormat.format(new Date());
        fechainicio.setText(date);
        fechafin.setText(date);
        fechaError = findViewById(R.id.fechadError);


        final Bundle bundle = getIntent().getExtras();

        //Spinner movimientos
        Spinner spinnerMovimientos = findViewById(R.id.spinnerConcept);
        ArrayAdapter<CharSequence> adapterMovimientos = ArrayAdapter.createFromResource(this, R.array.movimientos,
                R.layout.spinner_def_tv);
        adapterMovimientos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMovimientos.setAdapter(adapterMovimientos);
//Evento onChange Spinner Movimientos
        spinnerMovimientos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position, not the label, so the order of the movimientos array
                // resource decides the value sent.
                movimiento = String.valueOf(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        String json = bundle.getString("statementAccounts");
        Gson gson = new Gson();
        // The TypeToken keeps the generic ArrayList<StatementAccount> element type for Gson, which
        // a plain class literal would lose to erasure.
        Type listType = new TypeToken<ArrayList<StatementAccount>>() {
        }.getType();
        // statementAccounts is replaced by the list Gson returns, and the adapter below shares
        // that same list, so later clear/addAll calls update the view in place.
        statementAccounts = gson.fromJson(json, listType);


        listView = findViewById(R.id.layout_statementaccount);

        adapter = new AdapterStatementAccountList(context, statementAccounts);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.setAdapter(adapter);


        imageDrop = findViewById(R.id.dropFilters);

        // Ejecuta el evento onClick sobre el ImageButton
        imageDrop.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                toggle_contents(v);
            }
        });

        fechainicio.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                desde(null);
            }
        });

        fechafin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                hasta(null);
            }
        });

        // This label reflects only the list passed in at launch. postStatementAccount updates it
        // after later queries.
        if (statementAccounts.size() > 0) {
            tvListaVacia.setVisibility(View.GONE);
        } else {
            tvListaVacia.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows or hides the filter panel depending on whether it is on screen now. It runs the
     * matching UIUtils slide animation and swaps the arrow between the dw and up drawables.
     */
    public void toggle_contents(View v) {
        if (layout_desplegable.isShown()) {
            UIUtils.slide_up(this, layout_desplegable);
            layout_desplegable.setVisibility(View.GONE);
            imageDrop.setImageResource(R.drawable.dw);
        } else {
            layout_desplegable.setVisibility(View.VISIBLE);
            UIUtils.slide_down(this, layout_desplegable);
            imageDrop.setImageResource(R.drawable.up);
        }

    }

    /**
     * Starts a statement query from the filter panel and does nothing while an earlier query is
     * pending. The task starts only when both fields are filled and the range passes validaFecha.
     * That check must come first because it sets the service-format dates passed here.
     */
    public void consultar(View v) {
        if (task != null) {
            return;
        }
        if (validFields()) {
            if (validaFecha(fechainicio.getText().toString(), fechafin.getText().toString())) {
                task = new StatementAccounTask(context, getResources().getString(R.string.postStatementAccount), fechaInicioServicio, fechaFinServicio, movimiento);
                task.execute((Void[]) null);
            }
        }

    }

    /**
     * Metodo que valida el rango de las fechas utilizadas para consultar el estado de cuenta
     *
     * @param inicio Fecha inicial de la consulta
     * @param fin    Fecha final de la consulta
     * @return Verdadero si la fecha esta dentro del rango permitido, de lo contrario falso con su respectivo mensaje.
     */
    public boolean validaFecha(String inicio, String fin) {

        // The display format parses what the user sees, and the service format rewrites the same
        // dates for the request.
        SimpleDateFormat appFormat = new SimpleDateFormat(DateEnum.APP_FORMAT.getFormat(), new Locale("es", "MX"));
        SimpleDateFormat serviceFormat = new SimpleDateFormat(DateEnum.SERVICE_FORMAT.getFormat(), new Locale("es", "MX"));

        try {
            Date fecha_inicio = appFormat.parse(inicio);
            Date fecha_fin = appFormat.parse(fin);

            // compareTo <= 0 accepts an equal start and end, so a single-day range is valid.
            if (fecha_inicio.compareTo(fecha_fin) <= 0) {

                Calendar cal = Calendar.getInstance();
                // The cutoff is three calendar months back from now, not a fixed count of days.
                // Calendar clamps to the month's last day when needed, so the 31st minus three
                // months can land on the 30th or earlier.
                cal.add(Calendar.MONTH, -3);
                // The cutoff is taken at midnight, as the start date is parsed, so the cutoff day
                // itself is allowed.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // Example: if today is the 20th, the cutoff is midnight on the 20th three months
                // earlier. A start on that day passes, and one on the 19th fails.
                if (fecha_inicio.before(cal.getTime())) {//inicio < cal
                    fechaError.setText("Fecha inicial anterior a 90 días");
                    fechaError.setVisibility(View.VISIBLE);
                    return false;
                }
                // Hiding the label on success clears any message left by a previous failed
                // attempt.
                fechaError.setVisibility(View.GONE);
                fechaInicioServicio = serviceFormat.format(fecha_inicio);
                fechaFinServicio = serviceFormat.format(fecha_fin);
                return true;

            } else {
                fechaError.setVisibility(View.VISIBLE);
                fechaError.setText("Fecha inicial posterior a fecha final");

                return false;
            }


        } catch (ParseException e) {
            // Text that does not match the display format ends up here, and the user sees a
            // generic invalid-date message.
            Log.e(TAG, e.getMessage());
            fechaError.setText("Fecha no válida");
            fechaError.setVisibility(View.VISIBLE);
            return false;
        }
    }


    /**
     * Metodo que valida que la fecha inicial y final no esten vacias
     *
     * @return False si por lo menos una de las fechas insertadas esta vacia
     */
    public boolean validFields() {
        // &= does not short-circuit, so both fields are always checked and each call can update
        // fechaError even after the first one failed.
        boolean res = true;
        res &= UIUtils.validateNotEmptyError(fechainicio.getText().toString(), fechaError);
        res &= UIUtils.validateNotEmptyError(fechafin.getText().toString(), fechaError);
        return res;
    }

    /**
     * Opens the start-date picker. DateDesde writes its result straight into fechainicio.
     */
    public void desde(View v) {
        DialogFragment newFragment = new DateDesde();
        newFragment.show(getSupportFragmentManager(), "Fecha");
    }

    /**
     * Opens the end-date picker. DateHasta writes its result straight into fechafin.
     */
    public void hasta(View v) {
        DialogFragment newFragment = new DateHasta();
        newFragment.show(getSupportFragmentManager(), "Fecha");
    }

    public void creaCajero(View v) {
    }

    public static class DateDesde extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * The picker always opens on today's date, not on the date already in the field.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * DatePicker months run from 0 to 11, so month index 2 is written as month 3.
         * UIUtils.paddinLeft brings day and month to width 2 and year to width 4, in
         * day/month/year order with slashes.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            fechainicio.setText(UIUtils.paddinLeft(String.valueOf(day), 2) + "/" + UIUtils.paddinLeft(String.valueOf((month + 1)), 2) + "/" + UIUtils.paddinLeft(String.valueOf(year), 4));

        }
    }

    public static class DateHasta extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Same as DateDesde.onDateSet, but fills fechafin.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            fechafin.setText(UIUtils.paddinLeft(String.valueOf(day), 2) + "/" + UIUtils.paddinLeft(String.valueOf((month + 1)), 2) + "/" + UIUtils.paddinLeft(String.valueOf(year), 4));

        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP brings an existing Grid_Menu forward and drops the activities
        // above it instead of stacking a new one; finish then removes this screen as well.
        Intent itn = new Intent(this, Grid_Menu.class);
        itn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(itn);
        finish();
    }

    /**
     * Handles the result of a statement query. task is cleared first, so a new query can start
     * even after a failure. A null list shows the empty label. A service error shows its own
     * message, and a null list without an error shows a generic alert; neither path touches the
     * current rows.
     */
    public void postStatementAccount(List<StatementAccount> list, RestException error) {
        task = null;
        if(list==null){
            tvListaVacia.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            UIUtils.unavailableServiceAlert(this, error.getMessageError());
            return;
        }

        if (list == null) {
            UIUtils.unavailableServiceAlert(this);
            return;
        }

        if (list.size() > 0) {
            tvListaVacia.setVisibility(View.GONE);
            // clear and addAll keep the same list instance the adapter was built on, and
            // notifyDataSetChanged then redraws it.
            statementAccounts.clear();
            statementAccounts.addAll(list);
            adapter.notifyDataSetChanged();
        } else {

            // An empty result also empties the displayed rows, so rows from earlier filters do not
            // stay under the notice.
            tvListaVacia.setVisibility(View.VISIBLE);
            statementAccounts.clear();
            adapter.notifyDataSetChanged();

            UIUtils.alert(this, "Aviso", "No hay datos que coincidan con los filtros");

        }
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        // Turns on help and the tutorial for the drawer, with the screen name as the ticket
        // message and a video path.
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        config.setShowHelp(true);
        config.setTicketMessage(name);
        config.setShowTutorial(true);
        config.setTutorialURL("android/estado_cuenta.mp4");
        return config;
    }
}
