package com.evrofen.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher against the replacement server, draws the screen
 * to target/start.png and prints the texts it shows. Not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		View screen = StartTest.launch().getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the screen must already be measured
		// and laid out when launch() returns.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print(screen);
	}

	private static void print(View v) {
		// A hidden or fully clipped view ends the walk there, so nothing inside it is printed
		// either.
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) // hidden, or off the screen
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		// Children are visited depth-first in index order, so texts print in the order the views
		// are drawn.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
