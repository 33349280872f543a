package com.mx.pelriza.itprepaid.activity.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterGridMenu;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterListUnreadMessages;
import com.mx.pelriza.itprepaid.activity.tae.AtentionActivity;
import com.mx.pelriza.itprepaid.activity.tae.AtentionListActivity;
import com.mx.pelriza.itprepaid.activity.tae.ContactActivity;
import com.mx.pelriza.itprepaid.activity.tae.CreditActivity;
import com.mx.pelriza.itprepaid.activity.tae.DataPacketActivity;
import com.mx.pelriza.itprepaid.activity.tae.DepositActivity;
import com.mx.pelriza.itprepaid.activity.tae.NotificationMessageActivity;
import com.mx.pelriza.itprepaid.activity.tae.ReturnBalanceActivity;
import com.mx.pelriza.itprepaid.activity.tae.StatementAccountListActivity;
import com.mx.pelriza.itprepaid.activity.tae.TextActivity;
import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.model.Carrier;
import com.mx.pelriza.itprepaid.model.Cashier;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.ContentType;
import com.mx.pelriza.itprepaid.model.DateEnum;
import com.mx.pelriza.itprepaid.model.MenuItem;
import com.mx.pelriza.itprepaid.model.Message;
import com.mx.pelriza.itprepaid.model.StatementAccount;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.task.CarrierTask;
import com.mx.pelriza.itprepaid.task.CashiersTask;
import com.mx.pelriza.itprepaid.task.DataPacketTask;
import com.mx.pelriza.itprepaid.task.StatementAccounTask;
import com.mx.pelriza.itprepaid.task.UnreadMessageCountTask;
import com.mx.pelriza.itprepaid.task.UnreadMessagesTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The main menu: a tile for each job of the app. The messages tile shows the unread count.
 */
public class Grid_Menu extends BaseDrawerActivity {

	/**
	 * The index of the "Mensajes" tile in getList. The switch and the counter update both use it,
	 * so moving that tile means changing this value.
	 */
	private static final int MENSAJES = 9;
	private List<MenuItem> items;
	private AdapterGridMenu adapterMenu;
	private AlertDialog messagesDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.inflateNewLayout(R.layout.grid_menu);

		RecyclerView rv = findViewById(R.id.menu_principal);
		// Two tiles per row.
		rv.setLayoutManager(new GridLayoutManager(this, 2));
		rv.setHasFixedSize(true);
		items = getList();
		adapterMenu = new AdapterGridMenu(this, items, new GestorInteractionsListener() {
			@Override
			public void clickOnItem(int posicion) {
				openTile(posicion);
			}
		});
		rv.setAdapter(adapterMenu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also on coming back from a message, so the count drops once it is read.
		new UnreadMessageCountTask(this, getResources().getString(R.string.postUnreadMessageCount), false).execute((Void[]) null);
	}

	@Override
	public ConfigBaseDrawer getHelpConfig() {
		ConfigBaseDrawer config = new ConfigBaseDrawer();
		config.setShowHelp(true);
		config.setTicketMessage("MENÚ PRINCIPAL");
		config.setShowTutorial(true);
		config.setTutorialURL("");
		return config;
	}

	/** The order of the tiles is the order of the cases in openTile. */
	private List<MenuItem> getList() {
		List<MenuItem> lista = new ArrayList<>();
		lista.add(new MenuItem("Recargas", R.drawable.nav_recargas, R.color.recargas));
		lista.add(new MenuItem("Paquetes de datos", R.drawable.paquetes_datos, R.color.paquetes_datos));
		lista.add(new MenuItem("Pago de servicios", R.drawable.nav_pagos, R.color.pago_servicios));
		lista.add(new MenuItem("Estado de cuenta", R.drawable.estado_cuenta, R.color.estado_cuenta));
		lista.add(new MenuItem("Regresar saldo", R.drawable.regresar_saldo, R.color.regresar_saldo));
		lista.add(new MenuItem("Depósitos", R.drawable.depositos, R.color.depositos));
		lista.add(new MenuItem("Atención a clientes", R.drawable.crear_ticket, R.color.atencion_clientes));
		lista.add(new MenuItem("Crédito", R.drawable.credito, R.color.credito));
		lista.add(new MenuItem("Contacto", R.drawable.contacto, R.color.contacto));
		lista.add(new MenuItem("Mensajes", R.drawable.msj_icon, R.color.mensajes));
		lista.add(new MenuItem("Administración", R.drawable.administracion, R.color.administracion));
		return lista;
	}

