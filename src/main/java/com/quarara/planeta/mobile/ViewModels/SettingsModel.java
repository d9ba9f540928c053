/*
 * Reads and writes the login settings (login, password, server URL, ports and protocol) in
 * SharedPreferences under fixed keys, and hands the loaded values to the LoginPresenter.
 */
package com.quarara.planeta.mobile.ViewModels;

import android.content.SharedPreferences;

import com.quarara.planeta.mobile.Presenters.LoginPresenter;

/**
 * Хранение настроек входа в памяти устройства
 */

public class SettingsModel {

    /**
     * Set only by the two-argument constructor, so an instance built with the preferences-only
     * constructor can save settings but not load them.
     */
    private LoginPresenter mPresenter;
    private SharedPreferences settings;

    public SettingsModel(LoginPresenter presenter, SharedPreferences preferences) {
        mPresenter = presenter;
        settings = preferences;
    }

    public SettingsModel(SharedPreferences preferences) {
        settings = preferences;
    }

    /**
     * Загрузка логина и пароля из памяти
     */
    public void loadLoginAndPassword() {

        // Missing keys come back as empty strings and protocol 0, so on a first launch the
        // presenter gets blanks rather than null; the keys must match those written in
        // saveLoginAndPassword.
        mPresenter.loadSettings(settings.getString("Login", ""), settings.getString("Password", ""),
                settings.getString("Url", ""), settings.getString("Port", ""), settings.getString("PortApi", ""),
                settings.getInt("Protocol", 0));
    }

    /**
     * Сохранение логина и пароля в настройках
     */
    public void saveLoginAndPassword(String login, String password, String url, String port, String portApi,
                                     int protocol){

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Login", login);
        editor.putString("Password", password );
        editor.putString("Url", url);
        editor.putString("Port", port);
        editor.putString("PortApi", portApi);
        editor.putInt("Protocol", protocol);
        // All six values are written in one edit, and commit writes them synchronously and returns
        // whether it succeeded; that result is ignored here.
        editor.commit();
    }

}
