package com.nj.baijiayun.module_common.base;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's pages that are fragments.
 */
public abstract class BaseAppFragment extends Fragment {
}
