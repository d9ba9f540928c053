/*
 * Collects the login, password, server address, two ports and a URL scheme, and hands them to
 * LoginPresenter for sign-in. onCreate looks up the views and sets the connection type to the
 * first scheme. It then sizes the form to the screen and asks the presenter to load saved
 * settings. The spinner writes each selected scheme into UserData, while the login button checks
 * the input and the network before passing every field and the spinner index to the presenter.
 * setSpinner, setLoginAndPassword and startWelcomeActivity are public, and the presenter is built
 * with this activity.
 */
package com.quarara.planeta.mobile.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarara.planeta.mobile.Presenters.LoginPresenter;
import com.quarara.planeta.mobile.R;
import com.quarara.planeta.mobile.Services.UserData;

public class LoginActivity extends AppCompatActivity {

    private EditText loginTF;
    private EditText passwordTF;
    private EditText urlTF;
    private EditText portApiTF;
    private EditText portTF;
    private Button butLogin;
    private ProgressBar progressBar;
    private ConstraintLayout authLayout;
    private TextView textProgress;
    private LoginPresenter mPresenter;
    private Spinner spinner;
    String[] data = {"http://", "https://"};


    AdapterView.OnItemSelectedListener listenerItems = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            UserData.setTypeConnection(LoginActivity.this.data[i]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the login, password and address must be non-empty; both port fields may be
            // blank and are passed on as empty strings.
            if (TextUtils.isEmpty(loginTF.getText()) || TextUtils.isEmpty(passwordTF.getText()) || TextUtils.isEmpty(urlTF.getText())) {
                makeToast("Введите корректные данные");
                return;
            }
            // The network is checked after the fields, so an incomplete form gets the input
            // message even when offline.
            if (!isOnline()) {
                LoginActivity.this.makeToast("Нет подключения к интернету");
                return;
            }
            // Passes the spinner position rather than the scheme text; the scheme string reaches
            // UserData through the selection listener.
            mPresenter.loginButtonWasClicked(loginTF.getText().toString(), passwordTF.getText().toString(), urlTF.getText().toString(), portTF.getText().toString(), portApiTF.getText().toString(), spinner.getSelectedItemPosition());

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Saved settings come from the private preferences file "UserInfo", which is handed to the
        // presenter.
        SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        mPresenter = new LoginPresenter(this, settings);
        loginTF = findViewById(R.id.login);
        passwordTF  = findViewById(R.id.password);
        butLogin = findViewById(R.id.buttonLogin);
        butLogin.setOnClickListener(clickListener);
        progressBar = findViewById(R.id.progressBar);

        authLayout = findViewById(R.id.authLayout);
        textProgress = findViewById(R.id.textProgress);
        portApiTF = findViewById(R.id.portApi);
        urlTF = findViewById(R.id.url);
        portTF = findViewById(R.id.port);
        spinner = findViewById(R.id.spinner);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, data);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setPrompt("Тип соединения");
        spinner.setOnItemSelectedListener(listenerItems);
        // Sets the default scheme up front so UserData holds a value before the spinner reports
        // any selection.
        UserData.setTypeConnection(data[0]);
        // Must come after authLayout and urlTF are looked up, because it rewrites both of their
        // widths.
        setLayoutSize();
        // Runs last, when every field and the spinner exist, so loaded values have views to go
        // into.
        mPresenter.startLoadSettings();

    }

    public void makeToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * true hides the whole form and shows the progress bar with a label; false restores the form
     * and clears the label.
     */
    public void setSpinner(boolean visible) {

        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            authLayout.setVisibility(View.GONE);
            textProgress.setText("Авторизация");
        }
        else {
            progressBar.setVisibility(View.GONE);
            authLayout.setVisibility(View.VISIBLE);
            textProgress.setText(null);
        }



    }

    public void startWelcomeActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
    }

    /**
     * protocol is a spinner position and indexes data, so only 0 or 1 picks an entry.
     */
    public void setLoginAndPassword(String login, String password, String url, String port, String portApi, int protocol) {
        loginTF.setText(login);
        passwordTF.setText(password);
        urlTF.setText(url);
        portTF.setText(port);
        portApiTF.setText(portApi);
        spinner.setSelection(protocol);
    }

    private void setLayoutSize() {
        float scale = getResources().getDisplayMetrics().density;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float dpWidth  = size.x / scale;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) authLayout.getLayoutParams();
        // Caps the form at 500 dp and converts back to pixels; at density 2 a 1080 px screen is
        // 540 dp, so the form gets 500 × 2 = 1000 px.
        float width = dpWidth > 500 ? 500*scale : dpWidth*scale;
        layoutParams.width = (int)width;
        authLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParamsUrl = urlTF.getLayoutParams();
        // The address field is the form width minus 250 dp; in the example above that is 1000 −
        // 500 = 500 px, which leaves room beside it.
        float widthUrl =  authLayout.getLayoutParams().width - 250*scale;
        layoutParamsUrl.width = (int)widthUrl;
        urlTF.setLayoutParams(layoutParamsUrl);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Gives true while the active network is connected or still connecting, and false when
        // there is no active network.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
