package miuix.appcompat.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor UI library's miuix.appcompat.app.ActionBar: forwards the AndroidX
 * ActionBar calls to the activity's support action bar and adds the fragment-tab mode, where each
 * tab of the bar owns one fragment page of a ViewPager that fills the activity's content.
 */
public class ActionBar extends androidx.appcompat.app.ActionBar {

    /** Page events of the fragment-tab pager. */
    public interface FragmentViewPagerChangeListener {
        void onPageScrolled(int position, float positionOffset, boolean fromHasActionMenu, boolean toHasActionMenu);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    final androidx.appcompat.app.ActionBar delegate;
    private FragmentActivity activity;
    private ViewPager pager;
    private final TabAdapter adapter = new TabAdapter();
    private final List<Tab> tabs = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<FragmentViewPagerChangeListener> pageListeners = new ArrayList<>();

    ActionBar(androidx.appcompat.app.ActionBar delegate) {
        this.delegate = delegate;
    }

    /** The bar here never collapses, so the expand state has no effect. */
    public void setExpandState(int state) {
    }

    /** The bar here never collapses, so it has nothing to resize. */
    public void setResizable(boolean resizable) {
    }

    public void setFragmentViewPagerMode(FragmentActivity activity) {
        setFragmentViewPagerMode(activity, true);
    }