	/**
	 * The position is the tile's index in getList. Any position outside 0 to 10 does nothing.
	 */
	public void openTile(int position) {
		switch (position) {
		case 0:
			new CarrierTask(this, getResources().getString(R.string.postCarrier)).execute((Void[]) null);
			break;
		case 1:
			new DataPacketTask(this, getResources().getString(R.string.postDataPacket)).execute((Void[]) null);
			break;
		case 2:
			// The same gate as the drawer's payment item.
			if (InternalStorageService.getInstance().getSessionData().getPagoAutorizado().equals("1")) {
				startActivity(new Intent(this, GridMenuPS.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			} else {
				UIUtils.alert(this, "Aviso", "No tiene permisos para ejecutar esta acción.");
			}
			break;
		case 3:
			// Today's movements, as the statement's own filter starts.
			String hoy = new SimpleDateFormat(DateEnum.SERVICE_FORMAT.getFormat(), new Locale("es", "MX")).format(new Date());
			new StatementAccounTask(this, getResources().getString(R.string.postStatementAccount), hoy, hoy, "0").execute((Void[]) null);
			break;
		case 4:
			new CashiersTask(this, getResources().getString(R.string.postCashiers)).execute((Void[]) null);
			break;
		case 5:
			startActivity(new Intent(this, DepositActivity.class));
			break;
		case 6:
			List<MenuItem> opciones = new ArrayList<>();
			opciones.add(new MenuItem("Levantar un ticket", R.drawable.crear_ticket, null));
			opciones.add(new MenuItem("Consultar mis tickets", R.drawable.lista_ticket, null));
			UIUtils.showSelectableItemList(this, "Atención a clientes", opciones, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is 0 for "Levantar un ticket"; any other value opens the ticket list.
					startActivity(new Intent(Grid_Menu.this, which == 0 ? AtentionActivity.class : AtentionListActivity.class));
				}
			});
			break;
		case 7:
			startActivity(new Intent(this, CreditActivity.class));
			break;
		case 8:
			startActivity(new Intent(this, ContactActivity.class));
			break;
		case MENSAJES:
			new UnreadMessagesTask(this, getResources().getString(R.string.postUnreadMessages)).execute((Void[]) null);
			break;
		case 10:
			startActivity(new Intent(this, GridMenuAdmin.class));
			break;
		}
	}

	/** Opens a screen with the task's list as JSON under the extra its screen reads. */
	private void open(Class<?> screen, String extra, List<?> list, RestException ex, String emptyNotice) {
		if (ex != null) {
			UIUtils.unavailableServiceAlert(this, ex.getMessageError());
		} else if (list == null) {
			UIUtils.unavailableServiceAlert(this);
		} else if (list.isEmpty() && emptyNotice != null) {
			UIUtils.alert(this, "Aviso", emptyNotice);
		} else {
			// The screen must read the same extra name and parse the JSON back into its element
			// type.
			startActivity(new Intent(this, screen).putExtra(extra, new Gson().toJson(list)));
		}
	}

	public void postDataPacket(List<Carrier> carriers, RestException ex) {
		open(DataPacketActivity.class, "carriers", carriers, ex, "No tienes permisos para realizar esta operación");
	}

	public void postStatementAccount(List<StatementAccount> statementAccounts, RestException ex) {
		open(StatementAccountListActivity.class, "statementAccounts", statementAccounts, ex, null);
	}

	public void postCashiers(List<Cashier> cajeros, RestException ex) {
		open(ReturnBalanceActivity.class, "cajeros", cajeros, ex, "Aún no tiene cajeros dados de alta.");
	}

	public void postUnreadMessageCount(Integer count) {
		// A null count leaves the previous counter on the tile.
		if (count != null) {
			items.get(MENSAJES).setCounter(count);
			// Only the messages tile is redrawn.
			adapterMenu.notifyItemChanged(MENSAJES);
		}
	}

	/** The unread messages in a list; a tapped one opens in the screen for its content type. */
	public void postUnreadMessages(List<Message> unread) {
		if (unread == null) {
			return;
		}
		// The list leaves ACTION messages out, and reports its rows by their place in what it shows.
		final List<Message> messages = new ArrayList<>();
		for (Message message : unread) {
			if (message.getContentType() != ContentType.ACTION) {
				messages.add(message);
			}
		}
		if (messages.isEmpty()) {
			UIUtils.alert(this, "Aviso", "No tienes mensajes sin leer.");
			return;
		}
		RecyclerView list = new RecyclerView(this);
		list.setId(R.id.unreadMessages);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(new AdapterListUnreadMessages(this, messages, R.layout.row_unread_messages, new GestorInteractionsListener() {
			@Override
			public void clickOnItem(int position) {
				// messagesDialog is assigned below when the dialog is shown, and a row can only be
				// tapped after that.
				messagesDialog.dismiss();
				Message message = messages.get(position);
				// Anything other than TEXT goes to NotificationMessageActivity, since ACTION
				// messages were filtered out above.
				Intent intent = new Intent(Grid_Menu.this, message.getContentType() == ContentType.TEXT ? TextActivity.class : NotificationMessageActivity.class);
				intent.putExtra("pushMessage", new Gson().toJson(message));
				startActivity(intent);
			}
		}));
		// "Cerrar" has no listener, so it only dismisses the dialog.
		messagesDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomThemeDialog))
				.setTitle("Mensajes").setView(list).setNegativeButton("Cerrar", null).show();
	}
}
