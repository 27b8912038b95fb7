package com.obbero.zzhs365.activity;

/**
 * Base of the title bar screens: BaseActivity's screen size, statistics and version check, with
 * the update task's background hooks left empty as in HomeTitleActivity.
 */
public abstract class AbstractBaseActivity extends BaseActivity {

	/**
	 * Both update task hooks do nothing here, so subclasses need not override them.
	 */
	@Override
	public void asyncTaskRunInBackground(boolean isAutoCheck) {
	}

	@Override
	public void asyncTaskEnd() {
	}
}
