/*
 * Builds an AlertDialog for picking a time to the second by pairing two TimePickers. The first
 * gives hour and minute; the second is repurposed so its minute field holds the seconds, while its
 * hour field is hidden and kept at 0. Any change in either picker rewrites the dialog title as
 * HH:mm:ss through one shared Calendar. The positive button reports all three values to the
 * OnTimeSetListener, and the values plus the 24-hour flag survive instance-state save and restore
 * under four Bundle keys.
 */
package com.mx.pelriza.itprepaid.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.mx.pelriza.itprepaid.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomTimePickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {

    /**
     * Everywhere in this class, getCurrentMinute() of mTimePickerSec is read as seconds, and its
     * hour is never read.
     */
    private final TimePicker mTimePicker, mTimePickerSec;
    private final OnTimeSetListener mCallback;
    /**
     * Reused for each title update. Only hour, minute and second are set, so the date part stays
     * at the moment of construction and is never shown.
     */
    private final Calendar mCalendar;
    private final DateFormat mDateFormat;

    /**
     * These initial values are read only in the constructor; later changes live in the pickers.
     */
    int mInitialHourOfDay;
    int mInitialMinute;
    int mInitialSecond;

    boolean mIs24HourView;

    private static final String  HOUR = "hour";
    private static final String MINUTE = "minute";
    private static final String SECOND = "second";
    private static final String IS_24_HOUR = "is24hour";

    /**
     * Interfaz de llamada cuando el usuario seleccione la hora.
     */
    public interface OnTimeSetListener {
        /**
         * Callback utilizado cuando el usuario selecciona un tiempo, estableciendo las variables int:form:(hourOfDay,minute,second)
         * @param hourPicker El selector de horas y minutos
         * @param secondPicker El selector de segundos
         * @param hourOfDay La hora que se ha seleccionado
         * @param minute El minuto que se ha seleccionado
         * @param second El segundo que se ha seleccionado
         */
    	void onTimeSet(TimePicker hourPicker, TimePicker secondPicker,int hourOfDay, int minute,int second);
    }


    public CustomTimePickerDialog(Context context, OnTimeSetListener callBack,
            int hourOfDay, int minute,int second, boolean is24HourView) {
        // Delegates with the borderless dialog style as the theme.
        this(context, R.style.Dialog_No_Border, callBack, hourOfDay, minute,second, is24HourView);
    }

    public CustomTimePickerDialog(Context context, int theme,
            OnTimeSetListener callBack, int hourOfDay, int minute,int second, boolean is24HourView) {
        super(context, theme);
    	this.mCallback = callBack;
        this.mInitialHourOfDay = hourOfDay;
        this.mInitialMinute = minute;
        this.mInitialSecond = second;
        this.mIs24HourView = is24HourView;
        // The title pattern is 24-hour with zero padding whatever mIs24HourView says; for example
        // 9, 5, 7 gives 09:05:07.
        mDateFormat = new SimpleDateFormat("HH:mm:ss", new Locale("es","MX"));
        mCalendar = Calendar.getInstance();
        // Runs before the pickers exist, so it uses the constructor arguments directly.
        updateTitle(mInitialHourOfDay, mInitialMinute,mInitialSecond);
        setButton(BUTTON_POSITIVE, "Set", this);
        // With a null listener the negative button only dismisses, so onClick below runs just for
        // the positive button.
        setButton(BUTTON_NEGATIVE, "Cancelar", (OnClickListener) null);
        setIcon(R.drawable.ic_action_time);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.time_picker_dialog, null);
        // Zero spacing on all four sides around the inflated layout.
        setView(view,0, 0, 0, 0);

        mTimePicker = view.findViewById(R.id.timePicker);
        mTimePickerSec = view.findViewById(R.id.timePicker_Sec);
        // Horas y minutos
        mTimePicker.setIs24HourView(mIs24HourView);
        // Values are set before the listener is attached, so setup does not fire onTimeChanged.
        mTimePicker.setCurrentHour(mInitialHourOfDay);
        mTimePicker.setCurrentMinute(mInitialMinute);
        mTimePicker.setOnTimeChangedListener(this);

        /**
         * Mostrar unicamente minutos y segundos
         */
        mTimePickerSec.setIs24HourView(mIs24HourView);
        // The hour is fixed at 0, and the minute wheel takes the seconds value, which fits its 0
        // to 59 range.
        mTimePickerSec.setCurrentHour(0);
        mTimePickerSec.setCurrentMinute(mInitialSecond);
        mTimePickerSec.setOnTimeChangedListener(this);

        // Hides the hour field of the seconds picker and the AM/PM field of the main picker by
        // resource entry name. Child 0 of each picker must be a LinearLayout, or the cast throws.
        hideTimePickerFields(HOUR, (LinearLayout) mTimePickerSec.getChildAt(0));
        hideTimePickerFields("ampm", (LinearLayout) mTimePicker.getChildAt(0));
    }


    /**
     * Walks the view tree depth first. Id-less LinearLayouts are searched recursively, other
     * id-less views are skipped, and every view whose lowercased entry name equals searchParam is
     * set GONE, not just the first.
     */
    private void hideTimePickerFields(String searchParam, LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            int id = view.getId();
            if (id == View.NO_ID) {
                if (view instanceof LinearLayout) {
                	hideTimePickerFields(searchParam, (LinearLayout) view);
                }
            } else {
                Resources res = view.getResources();
                if (res != null) {
                    String idName = res.getResourceEntryName(id);
                    // Exact match after lowercasing: an entry named Hour matches "hour", but hours
                    // does not.
                    if (idName.toLowerCase().equals(searchParam)) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void onClick(DialogInterface dialog, int which) {
        if (mCallback != null) {
            // on valide le field au cas où l'utilisateur utiliserait le clavier pour saisir
            // l'heure
            mTimePicker.clearFocus();
            // Seconds come from the minute field of the second picker.
            mCallback.onTimeSet(mTimePicker,mTimePickerSec, mTimePicker.getCurrentHour(),
            		mTimePicker.getCurrentMinute(), mTimePickerSec.getCurrentMinute());
        }
    }

    /**
     * Called by both pickers; the changed view decides which arguments are hour and minute and
     * which is the second.
     */
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if(view == mTimePicker){
        	updateTitle(hourOfDay, minute,mTimePickerSec.getCurrentMinute());
        }else{
        	// Here the minute argument comes from the seconds picker, so it is passed as the
        	// second.
        	updateTitle(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(),minute);
        }
    }

    /**
     * Establecer la hora actual.
     *
     * @param hourOfDay La hora (0-23)
     * @param minute El minuto
     * @param second El segundo
     */
    public void updateTime(int hourOfDay, int minute,int second) {    	
        // Setting picker values can fire onTimeChanged, which keeps the title in step.
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minute);
        mTimePickerSec.setCurrentMinute(second);
    }

    /**
     * Sets only the time fields of the shared Calendar and formats it into the title.
     */
    private void updateTitle(int hour, int minute,int second) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.SECOND,second);
        setTitle(mDateFormat.format(mCalendar.getTime()));
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(HOUR, mTimePicker.getCurrentHour());
        state.putInt(MINUTE, mTimePicker.getCurrentMinute());
        state.putInt(SECOND, mTimePickerSec.getCurrentMinute());
        // The flag is read from the seconds picker; the constructor gives both pickers the same
        // value.
        state.putBoolean(IS_24_HOUR, mTimePickerSec.is24HourView());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a missing key, so an absent value restores as 0.
        int hour = savedInstanceState.getInt(HOUR);
        int minute = savedInstanceState.getInt(MINUTE);
        int second = savedInstanceState.getInt(SECOND);
        mTimePicker.setCurrentHour(hour);
        // Keeps the hidden hour of the seconds picker at 0, as the constructor does.
        mTimePickerSec.setCurrentHour(0);
        mTimePicker.setCurrentMinute(minute);
        mTimePickerSec.setCurrentMinute(second);
        // The same saved flag goes to both pickers.
        mTimePicker.setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR));
        mTimePickerSec.setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR));
        mTimePicker.setOnTimeChangedListener(this);
        mTimePickerSec.setOnTimeChangedListener(this);
        // Sets the title from the restored values directly, so it matches even if no listener
        // fired.
        updateTitle(hour, minute,second);
    }
    
    
}
