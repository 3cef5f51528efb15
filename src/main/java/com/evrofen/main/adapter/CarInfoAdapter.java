/*
 * Binds CarInfo items to the car-info row layout, each line prefixed by a string resource: plate,
 * current location, plan, status, drivers and a photo. A missing location shows 未确定. The ListView
 * constructor hooks the inherited scroll listener onto that list. Rows reuse a ViewHolder from the
 * view tag.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.CarInfo;

public class CarInfoAdapter extends ArrayListAdapter<CarInfo> {

	public CarInfoAdapter(Activity context) {
		super(context);
	}
	public CarInfoAdapter(Activity context,ListView lv) {
		super(context);
		mListView=lv;
		mListView.setOnScrollListener(onScrollListener);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.adapter_carinfo_item, null);
			holder = new ViewHolder();
			holder.tvPlate = (TextView) row.findViewById(R.id.tv_plate);
			holder.tv_current = (TextView) row.findViewById(R.id.tv_current);
			holder.tv_plan = (TextView) row.findViewById(R.id.tv_plan);
			holder.tv_status = (TextView) row.findViewById(R.id.tv_status);
			holder.tv_driver = (TextView) row.findViewById(R.id.tv_driver);
			holder.image = (ImageView) row.findViewById(R.id.image_item);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.tvPlate.setText(mList.get(position).getPlate());

		// A null or empty location is replaced, so the line never ends with the bare prefix.
		String currentLocation = mList.get(position).getCurrentLocation();
		if(TextUtils.isEmpty(currentLocation)){
			currentLocation = "未确定";
		}
		holder.tv_current.setText(mContext.getString(R.string.str_current)+currentLocation);
		
		holder.tv_plan.setText(mContext.getString(R.string.str_plan) +mList.get(position).getPlan());
		
		// Status "1" shows 途中. Any other value, including "0", empty or null, shows 空置. The
		// isEmpty check runs first, so equals is never called on null.
		String status = mList.get(position).getInfoStatus();
		String strStatus = "空置";
		if(!TextUtils.isEmpty(status)){
			if(status.equals("1"))
				strStatus = "途中";
		}
		holder.tv_status.setText(mContext.getString(R.string.str_status) + strStatus);
		holder.tv_driver.setText(mContext.getString(R.string.str_driver)+":"+ mList.get(position).getDrivers());
		
		// The default car image is set on every bind, then replaced only when a path exists. This
		// stops a recycled row from showing another car's photo.
		holder.image.setImageResource(R.drawable.iv_car);
		String path = mList.get(position).getPath();
		if (!TextUtils.isEmpty(path)) {
			mImageLoader.addTask(path,
					holder.image);
		}
	

		return row;
	}

	class ViewHolder {
		TextView tvPlate;// 车牌
		TextView tv_current;// 当前位置
		TextView tv_plan;// 计划
		TextView tv_status;// 车辆状态：1 途中，其他 空置
		TextView tv_driver;// 司机
		ImageView image;
	}

}
