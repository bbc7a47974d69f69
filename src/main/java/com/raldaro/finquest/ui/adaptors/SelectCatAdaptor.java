/*
 * Shows Employee items as layout_selectcat rows, each with an image, a name and a check icon, and
 * lets the user tick several rows. The checked flag lives on each Employee, not on the holder, so
 * ticks survive scrolling and recycling. getSelected later gathers the ticked items from the same
 * list. Each bind calls bind(), which replaces the row's click listener with one that toggles the
 * flag, so the listener given at creation is set on the row only until its first bind.
 */
package com.raldaro.finquest.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldaro.finquest.R;
import com.raldaro.finquest.models.Employee;

import java.util.ArrayList;

public class SelectCatAdaptor extends  RecyclerView.Adapter<SelectCatAdaptor.PostViewHolder> {

    private ArrayList<Employee> alItems;
    private Context context;
    private OnItemClickListener mListener;

public void setOnItemClickListener(OnItemClickListener listener)
{
 mListener = listener;
}


    public SelectCatAdaptor(Context context, ArrayList<Employee> alItems) {
        // Pass in the context and the item list
        this.alItems = alItems;
        this.context = context;

    }

    @Override
    public SelectCatAdaptor.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the layout
        View view = inflater.inflate(R.layout.layout_selectcat,parent,false);
        PostViewHolder postViewHolder = new PostViewHolder(view,mListener);

        return postViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder viewHolder, final int position) {


        // bind has to run on every bind, not once per holder, because its click listener closes
        // over this position's Employee. Otherwise a recycled holder would toggle the item it
        // showed before.
        viewHolder.bind(alItems.get(position));

        if(!alItems.get(position).getImages().equals(""))
        {
            // getImages() must be non-null. An empty value clears imgCat, so the recycled holder
            // drops its old picture.
            Glide.with(context).load(alItems.get(position).getImages()).centerCrop().into(viewHolder.imgCat);
        } else {
            Glide.with(context).clear(viewHolder.imgCat);
        }


        viewHolder.tvName.setText(alItems.get(position).getName());

      // This sets the icon from isChecked() again, as bind did, so a rebound row shows the
      // current tick.
      if(!alItems.get(position).isChecked()) {
          viewHolder.imgChecked.setImageResource(R.drawable.uncheck);
      }


      else {
          viewHolder.imgChecked.setImageResource(R.drawable.checked);

      }

    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder{


        ImageView imgCat,imgChecked;
        TextView tvName;
        RelativeLayout rlItem;
        LinearLayout llColor;


        public PostViewHolder(@NonNull View itemView,final OnItemClickListener listener) {
            super(itemView);


            imgCat=itemView.findViewById(R.id.img_cat);
            tvName=itemView.findViewById(R.id.tv_name);
            imgChecked=itemView.findViewById(R.id.img_checked);
            rlItem=itemView.findViewById(R.id.rl_item);
            llColor=itemView.findViewById(R.id.ll_color);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null)
                    {
                        int position=getAdapterPosition();

                        if(position!=RecyclerView.NO_POSITION )
                        {
                            listener.onUsersClick(position);


                        }

                    }
                }

            });
        }


        /**
         * On each tap this flips the item's flag and redraws the tick in place without notifying
         * the adapter, since only this row's icon changes.
         */
        void bind(final Employee employee) {
            imgChecked.setImageResource(employee.isChecked() ? R.drawable.checked : R.drawable.uncheck );
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    employee.setChecked(!employee.isChecked());
                    imgChecked.setImageResource(employee.isChecked() ? R.drawable.checked  : R.drawable.uncheck );
                }
            });

        }


    }

    public interface OnItemClickListener
    {
        void onUsersClick(int position);

    }



    /**
     * Walks the list in order and returns a new list holding the same Employee objects whose flag
     * is set. Ticks are read from the items, so rows scrolled out of view are counted too. With
     * nothing ticked it returns an empty list, not null.
     */
    public ArrayList<Employee> getSelected() {
        ArrayList<Employee> selected = new ArrayList<>();
        for (int i = 0; i < alItems.size(); i++) {
            if (alItems.get(i).isChecked()) {
                selected.add(alItems.get(i));
            }
        }
        return selected;
    }


}
