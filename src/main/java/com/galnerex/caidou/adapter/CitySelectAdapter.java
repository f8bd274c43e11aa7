/*
 * Lists the cities by appName, one TextView per row. One position is kept as the selection and
 * drawn in the selected state. A tap moves the selection, rebinds the rows and reports the tapped
 * city and its position to the listener, if one is set.
 */
package com.galnerex.caidou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.login.R;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;

import java.util.List;

/**
 * The cities by name; the selected one is marked, and a tap reports the city and its position.
 */
public class CitySelectAdapter extends RecyclerView.Adapter<CitySelectAdapter.ViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelected(AppInfoEntity entity, int position);
    }

    private final Context context;
    private final List<AppInfoEntity> cities;
    /**
     * -1 matches no row, so nothing is marked until setSelectedPosition is called or a row is
     * tapped.
     */
    private int selectedPosition = -1;
    private OnItemSelectListener listener;

    public CitySelectAdapter(Context context, List<AppInfoEntity> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row, so the row that was selected before loses its mark.
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(cities.get(position).appName);
        // Sets the view's selected state, which drives any state_selected styling in its
        // background or text colours.
        holder.name.setSelected(position == selectedPosition);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than taken from the bind, so
                // it stays right after the list has moved.
                int pos = holder.getAdapterPosition();
                setSelectedPosition(pos);
                if (listener != null) {
                    listener.onItemSelected(cities.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a TextView, or this cast throws.
            name = (TextView) itemView;
        }
    }
}
