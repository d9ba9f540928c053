/*
 * Shows a welcome screen whose background depends on the time of day, then opens MainActivity
 * after two seconds. initElements compares the current hour, minute and second against four fixed
 * times that share one calendar date. The delay runs on its own thread, which onDestroy
 * interrupts.
 */
package com.quarara.planeta.mobile.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarara.planeta.mobile.R;

import java.util.Calendar;
import java.util.Date;

public class WelcomeActivity extends AppCompatActivity {
    private ImageView imageViewBackground;
    private TextView textWelcome;
    /**
     * All four bounds and the current time are built on the same fixed date, so comparisons depend
     * only on the time of day.
     */
    private Date morning = new Date(1,1,1, 6, 0, 0);
    private Date day = new Date(1,1,1, 11, 0, 0);
    private Date evening = new Date(1,1,1, 18, 0, 0);
    private Date night = new Date(1,1,1, 22, 0, 0);
    private Thread timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        initElements();
        // Waits on a separate thread so the greeting stays on screen while the UI thread keeps
        // running. onDestroy interrupts it, and an interrupt opens no screen.
        timer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
                WelcomeActivity.this.openMainActivity();
            }
        });
        timer.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.interrupt();
    }

    /**
     * Starts MainActivity without finishing this screen.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void initElements() {
        imageViewBackground = findViewById(R.id.imageViewBackground);
        textWelcome = findViewById(R.id.textWelcome);
        Calendar now = Calendar.getInstance();
        // Copies only the current hour, minute and second onto the fixed date used by the bounds.
        Date timeNow= new Date(1,1,1, now.getTime().getHours(), now.getTime().getMinutes(), now.getTime().getSeconds());
        textWelcome.setText("Добро пожаловать \nв «Планета.Аналитика»!");
        // Morning and day also switch the text to black; evening and night leave the layout's text
        // colour.
        if (timeNow.after(morning) && timeNow.before(day)) {
            imageViewBackground.setImageResource(R.drawable.welcome_morning);
            textWelcome.setTextColor(Color.BLACK);
        }
        else if (timeNow.after(day) && timeNow.before(evening)) {
            imageViewBackground.setImageResource(R.drawable.welcome_day);
            textWelcome.setTextColor(Color.BLACK);
        }
        else if (timeNow.after(evening) && timeNow.before(night)) {
            imageViewBackground.setImageResource(R.drawable.welcome_evening);
        }
        else if (timeNow.after(night) || timeNow.before(morning)) {
            imageViewBackground.setImageResource(R.drawable.welcome_night);
        }
    }


}
