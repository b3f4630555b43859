package miuix.appcompat.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Stand-in for the vendor UI library's miuix.appcompat.app.Fragment: an AndroidX Fragment whose
 * view comes from {@link #onInflateView}, inflated with the theme set by {@link #setThemeRes},
 * and which reports page visibility through {@link #onVisibilityChanged}.
 */
public class Fragment extends androidx.fragment.app.Fragment {
    private int themeRes;

    public void setThemeRes(int themeRes) {
        this.themeRes = themeRes;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return themeRes == 0 ? inflater
                : inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), themeRes));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onInflateView(inflater, container, savedInstanceState);
    }

    public View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called when the page becomes visible to the user or stops being so. */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (changed) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }
}
