/*
 * Loads a list of purchasable goods and opens PaypalPaymentPage for the one the user picks.
 * PaymentTask runs with "embed_paypal" and this activity as its callback. Event 3500 delivers a
 * list whose ExtendedInfo entries are appended to goods and shown as a single-choice list below a
 * non-selectable "Payment" header. Once the list is filled, the review button's tag holds the
 * chosen item: the first item by default, then whichever row was tapped. Clicking the button
 * starts payment with that tag.
 */
package com.qualazo.sm.pro.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualazo.sm.pro.BaseActivity;
import com.qualazo.sm.pro.R;
import com.qualazo.sm.pro.model.ExtendedInfo;
import com.qualazo.sm.pro.task.PaymentTask;
import com.qualazo.sm.pro.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChooseGoods extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,
		ItemCallback {

	private static final String logTag = ChooseGoods.class.getSimpleName();
	private Button reviewButton;
	private ListView goodsList;
	/**
	 * This list only grows; nothing here clears it, so each 3500 event appends to what is already
	 * there.
	 */
	private ArrayList goods = new ArrayList();
	private ArrayAdapter adapter;

	private void loadGoods() {
		new PaymentTask(this, this, R.string.loading, "embed_paypal")
				.execute();
	}

	/*************************************************************************
	 * 
	 * navigate to paypal embedded payment page with goods information;
	 *************************************************************************/

	private void startPayment(ExtendedInfo goodInfo) {

		// putExtra accepts the ExtendedInfo only because it is Serializable or Parcelable.
		Intent intent = new Intent(this, PaypalPaymentPage.class);
		intent.putExtra("shangmail.intent.extra.CHARGE_METHOD_GOOD", goodInfo);
		startActivity(intent);
	}

	private void bindViews() {
		reviewButton = (Button) findViewById(R.id.choose_goods_review_order);
		goodsList = (ListView) findViewById(R.id.choose_goods_list);
		goodsList.setItemsCanFocus(false);
		// The header takes position 0, so each goods row sits one position higher than its index
		// in goods. The false flag keeps the header from being selected.
		goodsList.addHeaderView(createHeaderView(), null, false);
		goodsList.setOnItemClickListener(this);

		reviewButton.setOnClickListener(this);
		// Disabled until populateList has at least one item to put in the tag, so onClick is not
		// reached with an empty tag.
		reviewButton.setEnabled(false);
	}

	private View createHeaderView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout layout = new RelativeLayout(this);

		TextView textView = new TextView(this);
		textView.setText("Payment");
		textView.setTextColor(Color.WHITE);
		textView.setTextAppearance(this, android.R.attr.textAppearanceLarge);
		textView.setBackgroundResource(R.drawable.choose_goods_list_top_bg);
		layout.addView(textView, params);

		layout.setClickable(false);
		layout.setFocusable(false);
		return layout;
	}

	private void populateList() {
		// With no ExtendedInfo entries the button stays disabled and no adapter is set.
		if (goods.size() > 0) {
			reviewButton.setEnabled(true);
			adapter = new ArrayAdapter(this,
					R.layout.simple_list_item_single_choice, goods);
			goodsList.setAdapter(adapter);
			// Row 1 is goods index 0 because of the header; the tag set next matches that row.
			goodsList.setItemChecked(1, true);// dynamically set first one as
												// checked
			reviewButton.setTag(goods.get(0));// force set default tag to first
												// one

		}
	}

	@Override
	public void onItemEvent(int eventCode, Object object) {
		switch (eventCode) {
		case 3500:
			if (object != null && object instanceof List) {

				List infos = (List) object;
				for (int i = 0; i < infos.size(); i++) {
					Object info = infos.get(i);
					// Other objects in the list are skipped silently.
					if (!(info instanceof ExtendedInfo))
						continue;
					ExtendedInfo ext = (ExtendedInfo) info;
					goods.add(ext);

				}
				populateList();
			}

			break;

		}

	}

	@Override
	public void onClick(View v) {
		// Only the review button uses this listener, so the view's tag is the chosen ExtendedInfo.
		ExtendedInfo good = (ExtendedInfo) v.getTag();
		Logger.debug(logTag, "choose goods is :" + good.name);
		startPayment(good);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_goods);
		bindViews();
		loadGoods();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// minus 1 for the header item
		reviewButton.setTag(adapter.getItem(position - 1));

	}
}
