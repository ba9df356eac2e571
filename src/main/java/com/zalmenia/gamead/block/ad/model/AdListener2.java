/*
 * Listener type with no methods, attached through Ad.setListener before loading.
 */
package com.zalmenia.gamead.block.ad.model;

public interface AdListener2 {

}
