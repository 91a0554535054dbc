/*
 * Base for home-page block managers: the constructor stores the root view and context, then runs
 * the findView and initView hooks, which do nothing here.
 */
package com.torvevo.hainan.view.home.manager;

import android.content.Context;
import android.view.View;

import com.torvevo.hainan.bean.HomeIndexContent;
import com.torvevo.hainan.utils.ImageLoaderInterface;

/**
 * 首页模块管理类--基类
 *
 */
public class HomeIndexBaseManager implements ImageLoaderInterface {

	protected View view = null;
	protected Context context;
	protected HomeIndexContent content;

	public void setHomeIndexContent(HomeIndexContent content) {
		this.content = content;
		if (view != null) {
			initialize();
		}
	}

	public HomeIndexBaseManager(View view, Context context) {
		this.view = view;
		this.context = context;
		// Overrides called here run before the subclass's field initializers and constructor body.
		findView();
		initView();
	}

	protected void findView() {

	}

	protected void initView() {

	}

	protected void initialize() {

	}

}
