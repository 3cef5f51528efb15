/*
 * Lets the user take or pick a photo, previews it downscaled, and uploads it. Either source
 * returns through onActivityResult, which shrinks large images and only then shows the upload
 * button. upload sends the photo as base64 JPEG and, on success, passes the server's returned
 * string to the caller as the "resultData" extra and closes.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.R;
import com.evrofen.main.adapter.domain.ReturnData;
import com.evrofen.main.api.ReturnDataFunctions;
import com.evrofen.main.util.Tools;
import com.evrofen.utils.http.AsyncHttpResponseHandler;
import com.evrofen.utils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拍照或从相册选取照片，上传后把照片地址作为 resultData 返回
 */
public class CaremaActivity extends BaseActivity implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private static final int MAX_SIDE = 640;// 上传前缩到的最长边

	private ImageView img;
	private Button btnUpload;
	/**
	 * Set only after a photo has been loaded, which is also when the upload button is made
	 * visible.
	 */
	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		ComplexApplication.getInstance().addActivity(this);
		img = (ImageView) findViewById(R.id.camera_img);
		btnUpload = (Button) findViewById(R.id.btn_upload);
		btnUpload.setOnClickListener(this);
		findViewById(R.id.leftButton).setOnClickListener(this);
		findViewById(R.id.btn_bottom_left).setOnClickListener(this);
		findViewById(R.id.btn_bottom_right).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom_left:// 拍照
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.btn_bottom_right:// 相册
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.btn_upload:
			cusDialog = Tools.getDialog(this, "上传中...");
			cusDialog.show();
			upload();
			break;
		case R.id.leftButton:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == TAKE_PHOTO) {
				// With no output location given, the camera returns only a small bitmap in the
				// "data" extra, and that bitmap is what gets used.
				bitmap = (Bitmap) data.getParcelableExtra("data");
			} else if (requestCode == PICK_PHOTO) {
				// A picked image is decoded at full size from the content stream. An unreadable
				// stream or format leaves bitmap null and leads to the failure toast.
				InputStream is = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Tools.showTost(this, "获取照片失败");
			return;
		}
		// Scales so the longer side becomes 640 while keeping the ratio: 1280 x 960 becomes 640 x
		// 480, and images already 640 or smaller are kept as they are.
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > MAX_SIDE) {
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
					bitmap.getHeight() * MAX_SIDE / side, true);
		}
		photo = bitmap;
		img.setImageBitmap(photo);
		btnUpload.setVisibility(View.VISIBLE);
	}

	/**
	 * 照片以 JPEG 的 base64 发给服务器，返回的 dataRes 是照片地址
	 */
	private void upload() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80, then base64 with NO_WRAP so the parameter holds no line breaks.
		photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", ComplexApplication.username);
		maps.put("photo", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		RequestParams reqParams = new RequestParams(maps);
		httpClient.get("http://server.example:9100/200", reqParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Tools.disDialog(cusDialog);
				try {
					JSONObject jObject = new JSONObject(content);
					// Result "1" returns the first data entry's dataRes to the caller. A missing
					// field or an empty array ends in the catch, which leaves the screen open with
					// only a stack trace.
					if (jObject.getString("result").equals("1")) {
						ReturnData[] data = ReturnDataFunctions.getReturnData(jObject.getJSONArray("data"));
						Intent intent = new Intent();
						intent.putExtra("resultData", data[0].getDataRes());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Tools.showTost(CaremaActivity.this, "上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Tools.disDialog(cusDialog);
				Tools.showTost(CaremaActivity.this, "请检查网络，上传失败");
			}
		});
	}
}
