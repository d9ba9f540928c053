/*
 * Retrofit declaration of a form-encoded POST to the token endpoint that sends the five OAuth
 * fields and parses the reply into AuthData; WebService.Authorization fills them by position from
 * its params array.
 */
package com.quarara.planeta.mobile.Interfaces;

import com.quarara.planeta.mobile.Models.AuthData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISobi {
    @FormUrlEncoded
    @POST("token")
    Call<AuthData> auth(
            @Field("grant_type") String grant_type,
            @Field("username") String username,
            @Field("password") String password,
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret
    );
}
