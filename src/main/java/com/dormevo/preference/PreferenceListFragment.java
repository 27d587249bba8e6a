package com.dormevo.preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bugsense.trace.BugSenseHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support-library Fragment that shows a preference XML as a list, for the app's
 * ActionBarActivity screens (the framework's PreferenceFragment needs a framework Activity
 * fragment manager). The screen is inflated through PreferenceManager's hidden constructor and
 * inflateFromResource, the way the framework's own PreferenceFragment does it.
 */
public class PreferenceListFragment extends Fragment {

	private static final int FIRST_REQUEST_CODE = 100;

	private PreferenceManager preferenceManager;
	private PreferenceScreen preferenceScreen;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		bindPreferences();
		return listView;
	}

	/**
	 * Inflates the preference XML and adds its preferences to the screen.
	 */
	public void addPreferencesFromResource(int preferencesResId) {
		try {
			if (preferenceManager == null) {
				Constructor<PreferenceManager> constructor = PreferenceManager.class
						.getDeclaredConstructor(Activity.class, int.class);
				constructor.setAccessible(true);
				preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
			}
			Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource",
					Context.class, int.class, PreferenceScreen.class);
			inflate.setAccessible(true);
			preferenceScreen = (PreferenceScreen) inflate.invoke(preferenceManager,
					getActivity(), preferencesResId, preferenceScreen);
		} catch (Exception e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		}
		bindPreferences();
	}

	public Preference findPreference(CharSequence key) {
		return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
	}

	public PreferenceScreen getPreferenceScreen() {
		return preferenceScreen;
	}

	/**
	 * Shows the preferences in the list; a click on a row clicks its preference.
	 */
	private void bindPreferences() {
		if (listView != null && preferenceScreen != null) {
			listView.setAdapter(preferenceScreen.getRootAdapter());
			listView.setOnItemClickListener(preferenceScreen);
		}
	}
}
