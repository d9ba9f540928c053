/*
 * Requests an access token with the stored login and password through a WebService task, waits for
 * it, and hands the resulting AuthData to the LoginPresenter, passing null when the task fails or
 * is interrupted.
 */
package com.quarara.planeta.mobile.ViewModels;

import com.quarara.planeta.mobile.Models.AuthData;
import com.quarara.planeta.mobile.Presenters.LoginPresenter;
import com.quarara.planeta.mobile.Services.UserData;
import com.quarara.planeta.mobile.Services.WebService;

import java.util.concurrent.ExecutionException;

/**
 * Класс, получающий token доступа от сервера
 */

public class AuthModel {

    private LoginPresenter loginPresenter;

    public AuthModel(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    //Авторизация пользователя, получение токена доступа
    public void getToken() {

        WebService mWebService = new WebService();
        WebService.Authorization authorization = mWebService.new Authorization();
        // Starts the task with the grant type, the credentials that UserData holds at this moment,
        // and client values, so UserData must be filled before getToken runs.
        authorization.execute("password", UserData.getLogin(), UserData.getPassword(), "CLIENT_ID", "CLIENT_SECRET");

        try {
            // get() waits until the task finishes, so getToken blocks its caller and calls the
            // presenter synchronously.
            AuthData authData = authorization.get();
            loginPresenter.loginUserAccount(authData);
        } catch (ExecutionException e) {
            e.printStackTrace();
            // Both failure paths report null, so loginUserAccount has to handle a missing
            // AuthData.
            loginPresenter.loginUserAccount(null);
        } catch (InterruptedException e) {
            e.printStackTrace();
            loginPresenter.loginUserAccount(null);
        }
    }
}
