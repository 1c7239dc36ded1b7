/*
 * Binds GrammarItem titles and ids to item_grammer rows, one per item. The id is written as text
 * into tv_item_grammer_id, where code that holds only the row view can read it back.
 */
package codepro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvemex.learngreek.R;

import java.util.ArrayList;

public class GrammarAdapter extends RecyclerView.Adapter<GrammarAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held as given, not copied.
     */
    private final ArrayList<GrammarItem> items;

    public GrammarAdapter(Context context, ArrayList<GrammarItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grammer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GrammarItem item = items.get(position);
        holder.tvName.setText(item.title);
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        holder.tvId.setText(String.valueOf(item.id));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvId;

        ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_item_grammer_name);
            tvId = (TextView) view.findViewById(R.id.tv_item_grammer_id);
        }
    }
}
