/*
 * Shows invoice details, one row per InvoiceBean, or a single placeholder row carrying a
 * caller-supplied message. The int EmptyType switches between the two: 0 for data and 1 for empty.
 * It is added to the item count and also returned as the view type of every position.
 */
package com.edu.eduapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.http.bean.InvoiceBean;

import java.util.ArrayList;
import java.util.List;

public class InvoiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private String tips;

    private List<InvoiceBean> data = new ArrayList<>();
    /**
     * For example, after setEmpty("No invoices") the list is empty and EmptyType is 1, so
     * getItemCount is 1 and position 0 has type 1, giving the placeholder. After initData with
     * three beans, the count is 3 and every type is 0.
     */
    private int EmptyType = 0;

    public void initData(List<InvoiceBean> data) {
        // Keeps the caller's list object rather than a copy, so a later setEmpty's data.clear()
        // empties that same list for the caller too.
        this.data = data;
        EmptyType = 0;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the adapter-wide flag, so rows and the placeholder never share holders.
        if (viewType == 1) {
            return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_no_data_layout, parent, false));
        }
        return new InvoiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoive_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Invoice rows read their bean by position, which stays in range because the empty state
        // adds no data rows; only the placeholder reads tips.
        if (holder instanceof  InvoiveHolder) {
            InvoiveHolder invoiveHolder = (InvoiveHolder) holder;
            InvoiceBean invoiceBean = data.get(position);
            invoiveHolder.name.setText(invoiceBean.getName());
            invoiveHolder.dutyParagraph.setText(invoiceBean.getParagraph());
            invoiveHolder.uintAddress.setText(invoiceBean.getAddress());
            invoiveHolder.tel.setText(invoiceBean.getTel());
            invoiveHolder.bank.setText(invoiceBean.getBank());
            invoiveHolder.bankAccount.setText(invoiceBean.getBankAccount());
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).Tips.setText(tips);
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + EmptyType;
    }

    @Override
    public int getItemViewType(int position) {
        return EmptyType;
    }

    public void setEmpty(String tips) {
        this.tips = tips;
        EmptyType = 1;
        data.clear();
        notifyDataSetChanged();
    }

    class InvoiveHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.dutyParagraph)
        TextView dutyParagraph;
        @BindView(R.id.uintAddress)
        TextView uintAddress;
        @BindView(R.id.tel)
        TextView tel;
        @BindView(R.id.bank)
        TextView bank;
        @BindView(R.id.bankAccount)
        TextView bankAccount;

        InvoiveHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
