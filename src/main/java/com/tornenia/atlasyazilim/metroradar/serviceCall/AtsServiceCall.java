/*
 * Lazily builds one Retrofit implementation of ServiceMetods and keeps it in a static field, so
 * every later call returns the same instance. The base URL comes from the system property
 * "ats.baseLink", or a default if that is unset. Responses are converted with a default Gson. The
 * connect timeout is 30 seconds and the read and write timeouts are 20 seconds.
 */
package com.tornenia.atlasyazilim.metroradar.serviceCall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tornenia.atlasyazilim.metroradar.retrofit.ServiceMetods;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AtsServiceCall {

    private static ServiceMetods serviceMetods;

    public static ServiceMetods getInstance() {
        if (serviceMetods == null) {
            // The property is read only on the first call; changing it afterwards has no effect on
            // the cached instance.
            String baseLink = System.getProperty("ats.baseLink", "http://transit-service.example/webapi/api/");
            Gson gson = new GsonBuilder()
                    .create();

            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            httpBuilder.connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = httpBuilder.build();

            // Retrofit requires the base URL to end in "/", otherwise it throws
            // IllegalArgumentException.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseLink)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
            serviceMetods = retrofit.create(ServiceMetods.class);
        }
        return serviceMetods;
    }
}
