/*
 * Creates and caches the main tab fragments in a static map keyed by an integer id. The
 * one-argument createFragment returns the cached fragment for a button id or builds one by switch.
 * When all of their flags are true, the flag overloads always build a fresh fragment and overwrite
 * the cached entry, so a later one-argument call with that id returns the new instance.
 */
package com.jalrebex.yirongyi.ui.main;

import android.app.Fragment;

import com.jalrebex.yirongyi.R;

import java.util.HashMap;

public class FragmentFactory {

    private static final int HOME = R.id.btn_home;
    private static final int Touzi = R.id.btn_touzi;

    private static final int MY = R.id.btn_my;

    private static final int ABOUT = R.id.btn_about;

    public static HashMap<Integer, BaseFragment> fragmentHashMap = new HashMap<Integer, BaseFragment>();

    //本地保存Fragments, 使用工厂模式
    public static BaseFragment createFragment(int viewId) {
        // On a cache miss the switch builds the fragment for the matching button id; an id
        // matching no case gives null.
        BaseFragment fragment = fragmentHashMap.get(viewId);
        if (fragment == null) {
            switch (viewId) {
                case HOME:
                    fragment = new HomeFragment();
                    break;
                case Touzi:
                    fragment = new TouziFragment();
                    break;
                case MY:
                    fragment = new MyFragment();
                    break;
                case ABOUT:
                    fragment = new AboutFragment();
                    break;
                default:
                    break;
            }
            fragmentHashMap.put(viewId, fragment);
        }
        return fragment;
    }


    public static Fragment createFragment(int position, boolean login) {
        // With login false nothing is created or cached, and null is returned.
        if (login) {
            Fragment fragment = new MyFragment();
            fragmentHashMap.put(position, (BaseFragment) fragment);
            return fragment;
        }
        return null;
    }

    public static Fragment createFragment(int viewId, boolean hasTy, boolean isHasTy) {
        if (hasTy && isHasTy) {
            Fragment fragment = new HomeFragment();
            fragmentHashMap.put(viewId,(BaseFragment) fragment);
            return fragment;
        }
        return null;
    }


    public static Fragment createFragment(int viewId, boolean hasTy, boolean isHasTy, boolean down) {
        if(hasTy && isHasTy && down){
            Fragment fragment = new TouziFragment();
            fragmentHashMap.put(viewId, (BaseFragment) fragment);
            return fragment;
        }
        return null;
    }
}
