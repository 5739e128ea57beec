package com.braneza.BeeFramework.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens; a FragmentActivity so screens can host androidx fragments.
 */
public class BaseActivity extends FragmentActivity
{
}
