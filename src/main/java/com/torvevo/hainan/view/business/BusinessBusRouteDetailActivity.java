/*
 * Shows a title and detail text passed in the intent's extras under "title" and "detail"; the back
 * button closes the screen.
 */
package com.torvevo.hainan.view.business;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.hainan.R;
import com.torvevo.hainan.view.base.BasePopActivity;

public class BusinessBusRouteDetailActivity  extends BasePopActivity{
	
	private ImageButton backBtn;
	private TextView titleText;
	private TextView detailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.activity_business_bus_route_detail);
				
			backBtn = (ImageButton) findViewById(R.id.business_bus_route_detail_back_button);
			titleText = (TextView) findViewById(R.id.business_bus_route_detail_title);
			detailText = (TextView) findViewById(R.id.business_bus_route_detail_detail);
			
			// With no extras this is null, and the next line throws. The surrounding catch then
			// leaves the screen unfilled.
			Bundle bundle = this.getIntent().getExtras();
			titleText.setText(bundle.getString("title"));
			detailText.setText(bundle.getString("detail"));
			
			backBtn.setOnClickListener(new OnClickListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Its name hides View.OnClickListener inside this activity, which is why the interface is
	 * written out in full.
	 */
	class OnClickListener implements  android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			BusinessBusRouteDetailActivity.this.finish();
		}
		
	}  

}
