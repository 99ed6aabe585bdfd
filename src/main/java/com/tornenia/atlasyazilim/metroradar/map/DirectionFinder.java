/*
 * Requests driving routes between an origin and a destination, with alternatives and waypoints,
 * from the directions service and reports the outcome to a listener. Constructing an instance is
 * enough to run a request: the constructor casts the given activity to DirectionFinderListener,
 * which throws ClassCastException if the activity does not implement it. It then calls
 * onDirectionFinderStart and starts an asynchronous call. The listener later gets either
 * onDirectionFinderSuccess with the routes or onDirectionFinderFail.
 */
package com.tornenia.atlasyazilim.metroradar.map;

import android.app.Activity;

import com.tornenia.atlasyazilim.metroradar.model.DirectionResult;
import com.tornenia.atlasyazilim.metroradar.serviceCall.GoogleServiceCall;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectionFinder {

    private DirectionFinderListener finderListener;

    public DirectionFinder(Activity activity, String kalkis, String varis, String wayPoints) {
        finderListener = (DirectionFinderListener) activity;
        finderListener.onDirectionFinderStart();
        getGoogleRoute(kalkis, varis, wayPoints);
    }

    //Google Route Servisi
    private void getGoogleRoute(String kalkis, String varis, String wayPoints) {
        String url = "";
        // UTF-8 is a charset every Java platform must support, so the catch is not expected to run
        // in practice.
        try {
            url = createUrl(kalkis, varis, wayPoints);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Call<DirectionResult> call = GoogleServiceCall.getInstance().routes(url);
        // enqueue returns at once; the response is handled later in one of the two callbacks
        // below.
        call.enqueue(new Callback<DirectionResult>() {
            @Override
            public void onResponse(Call<DirectionResult> call, Response<DirectionResult> response) {
                // Retrofit gives a null body for non-2xx responses and for empty ones, so both are
                // reported as a failure, the same as a network error.
                if (response.body() != null) {
                    finderListener.onDirectionFinderSuccess(response.body().getRoutes());
                } else {
                    finderListener.onDirectionFinderFail();
                }
            }

            @Override
            public void onFailure(Call<DirectionResult> call, Throwable t) {
                finderListener.onDirectionFinderFail();
            }
        });
    }

    //Google Route Query URL
    private String createUrl(String kalkis, String varis, String wayPoints) throws UnsupportedEncodingException {
        // Origin and destination are URL-encoded, so "A B" becomes "A+B", but wayPoints is
        // appended unchanged and must already be in URL form. The relative "json?..." path is
        // resolved against the base URL of GoogleServiceCall.
        String urlOrigin = URLEncoder.encode(kalkis, "utf-8");
        String urlDestination = URLEncoder.encode(varis, "utf-8");

        return "json?origin=" + urlOrigin + "&destination=" + urlDestination + "&mode=driving&alternatives=true&waypoints=" + wayPoints + "&key=YOUR_GOOGLE_API_KEY";
    }
}
