package com.edu.eduapp.function.homepage.alumni;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder for the alumni notices screen (a push of type 105 opens it); the screen itself is
 * written in its own issue.
 */
public class MsgNtfActivity extends AppCompatActivity {
}
