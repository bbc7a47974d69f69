/*
 * Supplies a RecyclerView with rows inflated from layout_exp_cat, one per entry of the given list,
 * and colors each row's background from its position alone. The list is only consulted for its
 * size; binding reads no Pojo field. A row click reaches the registered OnItemClickListener as the
 * row's adapter position. Holders capture the listener when they are created, so
 * setOnItemClickListener must run before the RecyclerView builds its holders.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

public class ExpCatAdaptor extends RecyclerView.Adapter<ExpCatAdaptor.PostViewHolder> {
    /**
     * Kept by reference, so getItemCount follows the caller's list. The caller still has to notify
     * this adapter after changing it.
     */
    private ArrayList<Pojo> alItems;
    private Context context;
    private ExpCatAdaptor.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    public void setOnItemClickListener(ExpCatAdaptor.OnItemClickListener listener) {
        mListener = listener;
    }

    public ExpCatAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }

    @Override
    public ExpCatAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_exp_cat, parent, false);
        // The holder keeps whatever mListener is now, which may be null. A later
        // setOnItemClickListener call does not reach holders that already exist.
        return new ExpCatAdaptor.PostViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(final ExpCatAdaptor.PostViewHolder holder, final int position) {
        // Positions 0 through 9 each get a fixed color string. Positions 7, 8 and 9 reuse the
        // strings of 0, 1 and 2, so position 8 matches position 1. From position 10 on no branch
        // matches and the background is left as it was.
        if (position == 0){
            holder.rlBg.setBackgroundColor(Color.parseColor("#304567"));
        } else if (position == 1){
            holder.rlBg.setBackgroundColor(Color.parseColor("#309967"));
        }else if (position == 2){
            holder.rlBg.setBackgroundColor(Color.parseColor("#476567"));
        }else if (position == 3){
            holder.rlBg.setBackgroundColor(Color.parseColor("#890567"));
        }else if (position == 4){
            holder.rlBg.setBackgroundColor(Color.parseColor("#a35567"));
        }else if (position == 5){
            holder.rlBg.setBackgroundColor(Color.parseColor("#ff5f67"));
        }else if (position == 6){
            holder.rlBg.setBackgroundColor(Color.parseColor("#3ca567"));
        }else if (position == 7){
            holder.rlBg.setBackgroundColor(Color.parseColor("#304567"));
        }else if (position == 8){
            holder.rlBg.setBackgroundColor(Color.parseColor("#309967"));
        }else if (position == 9){
            holder.rlBg.setBackgroundColor(Color.parseColor("#476567"));
        }

    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rlBg;

        public PostViewHolder(View itemView, final ExpCatAdaptor.OnItemClickListener listener) {
            super(itemView);
            rlBg  = itemView.findViewById(R.id.rl_bg);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns NO_POSITION when the holder has no current
                        // adapter position, for example right after its item is removed. Such a
                        // click is dropped rather than reported as -1.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onUsersClick(position);
                        }
                    }
                }
            });

        }

    }
}
