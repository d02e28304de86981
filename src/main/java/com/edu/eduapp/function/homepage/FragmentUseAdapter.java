/*
 * Splits a service list into pager pages of ten. Each page is a FragmentUseService that gets its
 * slice as a serializable argument. setData keeps at most 29 items, appends one entry of type 300
 * and rebuilds the pager, so it shows one to three pages.
 */
package com.edu.eduapp.function.homepage;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.edu.eduapp.http.bean.MyServiceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentUseAdapter extends FragmentStatePagerAdapter {


    private List<MyServiceBean> myServiceList = new ArrayList<>();

    public FragmentUseAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<MyServiceBean> list) {
        myServiceList.clear();
        // A list of 30 or more keeps indices 0 to 28, so the appended entry brings the total to
        // exactly 30, which is three full pages; e.g. 45 items become 29 plus 1. The list must be
        // non-null.
        if (list.size() >= 30) {
            //多余的不展示，忽略
            for (int i = 0; i <= 28; i++) {
                myServiceList.add(list.get(i));
            }
        } else {
            myServiceList.addAll(list);
        }


        MyServiceBean bean = new MyServiceBean();
        bean.setType(300);
        myServiceList.add(bean);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        List<MyServiceBean> list = new ArrayList<>();
        // Page p takes indices 10p to 10p+9 and stops at the end of the list; e.g. with 13 entries
        // page 1 holds indices 10 to 12.
        int start = position * 10;
        for (int i = start; i < start + 10; i++) {
            if (i + 1 > myServiceList.size()) break;
            list.add(myServiceList.get(i));
        }
        FragmentUseService useService = new FragmentUseService();
        Bundle bundle = new Bundle();
        bundle.putSerializable("useService", (Serializable) list);
        useService.setArguments(bundle);
        return useService;
    }

    @Override
    public int getCount() {
        int size = myServiceList.size();
        // After any setData the list holds at least one entry, so the smallest count is one page.
        if (size <= 10)
            return 1;
        if (size <= 20)
            return 2;
        return 3;
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        //用来解决Fragment布局不变问题
        return POSITION_NONE;
    }
}
