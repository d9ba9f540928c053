/*
 * Retrofit declarations for the navigation and menu endpoints, each sending the caller-supplied
 * Authorization header; both navigation calls use the same path, one adding a root query parameter
 * and the other omitting it.
 */
package com.quarara.planeta.mobile.Interfaces;

import com.quarara.planeta.mobile.Models.NavigationsItem;
import com.quarara.planeta.mobile.Models.RootMenuItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface IPlaneta {
    @GET("navigations")
    Call<List<NavigationsItem>> getNavigations(@Header("Authorization") String authorization, @Query("root") String root);

    @GET("navigations")
    Call<List<NavigationsItem>> getNavigationsFirst(@Header("Authorization") String authorization);

    @GET("menu")
    Call<List<RootMenuItem>> getMenu(@Header("Authorization") String authorization);
}
