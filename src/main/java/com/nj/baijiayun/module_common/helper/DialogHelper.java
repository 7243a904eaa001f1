/*
 * Builds a new CommonMDDialog on the given context; callers chain its setters and then show it.
 */
package com.nj.baijiayun.module_common.helper;

import android.content.Context;

import com.nj.baijiayun.module_common.widget.dialog.CommonMDDialog;

public class DialogHelper {

    public static CommonMDDialog newCommonDialog(Context context) {
        return new CommonMDDialog(context);
    }
}
