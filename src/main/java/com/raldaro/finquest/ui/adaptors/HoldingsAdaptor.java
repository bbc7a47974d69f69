/*
 * Lays out a holdings table in a RecyclerView, one row per Pojo, showing a name followed by twelve
 * monthly values. onBindViewHolder stripes the rows by position parity and overwrites every cell,
 * so recycled rows are fully refreshed. A row click passes its adapter position to the
 * OnItemClickListener. That listener is captured by the holder in onCreateViewHolder, so it must
 * be registered first.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

public class HoldingsAdaptor extends RecyclerView.Adapter<HoldingsAdaptor.PostViewHolder> {
    /**
     * The same list object the caller passed in. getItemCount reads its size on every call.
     */
    private ArrayList<Pojo> alItems;
    private Context context;
    private HoldingsAdaptor.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    public void setOnItemClickListener(HoldingsAdaptor.OnItemClickListener listener) {
        mListener = listener;
    }

    public HoldingsAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }

    @Override
    public HoldingsAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holdings, parent, false);
        // The holder receives the listener as it is at this moment, possibly null.
        return new HoldingsAdaptor.PostViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(final HoldingsAdaptor.PostViewHolder holder, final int position) {

        // Odd positions take the first color, and even positions, including 0, take the second;
        // position 3 gives 3 % 2 == 1. Both branches assign a color, so a recycled row never keeps
        // the stripe of its previous position.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#201B19"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#101010"));
        }
        // All thirteen cells are set on every bind: the name first, then one getter per month in
        // calendar order. No text from the row a holder showed before survives.
        holder.tvHoldings.setText(alItems.get(position).getName());
        holder.tvJan.setText(alItems.get(position).getJan());
        holder.tvFeb.setText(alItems.get(position).getFeb());
        holder.tvMar.setText(alItems.get(position).getMar());
        holder.tvApr.setText(alItems.get(position).getApr());
        holder.tvMay.setText(alItems.get(position).getMay());
        holder.tvJun.setText(alItems.get(position).getJun());
        holder.tvJul.setText(alItems.get(position).getJul());
        holder.tvAug.setText(alItems.get(position).getAug());
        holder.tvSep.setText(alItems.get(position).getSep());
        holder.tvOct.setText(alItems.get(position).getOct());
        holder.tvNov.setText(alItems.get(position).getNov());
        holder.tvDec.setText(alItems.get(position).getDec());
    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        /**
         * One TextView for the name and one per month, January to December, looked up in the
         * constructor and filled in onBindViewHolder in the same order.
         */
        TextView tvHoldings, tvJan, tvFeb, tvMar, tvApr, tvMay, tvJun, tvJul, tvAug, tvSep, tvOct, tvNov, tvDec;

        public PostViewHolder(View itemView, final HoldingsAdaptor.OnItemClickListener listener) {
            super(itemView);
            // The name cell is R.id.tv_stock, so its field name and layout id do not match.
            tvHoldings = itemView.findViewById(R.id.tv_stock);
            // Month cells follow the ids tv_jan through tv_dec. A missing id gives a null field,
            // and that row's bind would then fail.
            tvJan = itemView.findViewById(R.id.tv_jan);
            tvFeb = itemView.findViewById(R.id.tv_feb);
            tvMar = itemView.findViewById(R.id.tv_mar);
            tvApr = itemView.findViewById(R.id.tv_apr);
            tvMay = itemView.findViewById(R.id.tv_may);
            tvJun = itemView.findViewById(R.id.tv_jun);
            tvJul = itemView.findViewById(R.id.tv_jul);
            tvAug = itemView.findViewById(R.id.tv_aug);
            tvSep = itemView.findViewById(R.id.tv_sep);
            tvOct = itemView.findViewById(R.id.tv_oct);
            tvNov = itemView.findViewById(R.id.tv_nov);
            tvDec = itemView.findViewById(R.id.tv_dec);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // If the row was removed or is pending layout, the position is NO_POSITION
                        // and the click is ignored.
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
