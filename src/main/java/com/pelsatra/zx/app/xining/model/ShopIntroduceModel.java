/*
 * Declares no state; its only method answers through TextUtils.isEmpty.
 */
package com.pelsatra.zx.app.xining.model;

import android.text.TextUtils;

public class ShopIntroduceModel {

    public boolean isEmpty() {
        return TextUtils.isEmpty("");
    }
}
