/*
 * Binds CategoryModle titles into a RecyclerView of list_item_detail rows, each with copy and
 * share buttons. Both buttons read the text the row's TextView shows at click time, not the model.
 * Copy puts that text on the system clipboard and shows a toast. Share opens a chooser for a
 * plain-text send whose body is that text, the app name and a Play Store link built from the
 * package name.
 */
package beldaria.nforgr.eatlife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import beldaria.nforgr.eatlife.ModelClass.CategoryModle;
import beldaria.nforgr.eatlife.R;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    ArrayList<CategoryModle> categories;
    Activity activity;

    public ShareAdapter(Activity activity, ArrayList<CategoryModle> categories) {
        this.categories = categories;
        this.activity = activity;
    }

    /**
     * Uses android.text.ClipboardManager below API 11 and ClipData from API 11 up; "Copied Text"
     * is only the clip's label, not its content.
     */
    private void copyToClipboard(Context context, String text) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(context, "copied...", Toast.LENGTH_LONG).show();


    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final ShareViewHolder holder, final int position) {
        holder.text.setText(categories.get(position).getTitle());

        // Listeners are set again on every bind. Reading holder.text when the click happens keeps
        // a recycled row from acting on its previous title.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(activity, holder.text.getText().toString());

            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // For a title "Hello", the body is "Hello", a blank line, the app name followed by
                // " Download this app", a line break, then the store URL ending in this app's
                // package name.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, holder.text.getText().toString() + "\n\n" +
                        activity.getResources().getString(R.string.app_name) +
                        " Download this app \n" +
                        "http://play.google.com/store/apps/details?id=" +
                        activity.getPackageName());
                // createChooser makes the system show the app picker every time instead of using a
                // remembered default app.
                activity.startActivity(Intent.createChooser(sharingIntent, "share"));
            }
        });
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_detail, parent, false));

    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        Button shareButton, copyButton;

        public ShareViewHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.txt_detaillist);
            shareButton = itemView.findViewById(R.id.btn_share);
            copyButton = itemView.findViewById(R.id.btn_copy);
        }
    }


}
