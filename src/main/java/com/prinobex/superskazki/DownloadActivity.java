package com.prinobex.superskazki;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import app.fragments.DownloadsFragment;

public class DownloadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates into BaseActivity's content frame. toolbar and fragmentManager come from
		// BaseActivity, so super.onCreate must run before they are used.
		FrameLayout frameLayout = findViewById(R.id.content_frame);
		getLayoutInflater().inflate(R.layout.activity_down, frameLayout);
		toolbar.setTitle(getString(R.string.downloads));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		// A new fragment is added on the first onCreate, tagged with the downloads title. A
		// recreated screen gets it back with the saved state.
		if (savedInstanceState != null) {
			return;
		}
		DownloadsFragment downloads = new DownloadsFragment();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		fragmentTransaction.add(R.id.frag_down, downloads, getResources().getString(R.string.downloads));
		fragmentTransaction.commit();
	}

}
