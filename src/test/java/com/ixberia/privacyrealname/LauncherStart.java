/*
 * Launches IxberiaMainActivity with the home screen's MAIN/LAUNCHER intent. If a dialog is
 * showing, it prints the dialog's title, description, deny and agree texts, then the class of any
 * activity the launch started. Robolectric starts each run with empty preferences, so a run
 * normally prints the popup. The "opened" line appears only when the launcher started an activity.
 */
package com.ixberia.privacyrealname;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches IxberiaMainActivity as Android's launcher does and prints what the screen
 * shows. Not a test; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

	@Test
	public void start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(IxberiaMainActivity.class, launcher).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The check covers a launch that opens the game without any popup, in which case nothing
		// is printed here.
		if (dialog != null && dialog.isShowing()) {
			for (int id : new int[] {R.id.lg_privacy_policy_title, R.id.lg_privacy_policy_content,
					R.id.lg_privacy_policy_deny, R.id.lg_privacy_policy_agree}) {
				System.out.println(((TextView) dialog.findViewById(id)).getText());
			}
		}
		// Reads the first intent started during the launch, if any.
		Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (game != null) {
			System.out.println("opened " + game.getComponent().getClassName());
		}
	}
}
