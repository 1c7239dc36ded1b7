/*
 * Binds a list of CategoryItem values to item_category rows, one row per item, showing its name,
 * its id as text and a thumbnail looked up by drawable name. The id is written into a row view so
 * that code holding only that row, such as the touch listener in TestTopicActivity, can read the
 * category back without the list.
 */
package codepro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvemex.learngreek.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held as given, not copied, so the caller's list is the one shown.
     */
    private final ArrayList<CategoryItem> items;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout's own size parameters apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryItem item = items.get(position);
        holder.tvName.setText(item.name);
        // The click listener reads the id back from this hidden view.
        holder.tvId.setText(String.valueOf(item.id));
        // The thumbnail column holds a drawable name, turned into a resource id at bind time;
        // getIdentifier returns 0 when no drawable has that name.
        holder.ivThumbnail.setImageResource(context.getResources().getIdentifier(item.thumbnail, "drawable", context.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvId;
        final ImageView ivThumbnail;

        ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_main_item_name);
            tvId = (TextView) view.findViewById(R.id.tv_main_item_id);
            ivThumbnail = (ImageView) view.findViewById(R.id.iv_main_item_thumbnail);
        }
    }
}
