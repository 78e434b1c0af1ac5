package com.braronix.sdk.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * An SDK screen whose pages are fragments (the account screens).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
