package com.dordator.cds.cds_mobile_new.AppCode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Screens that show the up arrow in their action bar
 * (setDisplayHomeAsUpEnabled) name no parent activity, so the arrow closes the screen.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
