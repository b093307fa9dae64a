/*
 * Screen that lists the stored gateways. It takes the list from HwGatewayPresenter, wraps it in an
 * HwGatewayAdapter that also receives the presenter, and shows it in a ListView. When a started
 * screen returns result code 1, the list is rebuilt. Leaving by the back key or the back view
 * returns result code 4 to the caller.
 */
package com.branobex.main.view.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.main.R;
import com.branobex.main.presenter.gateway.HwGatewayPresenter;
import com.branobex.main.view.HwBaseActivity;
import com.branobex.main.view.gateway.adapter.HwGatewayAdapter;

import java.util.List;

public class HwGatewayActivity extends HwBaseActivity {

	private HwGatewayPresenter gatewayPresenter;
	private ListView gatewayListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_gateway_activity);
		init();
	}

	private void init() {
		gatewayPresenter = new HwGatewayPresenter(this);
		TextView top_text = (TextView) findViewById(R.id.currency_top_text);
		top_text.setText(getString(R.string.hw_gateway_top_text));
		gatewayListView = (ListView) findViewById(R.id.gateway_listview);
		findViewById(R.id.currency_top_save).setVisibility(View.GONE);
		bindingGateway();
	}

	// 绑定数据
	public void bindingGateway() {
		List gatewayList = gatewayPresenter.getGatewayList();
		HwGatewayAdapter adapter = new HwGatewayAdapter(this, gatewayList,
				gatewayPresenter);
		gatewayListView.setAdapter(adapter);
		System.out.println("网关列表显示：" + gatewayList.size());
	}

	// 获取下个界面返回的数据
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any child that returns 1, such as the gateway edit
		// screen, triggers a fresh adapter over the presenter's current list.
		if (resultCode == 1) {
			bindingGateway();
		}
	}

	public void onBack(View view) {
		setResult(4, getIntent());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			setResult(4, getIntent());
			finish();
			break;
		}
		// false is returned for every key, including back after finish() has been called.
		return false;
	}
}
