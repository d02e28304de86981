package com.edu.eduapp.function.homepage.personal;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so FragmentMy compiles: the biometrics hub (face and fingerprint login) is written
 * with the face and fingerprint pages, which replace this file.
 */
public class BiometricsActivity extends AppCompatActivity {
}
