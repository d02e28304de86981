package com.edu.eduapp.function.homepage.alumni;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One's own alumni profile (no extras). The feed part of the alumni issue writes this screen.
 */
public class AlumniInfoActivity extends AppCompatActivity {
}
