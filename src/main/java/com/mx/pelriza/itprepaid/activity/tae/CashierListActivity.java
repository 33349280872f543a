/*
 * Shows a scrollable list of cashiers decoded from a JSON array passed in the launching intent,
 * and opens a detail alert when a row is tapped. onCreate builds the click listener, parses the
 * "cashiers" extra with Gson into the list, and hands both to AdapterCashierList, which reports
 * taps back as row positions. The listener indexes into that same list, so the adapter and the
 * list must stay in the same order. Back navigation always returns to the admin grid menu rather
 * than the previous screen.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterCashierList;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuAdmin;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuPS;
import com.mx.pelriza.itprepaid.model.Cashier;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CashierListActivity extends BaseDrawerActivity {

    private GestorInteractionsListener gestorInteractionsListener;
    private Context context;
    /**
     * Replaced in onCreate by a fixed-size list from Arrays.asList, so the list cannot grow or
     * shrink after parsing.
     */
    private List<Cashier> cashiers = new ArrayList<>();
    private RecyclerView listView;
    private AdapterCashierList adapter;
    private static final String TAG = GridMenuPS.class.getSimpleName();

    public void creaCajero(View v) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_list_cashier);


        context = this;

        Intent intent = getIntent();
        Bundle b = intent.getExtras();

        gestorInteractionsListener = new GestorInteractionsListener() {
            @Override
            public void clickOnItem(int position) {

                // In a locale that groups with commas, a saldo of 1234.567 formats as "1,234.57":
                // at most two decimals, and trailing zeros are dropped.
                DecimalFormat formatoSimple = new DecimalFormat("###,###.##");

                // The position comes from the adapter, which was given this same list, so it
                // indexes the tapped cashier.
                Cashier cashier = cashiers.get(position);

                // Saldo arrives as text, and a non-numeric value throws NumberFormatException here
                // before any alert is shown.
                double saldo = Double.parseDouble(cashier.getSaldo());

                StringBuilder builder = new StringBuilder();
                builder.append("Nip : ").append(cashier.getNip()).append("\n");
                builder.append("Nombre : ").append(cashier.getNombreCompleto()).append("\n");
                builder.append("Email : ").append(cashier.getEmail()).append("\n");
                builder.append("Alias : ").append(cashier.getAlias()).append("\n");
                builder.append("Saldo : $ ").append(formatoSimple.format(saldo)).append("\n");
                // A bloqueo of exactly "0" shows as inactive, and any other value shows as active.
                builder.append("Estatus : ").append(cashier.getBloqueo().equals("0") ? "Inactivo" : "Activo").append("\n");

                UIUtils.alert(context, "Detalle Cajero", builder.toString());
            }
        };

        // The launching intent must supply a "cashiers" extra holding a JSON array of Cashier
        // objects.
        final String stringReceivedCashiers = b.getString("cashiers");

        Gson gson = new Gson();
        cashiers = Arrays.asList(gson.fromJson(stringReceivedCashiers, Cashier[].class));

        listView = findViewById(R.id.layout_cashierslist);
        adapter = new AdapterCashierList(context, cashiers, R.layout.row_cashierlist, gestorInteractionsListener);
        final LinearLayoutManager llm = new LinearLayoutManager(context);
        listView.setLayoutManager(llm);
        // Declares that the list's size changes do not resize the RecyclerView itself, which lets
        // it skip remeasuring on updates.
        listView.setHasFixedSize(true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP with SINGLE_TOP reuses an existing GridMenuAdmin on the stack and removes the
        // activities above it, instead of stacking a new copy.
        Intent menu = new Intent(this, GridMenuAdmin.class);
        menu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(menu);
        finish();
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {

        ConfigBaseDrawer config = new ConfigBaseDrawer();

        config.setShowHelp(false);
        config.setShowTutorial(false);

        return config;
    }


}
