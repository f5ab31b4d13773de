/*
 * Binds a list of CategoryModle rows into a RecyclerView and pairs each position with a drawable
 * from the category_images resource array by index. The constructor reads that typed array once
 * and keeps it for every bind. A non-null PosModel list turns on a per-row task badge. The badge
 * background shows the row's state and its text is the first letter of the ad type. A null list
 * hides the badge.
 */
package beldaria.nforgr.eatlife.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import beldaria.nforgr.eatlife.ModelClass.CategoryModle;
import beldaria.nforgr.eatlife.ModelClass.PosModel;
import beldaria.nforgr.eatlife.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    TypedArray images;
    ArrayList<CategoryModle> categories;
    ArrayList<PosModel> posModels;
    public Activity activity;


    public CategoryAdapter(Activity activity, ArrayList<CategoryModle> categories, ArrayList<PosModel> posModels) {
        this.activity = activity;
        this.categories = categories;
        this.posModels = posModels;
        // Position n uses the n-th entry of category_images, so the array needs at least as many
        // entries as there are categories.
        images = activity.getResources().obtainTypedArray(R.array.category_images);
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        holder.name.setText(categories.get(position).getTitle());

        Glide.with(activity).load(images.getResourceId(position, -1)).into(holder.profileImage);
        // Only the null check matters here; the contents of posModels are never read while
        // binding.
        if (posModels != null) {
            holder.name.setGravity(Gravity.LEFT);
            holder.name.setGravity(Gravity.CENTER_VERTICAL);
            // The background is picked by priority: clicked gives pink, otherwise installed gives
            // blue, otherwise black. For example, a row with both isClk and isInstl true gets
            // pink.
            if (categories.get(position).isClk()) {
                holder.taskType.setBackgroundResource(R.drawable.pink);
            } else if (categories.get(position).isInstl()) {
                holder.taskType.setBackgroundResource(R.drawable.blue);
            } else {
                holder.taskType.setBackgroundResource(R.drawable.black);
            }
            // A done row replaces the colour chosen above with green and empties the text,
            // whatever the other two flags say.
            if (categories.get(position).isDone()) {
                holder.taskType.setText("");
                holder.taskType.setBackgroundResource(R.drawable.green);
            } else {
                // badge shows the first letter of the ad type
                holder.taskType.setVisibility(View.VISIBLE);
                // Only the first character is shown, so an ad type of "video" would display "v".
                holder.taskType.setText(String.valueOf(categories.get(position).getAdType().charAt(0)));
            }
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space in the row.
            holder.taskType.setVisibility(View.GONE);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_category, parent, false));
    }


    /**
     * Looks up the three child views once per inflated row so that rebinding a recycled row skips
     * findViewById.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView taskType;
        ImageView profileImage;


        public CategoryViewHolder(final View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.textView_name);
            taskType = itemView.findViewById(R.id.txt_tasktype);
            profileImage = itemView.findViewById(R.id.profile_image);


        }
    }


}
