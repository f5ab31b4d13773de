/*
 * Binds a list of Model entries into a RecyclerView of app tiles that use the cstm_moreapp layout.
 * Each bind loads the entry's logo through Glide into the tile image, starts the rrrr animation on
 * that image, and sets the app name as the tile text.
 */
package beldaria.nforgr.eatlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import beldaria.nforgr.eatlife.ModelClass.Model;
import beldaria.nforgr.eatlife.R;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MoreAppViewHolder> {


    private Context context;
    private ArrayList<Model> models;

    public MoreAppAdapter(Context activity, ArrayList<Model> models) {
        this.models = models;
        this.context = activity;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {
        Model model = models.get(position);
        // Selecting the TextView lets a marquee ellipsize setting in the layout scroll long names;
        // selection alone changes nothing visible.
        holder.text.setSelected(true);
        // The animation starts again on every bind, including each time a recycled holder is
        // rebound while scrolling.
        holder.image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rrrr));
        Glide.with(context).load(model.getLogo()).into(holder.image);
        holder.text.setText(model.getAppName());
    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_moreapp, parent, false);
        return new MoreAppViewHolder(view);
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;

        public MoreAppViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_extra);
            text = itemView.findViewById(R.id.txt_extra);
        }
    }


}
