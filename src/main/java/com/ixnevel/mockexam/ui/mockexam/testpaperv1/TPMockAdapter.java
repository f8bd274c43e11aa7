/*
 * An EmptyStateAdapter with first-load and empty-state display turned off, which exposes its
 * backing item list.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.example.ui.adapter.EmptyStateAdapter;

import java.util.List;

public class TPMockAdapter
		extends EmptyStateAdapter {

	public TPMockAdapter() {
		mIsFirstLoading = false;
		isShowEmpty = false;
	}

	public List getAllData() {
		return mTList;
	}

}
