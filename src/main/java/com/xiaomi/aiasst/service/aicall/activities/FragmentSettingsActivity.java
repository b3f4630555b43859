/*
 * Hosts one fragment, supplied by a subclass, in fragment_container of a shared layout. onCreate
 * sets the layout and then attaches the fragment, reusing one the fragment manager already holds
 * under the "aiasst_fragment" tag.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.LayoutRes;
import app.LayoutResourceIds;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class FragmentSettingsActivity extends BaseSettingsActivity {
    protected Fragment fragment = null;

    /**
     * Subclasses return the fragment to show; returning null leaves the container empty.
     */
    public abstract Fragment createFragment();

    /**
     * The default is an empty bundle; an override may return null to skip setArguments.
     */
    public Bundle createFragmentArguments() {
        return new Bundle();
    }

    private void attachFragment() {
        // After recreation the manager restores the tagged fragment, so this lookup keeps a second
        // copy from being added.
        this.fragment = this.getSupportFragmentManager().findFragmentByTag("aiasst_fragment");
        if (this.fragment == null) {
            this.fragment = this.createFragment();
            if (this.fragment == null) {
                return;
            }

            Bundle args = this.createFragmentArguments();
            if (args != null) {
                this.fragment.setArguments(args);
            }

            this.getSupportFragmentManager().beginTransaction().replace(LayoutResourceIds.fragment_container, this.fragment, "aiasst_fragment").commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_fragment_settings);
        this.attachFragment();
    }
}
