package com.sellalin.kit.components;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class RDBaseFragment extends Fragment {
}
