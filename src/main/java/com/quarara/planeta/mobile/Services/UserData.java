/*
 * Process-wide static holder for the login form values, the connection settings and the AuthData
 * received at login. LoginPresenter writes these values before requesting a token, and WebService
 * reads them to build every request URL. Nothing here resets them, so they last until overwritten.
 */
package com.quarara.planeta.mobile.Services;

import com.quarara.planeta.mobile.Activities.MainActivity;
import com.quarara.planeta.mobile.Models.AuthData;

public class UserData {
    private static String login;
    private static String password;
    public static MainActivity main;
    private static String url;
    private static String port;
    private static String portApi;
    private static String typeConnection;
    private static AuthData authData;

    public static String getLogin() {
        return login;
    }

    public static void setLogin(String log) {
        login = log;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String pass) {
        password = pass;
    }

    public static AuthData getAuth() {
        return authData;
    }

    public static void setAuth(AuthData auth) {
        authData = auth;
    }

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        UserData.url = url;
    }

    /**
     * Returns the port with its colon so it can be appended straight after the host; for example,
     * "8080" gives ":8080". A null port gives an empty string, which leaves the scheme's default
     * port in effect.
     */
    public static String getPort() {
        if (port != null) {
            return ":" + port;
        } else {
            return "";
        }
    }

    public static void setPort(String port) {
        UserData.port = port;
    }

    /**
     * Same colon rule for the API port, which WebService uses in its Retrofit base URLs.
     */
    public static String getPortApi() {
        if (portApi != null) {
            return ":" + portApi;
        } else {
            return "";
        }
    }

    public static void setPortApi(String portApi) {
        UserData.portApi = portApi;
    }

    public static String getTypeConnection() {
        return typeConnection;
    }

    public static void setTypeConnection(String typeConnection) {
        UserData.typeConnection = typeConnection;
    }
}
