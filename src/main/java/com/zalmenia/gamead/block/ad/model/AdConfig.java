/*
 * Settings for one ad entry; AdManager picks the ad class by type and recognizes codes 1 to 4.
 */
package com.zalmenia.gamead.block.ad.model;

/**
 * 广告参数对象
 */
public class AdConfig {

    public String unitId;
    public String label;
    public int type; // 广告类型
    public int weight;

}
