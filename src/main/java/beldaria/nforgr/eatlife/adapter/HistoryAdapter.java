/*
 * Feeds HistoryModel items into a list through ArrayAdapter, using the cstm_history row layout.
 * getView inflates a row only when no recycled view is offered. It stores the looked-up views in a
 * HistoryViewHolder set as the row's tag, and on reuse reads them back from that tag. It then
 * copies the five model strings into the views. A static helper also decodes URL-safe Base64 into
 * a UTF-8 string.
 */
package beldaria.nforgr.eatlife.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import beldaria.nforgr.eatlife.ModelClass.HistoryModel;
import beldaria.nforgr.eatlife.R;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<HistoryModel> {

    public HistoryAdapter(Context context, List<HistoryModel> data) {
        super(context, R.layout.cstm_history, data);
    }
    private static class HistoryViewHolder {
        public TextView name;
        public TextView contact;
        public TextView amount;
        public TextView date;
        public TextView status;
        private ConstraintLayout layout;
    }
    /**
     * URL_SAFE expects '-' and '_' where standard Base64 uses '+' and '/'. If decoding or the
     * charset conversion throws, the method returns an empty string, so callers cannot tell a
     * failure from empty input.
     */
    public static String decodeBase64(String coded) {
        byte[] valueDecoded = new byte[0];
        try {
            valueDecoded = Base64.decode(coded, Base64.URL_SAFE);
            return new String(valueDecoded,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryViewHolder viewHolder;
        HistoryModel nm = getItem(position);
        View rowView = convertView;
        // The tag set in this branch is what the else branch casts back, so every row view this
        // adapter hands out must carry a HistoryViewHolder.
        if(rowView == null) {
            viewHolder = new HistoryViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.cstm_history, parent, false);
            viewHolder.layout = rowView.findViewById(R.id.layout_cstmhis);
            viewHolder.name = rowView.findViewById(R.id.name);
            viewHolder.contact = rowView.findViewById(R.id.contact);
            viewHolder.amount = rowView.findViewById(R.id.amount);
            viewHolder.date = rowView.findViewById(R.id.date);
            viewHolder.status = rowView.findViewById(R.id.status);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        // All five fields are written on every bind, which overwrites the values a recycled row
        // still shows.
        viewHolder.name.setText(nm.getUname());
        viewHolder.contact.setText(nm.getNum());
        viewHolder.amount.setText(nm.getAmt());
        viewHolder.date.setText(nm.getDateTime());
        viewHolder.status.setText(nm.getStatus());


        return rowView;
    }
}
