/*
 * Receives AMap location fixes and keeps the latest one in static fields shared by every instance.
 * When a user session exists, it also saves the coordinates to the user_info preferences and
 * uploads them to AMap's nearby search under the user's key. uploadInfo can also be called on its
 * own, and falls back to the saved coordinates while the static ones are still zero.
 */
package com.talvovo.dy.model;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.talvovo.dy.util.SharedPrefsUtil;

public class LocationManager implements AMapLocationListener {

	private Context context;

	public LocationManager(Context context) {
		this.context = context;
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		synchronized (this) {
			if (loc != null) {
				// Error code 0 marks a successful fix. A null location or any other code leaves
				// the stored values unchanged.
				if (loc.getErrorCode() == 0) {
					loc.getErrorInfo();

					mLongitude = loc.getLongitude();
					mLatitude = loc.getLatitude();
					mLocationAddress = loc.getAddress();
					mLocationCountry = loc.getCountry();
					mLocationPrivince = loc.getProvince();
					mLocationCity = loc.getCity();



					if(!TextUtils.isEmpty(UserManager.getUserSession(context))){
						// Coordinates are saved as strings, for example 116.4 becomes "116.4",
						// which uploadInfo parses back when the static values are unset.
						SharedPrefsUtil.putValue(context, "user_info", "mLongitude", mLongitude + "");
						SharedPrefsUtil.putValue(context, "user_info", "mLatitude", mLatitude + "");
						uploadInfo();
					}

				}
			}
		}
	}

	public static double mLongitude = 0.0;
	public static double mLatitude = 0.0;
	public static String mLocationAddress = "";
	public static String mLocationCountry = "";
	public static String mLocationPrivince = "";
	public static String mLocationCity = "";

	public void uploadInfo() {

		final UploadInfo info = new UploadInfo();
	    info.setCoordType(1);    //1为高德坐标系
	    // A point counts as set when either coordinate is positive. With both at zero or below, it
	    // falls back to the saved strings; if none are saved, the upload is sent without a point.
	    if(mLatitude>0||mLongitude>0){
	    	info.setPoint(new LatLonPoint(mLatitude, mLongitude));
		}else{
			if(!TextUtils.isEmpty(SharedPrefsUtil.getValue(context, "user_info", "mLongitude", "")) && !TextUtils.isEmpty(SharedPrefsUtil.getValue(context, "user_info", "mLatitude", ""))){
				mLongitude=Double.parseDouble(SharedPrefsUtil.getValue(context, "user_info", "mLongitude", ""));
				mLatitude=Double.parseDouble(SharedPrefsUtil.getValue(context, "user_info", "mLatitude", ""));
				info.setPoint(new LatLonPoint(mLatitude, mLongitude));
			}
		}

		info.setUserID(UserManager.getUserKeys(context));

		// The upload runs asynchronously, and its outcome is not reported here.
		NearbySearch.getInstance(context).uploadNearbyInfoAsyn(info);
	}

	public double getLastLocationLongitude() {
		synchronized (LocationManager.this) {
			return mLongitude;
		}
	}

	public double getLastLocationLatitude() {
		synchronized (LocationManager.this) {
			return mLatitude;
		}
	}

	public String getLastLocationAddress() {
		synchronized (LocationManager.this) {
			return mLocationAddress;
		}
	}

	public String getLastLocationCountry() {
		synchronized (LocationManager.this) {
			return mLocationCountry;
		}
	}

	public String getLastLocationPrivince() {
		synchronized (LocationManager.this) {
			return mLocationPrivince;
		}
	}

	public String getLastLocationCity() {
		synchronized (LocationManager.this) {
			return mLocationCity;
		}
	}

}
