/*
 * Supplies the home tab's view by inflating its layout.
 */
package de.melvafen.opioidrechner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home tab. Its buttons call HexalschmerzActivity.menuOptionSelected with their tag.
 */
public class HomeActivity extends Fragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passes false so the view is not attached here; the fragment manager adds the returned
		// view itself.
		return inflater.inflate(R.layout.fragement_home, container, false);
	}
}
