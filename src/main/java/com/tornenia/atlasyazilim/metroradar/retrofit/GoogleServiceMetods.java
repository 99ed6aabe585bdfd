/*
 * Retrofit directions call whose full request URL is given per call through @Url.
 */
package com.tornenia.atlasyazilim.metroradar.retrofit;

import com.tornenia.atlasyazilim.metroradar.model.DirectionResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GoogleServiceMetods {

    @GET
    Call<DirectionResult> routes(@Url String url);
}
