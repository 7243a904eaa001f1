/*
 * Error callback for the adapter's asynchronous Realm transaction. It logs only the failure's
 * message at debug level and leaves the adapter untouched.
 */
package com.nj.baijiayun.module_download.adapter;

import com.nj.baijiayun.logger.log.Logger;

import io.realm.Realm;

class TransactionErrorCallback implements Realm.Transaction.OnError {
    final VideoDownloadAdapter adapter;

    TransactionErrorCallback(VideoDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(Throwable error) {
        Logger.debug(error.getMessage());
    }
}
