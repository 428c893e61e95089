/*
 * Shows a consent dialog that cannot be cancelled, above a launcher activity, with a description
 * whose two words link to the privacy policy and user agreement pages. The constructor fills the
 * layout right away through setTexts, and setTexts runs again when the warning texts replace the
 * first ones. Each run rebuilds the description and its links with addLink. onClick picks one of
 * three outcomes. Agree saves the flag and recreates the activity. Deny switches the texts. A deny
 * after the warning shows a toast and finishes the activity. isWarning is the only state that
 * changes, and it decides between the two deny outcomes.
 */
package com.ixberia.privacyrealname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The privacy popup over the launcher. Agree stores "isagree" and lets the launcher open the game;
 * deny turns the popup to its warning texts, and deny there closes the app.
 */
public class Ixberia_privacy extends Dialog implements View.OnClickListener {

	private final Activity activity;
	private final String privacyUrl;
	private final String userAgreementUrl;
	/**
	 * Stays false until the first deny. From then on, deny finishes the activity instead of
	 * switching the texts. Nothing resets it, because agree leaves through dismiss and recreate.
	 */
	private boolean isWarning;

	public Ixberia_privacy(Activity activity, String privacyUrl, String userAgreementUrl) {
		super(activity);
		this.activity = activity;
		this.privacyUrl = privacyUrl;
		this.userAgreementUrl = userAgreementUrl;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.psdk_fragment_privacy_policy);
		// Back presses and outside touches cannot close the dialog, so only its two buttons end
		// it.
		setCancelable(false);
		findViewById(R.id.lg_privacy_policy_agree).setOnClickListener(this);
		findViewById(R.id.lg_privacy_policy_deny).setOnClickListener(this);
		// The constructor fills every text itself, so the dialog can be shown as soon as it is
		// built.
		setTexts(R.string.lg_privacy_policy_title, R.string.lg_privacy_policy_desc,
				R.string.lg_privacy_policy_agree, R.string.lg_privacy_policy_deny);
	}

	public static boolean isClassExists(Context context, String className) {
		try {
			// Passing false for initialize keeps the class's static initializers from running. The
			// call only checks that the loader can find the class.
			Class.forName(className, false, context.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lg_privacy_policy_agree) {
			// apply() updates the in-memory preferences at once and writes to disk later, so the
			// recreated launcher already reads true.
			activity.getSharedPreferences("ixberiaPrivacyxml", Context.MODE_PRIVATE).edit().putBoolean("isagree", true).apply();
			// The dialog is dismissed before recreate, so it is not left attached to the window of
			// the activity being destroyed.
			dismiss();
			// 重新创建启动页：onCreate 读到 isagree 后打开游戏
			activity.recreate();
		} else if (!isWarning) {
			isWarning = true;
			setTexts(R.string.lg_privacy_policy_waring_title, R.string.lg_privacy_policy_waring_desc,
					R.string.lg_privacy_policy_waring_agree, R.string.lg_privacy_policy_waring_deny);
		} else {
			Toast.makeText(activity, R.string.lg_privacy_policy_waring_toast, Toast.LENGTH_SHORT).show();
			dismiss();
			// The flag is never written on this path, so the next launch shows the popup again.
			activity.finish();
		}
	}

	/**
	 * All four texts are replaced together. desc is a format resource that takes the two link
	 * words as arguments, which puts them in the text so addLink can find their positions.
	 */
	private void setTexts(int title, int desc, int agree, int deny) {
		((TextView) findViewById(R.id.lg_privacy_policy_title)).setText(title);
		((TextView) findViewById(R.id.lg_privacy_policy_agree)).setText(agree);
		((TextView) findViewById(R.id.lg_privacy_policy_deny)).setText(deny);
		String privacy = activity.getString(R.string.lg_privacy_policy_desc_privacy_policy);
		String userAgreement = activity.getString(R.string.lg_privacy_policy_desc_user_agreement);
		// The formatted string must contain both words exactly as getString returned them, because
		// addLink locates them by plain text search.
		SpannableString content = new SpannableString(activity.getString(desc, privacy, userAgreement));
		addLink(content, privacy, privacyUrl);
		addLink(content, userAgreement, userAgreementUrl);
		TextView contentView = findViewById(R.id.lg_privacy_policy_content);
		contentView.setText(content);
		// LinkMovementMethod is what routes taps to the ClickableSpans. Without it the links would
		// show but do nothing when clicked.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void addLink(SpannableString content, String word, final String url) {
		// indexOf returns the first occurrence, so only the first appearance of the word becomes a
		// link.
		int start = content.toString().indexOf(word);
		content.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// 没有读到链接时点击无效
				if (url != null) {
					// Opens the URL with whatever app handles ACTION_VIEW for it. The tests read
					// the URL back as the started intent's data string.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		}, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
