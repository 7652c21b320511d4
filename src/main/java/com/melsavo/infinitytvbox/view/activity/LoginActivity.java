package com.melsavo.infinitytvbox.view.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the launcher opens; its own content is outside this project.
 */
public class LoginActivity extends AppCompatActivity {
}
