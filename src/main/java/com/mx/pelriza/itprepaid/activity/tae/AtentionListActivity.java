/*
 * Lists the user's tickets and opens the detail screen for the one tapped. The list is requested
 * with ConsultaTicketTask on every onResume, so coming back from the detail screen shows updated
 * statuses. postConsultaTicket, the task's callback, either attaches a new AdapterTicketX or shows
 * the empty-list label. Taps reach the listener built in onCreate, which reads the ticket at that
 * position from listConsultaTicket.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.GestorInteractionsListener;
import com.mx.pelriza.itprepaid.activity.adapter.AdapterTicketX;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Ticket;
import com.mx.pelriza.itprepaid.task.BackAsyncTask;
import com.mx.pelriza.itprepaid.task.ConsultaTicketTask;

import java.util.List;

public class AtentionListActivity extends BaseDrawerActivity {

    private String TAG = AtentionListActivity.class.getSimpleName();
    private RecyclerView lvListaTickets;
    private TextView tvListaVacia;
    /**
     * Non-null while a query runs, and doExecuteTask ignores new requests then, so an onResume
     * during a running query does not start a second one.
     */
    private BackAsyncTask backtask;
    private List<Ticket> listConsultaTicket;
    private AdapterTicketX adapter;
    private GestorInteractionsListener gestorInteractionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_list_ticket);

        lvListaTickets = findViewById(R.id.lvAtnListaTicketsX);
        tvListaVacia = findViewById(R.id.tvListaTicketsVacia);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lvListaTickets.setLayoutManager(linearLayoutManager);
        lvListaTickets.setHasFixedSize(true);

        // Created once and handed to each new adapter; it indexes listConsultaTicket, the same
        // list that adapter was built from.
        gestorInteractionsListener = new GestorInteractionsListener() {

            @Override
            public void clickOnItem(int position) {

                String idTicket = listConsultaTicket.get(position).getIdTicket();
                String descripcion = listConsultaTicket.get(position).getDescripcion();
                String estatusTicket = listConsultaTicket.get(position).getEstatusTicket();
                Intent detailIntent = new Intent(AtentionListActivity.this, AtentionDetailActivity.class);
                // These three keys are the ones AtentionDetailActivity reads in its onCreate.
                detailIntent.putExtra("idTicket", idTicket);
                detailIntent.putExtra("descripcion", descripcion);
                detailIntent.putExtra("estatusTicket", estatusTicket);
                startActivity(detailIntent);
            }
        };
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including the first showing right after onCreate.
        doExecuteTask(new ConsultaTicketTask(this, getResources().getString(R.string.postConsultaTicket)));
        super.onResume();
    }
    private void doExecuteTask(BackAsyncTask task) {
        if (backtask != null)
            return;

        backtask = task;
        backtask.execute((Void[]) null);
    }

    public void postConsultaTicket(final List<Ticket> listTicket) {
        backtask = null;

        // Stored even when null or empty; the old adapter is dropped then, so no stale rows stay
        // behind the empty-list label.
        this.listConsultaTicket = listTicket;

        if (listConsultaTicket != null && listConsultaTicket.size() != 0) {
            tvListaVacia.setVisibility(View.GONE);
            adapter = new AdapterTicketX(this, listTicket, gestorInteractionsListener);
            lvListaTickets.setAdapter(adapter);
        } else {
            tvListaVacia.setVisibility(View.VISIBLE);
            lvListaTickets.setAdapter(null);
        }
    }


    @Override
    public ConfigBaseDrawer getHelpConfig() {

        ConfigBaseDrawer configBaseDrawer = new ConfigBaseDrawer();
        // Help and tutorial are both off for this screen, so no ticket message or tutorial URL is
        // set.
        configBaseDrawer.setShowHelp(false);// ACTIVA EL HELP (TRUE)
        configBaseDrawer.setShowTutorial(false); //ACTIVA EL TUTORIAL (TRUE)
        return configBaseDrawer;
    }
}
