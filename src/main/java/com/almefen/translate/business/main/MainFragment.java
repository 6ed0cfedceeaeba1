/*
 * Base class for the main tab fragments, giving MainActivity result, new-intent and back hooks
 * that subclasses may override.
 */
package com.almefen.translate.business.main;

import android.content.Intent;

import com.sellalin.kit.components.RDBaseFragment;

public class MainFragment extends RDBaseFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent() {

    }

    public void onBackPressed() {

    }
}
