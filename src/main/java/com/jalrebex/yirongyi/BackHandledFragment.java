package com.jalrebex.yirongyi;

import android.app.Fragment;

/**
 * 需要处理返回键的Fragment的基类，通过 BackHandledInterface.setSelectedFragment 交给Activity
 */
public abstract class BackHandledFragment extends Fragment {
}
