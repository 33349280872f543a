/*
 * Shows a vertical list of client records that the launching screen passes in as a JSON array
 * under the "clientdata" extra. onCreate parses that JSON with Gson into ClientData objects and
 * hands them to an AdapterClientDataList on a RecyclerView. Back navigation goes to GridMenuAdmin
 * rather than to the previous screen, and the drawer's help and tutorial entries are turned off.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterClientDataList;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuAdmin;
import com.mx.pelriza.itprepaid.activity.menu.GridMenuPS;
import com.mx.pelriza.itprepaid.model.ClientData;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClientDataListActivity  extends BaseDrawerActivity{
    private static final String TAG = GridMenuPS.class.getSimpleName();
    private Context context;
    private RecyclerView listView;
    private AdapterClientDataList adapter;
    /**
     * Starts empty and is replaced in onCreate by the parsed records.
     */
    private List<ClientData> clientDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_list_client_data);
        context = this;

        // Launchers must put the "clientdata" extra on the intent; an intent with no extras makes
        // getExtras() return null, and this line then throws.
        String clientDataJson = getIntent().getExtras().getString("clientdata");
        Gson gson = new Gson();
        ClientData[] response = gson.fromJson(clientDataJson, ClientData[].class);
        // Arrays.asList returns a fixed-size list backed by the parsed array, so adding or
        // removing items later throws UnsupportedOperationException.
        clientDatas = Arrays.asList(response);

        listView = findViewById(R.id.layout_client_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);
        // Declares that item changes never resize the RecyclerView itself, which lets it skip a
        // full re-measure on updates.
        listView.setHasFixedSize(true);
        adapter = new AdapterClientDataList(context, clientDatas);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        Intent tc = new Intent(ClientDataListActivity.this,GridMenuAdmin.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing GridMenuAdmin and drops the activities
        // above it instead of stacking a new menu; finish() then removes this screen as well.
        tc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(tc);
        ClientDataListActivity.this.finish();

    }

    @Override
    public ConfigBaseDrawer getHelpConfig(){
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        config.setShowHelp(false);
        config.setShowTutorial(false);
        return config;
    }
}
