/*
 * Base activity for dashboard screens. On create it either turns off the up arrow or finds its own
 * position among getActivityClassNames. It then optionally shows a content ad and always notifies
 * AdManager. The options menu adds a share item that launches the intent from ShareIntentFactory.
 * Other items go to OptionsMenuHandler and then to the superclass. Subclasses decide whether the
 * action bar is hidden and whether the ad is shown.
 */
package com.mivorio.dev680484.app796925;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

	private ImageView backgroundImage;

	/**
	 * Position of this class in getActivityClassNames; it stays -1 when no entry matches or when
	 * the up arrow is turned off.
	 */
	int itemIndex = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (shouldHideActionBar()) {
			ActionBar ab = getSupportActionBar();
			if (ab != null) {
				ab.setDisplayHomeAsUpEnabled(false);
			}
		} else {
			if (itemIndex == -1) {
				String[] itemClasses = getActivityClassNames();
				String className = getClass().getName();
				// Entries are compared after prefixing the package name, so an entry "ui.Home"
				// matches the class <package>.ui.Home.
				String prefix = getPackageName() + ".";
				int index = -1;
				int i = 0;
				for (String cls : itemClasses) {
					if (className.equals(prefix + cls)) {
						index = i;
						break;
					}
					i++;
				}
				itemIndex = index;
			}

		}

		if (shouldShowContentAd()) {
			AdManager.showContentAd(this, findViewById(R.id.contentAdLayout));
		}
		AdManager.onActivityCreate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		if (mi != null) {
			mi.inflate(R.menu.dashboard_options_menu, menu);
		}
		// The share item is added in code after the inflated menu and is always shown as an action
		// with its own icon.
		MenuItem item = menu.add(0, R.id.share, 0,
				R.string.options_menu_share);
		if (item != null) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the image and background drawables and the reference when the field holds a view.
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.share) {
			startActivity(ShareIntentFactory.createShareIntent(this));
			return true;
		}
		// Items that OptionsMenuHandler does not handle fall through to the superclass.
		return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected abstract boolean shouldHideActionBar();

	/**
	 * Should we show content ad
	 * 
	 * @return should show content ad
	 */
	protected abstract boolean shouldShowContentAd();

}
