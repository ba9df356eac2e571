/*
 * Loadable ad contract: attach a listener, then load with the queue of ads still waiting behind
 * this one.
 */
package com.zalmenia.gamead.block.ad.base;

import android.content.Context;

import com.zalmenia.gamead.block.ad.model.AdListener2;

import java.util.Queue;

public interface Ad {

    void setListener(AdListener2 listener);

    // 加载广告
    void load(Context context, Queue<Ad> adQueue);

}
