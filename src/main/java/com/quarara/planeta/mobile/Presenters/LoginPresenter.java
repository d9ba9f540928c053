/*
 * Drives the login screen. loginButtonWasClicked copies the entered connection details into this
 * presenter and into the static UserData, shows the spinner and asks AuthModel for a token, and
 * the result comes back to loginUserAccount. When a token is present, loginUserAccount saves the
 * values through SettingsModel, publishes the AuthData to UserData and opens the welcome screen.
 * Otherwise it hides the spinner and shows an error toast. startLoadSettings asks SettingsModel
 * for saved values, and they return through loadSettings to fill the form.
 */
package com.quarara.planeta.mobile.Presenters;

import android.content.SharedPreferences;

import com.quarara.planeta.mobile.Activities.LoginActivity;
import com.quarara.planeta.mobile.Models.AuthData;
import com.quarara.planeta.mobile.R;
import com.quarara.planeta.mobile.Services.UserData;
import com.quarara.planeta.mobile.ViewModels.AuthModel;
import com.quarara.planeta.mobile.ViewModels.SettingsModel;

public class LoginPresenter {
    private LoginActivity mView;
    private SettingsModel mSettings;
    private AuthModel authModel;
    /**
     * Kept from the last click so that loginUserAccount saves exactly the values that produced a
     * valid token.
     */
    private String login, password, url, port, portApi;
    private int protocol;

    public LoginPresenter(LoginActivity view, SharedPreferences settings) {
        this.mView = view;
        this.mSettings = new SettingsModel(this, settings);
        this.authModel = new AuthModel(this);
    }

    public void loginButtonWasClicked(String login, String password, String url, String port, String portApi, int protocol) {
        this.login = login;
        this.password = password;
        this.url = url;
        this.port = port;
        this.portApi = portApi;
        this.protocol = protocol;
        UserData.setUrl(url);
        UserData.setPort(port);
        UserData.setLogin(login);
        UserData.setPassword(password);
        UserData.setPortApi(portApi);
        this.mView.setSpinner(true);
        this.authModel.getToken();
    }

    public void startLoadSettings() {
        this.mSettings.loadLoginAndPassword();
    }

    public void loadSettings(String login, String password, String url, String port, String portApi, int protocol) {
        this.mView.setLoginAndPassword(login, password, url, port, portApi, protocol);
    }

    public void loginUserAccount(AuthData token) {
        if (token != null && token.getToken() != null) {
            this.mSettings.saveLoginAndPassword(this.login, this.password, this.url, this.port, this.portApi, this.protocol);
            UserData.setAuth(token);
            mView.startWelcomeActivity();
        } else {
            this.mView.setSpinner(false);
            mView.makeToast(this.mView.getString(R.string.enter_correct));
        }
    }
}
