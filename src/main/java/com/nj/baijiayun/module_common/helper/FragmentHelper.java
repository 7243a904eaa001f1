package com.nj.baijiayun.module_common.helper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentHelper {

    /** A new fragment of the class with the bundle (may be null) as its arguments. */
    public static <T extends Fragment> T newInstance(Bundle bundle, Class<T> clazz) {
        try {
            // The class needs an accessible no-argument constructor; otherwise the reflective
            // error is rethrown as IllegalStateException.
            T fragment = clazz.getDeclaredConstructor().newInstance();
            fragment.setArguments(bundle);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
