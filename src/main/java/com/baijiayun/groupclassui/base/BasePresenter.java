package com.baijiayun.groupclassui.base;

import com.baijiayun.groupclassui.global.IRouter;

/**
 * A window's presenter: BaseWindow.setBasePresenter hands it the router and subscribes it;
 * the window's onDestroy destroys it.
 */
public interface BasePresenter {
    /**
     * Set before subscribe, which reads the room from it.
     */
    void setRouter(IRouter router);

    void subscribe();

    void destroy();
}
