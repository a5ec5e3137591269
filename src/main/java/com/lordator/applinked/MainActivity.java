/*
 * Entry screen that asks for a code. When the private preferences already hold DEFAULTCODES, it
 * opens ActivityStore and finishes before any layout is set. Otherwise it shows the layout and, on
 * each button press, passes the typed text to a new UserCodeCheckTask, with this activity given as
 * both of its first two arguments.
 */
package com.lordator.applinked;

import app.ui2.UserCodeCheckTask;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class MainActivity extends AppCompatActivity {

    public SharedPreferences preferences;
    public EditText codeInput;
    public boolean noCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("com.lordator.applinked", Context.MODE_PRIVATE);
        if (preferences.getString("DEFAULTCODES", null) != null) {
            startActivity(new Intent(this, ActivityStore.class));
            finish();
            // Returning here keeps onCreate from setting a layout and a listener on an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_main);
        codeInput = findViewById(R.id.editTextCode);
        findViewById(R.id.buttonEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserCodeCheckTask(MainActivity.this, MainActivity.this, codeInput.getText().toString()).execute();
            }
        });
    }
}
