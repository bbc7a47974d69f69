/*
 * Lists news categories, each row inflated from layout_cat, with an icon loaded by Glide and the
 * category name. onBindViewHolder reads the Pojo at the bound position for both the icon and the
 * name. A row tap passes that position to the OnItemClickListener. The listener is captured by the
 * holder in onCreateViewHolder, so it must be registered before holders exist.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

public class NewsCatAdaptor extends RecyclerView.Adapter<NewsCatAdaptor.PostViewHolder> {
    private ArrayList<Pojo> alItems;
    private Context context;
    /**
     * Read only when holders are created.
     */
    private NewsCatAdaptor.OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    public void setOnItemClickListener(NewsCatAdaptor.OnItemClickListener listener) {
        mListener = listener;
    }

    public NewsCatAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }

    @Override
    public NewsCatAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cat, parent, false);
        return new NewsCatAdaptor.PostViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(final NewsCatAdaptor.PostViewHolder holder, final int position) {

        // An empty image string skips the icon load and clears the ImageView. The name
        // below is set regardless of whether the icon loads.
        if (!alItems.get(position).getImages().equals("")) {
            // getImages() must not be null, because equals is called on it. The load is tied to
            // the constructor's context.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(holder.imgIcon);
        } else {
            // Cancels any icon request still pending for the recycled view, so a previous
            // category's icon cannot show up.
            Glide.with(context).clear(holder.imgIcon);
        }

        // Set on every bind, so a reused row always shows the current category's name.
        holder.tvName.setText(alItems.get(position).getName());
    }



    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvName;

        public PostViewHolder(View itemView, final NewsCatAdaptor.OnItemClickListener listener) {
            super(itemView);
            imgIcon  = itemView.findViewById(R.id.img_icon);
            tvName = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // After a removal the holder can report NO_POSITION, and that tap is
                        // skipped.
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
