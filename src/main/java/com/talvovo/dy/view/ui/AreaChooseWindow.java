/*
 * Shows a dialog with a province wheel and a dependent city wheel, filled from a JSON asset parsed
 * by Gson into AreaPojo. InitAreaChoosePopup inflates the views, loads the data and builds the
 * dialog, and it must run before alert(). Picking a province reloads the city wheel, and picking a
 * city updates the location text. Pressing save dismisses the dialog and passes the selected
 * province and city to the result listener.
 */
package com.talvovo.dy.view.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.AreaPojo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class AreaChooseWindow implements View.OnClickListener
{
    private static final String TAG = AreaChooseWindow.class.getSimpleName();
    private Activity mActivity = null;
    private View mPopupLayoutView = null;

    private AreaPojo mAreaDatabasePojo = null;
    private WheelView mProvinceListView = null;
    private WheelView mCityListView = null;
    private TextView mTopTips = null;
    private TextView mTopTitle = null;
    private TextView mChooseLocationAreaView = null;
    private TextView mChooseFinishSave = null;

    private AlertDialog mAreaChooseAlertDialog = null;
    private iOnAreaChooseResultListener mChooseResultListener = null;

    public AreaChooseWindow()
    {

    }

    @Override
    public void onClick(View v)
    {
        // Only the save view is handled; with no result listener the click does nothing and the
        // dialog stays open.
        switch(v.getId()){
            case R.id.dialog_area_save:
                if(mChooseResultListener != null){
                    String provinceName = mProvinceListView.getSeletedItem();
                    String cityName = mCityListView.getSeletedItem();
                    mAreaChooseAlertDialog.dismiss();
                    mChooseResultListener.onChooseResult(provinceName, cityName);
                }
                break;
        }
    }

    public void setOnAreaChooseResult(iOnAreaChooseResultListener listener){
        this.mChooseResultListener = listener;
    }

    private void setChooseLocationArea(String provinceName, String cityName)
    {
        String format = mActivity.getResources().getString(R.string.format_choose_area);
        // The format string receives the province first and then the city.
        mChooseLocationAreaView.setText(String.format(format, provinceName, cityName));
    }

    public void InitAreaChoosePopup(Activity context, String databaseName)
    {
        mActivity = context;
        mPopupLayoutView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_area, null);

        mProvinceListView = (WheelView) mPopupLayoutView.findViewById(R.id.dialog_area_province_list);
        mCityListView = (WheelView) mPopupLayoutView.findViewById(R.id.dialog_area_city_list);
        mTopTips = (TextView) mPopupLayoutView.findViewById(R.id.dialog_top_tip);
        mTopTitle = (TextView) mPopupLayoutView.findViewById(R.id.dialog_top_title);
        mChooseLocationAreaView = (TextView) mPopupLayoutView.findViewById(R.id.dialog_area_choose_location);
        mChooseFinishSave = (TextView) mPopupLayoutView.findViewById(R.id.dialog_area_save);
        mChooseFinishSave.setOnClickListener(this);

        // The service-area asset shows the tip in place of the title and the chosen-location text.
        if("service_area.json".equals(databaseName)){
            mTopTips.setVisibility(View.VISIBLE);
            mTopTitle.setVisibility(View.GONE);
            mChooseLocationAreaView.setVisibility(View.GONE);
        }
        else{
            mTopTips.setVisibility(View.GONE);
            mTopTitle.setVisibility(View.VISIBLE);
            mChooseLocationAreaView.setVisibility(View.VISIBLE);
        }

        // The data must be parsed before loadAreaList reads mAreaDatabasePojo.
        loadProvincePojo(databaseName);
        loadAreaList();

        mAreaChooseAlertDialog = new AlertDialog.Builder(mActivity).create();
        mAreaChooseAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // must *before* dialog.show
        mAreaChooseAlertDialog.setView(mPopupLayoutView, 0, 0, 0, 0);
    }

    private void loadProvincePojo(String databaseName)
    {
        String dbInfo = null;
        try {
            InputStream is = mActivity.getAssets().open(databaseName);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String line;
            // Lines are joined without separators, which leaves the JSON's meaning unchanged
            // because line breaks only serve as whitespace between tokens.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            isr.close();
            is.close();
            dbInfo = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(dbInfo.isEmpty())
            return;

        Gson gson = new Gson();
        // The code reads field p as the province names and c as a map from each province name to
        // its city array.
        mAreaDatabasePojo = gson.fromJson(dbInfo, AreaPojo.class);
    }

    private void loadAreaList()
    {
        if( mProvinceListView == null)
            return;

        mProvinceListView.setOffset(2);
        mProvinceListView.setItems(Arrays.asList(mAreaDatabasePojo.p));
        mProvinceListView.setSeletion(0);
        mProvinceListView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                loadCityList(item);
            }
        });

        // Loads the cities for the initially selected province directly, without waiting for a
        // selection event.
        loadCityList(mProvinceListView.getSeletedItem());
    }

    private void loadCityList(String province)
    {
        if(mCityListView == null)
            return;

        // A province missing from the map leaves the city wheel with its previous items.
        if(!mAreaDatabasePojo.c.containsKey(province))
            return;

        String []citys = mAreaDatabasePojo.c.get(province);
        mCityListView.setOffset(2);
        mCityListView.setItems(Arrays.asList(citys));
        mCityListView.setSeletion(0);

        // Registered on each reload; it reads the province from the wheel at the moment a city is
        // chosen.
        mCityListView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                setChooseLocationArea(mProvinceListView.getSeletedItem(), item);
            }
        });

        // Fills the location text right away for the default province and city.
        setChooseLocationArea(mProvinceListView.getSeletedItem(), mCityListView.getSeletedItem());
    }

    public void alert()
    {
        mAreaChooseAlertDialog.show();
    }

    public interface iOnAreaChooseResultListener{
        void onChooseResult(String provinceName, String cityName);
    }
}
