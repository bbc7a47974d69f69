/*
 * Shows a notification list in a RecyclerView, inflating layout_notification for each row. Each
 * holder looks up its two TextViews once at creation. onBindViewHolder then only sets their text
 * from the Pojo at the bound position.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

/**
 * The row count follows the list size. Each row shows its Pojo's title and description.
 */
public class NotiAdaptor extends RecyclerView.Adapter<NotiAdaptor.PostViewHolder> {
    private ArrayList<Pojo> alItems;
    private Context context;
    private NotiAdaptor.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    public void setOnItemClickListener(NotiAdaptor.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The list is kept by reference. The caller must notify the adapter after changing it, or the
     * row count and the bound data fall out of step.
     */
    public NotiAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }

    @Override
    public NotiAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification, parent, false);
        return new NotiAdaptor.PostViewHolder(v, mListener);
    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    @Override
    public void onBindViewHolder(final NotiAdaptor.PostViewHolder holder, final int position) {
        // Both fields are rewritten on every bind, so no text carries over from the row a recycled
        // holder showed before.
        holder.tvTitle.setText(alItems.get(position).getTitle());
        holder.tvDesc.setText(alItems.get(position).getDesc());
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDesc;

        public PostViewHolder(View itemView, final NotiAdaptor.OnItemClickListener listener) {
            super(itemView);
            // The views are found once and kept in fields, so binding does no view lookups.
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }

    }
}
