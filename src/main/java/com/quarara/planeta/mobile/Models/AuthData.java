/*
 * Holds the OAuth token reply. This class never assigns its fields, so they get their values from
 * outside it, and their names match the keys of the JSON reply that PlanetaStubServer sends.
 */
package com.quarara.planeta.mobile.Models;

/**
 * Ответ сервера с токеном доступа OAuth
 */
public class AuthData {

    private String access_token, token_type, refresh_token, scope;
    private long expires_in;

    public String getToken() {
        return this.access_token;
    }

    public String getToken_type() {
        return this.token_type;
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public long getExpires_in() {
        return this.expires_in;
    }

    public String getScope() {
        return this.scope;
    }
}
