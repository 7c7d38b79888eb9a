package com.belvenix;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

/** The README's start command: the manifest's launcher under Robolectric; prints the screen's texts and saves a screenshot. */
public class Launcher {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@RunWith(AppRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Start {
		@Test
		public void start() throws Exception {
			// The native graphics runtime looks up its JNI buffer and file-descriptor classes once, on first use,
			// through the first caller's JNIEnv kept in a global; two picture threads arriving first together
			// (the disk cache's decodeFile) can run that lookup on the other thread's env and abort. One buffer
			// copy here does the lookup on the main thread before any picture loads.
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
			Activity screen = AppHost.launch();
			Activity next;
			while ((next = AppHost.follow(screen, 8000)) != null)
				screen = next;
			AppHost.idle(3000);
			System.out.println("screen: " + screen.getClass().getName());
			for (String text : AppHost.texts(screen.getWindow().getDecorView()))
				System.out.println("  " + text);
			AppHost.screenshot(screen, "target/start.png");
			System.out.println("screenshot: target/start.png");
		}
	}
}
