package com.nj.baijiayun.module_main.fragments.web;

import com.nj.baijiayun.module_public.temple.BaseWebFragment;

/** A tab's web page: a web URL or an H5 path. */
public class WebPageFragment extends BaseWebFragment {
}
