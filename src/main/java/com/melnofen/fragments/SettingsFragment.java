/*
 * Builds a settings screen whose controls read from and write to shared preferences and the stored
 * login models. initUI inflates the layout once, fills the two spinners, restores each control
 * from preferences, and attaches listeners that save a spinner choice as soon as it is picked. The
 * two toggles are saved only when the save button is pressed. Turning local storage off goes
 * through a confirmation dialog first. Both save paths rewrite the first stored login model with
 * the storage and auto-sync flags, and the dialog callbacks reuse the flags captured in onClick.
 */
package com.melnofen.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.database.Database;
import com.melnofen.dialogs.SettingsAlert;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomButton;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment {

    private View mSettingsFragmentView;
    private Spinner mNotificationDelayDropDown,uploadImageSizeDropDown;
    private ToggleButton mAutoSync, mSaveData;
    private CustomButton mSyncManually,imageUploadCustomTV, mSaveSettings;
    /**
     * These flags are captured in onClick and then read later by the confirmation dialog's
     * callbacks, so they carry the toggle state from the button press to the moment the user
     * answers.
     */
    private boolean isStoreDataLocally,isAutoSync;
    private List<Integer> mDropDownItemList;
    private List<Integer> mDropDownSizeList;
    private ArrayAdapter<Integer> mAdapter,mAdapterImageSize;
    /**
     * This is the default spinner position when nothing is stored. In the size list [100, 75, 50,
     * 25], position 2 means 50%.
     */
    int image_size_pos=2;
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view is built once and cached in this field. Later calls return the same view with
        // its restored state and listeners, rather than inflating the layout again.
        if (mSettingsFragmentView == null) {
            mSettingsFragmentView = inflater.inflate(R.layout.frag_settings, null);
            mNotificationDelayDropDown = mSettingsFragmentView.findViewById(R.id.frag_settings_notification_delay);
            mAutoSync = mSettingsFragmentView.findViewById(R.id.frag_settings_sync_auto);
            mSaveData = mSettingsFragmentView.findViewById(R.id.frag_settings_save_data_locally);
            mSyncManually = mSettingsFragmentView.findViewById(R.id.frag_settings_sync_manual);
            mSaveSettings = mSettingsFragmentView.findViewById(R.id.frag_settings_save_settings);
            uploadImageSizeDropDown = mSettingsFragmentView.findViewById(R.id.frag_upload_image_size);
            //change background color
            GradientDrawable gradientDrawable = (GradientDrawable) mSyncManually.getBackground();
            gradientDrawable.setColor(Color.WHITE);
            GradientDrawable gradientDrawables = (GradientDrawable) mSaveSettings.getBackground();
            gradientDrawables.setColor(Color.WHITE);

            mSyncManually.setOnClickListener(this);
            mSaveSettings.setOnClickListener(this);

            // The local-storage toggle comes from preferences and defaults to off. The auto-sync
            // toggle comes from the stored login models instead.
            boolean isStoreData = SharedPreferencesUtils.getInstance(getActivity()).getBoolean(Constants.PREF_STORE_DATA_LOCALLY, false);
            mSaveData.setChecked(isStoreData);

            try {
                List<LoginResponseModel> loginResponseModelList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(getActivity()).getObject("Login_Model_Pref", null);
                if (loginResponseModelList != null) {
                    // Each stored model sets the toggle in turn, so the last entry in the list
                    // wins. Any failure while reading or casting is only printed, and the toggle
                    // keeps its layout default.
                    for (LoginResponseModel loginResponseModel : loginResponseModelList) {
                        mAutoSync.setChecked(loginResponseModel.getLoginModel().isAuroSync());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The loop keeps only 3, 5 and 10, which gives [3, 5, 10] at positions 0, 1 and 2. The
            // selection code below depends on that order.
            mDropDownItemList = new ArrayList<>();
            for (int i=1; i<=10; i++) {
                if (i == 3 || i == 5 || i == 10) {
                    mDropDownItemList.add(i);
                }

            }
            // Each entry is a percentage, and the spinner position maps directly to an index in
            // this list.
            mDropDownSizeList=new ArrayList<>();
            mDropDownSizeList.add(100);
            mDropDownSizeList.add(75);
            mDropDownSizeList.add(50);
            mDropDownSizeList.add(25);
            // Both views inflate the same item layout. The dropdown rows also get a grey
            // background.
            mAdapter = new ArrayAdapter<Integer>(getActivity(), R.layout.common_drop_down_item_noti, mDropDownItemList) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);


                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);

                    v.setBackgroundColor(getActivity().getResources().getColor(R.color.edit_text_grey_background));
                    return v;
                }
            };
            mAdapterImageSize=new ArrayAdapter<Integer>(getActivity(),R.layout.common_dropdown_item,mDropDownSizeList){

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v=(TextView)super.getView(position,convertView,parent);
                    // Each row shows the value with a percent sign appended. For example, position
                    // 1 shows "75%".
                    v.setText(mDropDownSizeList.get(position)+"%");
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent){
                    TextView v=(TextView)super.getView(position,convertView,parent);
                    v.setText(mDropDownSizeList.get(position)+"%");
                    v.setBackgroundColor(getActivity().getResources().getColor(R.color.edit_text_grey_background));
                    return v;
                }
            };

            // The stored delay defaults to 3, which selects position 0.
            int delayTime = SharedPreferencesUtils.getInstance(getActivity()).getInt("Notification_auto_hide", 3);

            mNotificationDelayDropDown.setAdapter(mAdapter);
            uploadImageSizeDropDown.setAdapter(mAdapterImageSize);
            // Each supported delay is mapped back to its position. A stored value outside 3, 5 and
            // 10 leads to no setSelection call.
            if(delayTime == 3)
                mNotificationDelayDropDown.setSelection(0, true);
            else if(delayTime == 5)
                mNotificationDelayDropDown.setSelection(1, true);
            else if(delayTime == 10)
                mNotificationDelayDropDown.setSelection(2, true);
            mNotificationDelayDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   // The value stored is the delay itself, not its position. Picking position 2
                   // writes 10.
                   SharedPreferencesUtils.getInstance(getActivity()).putInt("Notification_auto_hide", mDropDownItemList.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            uploadImageSizeDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both the percentage and its position are stored. The percentage is read
                    // elsewhere through PREF_IMAGE_SIZE, and the position is used only to restore
                    // this spinner.
                    SharedPreferencesUtils.getInstance(getActivity()).putInt(Constants.PREF_IMAGE_SIZE, mDropDownSizeList.get(position));
                    SharedPreferencesUtils.getInstance(getActivity()).putInt("Image_Size_Position", position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The stored position is read after the listener is attached, using 2 (50%) as the
            // fallback.
            image_size_pos=SharedPreferencesUtils.getInstance(getActivity()).getInt("Image_Size_Position", image_size_pos);

          uploadImageSizeDropDown.setSelection(image_size_pos);
        }
        return mSettingsFragmentView;
    }



    @Override
    public void onResume() {
        // Header setup runs on every resume, so the title and icons are set again whenever this
        // screen comes back to the front.
        super.onResume();
        setHeaderRightIcon(R.drawable.ic_header_menu);
        setHeaderTitle(Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_OnlineSync_MenuOptionSettings), ""));
        setHeaderLeftIcon(R.drawable.ic_menu_change_dept);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.frag_settings_sync_manual:
                // The manual sync runs through MainActivity with true passed in. A failed cast or
                // any error from checkUpdates is printed and ignored.
                try {
                    ((MainActivity) getActivity()).checkUpdates(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.frag_settings_save_settings:
                // The toggle states are read once here. The dialog callbacks then use these
                // fields, not the live toggles, when they write the login model.
                isStoreDataLocally = mSaveData.isChecked();
                // "showLoginAlert" is always the inverse of local storage, and it is written
                // before any confirmation; cancelling writes it back.
                SharedPreferencesUtils.getInstance(getActivity()).putBoolean("showLoginAlert", !mSaveData.isChecked());
                // Turning storage on is stored at once. Turning it off is stored only after the
                // dialog below is confirmed.
                if (mSaveData.isChecked()) {
                    SharedPreferencesUtils.getInstance(getActivity()).putBoolean(Constants.PREF_STORE_DATA_LOCALLY, mSaveData.isChecked());
                }

                isAutoSync = mAutoSync.isChecked();
                // Turning local storage off needs confirmation. Cancelling restores the toggle
                // and "showLoginAlert" from the stored preference.
                if(!isStoreDataLocally){
                    // Request code 101 is handed back to both callbacks, though neither of them
                    // reads it.
                    SettingsAlert settingsAlert = new SettingsAlert(getActivity(),getActivity(), false);
                    settingsAlert.show(new AlertDialogUtils.OnDoubleOptionAlertClickListener() {
                        @Override
                        public void onDoubleOptionAlertOkClick(int requestCode) {
                            // The preference takes the toggle's value at the time OK is pressed.
                            // The login model below uses the captured false value.
                            SharedPreferencesUtils.getInstance(getActivity()).putBoolean(Constants.PREF_STORE_DATA_LOCALLY, mSaveData.isChecked());
                            isStoreDataLocally = false;
                            try {
                                LoginResponseModel loginResponseModel = null;
                                List<LoginResponseModel> loginResponseModelList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(getActivity()).getObject("Login_Model_Pref", null);
                                if (loginResponseModelList != null) {
                                    // The loop only picks the first entry. An empty or missing
                                    // list leaves the model null, which skips the rewrite.
                                    for (LoginResponseModel storedModel : loginResponseModelList) {
                                        loginResponseModel = storedModel;
                                        break;
                                    }
                                }
                                if (loginResponseModel != null) {
                                    // The first entry is removed and the same object is inserted
                                    // again at index 0, so only the first stored login model
                                    // changes. The whole list is then written back.
                                    loginResponseModelList.remove(0);
                                    loginResponseModel.getLoginModel().setShowLoginAlert(!isStoreDataLocally);
                                    loginResponseModel.getLoginModel().setStoreDataLocally(isStoreDataLocally);
                                    loginResponseModel.getLoginModel().setAuroSync(isAutoSync);
                                    loginResponseModelList.add(0, loginResponseModel);
                                    SharedPreferencesUtils.getInstance(getActivity()).putObject("Login_Model_Pref", loginResponseModelList);
                                }

                                // The success message appears only if every step above completes.
                                // Any exception skips it and is only printed.
                                NotificationFragment notificationFragment = getNotificationFragment();
                                notificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_info), Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Settings_SuccessfullSave), ""), true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDoubleOptionAlertCancelClick(int requestCode) {
                            // The stored preference is the source of truth. Because turning
                            // storage off is never written before OK, cancelling brings back the
                            // earlier value.
                            isStoreDataLocally = SharedPreferencesUtils.getInstance(getActivity()).getBoolean(Constants.PREF_STORE_DATA_LOCALLY, false);
                            mSaveData.setChecked(isStoreDataLocally);
                            SharedPreferencesUtils.getInstance(getActivity()).putBoolean("showLoginAlert", !isStoreDataLocally);
                        }
                    }, 101);

                }else{
                    try {
                        LoginResponseModel loginResponseModel = null;
                        // This branch uses the same first-entry update as the OK callback, with
                        // isStoreDataLocally set to true, so showLoginAlert is written as false
                        // with no confirmation.
                        List<LoginResponseModel> loginResponseModelList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(getActivity()).getObject("Login_Model_Pref", null);
                        if (loginResponseModelList != null) {
                            for (LoginResponseModel storedModel : loginResponseModelList) {
                                loginResponseModel = storedModel;
                                break;
                            }
                        }
                        if (loginResponseModel != null) {
                            loginResponseModelList.remove(0);
                            loginResponseModel.getLoginModel().setShowLoginAlert(!isStoreDataLocally);
                            loginResponseModel.getLoginModel().setStoreDataLocally(isStoreDataLocally);
                            loginResponseModel.getLoginModel().setAuroSync(isAutoSync);
                            loginResponseModelList.add(0, loginResponseModel);
                            SharedPreferencesUtils.getInstance(getActivity()).putObject("Login_Model_Pref", loginResponseModelList);
                        }

                        NotificationFragment notificationFragment = getNotificationFragment();
                        notificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_info), Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Settings_SuccessfullSave), ""), true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}
