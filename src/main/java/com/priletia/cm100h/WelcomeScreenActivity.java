/*
 * Runs at launch as a splash screen. It applies the saved language to the app's resources,
 * initialises the app config on first run, and creates app folders on external storage, filling
 * new ones from bundled assets. Then a background thread waits about two seconds and opens either
 * the swipe intro or MainActivity, based on the saved dontshowswipescreen flag. All setup runs on
 * the main thread before the wait starts.
 */
package com.priletia.cm100h;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class WelcomeScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_sreen);

		ReadWriteSharedPreferencesApp readWriteSharedPreferences = new ReadWriteSharedPreferencesApp(
				this, "MatKhauTalaPhuc");
		// If no language has been saved, "en" is used.
		String language = readWriteSharedPreferences.ReadParameterString(
				"language_app", "en");
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new android.content.res.Configuration();
		config.locale = locale;
		// Updating the base context's resources makes later string lookups in this process use the
		// chosen locale.
		this.getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						this.getBaseContext().getResources()
								.getDisplayMetrics());

		Global global = new Global(getApplicationContext());
		Global.appConfigPref = getSharedPreferences(global.APP_CONFIG,
				Context.MODE_PRIVATE);
		// The config is initialised only while appconfig_init still reads as "no", which is also
		// its default when the key is absent.
		if (Global.appConfigPref.getString("appconfig_init", "no").equals("no")) {
			global.app_config_file_init();
		}

		// This is read before the thread starts so the final local can be captured. A value of 0
		// sends the user to the swipe intro.
		final int dontshowswipescreen = readWriteSharedPreferences
				.ReadParameterInt("dontshowswipescreen");

		// create application folders
		CreateDirectoryApplication();

		// The wait runs off the main thread so the welcome layout stays drawn during it.
		Thread welcomeThread = new Thread() {
			int wait = 0;

			@Override
			public void run() {
				try {
					super.run();
					/*
					 * wait about 2 seconds, sleeping 100 milliseconds at a
					 * time
					 */
					while (wait < 2000) {
						// 20 sleeps of 100 ms give 2000 ms in total; an interrupt ends the wait
						// early.
						sleep(100);
						wait += 100;
					}
				} catch (InterruptedException e) {
				} finally {
					// Because this is in the finally block, navigation happens even when the sleep
					// is interrupted.
					if (dontshowswipescreen == 0) {
						Intent i = new Intent(WelcomeScreenActivity.this,
								SwipePagerActivity.class);
						startActivity(i);
						finish();
					} else {
						Intent i = new Intent(WelcomeScreenActivity.this,
								MainActivity.class);
						startActivity(i);
						finish();
					}
				}
			}
		};
		welcomeThread.start();
	}

	public void CreateDirectoryApplication() {
		String path_folder_app = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ Global.FOLDER_APPLICATION_NAME + "/";
		// check directory exist
		File dir = new File(path_folder_app);
		// The result of mkdirs is not checked here; the exists and isDirectory test below skips
		// the subfolders if creation failed.
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		// create sub folder in applcation folder
		if (dir.exists() && dir.isDirectory()) {
			// create folder images
			String name_folder_image = "logo";
			String path_folder_image = path_folder_app + name_folder_image;
			File dir_images = new File(path_folder_image);
			// Assets are copied only when the subfolder is being created. An existing folder is
			// left as it is, so assets added later are not copied into it.
			if (!dir_images.exists() || !dir_images.isDirectory()) {
				dir_images.mkdirs();
				CopyAssets(name_folder_image, path_folder_image);
			}
			// create folder fonts
			String name_folder_font = "fonts";
			String path_folder_font = path_folder_app + name_folder_font;
			File dir_fonts = new File(path_folder_font);
			if (!dir_fonts.exists() || !dir_fonts.isDirectory()) {
				dir_fonts.mkdirs();
				CopyAssets(name_folder_font, path_folder_font);
			}
		}
	}

	/**
	 * Copies each file listed under the asset folder to the destination folder, keeping its file
	 * name.
	 */
	private void CopyAssets(String folder_name, String folder_path) {
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list(folder_name);
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		for (String filename : files) {
			System.out.println("File name => " + filename);
			InputStream in = null;
			OutputStream out = null;
			// A failure on one file is logged, its open streams are closed, and the loop continues
			// with the next file.
			try {
				in = assetManager.open(folder_name + "/" + filename);
				// FileOutputStream overwrites any file of the same name that is already at the
				// destination.
				out = new FileOutputStream(folder_path + "/" + filename);
				copyFile(in, out);
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException closeException) {
				}
			}
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read.
		// It leaves closing both streams to the caller.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
