/*
 * Backs the home screen's bottom bar as a RecyclerView list, with one cell per MainBarList showing
 * its icon, title and selected state. The selected cell is the one whose text type equals
 * selectedType. setSelectedType and setRedDot store the new state and rebind every cell. Clicks go
 * to the registered OnItemClickListener: the selected cell asks to scroll to top, and any other
 * cell reports its position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fendarix.R;

import com.prisavan.bean.MainBarList;

import java.util.List;

/**
 * 首页底部栏：每项一格（图标、标题、选中状态），"我的"一格可显示红点
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show only after a
     * notify call.
     */
    private final List<MainBarList> list;
    /**
     * Compared as text with each item's type, e.g. 3 matches an item whose type is "3".
     */
    private int selectedType;
    private boolean redDot;
    private OnItemClickListener onItemClickListener;

    /**
     * template和isAddZero不改变本应用的底部栏；isShowBadge为红点的初始状态
     */
    public MainBarAdapter(int defaultType, Context context, List<MainBarList> list, int template,
                          boolean isAddZero, boolean isShowBadge) {
        this.selectedType = defaultType;
        this.context = context;
        this.list = list;
        this.redDot = isShowBadge;
    }

    public void setSelectedType(int type) {
        selectedType = type;
        // Rebinds all cells, because both the old and the new selected cell change their look.
        notifyDataSetChanged();
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MainBarList item = list.get(position);
        // Computed at bind time and captured by the click lambda below, so click behavior stays
        // current only because the setters rebind every cell.
        boolean selected = String.valueOf(selectedType).equals(item.getType());
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.itemView.setSelected(selected);
        // The dot is visible only when redDot is set and the item's type is "6"; every other cell
        // hides it with GONE, so it takes no space.
        holder.dot.setVisibility(redDot && "6".equals(item.getType()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            //点击当前显示的选项卡时回到顶部
            if (selected) {
                onItemClickListener.onScrollToTop(v);
            } else {
                // Reads the holder's current adapter position instead of the bound one, which can
                // be stale after changes; it is -1 (NO_POSITION) if the holder is no longer bound.
                onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated cell, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View dot;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.main_bar_icon);
            title = itemView.findViewById(R.id.main_bar_title);
            dot = itemView.findViewById(R.id.main_bar_dot);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onScrollToTop(View view);
    }
}
