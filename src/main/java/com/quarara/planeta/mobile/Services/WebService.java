/*
 * Builds server URLs from UserData and runs the Retrofit calls off the main thread as AsyncTasks.
 * Two tasks fetch navigation lists with a bearer token, and one exchanges credentials for
 * AuthData. Each task builds a new Retrofit client from the current UserData, executes the call
 * synchronously in doInBackground and returns the response body, or null after an IOException.
 * getUrl gives the dashboard page address for an id, using the web port rather than the API port.
 */
package com.quarara.planeta.mobile.Services;

import android.content.Context;
import android.os.AsyncTask;

import com.quarara.planeta.mobile.Interfaces.IPlaneta;
import com.quarara.planeta.mobile.Interfaces.ISobi;
import com.quarara.planeta.mobile.Models.AuthData;
import com.quarara.planeta.mobile.Models.NavigationsItem;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebService {

    private Context context;
    /**
     * Query suffix appended after the id, so getUrl("42") ends with
     * /dashboard/42?hideHeader=1&disableEdit=1&disableSelect=1.
     */
    private String keys = "?hideHeader=1&disableEdit=1&disableSelect=1";

    public String getUrl(String id) {
        return UserData.getTypeConnection() + UserData.getUrl() + UserData.getPort() + "/dashboard/" + id + keys;
    }


    public class GetNavigationsTask extends AsyncTask<String, Void, List<NavigationsItem>> {
        @Override
        protected List<NavigationsItem> doInBackground(String... params) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(UserData.getTypeConnection() + UserData.getUrl() + UserData.getPortApi() + "/auth_api/v1.0/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            IPlaneta pApi = retrofit.create(IPlaneta.class);
            try {
                // params[0] is sent as the root query value. Retrofit's body() is null for a
                // non-2xx response, so callers receive null both in that case and after an
                // IOException.
                Response<List<NavigationsItem>> result = pApi.getNavigations("Bearer " + UserData.getAuth().getToken(), params[0]).execute();
                return result.body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class GetNavigationsFirstTask extends AsyncTask<String, Void, List<NavigationsItem>> {
        @Override
        protected List<NavigationsItem> doInBackground(String... params) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(UserData.getTypeConnection() + UserData.getUrl() + UserData.getPortApi() + "/auth_api/v1.0/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            IPlaneta pApi = retrofit.create(IPlaneta.class);
            try {
                // Same request without a root parameter; this is the first-level list that
                // MainPresenter asks for with an empty root id.
                Response<List<NavigationsItem>> result = pApi.getNavigationsFirst("Bearer " + UserData.getAuth().getToken()).execute();
                return result.body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class Authorization extends AsyncTask<String, Void, AuthData> {
        /**
         * This value is computed when the task object is constructed, so UserData must already
         * hold the connection values at that moment, not only when execute runs.
         */
        String url = UserData.getTypeConnection() + UserData.getUrl() + UserData.getPortApi() + "/auth_api/v1.0/oauth/";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AuthData doInBackground(String... params) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ISobi pApi = retrofit.create(ISobi.class);
            try {
                // params must hold grant_type, username, password, client_id and client_secret, in
                // that order, to match ISobi.auth.
                Response<AuthData> result = pApi.auth(params[0], params[1], params[2], params[3], params[4]).execute();
                return result.body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
