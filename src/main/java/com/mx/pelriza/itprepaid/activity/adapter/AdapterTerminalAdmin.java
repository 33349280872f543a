/*
 * Builds the admin list of devices. Each row shows the IMEI and alias plus two icons: one locates
 * the device and the other sends it a message. Before acting, both icons warn of a cost read from
 * the device's first commission. Confirming the location opens MapActivity for that IMEI, and
 * confirming a message starts EnviarMensajeTask with the typed text. Row views are reused through
 * a ViewHolder tag, and the click listeners are replaced on each getView call so they capture the
 * device at the current position.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.tae.admin.MapActivity;
import com.mx.pelriza.itprepaid.model.Device;
import com.mx.pelriza.itprepaid.model.PermissionEnum;
import com.mx.pelriza.itprepaid.service.impl.GPSService;
import com.mx.pelriza.itprepaid.task.EnviarMensajeTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class AdapterTerminalAdmin extends ArrayAdapter<Device> {
	private Context context;
	private List<Device> values;

	public AdapterTerminalAdmin(Context context, List<Device> values) {
		// ArrayAdapter receives the same list, so its count follows values.
		super(context, R.layout.row_list_devices, values);
		this.context = context;
		this.values = values;

	}

	public static class ViewHolder {
		public TextView labelTerminal;
		public TextView labelAlias;
		public ImageView ivLocalizacion;
		public ImageView ivMensajes;
	}

	@Override
	public View getView(int position, View view, ViewGroup listView) {
		ViewHolder viewHolder = null;

		// A recycled view may keep the stripe of its previous position, so both colours are set
		// here. A fresh view, below, needs only the odd-row colour.
		if (view != null) {
			viewHolder = (ViewHolder) view.getTag();
			if ((position % 2) != 0) { //Cada dos
				view.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
			} else {
				view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.row_list_devices, null);
			if ((position % 2) != 0) { //Cada dos
				view.setBackgroundColor(context.getResources().getColor(R.color.background_row_listview));
			}

			TextView lblTerminal = view.findViewById(R.id.tvAdminListDevice);
			TextView lblAlias = view.findViewById(R.id.tvAdminListDeviceAlias);
			ImageView ivLocalizacion = view.findViewById(R.id.ivAdminLocalizacion);
			ImageView ivMensajes = view.findViewById(R.id.ivAdminMensajes);

			viewHolder = new ViewHolder();
			viewHolder.labelTerminal = lblTerminal;
			viewHolder.labelAlias = lblAlias;
			viewHolder.ivLocalizacion = ivLocalizacion;
			viewHolder.ivMensajes = ivMensajes;
			view.setTag(viewHolder);

		}

		viewHolder = (ViewHolder) view.getTag();

		// Declared final so the anonymous listeners below can capture it. Each call installs new
		// listeners, so a reused row never acts on the device it showed before.
		final Device item = this.values.get(position);
		viewHolder.labelTerminal.setText(item.getImei());
		viewHolder.labelAlias.setText(item.getAlias());

		viewHolder.ivLocalizacion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // A result of 0 is treated as missing permission: a toast is shown and nothing
                // else happens.
                int permisoGPS = UIUtils.checkPermission(context,
                        UIUtils.REQUEST_CODE_GPS,
						PermissionEnum.GPS_COARSE.getDescription(),
                                PermissionEnum.GPS_FINE.getDescription());

                if (permisoGPS == 0){
                    Toast.makeText(getContext(), "Permisos necesarios", Toast.LENGTH_SHORT).show();
                } else {
                    // GPSService starts before the cost dialog appears, so it runs whether or not
                    // the user then confirms.
                    context.startService(new Intent(context, GPSService.class));

                    // getComisiones()[0] needs at least one commission entry; an empty array
                    // throws ArrayIndexOutOfBoundsException when the icon is tapped.
                    UIUtils.alertWithListener(context, true, true, "Aviso",
                            "La localizaci\u00f3n del dispositivo tiene un costo de "
                                    + moneyFormat(item.getComisiones()[0].getComision())
                                    + " peso(s)",
                            null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The map screen receives the device's IMEI and fecha as
                                    // extras under the keys imeiGeo and fecha.
                                    Intent intentGeo = new Intent(context, MapActivity.class);
                                    intentGeo.putExtra("imeiGeo", item.getImei());
                                    intentGeo.putExtra("fecha", item.getFecha());
                                    context.startActivity(intentGeo);
                                }
                            });
                }
            }
		});

		viewHolder.ivMensajes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LayoutInflater inflater = LayoutInflater.from(context);
				// A fresh dialog body is inflated on each tap, so text typed in an earlier dialog
				// is not carried over.
				final LinearLayout viewContent = (LinearLayout)
                        inflater.inflate(R.layout.alert_edittext_message_to_terminal, null);
				final EditText et = viewContent.findViewById(R.id.etAlertMessageToTerminal);
				et.setHint("Escribe tu mensaje");

				UIUtils.alertWithListener(context, true, true,
						"Aviso", "El mensaje al dispositivo tiene un costo de "
                                + moneyFormat(item.getComisiones()[0].getComision())
                                + " peso(s)",
						viewContent, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
                                // The text is read when the user confirms, not when the dialog
                                // opens. The task receives the postEnviarMensaje string resource,
                                // the IMEI and that text.
                                String postString = context.getResources()
                                        .getString(R.string.postEnviarMensaje);

								new EnviarMensajeTask(context, postString,
										item.getImei(), et.getText().toString())
										.execute((Void[]) null);
							}
						});
			}
		});

		return view;
	}

	/**
	 * Always gives two decimals with '.' in any locale, prefixed by "$ " and with no grouping. For
	 * example, "12.5" gives "$ 12.50" and "1234.5" gives "$ 1234.50". Float.parseFloat throws
	 * NumberFormatException on text that is not a number.
	 */
	private String moneyFormat(String value) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');

		DecimalFormat formateador = new DecimalFormat("#0.00", symbols);
		return "$ " + formateador.format(Float.parseFloat(value));
	}
}
