/*
 * Success callback for the adapter's asynchronous Realm transaction. It writes one fixed debug log
 * entry and does nothing else.
 */
package com.nj.baijiayun.module_download.adapter;

import com.nj.baijiayun.logger.log.Logger;

import io.realm.Realm;

class TransactionSuccessCallback implements Realm.Transaction.OnSuccess {
    final VideoDownloadAdapter adapter;

    TransactionSuccessCallback(VideoDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {

        Logger.debug("success");
    }
}
