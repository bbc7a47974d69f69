/*
 * Shows a list of Pojo topics in a RecyclerView, one layout_topic row per item with a name and a
 * line counting videos and PDF notes. The caller owns the list and passes it in, and rows read it
 * by position at bind time. A row click goes from the holder's click handler to the
 * OnItemClickListener with the row's current adapter position.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

public class TopicAdaptor extends RecyclerView.Adapter<TopicAdaptor.PostViewHolder> {
    private ArrayList<Pojo> alItems;
    private Context context;

    public interface OnItemClickListener {
        void onUsersClick(int position);
    }

    /**
     * Read only in onCreateViewHolder and handed to each new holder, so set it before rows are
     * created. Holders made earlier keep the listener they were given, which may be null.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public TopicAdaptor(Context context, ArrayList<Pojo> alItems) {
        this.alItems = alItems;
        this.context = context;
    }


    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_topic, viewGroup,false);
        return new PostViewHolder(view,mListener);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{
        TextView tvName,tvCount;

        public PostViewHolder(@NonNull View itemView,final OnItemClickListener listener) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Taken at click time rather than at bind time, so the index reflects
                        // moves. NO_POSITION, for a row being removed or not yet laid out, is
                        // dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onUsersClick(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder postViewHolder, final int i) {
        postViewHolder.tvName.setText(alItems.get(i).getName());
        // E.g. a topic with 4 videos and 2 notes shows "4 Videos, 2 PDF Notes".
        postViewHolder.tvCount.setText(alItems.get(i).getVidCount()+" Videos, "+alItems.get(i).getPdfCount()+" PDF Notes");

    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }
}
