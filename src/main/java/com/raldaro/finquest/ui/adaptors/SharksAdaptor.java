/*
 * Shows Pojo people as layout_sharks rows with a round photo, a name and a description. Only
 * tvHoldings reports taps, passing the row's adapter position to OnItemClickListener; the rest of
 * the row gets no click handler here. Each holder captures the listener when it is created, so the
 * listener must be set before the list is first laid out.
 */
package com.raldaro.finquest.ui.adaptors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Pojo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SharksAdaptor extends  RecyclerView.Adapter<SharksAdaptor.PostViewHolder> {

    private ArrayList<Pojo> alItems;
    private Context context;
    private OnItemClickListener mListener;

public void setOnItemClickListener(OnItemClickListener listener)
{
 mListener = listener;
}


    public SharksAdaptor(Context context, ArrayList<Pojo> alItems) {
        // Pass in the context and the item list
        this.alItems = alItems;
        this.context = context;

    }

    @Override
    public SharksAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the layout
        View view = inflater.inflate(R.layout.layout_sharks,parent,false);
        PostViewHolder postViewHolder = new PostViewHolder(view,mListener);

        return postViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder viewHolder, final int position) {

        // Name and description are set on every bind, so a recycled holder never keeps the
        // previous person's text.
        viewHolder.tvName.setText(alItems.get(position).getName());
        viewHolder.tvDesc.setText(alItems.get(position).getDesc());


        // getImages() must be non-null. An empty string puts the layout's ic_user back in imgUser.
        if(!alItems.get(position).getImages().equals(""))
        {
            // The loaded image is drawn into the CircleImageView, which shows it clipped to a
            // circle.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(viewHolder.imgUser);
        } else {
            // Clearing comes first so that a Glide load still pending from this holder's previous
            // row cannot land after the placeholder and replace it.
            Glide.with(context).clear(viewHolder.imgUser);
            viewHolder.imgUser.setImageResource(R.drawable.ic_user);
        }


    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{


        TextView tvDesc,tvName,tvHoldings;
        CircleImageView imgUser;


        @SuppressLint("WrongViewCast")
        public PostViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            tvHoldings=itemView.findViewById(R.id.tv_holdings);

            tvName=itemView.findViewById(R.id.tv_name);

            imgUser=itemView.findViewById(R.id.img_user);
            tvDesc=itemView.findViewById(R.id.tv_desc);




            tvHoldings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null)
                    {
                        // The position is read at tap time. A tap during removal or before layout
                        // yields NO_POSITION and is ignored.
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
