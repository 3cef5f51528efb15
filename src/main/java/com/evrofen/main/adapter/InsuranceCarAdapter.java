/*
 * Shows each InsuranceCar as a plate-number line plus a status message chosen by its flag. Flags
 * "0" and "1" give fixed prompts, "2" shows the insurer and the premium amount, and any other flag
 * leaves the message empty. Each row first gets a default car image, which is handed to the image
 * loader only when the entry has a path.
 */
package com.evrofen.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.InsuranceCar;

/**车辆投保记录
 */
public class InsuranceCarAdapter extends ArrayListAdapter<InsuranceCar> {
	public InsuranceCarAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoer holder = null;
		if(convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_nextcontact_item, null);
			holder = new viewHoer();
			holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_dele);
			// The delete icon is hidden once at inflation, and getView never shows it, so recycled
			// rows keep it hidden.
			holder.ivDel.setVisibility(View.GONE);
			holder.ivImg = (ImageView) convertView.findViewById(R.id.image_User);
			holder.tvUser = (TextView) convertView.findViewById(R.id.tv_UserPhone);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
			convertView.setTag(holder);
		} else {
			holder = (viewHoer) convertView.getTag();
		}
		InsuranceCar info = mList.get(position);
		if(info!=null){
			holder.tvUser.setText("车牌号："+info.getPlateNo());
			String str="";
			String flag=info.getFlag();
			if(flag.equals("0")){
				str="未添加保险信息，请点击进行添加";
			}else if(flag.equals("1")){
				str="未参与投保或者保险过期";
			}else if(flag.equals("2")){
				str="投保公司："+info.getInsurance()+" 保费 ："+info.getAmount();
			}
			holder.tvMsg.setText(str);
			// The default is reset on every bind, so a recycled row does not keep the previous
			// entry's picture, in particular when this entry has no path.
			holder.ivImg.setImageResource(R.drawable.iv_car);
			if(info.getPath()!=null)
				mImageLoader.addTask(info.getPath(), holder.ivImg);
		}
		return convertView;
	}

	static class  viewHoer{
		TextView tvUser,tvMsg;
		ImageView ivDel,ivImg;
	}
}
