/*
 * Static helpers for package lookups, component switches, Google Play launching, a raw resource
 * and display metrics; each takes the caller's Context and keeps no state. Lookups that can fail
 * catch the exception and fall back to a default: "unknown", false, 0, "1" or "".
 */
package com.evrotia.browser.addon.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.evrotia.browser.addon.IntegerRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 跟包相关的工具方法
 */
public class PackageUtils {

	/**
	 * Any failure, including a missing package, falls back to "unknown"; the activities flag adds
	 * data that is never read here.
	 */
	public static String getVersionName(Context context) {
		
		String bestVersion = "unknown";
		
		try {

			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName() , PackageManager.GET_ACTIVITIES);
			
			if (packageInfo != null) {
				// Concatenating with "" turns a null versionName into the text "null" rather than
				// returning null.
				return packageInfo.versionName + "";
			}
			
		} catch (Exception e) {
		
		}
		
		return bestVersion;
		
	}


	/**
	 * 检查一个应用是否安装
	 */
	public static boolean isPackageInstalled(Context context, String packagename) {
		// Null context or name returns false before PackageManager is called.
		if (context == null) {
			return false;
		}
		if (packagename == null) {
			return false;
		}
		
		try {
			// A package that is not installed throws NameNotFoundException, which becomes false;
			// the flag only adds extra data to the result.
			context.getPackageManager().getPackageInfo(packagename , PackageManager.GET_SHARED_LIBRARY_FILES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 通过VIEW方式打开Google play
	 * @param context
	 * @return false 通过url和package确定不了google play到底是否存在, true调用的步骤都OK;
	 */
	public static boolean openInGooglePlay(Context context, String url){

		// Queries first so the store is started only when it can resolve the intent; true means
		// the activity was started, false means nothing was launched.
		boolean isExist = false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.setPackage("com.android.vending");
		// NEW_TASK lets a non-Activity context, such as an application context, start the
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
		if (resolveInfos != null && resolveInfos.size() > 0) {
			isExist = true;
		}
		if(isExist) {
			context.startActivity(intent);
		}
		return isExist;
	}
	
	/**
	 * DONT_KILL_APP changes the component state without stopping the app's process;
	 * enableComponent below does the same for the enabled state.
	 */
	public static void disableComponent(Context context, String packagename, String className) {
		
		final ComponentName componentName = new ComponentName(packagename,
				className);
		
		context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
	
	public static void enableComponent(Context context, String packagename, String className) {
		
		final ComponentName componentName = new ComponentName(packagename,
				className);
		
		context.getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
		
	/**
	 * 返回当前程序版本号
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		String pkName = context.getPackageName();
		try {
			// Stays 0 when the package cannot be found.
			versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Reads at most 64 bytes in a single read of the raw resource and returns it trimmed, or "1"
	 * on any failure.
	 */
	public static String readRawResourceText(Context context) {
		String strText = "1";
		InputStream inputStream = null;
		try {
            byte[] buffer = new byte[64];
            inputStream = context.getResources().openRawResource(IntegerRes.miscValue);
            int len = inputStream.read(buffer);
            // 过滤掉回车和换行符
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                if (buffer[i] == 10 || buffer[i] == 13) {
                    continue;
                } else {
                    data[i] = buffer[i];
                }
            }
            strText = new String(data);
            strText = strText.trim();
        } catch (IOException e) {
            e.printStackTrace();
            return strText;
        } catch (Exception e) {
            e.printStackTrace();
            return strText;
        } catch (Error e) {
            e.printStackTrace();
            return strText;
        } finally {
            // Runs on the early returns too, so the stream is closed on every path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		return strText;
	}
	
	/**
	 * 返回当前程序名称
	 */
	public static String getAppLabel(Context context) {
		// Stays "" when the package cannot be found.
		String appLabel = "";
		String pkName = context.getPackageName();
		try {
			appLabel = 
				context.getPackageManager().getPackageInfo(pkName, 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appLabel;
	}
	
    /**
     * 将指定单位的值转换成像素点
     * 
     * @param context
     * @param dp
     *            要转换的值
     * @return 像素值
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 105 dp at
        // density 2.75 gives 288.75 + 0.5, so 289.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取屏幕的宽度
     * 
     * @param context
     * @return 宽度
     */
    public static int getScreenWidth(Context context) {
        // Width in the current orientation; it swaps with the height on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕的高度
     * 
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


}
