/*
 * Shows NotificationModel items in a list through ArrayAdapter and the cstm_notification layout.
 * The date and message TextViews are cached in a NotificationViewHolder stored as the row tag, so
 * recycled rows skip inflation and lookups. Each bind writes the date, then the message prefixed
 * with "--> ".
 */
package beldaria.nforgr.eatlife.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import beldaria.nforgr.eatlife.ModelClass.NotificationModel;
import beldaria.nforgr.eatlife.R;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter<NotificationModel> {

    public NotificationAdapter(Context context, List<NotificationModel> data) {
        super(context, R.layout.cstm_notification, data);
    }
    public static class NotificationViewHolder {
        public TextView date;
        public TextView text;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NotificationViewHolder viewHolder;
        NotificationModel nm = getItem(position);
        View rowView = convertView;
        if(rowView == null) {
            viewHolder = new NotificationViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.cstm_notification, parent, false);

            viewHolder.date = rowView.findViewById(R.id.txt_ntfctiondate);
            viewHolder.text = rowView.findViewById(R.id.txt_ntfction);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (NotificationViewHolder) convertView.getTag();
        }

        viewHolder.date.setText(nm.getDateTime());
        // LinkMovementMethod makes link spans in the text respond to taps; it acts only on spans
        // already present in the text.
        viewHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.text.setText("--> "+nm.getMsg());

        return rowView;
    }
}
