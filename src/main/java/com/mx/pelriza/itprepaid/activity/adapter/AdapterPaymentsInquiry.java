/*
 * Fills a ListView with payment records, showing labelled service, amount, reference, folio,
 * transaction and date fields, and stripes the odd rows. getView inflates a row only when none is
 * recycled and keeps its six TextViews in a ViewHolder tag. On every call it then writes the
 * payment at that position into them. Amounts go through UIUtils.moneyFormat, while the date is
 * shown as given.
 */
package com.mx.pelriza.itprepaid.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.model.PaymentForService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

import java.util.List;

public class AdapterPaymentsInquiry extends ArrayAdapter<PaymentForService> {
    private Context context;
    private List<PaymentForService> values;

    public AdapterPaymentsInquiry(Context context, List<PaymentForService> values) {
        // The list goes to ArrayAdapter and is also kept in values. getCount and getView read
        // values, so all of them refer to the same list object.
        super(context, R.layout.row_paymentsinquiry_layout, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return this.values.size();
    }

    public static class ViewHolder {
        public TextView labelService;
        public TextView labelAmount;
        public TextView labelReference;
        public TextView labelFolio;
        public TextView labelTransaction;
        public TextView labelDate;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view may carry either background from its earlier position, so both colours
        // are set here. For example, a view first used at position 1 and reused at position 2 goes
        // back to transparent.
        if (view != null) {

            if ((position % 2) != 0) { //Cada dos
                view.setBackgroundColor(context.getResources().getColor(
                        R.color.background_row_listview));
            } else {
                view.setBackgroundColor(context.getResources().getColor(
                        R.color.transparent));
            }
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.row_paymentsinquiry_layout,
                    parent, false);

            // A fresh view only needs the odd-row colour; even rows keep the layout's own
            // background.
            if ((position % 2) != 0) { //Cada dos
                view.setBackgroundColor(context.getResources().getColor(
                        R.color.background_row_listview));
            }

            TextView lblService = view.findViewById(R.id.service);
            TextView amount = view.findViewById(R.id.amount);
            TextView reference = view.findViewById(R.id.reference);
            TextView lblFolio = view.findViewById(R.id.folio);
            TextView lblTransaction = view.findViewById(R.id.transaction);
            TextView lblDate = view.findViewById(R.id.date);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.labelService = lblService;
            viewHolder.labelAmount = amount;
            viewHolder.labelReference = reference;
            viewHolder.labelFolio = lblFolio;
            viewHolder.labelTransaction = lblTransaction;
            viewHolder.labelDate = lblDate;

            view.setTag(viewHolder);
        }

        // Read on both paths: for a new view the tag was set just above, and for a recycled view
        // it was set when that view was first created.
        ViewHolder container = (ViewHolder) view.getTag();

        PaymentForService paymentForService = this.values.get(position);
        container.labelService.setText(" Servicio: " + paymentForService.getServiceName());
        container.labelAmount.setText("Monto: " + UIUtils.moneyFormat(paymentForService.getAmount()));
        container.labelReference.setText("Referencia: " + paymentForService.getReference());
        container.labelFolio.setText("Folio: " + paymentForService.getFolio());
        container.labelTransaction.setText("Transacci\u00f3n: " + paymentForService.getTransaction());
        container.labelDate.setText(paymentForService.getPaymentDate());

        return view;
    }
}
