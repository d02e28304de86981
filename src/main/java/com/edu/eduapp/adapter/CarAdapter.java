/*
 * Lists a user's cars as licence-plate rows in a RecyclerView, each row with a delete action that
 * is confirmed through a dialog. Each MyCarBean's getIsEnergy value picks the layout: CAR (0)
 * shows the plate as one text, and NEW_CAR (1) splits it into province, first character and rest,
 * in a bundled typeface. setEmpty clears the list and sets EmptyType to 1, so getItemCount adds
 * one extra position that getItemViewType reports as 7, the placeholder row; initData sets
 * EmptyType back to 0. Deletion shows NoTitleDialog on the given FragmentManager, and its right
 * button passes the bean and position to the listener set by setDeleteLisenter.
 */
package com.edu.eduapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.eduapp.R;
import com.edu.eduapp.dialog.NoTitleDialog;
import com.edu.eduapp.http.bean.MyCarBean;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MyCarBean> data = new ArrayList<>();
    private FragmentManager manager;
    /**
     * Receives confirmed deletions; it is only called from the dialog's right-button callback and
     * is set by setDeleteLisenter.
     */
    private deleteLisenter lisenter;
    //空布局
    private int EmptyType = 0;
    /**
     * Placeholder text that setEmpty stores and onBindViewHolder shows in the empty row.
     */
    private String tips;
    /**
     * CAR and NEW_CAR are compared with the values that getIsEnergy returns.
     */
    public static final int CAR = 0;
    public static final int NEW_CAR = 1;

    public CarAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public void initData(List<MyCarBean> data) {
        this.data.clear();
        // Copies the caller's list, so the caller's own list is never cleared here.
        this.data.addAll(data);
        // Drops the extra placeholder position, so getItemCount counts only cars.
        EmptyType = 0;
        notifyDataSetChanged();
    }

    public void setEmpty(String tips) {
        this.tips = tips;
        // For example, with data cleared, getItemCount gives 0 + 1 = 1, and getItemViewType(0)
        // returns 7, which selects EmptyHolder.
        EmptyType = 1;
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent here; holder constructors and deleteCar read this field, so it is
        // set before any holder is built.
        context = parent.getContext();
        // Both conditions are needed: 7 alone is produced for any position when data is empty, and
        // EmptyType confirms that setEmpty was called.
        if (EmptyType == 1 && viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_no_data_layout, parent, false);
            return new EmptyHolder(view);
        } else if (viewType == NEW_CAR) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_license_plate_new, parent, false);
            return new newCarHolder(itemView);
        } else if (viewType == CAR) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_license_plate, parent, false);
            return new CarHolder(itemView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).Tips.setText(tips);
        }

        if (holder instanceof CarHolder) {
            CarHolder carHolder = (CarHolder) holder;
            // Example: province "P" and plate "A12345" join into "PA12345", and the insert at
            // index 2 gives "PA·12345"; the joined string needs at least two characters or insert
            // throws.
            String plate = data.get(position).getCarProvince() + data.get(position).getPlateNum();
            StringBuilder stringBuilder = new StringBuilder(plate);
            stringBuilder.insert(2, "·");
            carHolder.car.setText(stringBuilder.toString());
        }
        if (holder instanceof newCarHolder) {
            newCarHolder newCarHolder = (newCarHolder) holder;
            // Example: plate "A12345" shows "A" in newCar_H and "12345" in newCar_C; an empty
            // plate would make substring(0, 1) throw.
            String plateNum = data.get(position).getPlateNum();
            newCarHolder.newCar_P.setText(data.get(position).getCarProvince());
            newCarHolder.newCar_H.setText(plateNum.substring(0, 1));
            newCarHolder.newCar_C.setText(plateNum.substring(1));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of cars only while the placeholder is on.
        return data.size() + EmptyType;
    }

    @Override
    public int getItemViewType(int position) {
        // When there are cars, the bean's energy flag is the view type; when there are none, every
        // position reports 7.
        if (data.size() != 0) {
            return data.get(position).getIsEnergy();
        } else {
            return 7;
        }

    }

    public class newCarHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.newCar_P)
        TextView newCar_P;
        @BindView(R.id.newCar_C)
        TextView newCar_C;
        @BindView(R.id.deleteCar)
        TextView deleteCar;
        @BindView(R.id.newCar_H)
        TextView newCar_H;

        public newCarHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Loads the plate font from the app assets for each new holder, using the context that
            // onCreateViewHolder has just set.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "nummernschild.ttf");
            newCar_C.setTypeface(typeface);
            newCar_H.setTypeface(typeface);
            deleteCar.setOnClickListener(this::onClick);
        }

        public void onClick(View v) {
            // Skips taps on a row that has no adapter position, such as during a pending layout,
            // so data.get(-1) is never reached.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            deleteCar(data.get(getAdapterPosition()), getAdapterPosition());
        }
    }

    public class CarHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.car)
        TextView car;
        @BindView(R.id.deleteCar)
        TextView deleteCar;

        public CarHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            deleteCar.setOnClickListener(this::onClick);
        }


        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            deleteCar(data.get(getAdapterPosition()), getAdapterPosition());
        }
    }

    /**
     * Asks for confirmation first; the item and position are captured at tap time and only passed
     * on if the dialog's right button is pressed.
     */
    private void deleteCar(MyCarBean item, int adapterPosition) {
        NoTitleDialog dia = new NoTitleDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", context.getString(R.string.edu_is_delete_car));
        dia.setArguments(bundle);
        // The right-button callback is registered just after show, on the same dialog instance.
        dia.show(manager, "dialog");
        dia.setRightLisenter(() -> lisenter.deleteCar(item, adapterPosition));
    }

    /**
     * The implementation receives the bean and its adapter position when the user confirms
     * deletion.
     */
    public interface deleteLisenter {
        void deleteCar(MyCarBean item, int adapterPosition);
    }

    public void setDeleteLisenter(deleteLisenter lis) {
        lisenter = lis;
    }
}
