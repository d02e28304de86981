package com.edu.eduapp.function.homepage.alumni;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A post's details (extra "dynamicId"). The feed part of the alumni issue writes this screen.
 */
public class DetailActivity extends AppCompatActivity {
}
