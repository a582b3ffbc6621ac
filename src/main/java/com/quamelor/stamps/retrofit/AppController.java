package com.quamelor.stamps.retrofit;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quamelor.stamps.R;
import com.quamelor.stamps.utils.Key;
import com.quamelor.stamps.utils.NullStringToEmptyAdapterFactory;
import com.quamelor.stamps.utils.SessionManager;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Application: holds the one Retrofit client of the backend named by the base_url setting,
 * and the image_domain setting that relative image paths are joined to.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private ApiInterface apiManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public String getImageDomain() {
        return getString(R.string.image_domain);
    }

    /**
     * Built on first use. Each request carries the access token stored at sign-in, read when the
     * request is sent; callbacks run on the main thread, as the screens expect.
     */
    public synchronized ApiInterface getApiManager() {
        if (apiManager == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    String token = SessionManager.get(AppController.this, Key.ACCESS_TOKEN, "");
                    if (!TextUtils.isEmpty(token)) {
                        request.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(request.build());
                }
            }).build();
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
            apiManager = new Retrofit.Builder()
                    .baseUrl(getString(R.string.base_url))
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(ApiInterface.class);
        }
        return apiManager;
    }
}
