package com.alredex.Api;

import android.os.Handler;
import android.os.Looper;

import com.alredex.Interfaces.Service;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit Service of the app and the URL prefixes of the server's images.
 */
public class Apis {

    // The server is read once, when this class is first used: set the system property
    // alredex.server (e.g. "http://127.0.0.1:8080/") before that to point the app elsewhere.
    public static String BASE_URL;
    public static String IMAGE_PATH;
    public static String USER_IMAGE_PATH;
    public static String SHOP_IMAGE_PATH;
    public static String WHATSAPP_IMAGE_PATH;

    static {
        String url = System.getProperty("alredex.server", "http://127.0.0.1:8080/");
        BASE_URL = url.endsWith("/") ? url : url + "/";
        IMAGE_PATH = BASE_URL + "images/";
        USER_IMAGE_PATH = BASE_URL + "images/users/";
        SHOP_IMAGE_PATH = BASE_URL + "images/shops/";
        WHATSAPP_IMAGE_PATH = BASE_URL + "images/whatsapp/";
    }

    private static Service service;

    /**
     * Builds the Service on first use. Replies are handed to the Android main thread, as the
     * screens update their views from the callbacks.
     */
    public static synchronized Service getAPIService() {
        if (service == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder().setLenient().create()))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(Service.class);
        }
        return service;
    }
}
