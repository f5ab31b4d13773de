/*
 * Shows MemberModel names in a list through ArrayAdapter and the cstm_member row layout. getView
 * reuses the offered row when there is one and reads its MemberViewHolder back from the view tag.
 * Otherwise it inflates a new row and tags it.
 */
package beldaria.nforgr.eatlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import beldaria.nforgr.eatlife.ModelClass.MemberModel;
import beldaria.nforgr.eatlife.R;

import java.util.List;

public class MemberAdapter extends ArrayAdapter<MemberModel>  {
    public MemberAdapter(Context context, List<MemberModel> data) {
        super(context, R.layout.cstm_member, data);
    }
    private static class MemberViewHolder {
        public TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberViewHolder viewHolder;
        MemberModel nm = getItem(position);
        View rowView = convertView;
        if(rowView == null) {
            viewHolder = new MemberViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            rowView = inflater.inflate(R.layout.cstm_member, parent, false);

            viewHolder.name = rowView.findViewById(R.id.membername);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }

        // A null name prints as "--> null", because Java string concatenation turns null into that
        // text.
        viewHolder.name.setText("--> "+nm.getName());

        return rowView;
    }
}
