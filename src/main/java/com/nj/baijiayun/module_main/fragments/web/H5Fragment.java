package com.nj.baijiayun.module_main.fragments.web;

import com.nj.baijiayun.module_public.temple.BaseWebFragment;

/** The web page of the H5 fragment path. */
public class H5Fragment extends BaseWebFragment {
}
