package com.edu.eduapp.function.homepage.alumni;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder for the alumni post search (the alumni tab's search button opens it); the screen
 * itself is written with the post detail part of the alumni issue.
 */
public class SearchAlumniActivity extends AppCompatActivity {
}
