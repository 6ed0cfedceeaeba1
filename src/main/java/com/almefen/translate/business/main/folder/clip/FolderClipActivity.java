/*
 * An activity that only inflates activity_folder_clip when created, keeping no state and wiring no
 * input handlers of its own.
 */
package com.almefen.translate.business.main.folder.clip;

import android.os.Bundle;

import com.sellalin.kit.components.RDBaseActivity;
import com.almefen.translate.R;

public class FolderClipActivity extends RDBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_clip);
    }
}
