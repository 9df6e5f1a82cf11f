/*
 * Base for fragments that build their view and then load their data, in that order, during
 * onCreateView. The activity and the app's LoginUtils are kept from onCreate on, and the inflater
 * and container are kept in public fields so that subclasses can use them later.
 */
package com.jalrebex.yirongyi.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.util.LoginUtils;

/**
 * 已投项目页(YiTouActivity2)三个fragment的基类。
 * onCreateView 先保存 inflater 和 container，再依次调用 creatView 和 loadData。
 */
public abstract class BaseYitouFragment extends Fragment {

    public Context mContext;
    public LoginUtils loginUtils;
    public LayoutInflater inflater;
    public ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is not null once the fragment is attached, so mContext is set before any
        // view is built.
        mContext = getActivity();
        loginUtils = MyApplication.getLoginUtils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        View view = creatView(inflater);
        // getView() is still null here because onCreateView has not returned, so loadData must
        // reach its views through fields that creatView set.
        loadData();
        return view;
    }

    public abstract View creatView(LayoutInflater inflater);

    protected abstract void loadData();
}
