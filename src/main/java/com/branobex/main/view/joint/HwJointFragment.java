/*
 * Fragment that lists the saved joints from HwJointPresenter and opens HwJointEditActivity for a
 * tapped row. It reuses a device-control layout and hides that layout's top video and operating
 * views. The presenter is created in initView before showList needs it.
 */
package com.branobex.main.view.joint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.branobex.main.R;
import com.branobex.main.presenter.joint.HwJointPresenter;
import com.branobex.main.view.joint.adapter.HwJointListAdapter;

public class HwJointFragment extends Fragment {

    private HwJointPresenter hwJointPresenter;
    private HwJointListAdapter hwJointListAdapter;

    private ListView mJointList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.hw_dev_double_control_activity, null);
        initView(contentView);
        return contentView;
    }

    public void initView(View view) {
        view.findViewById(R.id.currency_top_video).setVisibility(View.GONE);
        hwJointPresenter = new HwJointPresenter(getActivity());
        mJointList = (ListView) view.findViewById(R.id.hw_dev_double_control_list);

        View mJonintAddButton = view.findViewById(R.id.currency_top_operating);
        mJonintAddButton.setVisibility(View.GONE);

        mJointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HwJointEditActivity.class);
                // The row position becomes the jointIndex extra, which HwJointEditActivity uses to
                // look the joint up again.
                intent.putExtra("jointIndex", position);
                startActivity(intent);
            }
        });
        showList();
    }

    public void onCurrencyOperating() {

    }

    /**
     * Starts HwJointAddActivity with no extras, so its mJointIndex stays 0.
     */
    public void onCurrencyAdd() {
        Intent intent = new Intent(getActivity(), HwJointAddActivity.class);
        startActivity(intent);
    }

    public void showList() {
        // The adapter gets the presenter as well as its current joint list, and each call builds a
        // new adapter.
        hwJointListAdapter = new HwJointListAdapter(getActivity(), hwJointPresenter.getJointList(), hwJointPresenter);
        mJointList.setAdapter(hwJointListAdapter);
    }

    /**
     * Casts the host activity, so this fragment must sit in a SlidingFragmentActivity or a
     * ClassCastException is thrown.
     */
    public void onCurrencyLeftMenu() {
        ((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
    }
}
