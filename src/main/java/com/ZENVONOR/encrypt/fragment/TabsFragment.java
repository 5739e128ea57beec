/*
 * Runs a bottom tab bar that swaps one content fragment at a time into the tabcontentholder
 * container and recolours five icons and labels to mark the active tab. Each icon's click listener
 * checks currentTab, updates it and calls selectTab, which does the swap and the recolouring. The
 * Files tab is gated on the "userInfo" preferences: a signed-in uid and, where fingerprint flags
 * demand it, a fingerprint check. onActivityResult can also switch to the app-centre or web
 * fragment when it gets request code 1 or 2 with non-null data. initTabs must run after inflation,
 * because selectTab uses the view fields it fills.
 */
package com.ZENVONOR.encrypt.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ZENVONOR.encrypt.activity.A0_SigninActivity;
import com.ZENVONOR.encrypt.policy.LoginWebFragment;
import com.github.barteksc.pdfviewer.R;

import fingerprint.com.fingerprintrecognition.FingerprintMainActivity;

import net.micode.fileexplorer.FileCategoryActivity;

public class TabsFragment extends Fragment {

	/* ----- Internal Variables ------------------------------------------------------------------- */
	ImageView homeIcon;
	ImageView filesIcon;
	ImageView equipmentIcon;
	ImageView webIcon;
	ImageView appCenterIcon;

	TextView homeLabel;
	TextView filesLabel;
	TextView equipmentLabel;
	TextView webLabel;
	TextView appCenterLabel;

	/**
	 * Cached fragment instances. selectTab reuses homeFragment and filesFragment once they are
	 * created, but builds new equipment, web and app-centre fragments on every selection.
	 * oneFragment is only used for the first commit in initTabs.
	 */
	VaultCaptureFragment homeFragment;
	FileCategoryActivity filesFragment;
	FilesTabFragment oneFragment;
	FilesTabFragment equipmentFragment;
	LoginWebFragment webFragment;
	HomeFragment appCenterFragment;
	/**
	 * Holds the tag of the fragment selected through the tab bar. Each listener skips selectTab
	 * when the tapped tab already matches, so tapping the active tab does nothing.
	 */
	String currentTab = "tab_home";

