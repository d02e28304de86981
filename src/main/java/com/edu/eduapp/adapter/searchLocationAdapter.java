/*
 * Shows search results as rows of name and nickname, highlighting the search text inside each name
 * in blue by wrapping every occurrence in an HTML font tag. setSearchText only stores the text, so
 * it shows on the next bind, for example after refresh or addLocation notify the adapter. refresh
 * replaces the rows, addLocation appends to them, and clear empties the list and drops the search
 * text. A row tap passes its bean to the onClickLisenter set through setOnClickLisenter.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.JsonBean;

import java.util.ArrayList;
import java.util.List;

public class searchLocationAdapter extends RecyclerView.Adapter<searchLocationAdapter.viewHolder>{
    private List<JsonBean> list=new ArrayList<>();
    private Context context;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    private String searchText;
    public void clear(){
        list.clear();
        searchText=null;
        notifyDataSetChanged();
    }
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view=LayoutInflater.from(context).inflate(R.layout.search_location_item_layout,parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        JsonBean bean=list.get(position);
        // With a null or empty search text the name is shown unchanged.
        if (!TextUtils.isEmpty(searchText)){
            // String.replace substitutes every literal, case-sensitive occurrence. Example:
            // searching "an" in "Anshan" wraps only the final "an" in the font tag and leaves the
            // leading "An" plain.
            String text=bean.getName().replace(searchText,"<font color='#008BFF'>"+searchText+"</font>");
            holder.name.setText(Html.fromHtml(text));
        }else {
            holder.name.setText(bean.getName());
        }
        holder.nickName.setText(bean.getNickName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void refresh(List<JsonBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void  addLocation(List<JsonBean> list){
        this.list.addAll(list);
        // Notifies a full data change rather than a range insert, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        LinearLayout item;
        TextView nickName;
        viewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            nickName=itemView.findViewById(R.id.nickName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the bean by the holder's current adapter position at the moment of the tap.
            lisenter.onClick(list.get(getAdapterPosition()));
        }
    }
    private onClickLisenter lisenter;
    public void setOnClickLisenter(onClickLisenter lisenter){
        this.lisenter=lisenter;
    }
    public interface onClickLisenter{
        void onClick(JsonBean data);
    }
}
