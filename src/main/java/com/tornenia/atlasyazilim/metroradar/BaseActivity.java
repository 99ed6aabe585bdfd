package com.tornenia.atlasyazilim.metroradar;

import android.support.v4.app.FragmentActivity;

import quavoza.com.snackbar.SnackBar;

public class BaseActivity extends FragmentActivity {

    /**
     * type 1 is a warning, 2 an error, anything else a success.
     */
    public void showSnackbar(String message, int type) {
        SnackBar.show(this, message, type);
    }
}
