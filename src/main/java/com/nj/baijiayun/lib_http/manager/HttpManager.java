package com.nj.baijiayun.lib_http.manager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one http client of the app: Retrofit services over the api server at BASE_URL.
 */
public class HttpManager {
    /** The api server's address: the app's only setting for it. */
    public static final String BASE_URL = "http://127.0.0.1:18080/";

    private static HttpManager instance;
    /**
     * Built once with the manager, so every service shares one Retrofit.
     */
    private final Client client = new Client();

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public Client getClient() {
        return client;
    }

    public static class Client {
        /**
         * Retrofit needs the base url to end in "/", and service paths without a leading slash
         * resolve under it.
         */
        private final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        /**
         * Each call makes a new service proxy, and the RxJava2 adapter lets its methods return
         * Observable.
         */
        public <T> T getService(Class<T> service) {
            return retrofit.create(service);
        }
    }
}
