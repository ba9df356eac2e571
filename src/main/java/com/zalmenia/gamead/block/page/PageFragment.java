/*
 * Base fragment that inflates a subclass layout and passes navigation to its host activity.
 * onAttach caches the host, so openPage, goBack and getHostActivity work only after attach.
 */
package com.zalmenia.gamead.block.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmenia.cglrbkyrk.gamead.block.base.BaseGameActivity;

/** 普通页面碎片 */
public abstract class PageFragment extends Fragment {

    protected String tag;   // debug 标签
    protected BaseGameActivity host;    // 页面主机

    /** 得到页面主机 */
    protected BaseGameActivity getHostActivity() {
        return host;
    }

    /** 首次依附 */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.tag = getClass().getSimpleName();
        // The cast throws ClassCastException when the fragment is attached to an activity that is
        // not a BaseGameActivity.
        host = (BaseGameActivity) context;
    }

    /** 打开 */
    protected void openPage(PageFragment page) {
        if (page != null)
            getHostActivity().showFragment(page);
    }

    /** 返回 */
    protected void goBack() {
        getHostActivity().handleBack();
    }

    /** 创建碎片 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // system adds the view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initViews runs before the view is returned, so subclasses can look up children in
        // rootView there.
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView, Bundle state);

}
