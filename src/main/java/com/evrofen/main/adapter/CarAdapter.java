/*
 * Binds Car items into the car-info row layout: the plate, type with load, volume, licence, a
 * driver label and a photo. The two-argument constructor also attaches the base class's
 * onScrollListener to the given ListView; the one-argument form leaves the list untouched. Rows
 * are reused through a ViewHolder in the view tag.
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
import com.evrofen.main.adapter.domain.Car;

public class CarAdapter extends ArrayListAdapter<Car> {

	public CarAdapter(Activity context) {
		super(context);
	}
	public CarAdapter(Activity context,ListView lv) {
		super(context);
		// mListView and onScrollListener are inherited from ArrayListAdapter. Attaching the
		// listener here routes this list's scroll events to it.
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
		Car car = mList.get(position);
		if(car != null){
			holder.tvPlate.setText(car.getPlateNo());
			String currentLocation = car.getType();
			// With type "Van" and load 2 the line reads "Van,载重2吨". With an empty type the prefix
			// is dropped and the line reads "2吨".
			if(TextUtils.isEmpty(currentLocation)){
				currentLocation = "";
			}
			else{
				currentLocation+= ",载重";
			}
			car.getLoad();
			holder.tv_current.setText(currentLocation+car.getLoad()+"吨");
			

			
			holder.tv_plan.setText("体积："+car.getVolume());
			
			holder.tv_status.setText("行驶证："+car.getLicense());
			// The driver line carries only the label and a full-width colon; no name is appended.
			holder.tv_driver.setText(mContext.getString(R.string.str_driver)+"：");
			
			// The placeholder is set before any load is queued, so a recycled row with an empty
			// path does not keep the previous car's picture.
			holder.image.setImageResource(R.drawable.iv_car);
			String path = mList.get(position).getPath();
			if (!TextUtils.isEmpty(path)) {
				mImageLoader.addTask(path,
						holder.image);
			}
		}
		return row;
	}

	class ViewHolder {
		TextView tvPlate;// 车牌
		TextView tv_current;// 车型与载重
		TextView tv_plan;// 体积
		TextView tv_status;// 行驶证
		TextView tv_driver;// 司机
		ImageView image;
	}

}
