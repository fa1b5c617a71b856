package com.milatia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HomeActivity sends the category's position as "category" and its name as "animal".
        setTitle(getIntent().getStringExtra("animal"));
    }
}
