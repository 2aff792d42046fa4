/*
 * Binds five SearchActivity fields to views found by id under source, using ButterKnife's
 * findRequiredViewAsType, which fails with the field's name if a view is missing or has another
 * type.
 */
package vellavio.belsatra.com.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import vellavio.belsatra.com.R;

public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * Fields are assigned in order, so a failed lookup leaves the fields after it unset.
     */
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'mEditText'", EditText.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_search, "field 'mToolbar'", Toolbar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.search_tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.search_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.search_options_spinner, "field 'mSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
    }
}
