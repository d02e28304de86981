/*
 * Shows a single-choice list of JsonBean rows. refresh builds it as a fixed head entry of json
 * type 1 followed by the caller's beans, and addData appends more. Type 1 rows use a name-only
 * layout; all other rows use a layout that also shows a nickname. A checked row is shown checked
 * and disabled, while an unchecked row's checkbox reports its bean to the SelectLisenter set
 * through setOnClick, and the caller decides what to select. getData reads back the checked bean.
 */
package com.edu.eduapp.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.JsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表，首项为“不显示”
 */
public class radioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<JsonBean> list = new ArrayList<>();
    private Activity context;

    public radioAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Clears the list and adds the head entry with json type 1, so it renders with the name-only
     * layout; isCheck decides whether it starts selected.
     */
    private void addFirstData(boolean isCheck) {
        list.clear();
        JsonBean data = new JsonBean();
        data.setCheck(isCheck);
        data.setName("不显示");
        data.setJsonType(1);
        list.add(data);
    }

    /**
     * Rebuilds from scratch: the head entry sits at position 0 and argument bean i lands at
     * position i + 1.
     */
    public void refresh(List<JsonBean> list, boolean isCheck) {
        this.list.clear();
        addFirstData(isCheck);
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without rebuilding and notifies from the old size. Example: with 5 rows, adding 3
     * beans notifies an insert of 3 at position 5.
     */
    public void addData(List<JsonBean> list) {
        int poisition = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(poisition, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Json type 1 picks the name-only layout; every other value gets the layout with a
        // nickname.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_and_label_layout1, parent, false);
            return new LabelHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_and_label_layout, parent, false);
            return new MyHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getJsonType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JsonBean jsonBean = list.get(position);
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.name.setText(jsonBean.getName());
            myHolder.nickName.setText(jsonBean.getNickName());
            Drawable drawable = context.getResources().getDrawable(R.drawable.alumni_adapter_label_select);
            // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
            // size, so the bounds are set by hand, here to 60 by 60 pixels.
            drawable.setBounds(0, 0, 60, 60);
            myHolder.radio.setCompoundDrawables(null,null,drawable,null);


            // A checked row is disabled so it cannot be tapped again; a disabled view does not
            // deliver clicks even if a listener from an earlier bind remains.
            if (jsonBean.isCheck()) {
                myHolder.radio.setEnabled(false);
                myHolder.radio.setChecked(jsonBean.isCheck());
            } else {
                myHolder.radio.setEnabled(true);
                myHolder.radio.setChecked(false);
                // Tapping does not change the bean's check state here. The listener receives the
                // bean, and the row changes only when the caller updates the beans and rebinds.
                myHolder.radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lisenter != null) {
                            lisenter.select(jsonBean);
                        }
                    }
                });
            }
        }

        if (holder instanceof LabelHolder) {
            LabelHolder labelHolder = (LabelHolder) holder;
            labelHolder.name.setText(jsonBean.getName());
            Drawable drawable = context.getResources().getDrawable(R.drawable.alumni_adapter_label_select);
            drawable.setBounds(0, 0, 60, 60);
            labelHolder.radio.setCompoundDrawables(null,null,drawable,null);

            if (jsonBean.isCheck()) {
                labelHolder.radio.setEnabled(false);
                labelHolder.radio.setChecked(jsonBean.isCheck());
            } else {
                labelHolder.radio.setEnabled(true);
                labelHolder.radio.setChecked(false);
                labelHolder.radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lisenter != null) {
                            lisenter.select(jsonBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Checks only the row at position and clears all others, then rebinds every row. A position
     * outside the list leaves every row unchecked.
     */
    private void setRadioSelect(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setCheck(true);
            } else {
                list.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView nickName;
        CheckBox radio;

        MyHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            nickName = view.findViewById(R.id.nickName);
            radio = view.findViewById(R.id.radio);
        }
    }


    class LabelHolder extends RecyclerView.ViewHolder {
        TextView name;
        CheckBox radio;

        LabelHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            radio = view.findViewById(R.id.radio);
        }
    }

    public interface SelectLisenter {
        void select(JsonBean data);
    }

    /**
     * Scans the whole list and keeps the last checked bean, so if several beans are checked the
     * one nearest the end wins. It returns null when none is checked.
     */
    public JsonBean getData() {
        JsonBean data = null;
        for (JsonBean bean : list) {
            if (bean.isCheck()) {
                data = bean;
            }
        }
        return data;
    }


    /**
     * May be null; both click handlers check it before calling.
     */
    private SelectLisenter lisenter;

    public void setOnClick(SelectLisenter lisenter) {
        this.lisenter = lisenter;
    }
}
