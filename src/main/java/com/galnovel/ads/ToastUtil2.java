package com.galnovel.ads;

import android.content.Context;

import com.nj.baijiayun.basic.utils.ToastUtil;

public class ToastUtil2 {

    public static void show(Context context, String msg) {
        ToastUtil.init(context);
        ToastUtil.showShort(msg);
    }
}
