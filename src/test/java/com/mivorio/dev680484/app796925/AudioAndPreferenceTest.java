/*
 * Holds two Robolectric checks. The first drives InterstitialHelperBase's AudioServiceReceiver
 * through its static flags. A paused broadcast is expected to clear awaitingPause, a second one to
 * leave a stored pausedAudioItem in place, and an unknown state name to throw. The second inflates
 * CustomCheckboxPreference's layout under the preference theme and expects binding to lift the
 * title's one-line limit.
 */
package com.mivorio.dev680484.app796925;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.preference.PreferenceViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioAndPreferenceTest {

    @Test
    public void receiverKeepsTheFirstPausedItemOnly() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The flags are static and shared by every receiver and test, so they are reset before the
        // first broadcast.
        InterstitialHelperBase.awaitingPause = true;
        InterstitialHelperBase.pausedAudioItem = null;
        // The action and extra names are as the receiver writes them.
        Intent paused = new Intent("").putExtra("", "Paused");
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.awaitingPause);

        // An AudioItem read from an empty parcel, used only as an identity for assertSame.
        AudioItem kept = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.pausedAudioItem = kept;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(kept, InterstitialHelperBase.pausedAudioItem);

        // AudioStateBroadcast.State has no Playing constant; the test expects the receiver to
        // throw IllegalArgumentException for it.
        assertThrows(IllegalArgumentException.class, () -> receiver.onReceive(
                RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing")));
    }

    @Test
    public void checkboxPreferenceLetsItsTitleWrap() {
        android.app.Activity activity = Robolectric.setupActivity(HomeDashboardActivity.class);
        // The preference layout needs the preference theme's attributes, so the theme is set on
        // the activity before inflating.
        activity.setTheme(android.support.v7.preference.R.style.PreferenceThemeOverlay);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(activity);
        preference.setTitle("A title long enough to need a second line on a narrow screen");
        View view = LayoutInflater.from(activity).inflate(preference.getLayoutResource(), null);
        TextView title = view.findViewById(android.R.id.title);
        assertNotNull(title);
        // Before binding, the layout's title is limited to one line; the assertion after binding
        // shows onBindViewHolder raises the limit.
        assertEquals(1, title.getMaxLines());
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(view));
        assertTrue(title.getMaxLines() > 1);
    }
}
