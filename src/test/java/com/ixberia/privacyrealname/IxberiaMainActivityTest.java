/*
 * Runs IxberiaMainActivity under Robolectric through each launch path: a first launch with the
 * popup, agree, deny twice, consent stored earlier, a relaunch flagged as brought to front, and an
 * asset that cannot be read. The helpers read the latest dialog and the application's queue of
 * started intents. Each getNextStartedActivity call removes one intent from that queue, so the
 * order of the calls matters. The link URLs come from the asset read through getJson.
 * MissingAssetActivity sends that read to a name that is not in the assets.
 */
package com.ixberia.privacyrealname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IxberiaMainActivityTest {

	/** The launcher whose asset cannot be read. */
	public static class MissingAssetActivity extends IxberiaMainActivity {
		/**
		 * Every requested asset name is replaced, so the launcher gets whatever getJson returns
		 * for an absent file. The last test expects the popup anyway, with links that open
		 * nothing.
		 */
		@Override
		public String getJson(String fileName) {
			return super.getJson("missing.json");
		}
	}

	/**
	 * The tests read the intents started by the launcher and by the dialog's links from this
	 * application's shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	private static ActivityController<? extends Activity> launch(Class<? extends Activity> launcher, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so whatever onCreate shows
		// or starts is in place when it returns.
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	private static Dialog popup() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails unless the newest dialog is a showing Ixberia_privacy. A dismissed dialog is still
		// the newest one, so the isShowing check is what catches it.
		assertTrue(dialog instanceof Ixberia_privacy && dialog.isShowing());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Clicks the content's links in order and returns the page each one opened. */
	private String[] clickLinks(Dialog dialog) {
		TextView content = dialog.findViewById(R.id.lg_privacy_policy_content);
		// SpannableString returns spans in the order they were set, so index 0 is the privacy link
		// and index 1 is the user agreement link.
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		String[] pages = new String[links.length];
		for (int i = 0; i < links.length; i++) {
			links[i].onClick(content);
			Intent opened = shadowOf(app).getNextStartedActivity();
			// A link with a null URL starts nothing, so the queue is empty and null is recorded
			// for that page.
			pages[i] = opened == null ? null : opened.getDataString();
		}
		return pages;
	}

	private void assertGameOpened(Activity launcher) {
		// The game is checked by class name only. This consumes the next started intent, so it is
		// called once per launch.
		assertEquals("com.cocos.game.AppActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void firstLaunchShowsPopupWithAssetLinks() {
		launch(IxberiaMainActivity.class, launcherIntent());
		Dialog dialog = popup();
		assertEquals(app.getString(R.string.lg_privacy_policy_title), text(dialog, R.id.lg_privacy_policy_title));
		assertTrue(text(dialog, R.id.lg_privacy_policy_content).contains(app.getString(R.string.lg_privacy_policy_desc_user_agreement)));
		String[] pages = clickLinks(dialog);
		assertEquals("https://example.com/privacy.html", pages[0]);
		assertEquals("https://example.com/agreement.html", pages[1]);
	}

	@Test
	public void agreeStoresFlagAndOpensGame() {
		ActivityController<? extends Activity> controller = launch(IxberiaMainActivity.class, launcherIntent());
		popup().findViewById(R.id.lg_privacy_policy_agree).performClick();
		// Drains the main looper so work posted after the click has run before the preference and
		// the started intent are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getSharedPreferences("ixberiaPrivacyxml", Context.MODE_PRIVATE).getBoolean("isagree", false));
		assertGameOpened(controller.get());
	}

	@Test
	public void denyShowsWarningAndDenyAgainCloses() {
		Activity launcher = launch(IxberiaMainActivity.class, launcherIntent()).get();
		Dialog dialog = popup();
		dialog.findViewById(R.id.lg_privacy_policy_deny).performClick();
		assertEquals(app.getString(R.string.lg_privacy_policy_waring_title), text(dialog, R.id.lg_privacy_policy_title));
		assertEquals(app.getString(R.string.lg_privacy_policy_waring_agree), text(dialog, R.id.lg_privacy_policy_agree));
		// The first deny only swaps the texts. The launcher keeps running.
		assertFalse(launcher.isFinishing());
		dialog.findViewById(R.id.lg_privacy_policy_deny).performClick();
		// The second deny shows the warning toast, finishes the launcher and never writes the
		// flag.
		assertEquals(app.getString(R.string.lg_privacy_policy_waring_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(launcher.isFinishing());
		assertFalse(app.getSharedPreferences("ixberiaPrivacyxml", Context.MODE_PRIVATE).getBoolean("isagree", false));
	}

	@Test
	public void agreedBeforeOpensGameAtOnce() {
		// commit() writes synchronously, so the flag is stored before the launcher's onCreate
		// reads it.
		app.getSharedPreferences("ixberiaPrivacyxml", Context.MODE_PRIVATE).edit().putBoolean("isagree", true).commit();
		Activity launcher = launch(IxberiaMainActivity.class, launcherIntent()).get();
		// The launcher went straight to the game, so no dialog was created in this test.
		assertNull(ShadowDialog.getLatestDialog());
		assertGameOpened(launcher);
	}

	@Test
	public void broughtToFrontFinishesAtOnce() {
		Intent intent = launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Only create() is run, because the launcher is expected to finish inside onCreate.
		Activity launcher = Robolectric.buildActivity(IxberiaMainActivity.class, intent).create().get();
		assertTrue(launcher.isFinishing());
		// A device's ActivityThread throws when onCreate did not call through to super.
		assertTrue(ReflectionHelpers.<Boolean>getField(launcher, "mCalled"));
		assertNull(ShadowDialog.getLatestDialog());
		// Nothing was started, neither the game nor a page.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void missingAssetStillOpensPopupWithLinksWithoutPage() {
		launch(MissingAssetActivity.class, launcherIntent());
		String[] pages = clickLinks(popup());
		// Both links still exist when the asset cannot be read, and clicking either one opens
		// nothing.
		assertEquals(2, pages.length);
		assertNull(pages[0]);
		assertNull(pages[1]);
	}
}
