// Stand-in for the AMap location SDK's AMapLocation, written from the app's calls.
package com.amap.api.location;

/** A fix: error code 0 with a position and address, or an error code with its text. */
public class AMapLocation {

    private final int mErrorCode;
    private final String mErrorInfo;
    private final double mLatitude;
    private final double mLongitude;
    private final String mCountry;
    private final String mProvince;
    private final String mCity;
    private final String mAddress;

    /**
     * The stub builds a fixed fix from its constructor values, while the SDK's AMapLocation
     * extends android.location.Location and is filled through setters.
     */
    public AMapLocation(double latitude, double longitude, String country, String province, String city, String address) {
        this(0, "success", latitude, longitude, country, province, city, address);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        this(errorCode, errorInfo, 0, 0, "", "", "", "");
    }

    private AMapLocation(int errorCode, String errorInfo, double latitude, double longitude,
                         String country, String province, String city, String address) {
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
        mLatitude = latitude;
        mLongitude = longitude;
        mCountry = country;
        mProvince = province;
        mCity = city;
        mAddress = address;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddress() {
        return mAddress;
    }
}
