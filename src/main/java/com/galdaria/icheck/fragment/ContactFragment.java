/*
 * Shows the contacts either by group or by person under one title. initView adds both child
 * fragments once, with the person one hidden. The two tabs text0 and text1 then only switch which
 * one is shown, and onDestroyView removes both.
 */
package com.galdaria.icheck.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaria.icheck.activity.R;

/**
 * 通讯录: the contacts by organisation (GroupFragment) or by name (PersonFragment), under one title.
 */
public class ContactFragment extends BaseFragment {

	private TextView text0, text1;
	private Fragment groupFragment, personFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact, container, false);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		title.setText(R.string.meau_contact);
	}

	@Override
	protected void initView() {
		text0 = (TextView) getView().findViewById(R.id.text0);
		text1 = (TextView) getView().findViewById(R.id.text1);
		text0.setOnClickListener(this);
		text1.setOnClickListener(this);
		// Both are created and added together, so switching only hides and shows them and each
		// keeps its own state.
		groupFragment = new GroupFragment();
		personFragment = new PersonFragment();
		getFragmentManager().beginTransaction().add(R.id.layout, groupFragment, "groupFragment")
				.add(R.id.layout, personFragment, "personFragment")
				.hide(personFragment).commit();
		text0.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on text0 is treated as a click on text1.
		boolean byGroup = v.getId() == R.id.text0;
		text0.setSelected(byGroup);
		text1.setSelected(!byGroup);
		getFragmentManager().beginTransaction().show(byGroup ? groupFragment : personFragment)
				.hide(byGroup ? personFragment : groupFragment).commit();
	}

	@Override
	public void onDestroyView() {
		// Removing both here keeps a later initView from adding second copies under the same tags.
		// commitAllowingStateLoss lets this run even after the state has been saved.
		getFragmentManager().beginTransaction().remove(groupFragment).remove(personFragment).commitAllowingStateLoss();
		super.onDestroyView();
	}
}
