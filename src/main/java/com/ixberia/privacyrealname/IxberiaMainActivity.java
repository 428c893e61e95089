/*
 * Gates app start on a stored privacy-consent flag. If the user has already agreed, it forwards to
 * the first game activity class it finds and closes itself. Otherwise it reads two URLs from a
 * JSON asset and shows a privacy dialog built with them.
 */
package com.ixberia.privacyrealname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.unity.ka.z;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class IxberiaMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Activity 被带到前台时直接结束，不再重复创建启动页
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// The platform requires super.onCreate to be called even when the activity finishes at
			// once, or it throws.
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		z.r(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ixberia_main);
		SharedPreferences privacyPreferences = getSharedPreferences("ixberiaPrivacyxml", Context.MODE_PRIVATE);
		boolean isAgree = privacyPreferences.getBoolean("isagree", false);
		if (isAgree) {
			Intent intent = new Intent();
			// Candidates are tried in a fixed order, and the last one is used without an existence
			// check.
			if (Ixberia_privacy.isClassExists(this, "com.ixberia.activity.IxberiaActivity")) {
				intent.setClassName(this, "com.ixberia.activity.IxberiaActivity");
			} else if (Ixberia_privacy.isClassExists(this, "com.unity3d.player.UnityPlayerActivity")) {
				intent.setClassName(this, "com.unity3d.player.UnityPlayerActivity");
			} else {
				intent.setClassName(this, "com.cocos.game.AppActivity");
			}
			startActivity(intent);
			finish();
		} else {
			String jsonString = getJson("PrivacyUrlAsset.json");
			String privacyUrl = null;
			String userAgreementUrl = null;
			// A missing asset gives an empty string, and a missing key makes getString throw.
			// Either way both URLs stay null, and the dialog is still shown with nulls.
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				privacyUrl = jsonObject.getString("url1");
				userAgreementUrl = jsonObject.getString("url2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new Ixberia_privacy(this, privacyUrl, userAgreementUrl).show();
		}
	}
	
	/**
	 * Lines are joined without newlines. After an IOException, the text read so far (possibly
	 * none) is returned.
	 */
	public String getJson(String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
