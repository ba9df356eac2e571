/*
 * PageFragment that adds an onSelect(index) hook, empty by default, for list subclasses to
 * override.
 */
package com.zalmenia.gamead.block.page;

/** 列表页面碎片 */
public abstract class ListPageFragment extends PageFragment {


    protected void onSelect(int index) {

    }


}