    /** Makes a ViewPager of the tab fragments the content of the activity (once). */
    public void setFragmentViewPagerMode(FragmentActivity activity, boolean hasActionBarTabs) {
        if (pager != null && this.activity == activity) {
            return;
        }
        this.activity = activity;
        pager = new ViewPager(activity);
        // A fixed id, so fragments restored after the activity is recreated find their container again.
        pager.setId(android.R.id.tabcontent);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (FragmentViewPagerChangeListener l : new ArrayList<>(pageListeners)) {
                    l.onPageScrolled(position, positionOffset, false, false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (delegate.getSelectedTab() != tabs.get(position)) {
                    delegate.selectTab(tabs.get(position));
                }
                for (FragmentViewPagerChangeListener l : new ArrayList<>(pageListeners)) {
                    l.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (FragmentViewPagerChangeListener l : new ArrayList<>(pageListeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
        activity.setContentView(pager);
        delegate.setNavigationMode(NAVIGATION_MODE_TABS);
    }

    /** Adds a tab whose page is a fragment of the given class, kept under the tag. */
    public int addFragmentTab(String tag, Tab tab, Class<? extends Fragment> fragmentClass, Bundle args, boolean hasActionMenu) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = fm.getFragmentFactory().instantiate(activity.getClassLoader(), fragmentClass.getName());
            fragment.setArguments(args);
        }
        fragment.setHasOptionsMenu(hasActionMenu);
        final int index = tabs.size();
        tabs.add(tab);
        tags.add(tag);
        fragments.add(fragment);
        tab.setTabListener(new TabListener() {
            @Override
            public void onTabSelected(Tab t, FragmentTransaction ft) {
                int position = tabs.indexOf(t);
                if (pager != null && position >= 0 && pager.getCurrentItem() != position) {
                    pager.setCurrentItem(position);
                }
            }

            @Override
            public void onTabUnselected(Tab t, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(Tab t, FragmentTransaction ft) {
            }
        });
        delegate.addTab(tab, false);
        adapter.notifyDataSetChanged();
        pager.setOffscreenPageLimit(Math.max(1, tabs.size()));
        return index;
    }

    public Fragment getFragmentAt(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    public int getFragmentTabCount() {
        return fragments.size();
    }

    public void removeAllFragmentTab() {
        if (activity != null && !fragments.isEmpty()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commitNowAllowingStateLoss();
        }
        tabs.clear();
        tags.clear();
        fragments.clear();
        adapter.notifyDataSetChanged();
        delegate.removeAllTabs();
    }

    public void selectTab(Tab tab, boolean smoothScroll) {
        int position = tabs.indexOf(tab);
        if (position >= 0 && pager != null) {
            pager.setCurrentItem(position, smoothScroll);
        }
        if (delegate.getSelectedTab() != tab) {
            delegate.selectTab(tab);
        }
    }

    @Override
    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    public void addOnFragmentViewPagerChangeListener(FragmentViewPagerChangeListener listener) {
        pageListeners.add(listener);
    }

    @Override
    public int getTabCount() {
        return tabs.isEmpty() ? delegate.getTabCount() : tabs.size();
    }

    /** Pages of the tab fragments; every fragment stays added once it has been shown. */
    private class TabAdapter extends PagerAdapter {
        private FragmentTransaction transaction;

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            if (!fragment.isAdded()) {
                if (transaction == null) {
                    transaction = activity.getSupportFragmentManager().beginTransaction();
                }
                transaction.add(container.getId(), fragment, tags.get(position));
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            for (Fragment f : fragments) {
                boolean visible = f == object;
                if (f.getUserVisibleHint() != visible) {
                    f.setMenuVisibility(visible);
                    f.setUserVisibleHint(visible);
                }
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                transaction.commitNowAllowingStateLoss();
                transaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public int getItemPosition(Object object) {
            int position = fragments.indexOf(object);
            return position >= 0 ? position : POSITION_NONE;
        }
    }

    // The rest forwards to the support action bar.
    @Override public void setCustomView(View view) { delegate.setCustomView(view); }
    @Override public void setCustomView(View view, LayoutParams layoutParams) { delegate.setCustomView(view, layoutParams); }
    @Override public void setCustomView(int resId) { delegate.setCustomView(resId); }
    @Override public void setIcon(int resId) { delegate.setIcon(resId); }
    @Override public void setIcon(Drawable icon) { delegate.setIcon(icon); }
    @Override public void setLogo(int resId) { delegate.setLogo(resId); }
    @Override public void setLogo(Drawable logo) { delegate.setLogo(logo); }
    @Override public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) { delegate.setListNavigationCallbacks(adapter, callback); }
    @Override public void setSelectedNavigationItem(int position) { delegate.setSelectedNavigationItem(position); }
    @Override public int getSelectedNavigationIndex() { return delegate.getSelectedNavigationIndex(); }
    @Override public int getNavigationItemCount() { return delegate.getNavigationItemCount(); }
    @Override public void setTitle(CharSequence title) { delegate.setTitle(title); }
    @Override public void setTitle(int resId) { delegate.setTitle(resId); }
    @Override public void setSubtitle(CharSequence subtitle) { delegate.setSubtitle(subtitle); }
    @Override public void setSubtitle(int resId) { delegate.setSubtitle(resId); }
    @Override public void setDisplayOptions(int options) { delegate.setDisplayOptions(options); }
    @Override public void setDisplayOptions(int options, int mask) { delegate.setDisplayOptions(options, mask); }
    @Override public void setDisplayUseLogoEnabled(boolean useLogo) { delegate.setDisplayUseLogoEnabled(useLogo); }
    @Override public void setDisplayShowHomeEnabled(boolean showHome) { delegate.setDisplayShowHomeEnabled(showHome); }
    @Override public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) { delegate.setDisplayHomeAsUpEnabled(showHomeAsUp); }
    @Override public void setDisplayShowTitleEnabled(boolean showTitle) { delegate.setDisplayShowTitleEnabled(showTitle); }
    @Override public void setDisplayShowCustomEnabled(boolean showCustom) { delegate.setDisplayShowCustomEnabled(showCustom); }
    @Override public void setBackgroundDrawable(Drawable d) { delegate.setBackgroundDrawable(d); }
    @Override public View getCustomView() { return delegate.getCustomView(); }
    @Override public CharSequence getTitle() { return delegate.getTitle(); }
    @Override public CharSequence getSubtitle() { return delegate.getSubtitle(); }
    @Override public int getNavigationMode() { return delegate.getNavigationMode(); }
    @Override public void setNavigationMode(int mode) { delegate.setNavigationMode(mode); }
    @Override public int getDisplayOptions() { return delegate.getDisplayOptions(); }
    @Override public Tab newTab() { return delegate.newTab(); }
    @Override public void addTab(Tab tab) { delegate.addTab(tab); }
    @Override public void addTab(Tab tab, boolean setSelected) { delegate.addTab(tab, setSelected); }
    @Override public void addTab(Tab tab, int position) { delegate.addTab(tab, position); }
    @Override public void addTab(Tab tab, int position, boolean setSelected) { delegate.addTab(tab, position, setSelected); }
    @Override public void removeTab(Tab tab) { delegate.removeTab(tab); }
    @Override public void removeTabAt(int position) { delegate.removeTabAt(position); }
    @Override public void removeAllTabs() { delegate.removeAllTabs(); }
    @Override public Tab getSelectedTab() { return delegate.getSelectedTab(); }
    @Override public Tab getTabAt(int index) { return delegate.getTabAt(index); }
    @Override public int getHeight() { return delegate.getHeight(); }
    @Override public void show() { delegate.show(); }
    @Override public void hide() { delegate.hide(); }
    @Override public boolean isShowing() { return delegate.isShowing(); }
    @Override public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) { delegate.addOnMenuVisibilityListener(listener); }
    @Override public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) { delegate.removeOnMenuVisibilityListener(listener); }
    @Override public Context getThemedContext() { return delegate.getThemedContext(); }
}
