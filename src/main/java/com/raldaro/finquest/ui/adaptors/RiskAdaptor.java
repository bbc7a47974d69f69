/*
 * Shows a list of Pojo risk options as layout_risk rows and keeps one highlighted row. A tap first
 * goes to OnItemClickListener with the row's position, and then the adapter moves the highlight by
 * rebinding the old row and the new one. onBindViewHolder draws the selected index with
 * bg_riskselect and black text, and every other row with bg_risk and white text. The listener
 * reaches holders only when they are created, so it must be set before the list is first shown.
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

public class RiskAdaptor extends RecyclerView.Adapter<RiskAdaptor.PostViewHolder> {

    private ArrayList<Pojo> alItems;
    private Context context;
    private OnItemClickListener mListener;
    /**
     * Adapter position of the highlighted row; NO_POSITION means nothing is selected yet.
     */
    int selected_position = RecyclerView.NO_POSITION;


    public RiskAdaptor(Context context, ArrayList<Pojo> alItems) {
        // Pass in the context and the item list
        this.alItems = alItems;
        this.context = context;

    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListener = listener;
    }



    @Override
    public RiskAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the layout
        View view = inflater.inflate(R.layout.layout_risk,parent,false);
        PostViewHolder postViewHolder = new PostViewHolder(view,mListener);

        return postViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder viewHolder, final int position) {

        viewHolder.tvName.setText(alItems.get(position).getName());





        // Every bind gives the row one of the two styles, which keeps a recycled holder from
        // carrying over the previous row's highlight.
        if (selected_position == position ) {

              viewHolder.tvName.setBackground(context.getResources().getDrawable(R.drawable.bg_riskselect));
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.black));

           }

            else
            {

                viewHolder.tvName.setBackground(context.getResources().getDrawable(R.drawable.bg_risk));
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.white));
            }




    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{


        TextView tvName;


        public PostViewHolder(@NonNull View itemView,final OnItemClickListener listener) {
            super(itemView);

            tvName=itemView.findViewById(R.id.tv_name);



            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The highlight update sits inside this listener check, so without a listener
                    // a tap neither reports nor changes the selection.
                    if(listener!=null)
                    {
                        int position=getAdapterPosition();

                        if(position!=RecyclerView.NO_POSITION )
                        {
                            listener.onUsersClick(position);

                            // The position is read again after the callback, which may have
                            // changed the list. If the row is gone, the selection stays as it was.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                            {
                                return;
                            }
                            // Updating old as well as new positions
                            notifyItemChanged(selected_position);
                            // The selection is stored as an index, not tied to an item. With row 2
                            // selected, a tap on row 5 rebinds row 2 in the plain style, stores 5
                            // here, and the next line rebinds row 5 highlighted.
                            selected_position = getAdapterPosition();
                            notifyItemChanged(selected_position);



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
