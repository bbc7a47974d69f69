/*
 * Lists search results as layout_search rows with an icon, a title and a description, and reports
 * a tap on a row as its adapter position through OnItemClickListener. The list passed in is kept
 * by reference and read on each bind, so to show new results the caller changes it and then
 * notifies the adapter. Holders receive the listener as they are created, so it must be set before
 * the first layout to reach every row.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import java.util.ArrayList;

public class SearchAdaptor extends  RecyclerView.Adapter<SearchAdaptor.PostViewHolder> {

    private ArrayList<Pojo> alItems;
    private Context context;
    private OnItemClickListener mListener;

public void setOnItemClickListener(OnItemClickListener listener)
{
 mListener = listener;
}


    public SearchAdaptor(Context context, ArrayList<Pojo> alItems) {
        // Pass in the context and the item list
        this.alItems = alItems;
        this.context = context;

    }

    @Override
    public SearchAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the layout
        View view = inflater.inflate(R.layout.layout_search,parent,false);
        PostViewHolder postViewHolder = new PostViewHolder(view,mListener);

        return postViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder viewHolder, final int position) {



        // getImages() must be non-null. An empty string clears imgNews.
        if(!alItems.get(position).getImages().equals(""))
        {
            // centerCrop fills imgNews and crops the overflow. A later load or clear into the same
            // view replaces this request.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(viewHolder.imgNews);
        } else {
            Glide.with(context).clear(viewHolder.imgNews);
        }


        // Title and description are set on every bind, so a recycled holder never shows the
        // previous result's text.
        viewHolder.tvTitle.setText(alItems.get(position).getTitle());
        viewHolder.tvDesc.setText(alItems.get(position).getDesc());


    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{


        ImageView imgNews;
        TextView tvTitle,tvDesc;


        public PostViewHolder(@NonNull View itemView,final OnItemClickListener listener) {
            super(itemView);

            imgNews=itemView.findViewById(R.id.img_icon);
            tvTitle=itemView.findViewById(R.id.tv_title);
            tvDesc=itemView.findViewById(R.id.tv_desc);




            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null)
                    {
                        // The position is read at tap time. NO_POSITION, which occurs during
                        // removal or before layout, means the tap is dropped.
                        int position=getAdapterPosition();

                        if(position!=RecyclerView.NO_POSITION )
                        {
                            listener.onUsersClick(position);

                        }

                    }
                }

            });
        }
    }

    public interface OnItemClickListener
    {
        void onUsersClick(int position);

    }


}
