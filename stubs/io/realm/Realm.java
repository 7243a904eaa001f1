// Stand-in for the Realm database (io.realm.Realm), whose native core cannot load on a JVM:
// objects are held in memory; async transactions run on one worker thread, callbacks on the main looper.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {
    private static final Realm instance = new Realm();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Object> objects = new ArrayList<>();

    public static Realm getDefaultInstance() {
        return instance;
    }

    /**
     * Inserts at any time, unlike Realm, which throws outside a write transaction.
     */
    public synchronized void insert(Object object) {
        objects.add(object);
    }

    public synchronized void delete(Object object) {
        objects.remove(object);
    }

    /** The held objects of the given type, in insertion order. */
    public synchronized <E> List<E> where(Class<E> type) {
        List<E> result = new ArrayList<>();
        for (Object object : objects) {
            if (type.isInstance(object)) {
                result.add(type.cast(object));
            }
        }
        return result;
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        Handler main = new Handler(Looper.getMainLooper());
        worker.execute(() -> {
            try {
                synchronized (this) {
                    transaction.execute(this);
                }
                main.post(onSuccess::onSuccess);
            } catch (Throwable error) {
                main.post(() -> onError.onError(error));
            }
        });
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
