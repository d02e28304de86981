/*
 * Pages through notices, one JPushFragment per NoticeBean, passed in its arguments under
 * "NoticeBean". addPage puts a new notice at the front and rebuilds the pager.
 */
package com.edu.eduapp.function.homepage;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.edu.eduapp.function.JPushFragment;
import com.edu.eduapp.http.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class JPushAdapter extends FragmentStatePagerAdapter {

    private List<NoticeBean> data = new ArrayList<>();


    JPushAdapter(FragmentManager fm, List<NoticeBean> notices) {
        super(fm);
        // Copies the given notices into its own list, so later changes to the caller's list don't
        // reach the pager; notices must be non-null.
        data.clear();
        data.addAll(notices);
    }

    void addPage(NoticeBean bean) {
        data.add(0, bean);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        JPushFragment fragment = new JPushFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NoticeBean", data.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * POSITION_NONE makes every page be recreated on notifyDataSetChanged, so after addPage shifts
     * the indices each page shows its new notice.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        //用来解决Fragment布局不变问题
        return POSITION_NONE;
    }

}
