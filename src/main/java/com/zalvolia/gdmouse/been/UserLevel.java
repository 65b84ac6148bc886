/*
 * Level record that implements Serializable, which lets it travel in an Intent extra or a Bundle.
 * Its four fields are read only through getters.
 */
package com.zalvolia.gdmouse.been;

import java.io.Serializable;

/**
 * 等级：levelId 从 1 开始，levelStoreGoldCoin 为该等级金币猪最多能存的金币数。
 */
public class UserLevel implements Serializable {

    private int levelId;
    private String levelName;
    private int levelStoreGoldCoin;
    private String levelIcon;

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelStoreGoldCoin() {
        return levelStoreGoldCoin;
    }

    public String getLevelIcon() {
        return levelIcon;
    }
}