	// Shared Preferences
	private SharedPreferences prefs;
	/* ----- Functions ---------------------------------------------------------------------------- */

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A retained instance keeps these fields, including the cached fragments and currentTab,
		// across configuration changes. onCreateView still runs again, and initTabs rebinds the
		// new views and resets the home tab.
		this.setRetainInstance(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null data Intent are checked. The result code is
		// ignored, and any other request code does nothing.
		switch (requestCode) {
			case 1:
				if (data != null) {
					// Reuses the cached application-centre fragment if there is one; currentTab is not
					// updated here, so a later tap on this tab still reloads it.
					if (appCenterFragment == null) {
						appCenterFragment = new HomeFragment();
					}
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.tabcontentholder, appCenterFragment, "tab_four");
					ft.commit();

					// Only the icons are changed here, so the labels keep whatever colours the
					// last selectTab call gave them.
					homeIcon.setImageResource(R.drawable.home_gray);
					filesIcon.setImageResource(R.drawable.folder);
					equipmentIcon.setImageResource(R.drawable.privacy_policy);
					webIcon.setImageResource(R.drawable.capture);
					appCenterIcon.setImageResource(R.drawable.settings_blue);
				}
				break;
			case 2:
				if (data != null) {
					// Reuses the last web fragment, which may be one that selectTab created,
					// instead of always making a new one as selectTab does.
					if (webFragment == null) {
						webFragment = new LoginWebFragment();
					}

					FragmentTransaction ft = getFragmentManager().beginTransaction();
					ft.replace(R.id.tabcontentholder, webFragment, "tab_three");
					ft.commit();

					homeIcon.setImageResource(R.drawable.home_gray);
					filesIcon.setImageResource(R.drawable.folder);
					equipmentIcon.setImageResource(R.drawable.privacy_policy);
					webIcon.setImageResource(R.drawable.capture_blue);
					appCenterIcon.setImageResource(R.drawable.settings);
				}

				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Mode 0 is private mode. The same "userInfo" file is read again in the Files listener.
		prefs = getActivity().getSharedPreferences("userInfo", 0);
		prefs.edit();

		// attachToRoot is false because the container attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_tabs, container, false);

		// Must come after inflation. The listeners and selectTab call setImageResource and
		// setTextColor on fields that only initTabs assigns.
		initTabs(view);
		return view;
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	void initTabs(View view) {

		homeIcon = (ImageView) view.findViewById(R.id.tab_home_icon);
		homeLabel = (TextView) view.findViewById(R.id.tab_home_label);
		// Every tab listener follows this pattern: leave it alone if the tab is already current,
		// otherwise record it and let selectTab do the swap and the recolouring.
		homeIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!currentTab.equals("tab_home")) {
					currentTab = "tab_home";
					selectTab(currentTab);
				}
			}
		});

		filesIcon = (ImageView) view.findViewById(R.id.tab_files_icon);
		filesLabel = (TextView) view.findViewById(R.id.tab_files_label);
		filesIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!currentTab.equals("tab_one")) {

					// Reads the preferences again at tap time, so a uid written after
					// onCreateView, for example by the sign-in screen, is seen.
					prefs = getActivity().getSharedPreferences("userInfo", 0);
					// An empty or missing uid means nobody is signed in, so only the sign-in screen is
					// opened and the tab stays unchanged; a tap after sign-in opens the Files tab.
					if(prefs.getString("uid", "").equals("")) {

						//go to sign in page
						Intent signin = new Intent(getActivity(), A0_SigninActivity.class);
						startActivity(signin);
						getActivity().overridePendingTransition(R.anim.mainform_in, R.anim.mainform_out);
						return;
					}

					// Only the combination isLaContext true and laContext false opens the
					// fingerprint screen, and then currentTab is left unchanged. Every other case
					// opens the Files tab: false/false, false/true and true/true.
					boolean compatible_fp = prefs.getBoolean("isLaContext", false);
					boolean validate_fp = prefs.getBoolean("laContext", false);

					if(compatible_fp && !validate_fp){
						//finger print not validated.. then go to fingerprint auth page
						Intent fingerPrint = new Intent(getActivity(), FingerprintMainActivity.class);
						startActivity(fingerPrint);
					}else {
						currentTab = "tab_one";
						selectTab(currentTab);
					}
				}
			}
		});

		// The view ids use "two", and selecting this tab shows a fresh FilesTabFragment under the
		// tag "tab_two".
		equipmentIcon = (ImageView) view.findViewById(R.id.tab_two_icon);
		equipmentLabel = (TextView) view.findViewById(R.id.tab_two_label);
		equipmentIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!currentTab.equals("tab_two")) {
					currentTab = "tab_two";
					selectTab(currentTab);
				}
			}
		});

		webIcon = (ImageView) view.findViewById(R.id.tab_three_icon);
		webLabel = (TextView) view.findViewById(R.id.tab_three_label);

		webIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!currentTab.equals("tab_three")) {
					currentTab = "tab_three";
					selectTab(currentTab);
				}
			}
		});

		appCenterIcon = (ImageView) view.findViewById(R.id.tab_four_icon);
		appCenterLabel = (TextView) view.findViewById(R.id.tab_four_label);

		appCenterIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!currentTab.equals("tab_four")) {
					currentTab = "tab_four";
					selectTab(currentTab);
				}
			}
		});

		// This files fragment is committed first, but the selectTab call below replaces it right
		// away, so the home tab is what shows at start (also when a retained instance is shown
		// again) and currentTab is "tab_home".
		if (oneFragment == null) {
			oneFragment = new FilesTabFragment();
		}

		// Commits oneFragment under the tag "tab_one" straight into the container. The home
		// selection that follows is a separate transaction committed after it.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.tabcontentholder, oneFragment, "tab_one");
		ft.commit();

		currentTab = "tab_home";
		selectTab(currentTab);
	}

	void selectTab(String tabId) {
		// Branches compare by reference with ==. They match because every caller passes string
		// literals, or currentTab, which is only ever assigned literals. A string built at run
		// time with equal text would match no branch and change nothing.
		if (tabId == "tab_home") {
			// Created on the first home selection, then reused on every later one.
			if (homeFragment == null) {
				homeFragment = new VaultCaptureFragment();
			}

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.tabcontentholder, homeFragment, "tab_home");
			ft.commit();

			// Each branch sets all five icons and labels. The selected tab gets its blue drawable
			// and the homebtnblue colour, and the other four get their plain drawable and homebtn.
			filesIcon.setImageResource(R.drawable.folder);
			equipmentIcon.setImageResource(R.drawable.capture);
			webIcon.setImageResource(R.drawable.privacy_policy);
			appCenterIcon.setImageResource(R.drawable.settings);
			homeIcon.setImageResource(R.drawable.home);
			filesLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			equipmentLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			webLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			appCenterLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			homeLabel.setTextColor(getResources().getColor(
					R.color.homebtnblue));
		}
		else if (tabId == "tab_one") {
			// Created once and reused on later selections of the Files tab.
			if (filesFragment == null) {
				filesFragment = new FileCategoryActivity();
			}

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.tabcontentholder, filesFragment, "tab_one");
			ft.commit();

			filesIcon.setImageResource(R.drawable.folder_blue);
			equipmentIcon.setImageResource(R.drawable.capture);
			webIcon.setImageResource(R.drawable.privacy_policy);
			appCenterIcon.setImageResource(R.drawable.settings);
			homeIcon.setImageResource(R.drawable.home_gray);
			filesLabel.setTextColor(getResources().getColor(
					R.color.homebtnblue));
			equipmentLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			webLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			appCenterLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			homeLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
		} else if (tabId == "tab_two") {
			// Built again on each selection, so this tab never keeps state between visits.
			equipmentFragment = new FilesTabFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.tabcontentholder, equipmentFragment, "tab_two");
			ft.commit();

			homeIcon.setImageResource(R.drawable.home_gray);
			filesIcon.setImageResource(R.drawable.folder);
			equipmentIcon.setImageResource(R.drawable.capture_blue);
			webIcon.setImageResource(R.drawable.privacy_policy);
			appCenterIcon.setImageResource(R.drawable.settings);
			filesLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			equipmentLabel.setTextColor(getResources().getColor(
					R.color.homebtnblue));
			webLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			appCenterLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
			homeLabel.setTextColor(getResources().getColor(
					R.color.homebtn));
		} else if (tabId == "tab_three") {

			// Replaces any web fragment that onActivityResult cached, so a tap on this tab always
			// starts from a new instance.
			webFragment = new LoginWebFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.tabcontentholder, webFragment, "tab_three");
			ft.commit();

			homeIcon.setImageResource(R.drawable.home_gray);
			filesIcon.setImageResource(R.drawable.folder);
			equipmentIcon.setImageResource(R.drawable.capture);
			webIcon.setImageResource(R.drawable.privacy_policy_sel);
			appCenterIcon.setImageResource(R.drawable.settings);

			filesLabel.setTextColor(getResources().getColor(
					R.color.homebtn));

			equipmentLabel.setTextColor(getResources().getColor(
					R.color.homebtn));

			webLabel.setTextColor(getResources().getColor(
					R.color.homebtnblue));

			appCenterLabel.setTextColor(getResources().getColor(
					R.color.homebtn));

			homeLabel.setTextColor(getResources().getColor(
					R.color.homebtn));

		} else if (tabId == "tab_four") {

			// Overwrites the fragment that onActivityResult may have cached, so the app-centre tab
			// always opens with fresh state.
			appCenterFragment = new HomeFragment();

			// Uses the same "tab_four" tag that onActivityResult uses for this fragment.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.tabcontentholder, appCenterFragment, "tab_four");
			ft.commit();


			homeIcon.setImageResource(R.drawable.home_gray);
			filesIcon.setImageResource(R.drawable.folder);
			equipmentIcon.setImageResource(R.drawable.capture);
			webIcon.setImageResource(R.drawable.privacy_policy);
			appCenterIcon.setImageResource(R.drawable.settings_blue);

			filesLabel.setTextColor(getResources().getColor(
					R.color.homebtn));

			equipmentLabel.setTextColor(getResources().getColor(
					R.color.homebtn));

			webLabel.setTextColor(getResources().getColor(
					R.color.homebtn));

			appCenterLabel.setTextColor(getResources().getColor(
					R.color.homebtnblue));

			homeLabel.setTextColor(getResources().getColor(
					R.color.homebtn));

		}
	}

}
