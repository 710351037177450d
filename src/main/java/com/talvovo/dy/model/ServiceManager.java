/*
 * Holds in static fields the service the user is calling, with its id, name and NIM name, together
 * with the current call state. All of it is shared across the process and lost when the process
 * ends.
 */
package com.talvovo.dy.model;

/**
 * 保存用户拨打服务的信息
 * */
public class ServiceManager {

    /**
     * Call states used by setCalloutState; any other int is stored as given.
     */
    public static final int CALL_STATE_CALLOUT = 0;
    public static final int CALL_STATE_TALKING = 5;
    public static final int CALL_STATE_HANGUP = 6;
    private static String mServiceName;
    private static String mServiceId;
    private static String mNeteaseName;
    /**
     * Starts as hung up until a call state is set.
     */
    private static int mCalloutState = CALL_STATE_HANGUP;

    public static void setServiceInformation(String serviceId, String serviceName, String neteaseName){
        mServiceId = serviceId;
        mServiceName = serviceName;
        mNeteaseName = neteaseName;
    }

    public static String getServiceName(){
        return mServiceName;

    }

    public static String getNeteaseName(){
        return mNeteaseName;
    }

    public static String getServiceId(){
        return mServiceId;
    }

    /**
     * The id is kept, so getServiceId still returns the last id after clearing.
     */
    public static void clearService(){
        mServiceName = null;
        mNeteaseName = null;

    }

    public static void setCalloutState(int callState){
        // Only the call state is read and written under the class lock; the service fields are
        // not.
        synchronized (ServiceManager.class) {
            mCalloutState = callState;
        }
    }

    public static int getCalloutState(){
        synchronized (ServiceManager.class) {
            return mCalloutState;
        }
    }


}
