/*
 * Opens the camera without a layout of its own, tries to read a QR code from the returned picture
 * and passes its text back as "id". It finishes every time the camera returns; no result is set
 * when the camera was cancelled or nothing was recognised.
 */
package com.evrofen.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evrofen.main.ComplexApplication;
import com.evrofen.main.util.Tools;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：用相机拍下二维码，识别后把内容以 "id" 返回
 */
public class CodeScanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ComplexApplication.getInstance().addActivity(this);
		// Only on a fresh start, so a recreated activity does not open the camera a second time.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String text = decode((Bitmap) data.getExtras().get("data"));
			if (text != null) {
				Intent intent = new Intent();
				intent.putExtra("id", text);
				setResult(RESULT_OK, intent);
			} else {
				Tools.showTost(this, "未识别到二维码，请重新扫描");
			}
		}
		finish();
	}

	/**
	 * 识别图片中的二维码，识别不出时返回 null
	 */
	private String decode(Bitmap bitmap) {
		// Copies the ARGB pixels into a luminance source for the QR reader. Any decoding failure,
		// such as no code being found, becomes null.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ComplexApplication.getInstance().removeActivity(this);
	}
}
