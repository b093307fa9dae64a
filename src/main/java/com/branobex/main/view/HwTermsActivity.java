/*
 * Shows the terms layout with the shared header's save control hidden and the header titled with
 * the agreement string; onBack closes the screen.
 */
package com.branobex.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branobex.main.R;

public class HwTermsActivity extends HwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_terms_activity);
		findViewById(R.id.currency_top_save).setVisibility(View.GONE);
		((TextView)findViewById(R.id.currency_top_text)).setText(R.string.hw_left_menu_agreement);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
	
	public void onBack(View view){
		finish();
	}

}
