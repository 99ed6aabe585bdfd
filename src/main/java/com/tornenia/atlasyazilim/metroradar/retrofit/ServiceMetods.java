/*
 * Retrofit calls to the transit service; each takes its request URL per call through @Url and
 * returns a list, of trips or of stops.
 */
package com.tornenia.atlasyazilim.metroradar.retrofit;

import com.tornenia.atlasyazilim.metroradar.model.Route;
import com.tornenia.atlasyazilim.metroradar.model.SeferInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ServiceMetods {

    @GET
    Call<List<SeferInfo>> getSeferInfo(@Url String url);

    @GET
    Call<List<Route>> getRoute(@Url String url);
}
