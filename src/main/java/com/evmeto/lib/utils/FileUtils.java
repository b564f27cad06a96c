/*
 * Locates and creates the app's storage directories. It prefers the app-specific external files
 * dir and falls back to the internal files or cache dir. A new "douyu" directory gets a .nomedia
 * marker written on a background task, and crash and custom subdirectories are derived from these
 * roots. Storage readiness combines both storage permissions with the mount state.
 */
package com.evmeto.lib.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.utils.workmanager.NamedTask;
import com.evmeto.lib.utils.workmanager.TaskSchedulerFactory;
import com.orhanobut.logger.f_2;

import java.io.File;
import java.io.IOException;

import app.base.AppContextHolder;

public class FileUtils {
	/**
	 * create a .NoMedia file in some dir to prevent media scanning.
	 */
	private static void createNoMediaFile(final File dir) {
		// The marker is written on a scheduled task, so the caller does not wait for file I/O and
		// may see the directory before the marker exists.
		TaskSchedulerFactory.create(AppContextHolder.context)
				.submit(new NamedTask("DYFileUtil") {
					@Override
					protected void execute() {
						f_2.a("DYFileUtil", "createNoMediaFile");
						File noMediaFile = new File(dir, ".nomedia");
						try {
							if (!noMediaFile.exists()) {
								noMediaFile.createNewFile();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public static File getDouyuDir() {
		File dyDir = null;
		// Below Lollipop the internal cache dir is used; otherwise the app's storage dir.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			try {
				dyDir =  new File(AppContext.getContext().getCacheDir(),
						"douyu");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			dyDir = new File(getStorageDir(),
					"douyu");
		}
		// The .nomedia file is only requested when this call created the directory. A directory
		// that already existed is left as it is.
		if (!dyDir.exists()) {
			if (dyDir.mkdirs()) {
				createNoMediaFile(dyDir);
			}
		}
		return dyDir;
	}

	/**
	 * The app's own directory on shared storage, or its internal files dir when there is none.
	 */
	public static File getStorageDir() {
		File dir = AppContext.getContext().getExternalFilesDir(null);
		return dir != null ? dir : getInternalFilesDir();
	}

	public static File getRootDir() {
		return getStorageDir();
	}

	public static File getInternalFilesDir() {
		return AppContext.getContext().getFilesDir();
	}

	public static boolean isExternalStorageReady() {
		// Both read and write permissions must be granted and the storage mounted. Any exception
		// leaves the result false.
		boolean isReady = false;
		try {
			isReady = hasStoragePermission()&&Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			// do nothing.
		}
		return isReady;
	}

	public static boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(AppContextHolder.context,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(AppContextHolder.context,
						Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	public static File getCrashDir() {
		File crashDir = new File(getDouyuDir(), "crash");
		// The directory is only created when storage is ready. Otherwise the returned File may
		// point to a path that does not exist.
		if (isExternalStorageReady()) {
			if (!crashDir.exists()) {
				crashDir.mkdirs();
			}
		}
		return crashDir;
	}

	public static File getExternalDir(String subDir) {
		// A leading slash is added, so "logs" becomes "/logs" and the path joins cleanly to the
		// absolute root. A null subDir throws here.
		if (!subDir.startsWith("/")) {
			subDir = "/" + subDir;
		}
		String path = "";
		File externalFilesDir = AppContextHolder.context.getExternalFilesDir(null);
		if (externalFilesDir != null) {
			path = externalFilesDir.getAbsolutePath() + subDir;
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir;
		}
		// The cache-dir fallback is returned without being created. Callers must create it
		// themselves before writing.
		return new File(AppContext.getContext().getCacheDir(), "douyu" + subDir);

	}

}
