/*
 * Base class for the main-screen fragments. onCreate caches the hosting MainActivity and the
 * shared login helper, then calls the init hook. onCreateView asks the subclass for its view
 * through creatView and then immediately calls loadData, so loadData may use fields that creatView
 * set. Two helpers set the pull-to-refresh labels on list and scroll views.
 */
package com.jalrebex.yirongyi.ui.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.util.LoginUtils;

import library.ILoadingLayout;
import library.PullToRefreshListView;
import library.PullToRefreshScrollView;

public abstract class BaseFragment extends Fragment {

    public MainActivity context;
    public LoginUtils loginUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means these fragments can only be attached to a MainActivity; any other host
        // activity throws ClassCastException here.
        context = (MainActivity) getActivity();
        loginUtils = MyApplication.getLoginUtils();
        init();
    }

    public void init() {
    }

    public LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // creatView runs before loadData so the views it looks up exist when loading starts; the
        // inflater field is assigned after it, so creatView cannot read that field yet.
        View view = creatView(inflater);
        this.inflater = inflater;
        loadData();
        return view;
    }

    public abstract View creatView(LayoutInflater inflater);

    protected abstract void loadData();


    public void setRefreshText(PullToRefreshListView listview) {
        ILoadingLayout startLabels = listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新数据中");// 刷新时
        startLabels.setReleaseLabel("松开立即刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新数据中");// 刷新时
        endLabels.setReleaseLabel("松开立即刷新");// 上拉达到一定距离时，显示的提示
    }


    public void setRefreshScrollViewText(PullToRefreshScrollView scrollView) {
        ILoadingLayout startLabels = scrollView
                .getLoadingLayoutProxy();
        startLabels.setPullLabel("下拉可以刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新数据中");// 刷新时
        startLabels.setReleaseLabel("松开立即刷新");// 下来达到一定距离时，显示的提示

    }
}
