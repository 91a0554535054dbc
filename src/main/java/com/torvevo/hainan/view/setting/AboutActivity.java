/*
 * Shows the about screen. onCreate sets the layout, findView fills the app name line and the build
 * number read from the package manager, and init sets the title.
 */
package com.torvevo.hainan.view.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.view.base.BasePopActivity;

/**
 *@TiTle:AboutActivity.java
 *@Description:关于我们
 */
public class AboutActivity extends BasePopActivity {

	private TextView versions;
	private TextView versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findView();
		init();

	}

	@Override
	protected void findView() {
		super.findView();
		versions = (TextView) findViewById(R.id.about_versions);
		versionCode = (TextView) findViewById(R.id.about_versionCode);
		// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
		try {
			// Flag 0 asks for no extra package details, since only versionCode is used. If the
			// lookup fails, the name line is still set but the build line keeps its layout text.
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versions.setText(getString(R.string.app_name)
					+ "Android" + "手机客户端");
			versionCode.setText("更新序号：" + "Build " + info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			versions.setText(getString(R.string.app_name)
					+ "Android" + "手机客户端");
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("关于我们");
	}
}
