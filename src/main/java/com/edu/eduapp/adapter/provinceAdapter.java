/*
 * Lists provinces as checkbox rows. The row whose name equals the text given to the constructor is
 * drawn in blue through an HTML font tag, and the others as plain text. Tapping a row's checkbox
 * hands its Province to the AdapterLisenter set through setAdapterLisenter. The list is kept by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.edu.eduapp.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.Province;

import java.util.List;

public class provinceAdapter  extends RecyclerView.Adapter<provinceAdapter.Holder>{
    private List<Province> list;
    private String text;
    public provinceAdapter(List<Province> list, String text) {
        this.list = list;
        this.text = text;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province_popouwindos,
                parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Exact, case-sensitive match against the constructor's text marks the current province.
        if (text.equals(list.get(position).getProvinceName())) {
            holder.labelName.setText(Html.fromHtml("<font color=#008BFF>" + list.get(position).getProvinceName() + "</font>"));
        } else {
            holder.labelName.setText(list.get(position).getProvinceName());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class Holder extends RecyclerView.ViewHolder{
        CheckBox labelName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            labelName=itemView.findViewById(R.id.labelName);
            // Set once per holder. The province is read by adapter position at click time, so a
            // recycled holder reports the row it currently shows.
            labelName.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) lisenter.setProvince(list.get(getAdapterPosition()));
            });
        }
    }
    private AdapterLisenter lisenter;
    public void setAdapterLisenter(AdapterLisenter lisenter){
        this.lisenter=lisenter;
    }
    public interface AdapterLisenter{
        void setProvince(Province province);
    }
}
