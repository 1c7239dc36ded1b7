/*
 * The hosting context must implement AdapterView.OnItemClickListener, since each row click is cast
 * to it. Checkbox taps update the in-memory item and, while a helper is held, the database row.
 * setSelectedPosition only stores the index, and panels change on the next bind, so a caller
 * refreshes the rows after calling it. After release, checkbox taps change only the item.
 */
package codepro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvemex.learngreek.R;

import java.util.ArrayList;

/**
 * The phrase rows. A row click goes to the context, an AdapterView.OnItemClickListener; the
 * selected row keeps its rl_hide panel open when rows are rebound.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {
    private final ArrayList<DetailItem> items;
    private final Context context;
    /**
     * Not final so that release can null it; database writes are then skipped.
     */
    private DatabaseHelper dbHelper;
    /**
     * -1 matches no position, so every panel starts closed.
     */
    private int selectedPosition = -1;

    public DetailAdapter(ArrayList<DetailItem> items, Context context, DatabaseHelper dbHelper) {
        this.items = items;
        this.context = context;
        this.dbHelper = dbHelper;
    }

    public DetailItem getItem(int position) {
        return items.get(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void release() {
        dbHelper = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detail, parent, false));
        // The listener gets no AdapterView and the holder's item id, which is NO_ID unless stable
        // ids are set. The position is read at click time, so it follows rows that have moved
        // since the holder was made.
        holder.itemView.setOnClickListener(v -> ((AdapterView.OnItemClickListener) context).onItemClick(null, v,
                holder.getAdapterPosition(), holder.getItemId()));
        // The checkbox has already toggled when onClick runs, so isChecked is the new state.
        // Setting it on the item too means a rebind shows the same tick.
        holder.cbFavorite.setOnClickListener(v -> {
            DetailItem item = items.get(holder.getAdapterPosition());
            item.favorite = holder.cbFavorite.isChecked() ? 1 : 0;
            if (dbHelper != null) dbHelper.setFavorite(item.id, item.favorite);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailItem item = items.get(position);
        holder.tvEnglish.setText(item.english);
        holder.tvJapanese.setText(item.japanese);
        holder.tvVoice.setText(item.voice);
        // Only 1 counts as marked; any other value shows unchecked.
        holder.cbFavorite.setChecked(item.favorite == 1);
        // Set on every bind because holders are recycled: a holder that showed the panel for
        // another row must hide it again.
        holder.rlHide.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvEnglish;
        final TextView tvJapanese;
        final TextView tvVoice;
        final CheckBox cbFavorite;
        final View rlHide;

        ViewHolder(View view) {
            super(view);
            tvEnglish = (TextView) view.findViewById(R.id.tv_detail_english);
            tvJapanese = (TextView) view.findViewById(R.id.tv_detail_japanese);
            tvVoice = (TextView) view.findViewById(R.id.tv_detail_voice);
            cbFavorite = (CheckBox) view.findViewById(R.id.cb_detail_favorite);
            rlHide = view.findViewById(R.id.rl_hide);
        }
    }
}
