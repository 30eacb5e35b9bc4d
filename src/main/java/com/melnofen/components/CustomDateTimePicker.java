/*
 * Adds a labelled date-and-time field to a form and keeps the FormLayout's input text set to the
 * chosen moment in epoch milliseconds. create shows either the incident date from the latest
 * message content or the current time. A click runs a date picker and then a time picker,
 * rebuilding the text and parsing it back into milliseconds. The date layout, slash- or
 * dot-separated, comes from the language id of the first login model stored in shared preferences,
 * which is cached in a field shared by create and the callbacks. Any exception while building the
 * views is printed, and the method returns with whatever was already added.
 */
package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.FormLayout;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.utils.DateTimeUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomDateTimePicker {
    /**
     * Holds the first LoginResponseModel from the stored list, or null while none could be loaded.
     * create fills it, and onDateSet retries the load when it is still null.
     */
    LoginResponseModel loginResponseModel=null;

    private Context mContext;

    public CustomDateTimePicker(Context context) {
        mContext = context;
    }

    public void create(final FormLayout formLayout, LinearLayout parentView, LatestMessageContentModel latestMessageContentModel) {
        try {
            ///Added design text

            parentView.addView(new CustomTextViewComponent(mContext).create(formLayout));

            LinearLayout.LayoutParams layoutParams;

            Resources resources = mContext.getResources();

            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelSize(R.dimen.fortydp));


            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            int leftMargin = (int) resources.getDimension(
                    R.dimen.fivedp);

            int topMargin = (int) resources.getDimension(
                    R.dimen.onedp);

            layoutParams.setMargins(leftMargin, topMargin, leftMargin, topMargin);
            int paddingLeftRight = (int) resources.getDimension(
                    R.dimen.fivedp);
            int paddingTopBottom = (int) resources.getDimension(
                    R.dimen.onedp);

            final CustomTextView customDateAndTimePicker = new CustomTextView(mContext, null);
            customDateAndTimePicker.setBackground(mContext.getResources().getDrawable(R.drawable.edittext_background));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            customDateAndTimePicker.setGravity(Gravity.CENTER_VERTICAL);
            customDateAndTimePicker.setLayoutParams(layoutParams);
            customDateAndTimePicker.setTag(formLayout);
            customDateAndTimePicker.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
            // Draws the date/time icon at the right end of the field.
            customDateAndTimePicker.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ic_date_time), null);

            parentView.addView(customDateAndTimePicker);
            try {
                // A null or unreadable stored value throws inside this try and is only printed,
                // leaving loginResponseModel null instead of stopping create.
                ArrayList<LoginResponseModel> sList = (ArrayList<LoginResponseModel>)
                        SharedPreferencesUtils.getInstance(mContext).getObject(
                                "Login_Model_Pref", null);
                // Keeps the first element and breaks, so the loop runs at most once; an empty list
                // leaves the field null.
                for (LoginResponseModel loginResponseModel:sList){
                    this.loginResponseModel=loginResponseModel;
                    break;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            if (latestMessageContentModel != null && latestMessageContentModel.incidentDate != null) {
                // incidentDate is read as epoch milliseconds in text form, and the same string is
                // stored as input, so the model value matches what is shown. A non-numeric value
                // throws NumberFormatException, which the outer handler catches after the field
                // has already been added without text.
                String dateTime = DateTimeUtils.getInstance().formatDateTime(Long.parseLong(latestMessageContentModel.incidentDate));
                customDateAndTimePicker.setText(dateTime);
                formLayout.setInputText(latestMessageContentModel.incidentDate);
            }

            else {
                // With no incident date, the shown text comes from the view picker's current date
                // and time, while the stored value is the current time in milliseconds. Both are
                // taken when the field is built.
                com.melnofen.views.CustomDateTimePicker dateTimePicker = new com.melnofen.views.CustomDateTimePicker(customDateAndTimePicker.getText().toString());
                String dateTime =dateTimePicker.getCurrentDataAndTime(mContext, true);
                customDateAndTimePicker.setText(dateTime);
                formLayout.setInputText(System.currentTimeMillis()+"");
            }
            customDateAndTimePicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // A new picker is made on every click, seeded with the field's current text.
                    final com.melnofen.views.CustomDateTimePicker dateTimePicker = new com.melnofen.views.CustomDateTimePicker(customDateAndTimePicker.getText().toString());
                    dateTimePicker.openDatePicker(mContext,
                            ((CustomTextView) view).getText().toString(), new com.melnofen.views.CustomDateTimePicker.OnDateTimeSelectedListener() {
                                @Override
                                public void onTimeSet12hrs(int hour, int minute, String format, String dateTime) {

                                }

                                @Override
                                public void onDateSet(int year, int monthOfYear, int dayOfMonth, String format) {

                                    // The listener is set only on the CustomTextView built above,
                                    // so this check passes for clicks on it.
                                    if (view instanceof CustomTextView) {
                                        if(loginResponseModel==null) {
                                            try {
                                                ArrayList<LoginResponseModel> sList = (ArrayList<LoginResponseModel>)
                                                        SharedPreferencesUtils.getInstance(mContext).getObject(
                                                                "Login_Model_Pref", null);
                                                for (LoginResponseModel loginResponseModel : sList) {
                                                    CustomDateTimePicker.this.loginResponseModel = loginResponseModel;
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if(loginResponseModel!=null) {
                                            // With language id 2 the date reads day/month/year,
                                            // and otherwise day.month.year, with no zero padding;
                                            // for example, day 5, month value 3 and year 2024 give
                                            // "5/3/2024" or "5.3.2024". Without a login model the
                                            // text is left unchanged.
                                            if (loginResponseModel.getLoginModel().getLanguageId() == 2) {
                                                ((CustomTextView) view).setText(dayOfMonth + "/" + monthOfYear + "/" + year);
                                            } else {
                                                ((CustomTextView) view).setText(dayOfMonth + "." + monthOfYear + "." + year);
                                            }
                                        }
                                        // The time picker opens after the date text is written, so
                                        // it receives the new date as its starting text.
                                        dateTimePicker.openTimePicker(mContext, true, ((CustomTextView) view).getText().toString(),
                                                new com.melnofen.views.CustomDateTimePicker.OnDateTimeSelectedListener() {
                                                    @Override
                                                    public void onTimeSet12hrs(int hour, int minute, String format, String dateTime) {

                                                    }

                                                    @Override
                                                    public void onTimeSet24hrs(int hour, int minute, String format) {

                                                        // At this point the text holds only the date written
                                                        // in onDateSet, so the time is appended to it rather
                                                        // than replacing it.
                                                        String dateTimeChosen = ((CustomTextView) view).getText().toString();
                                                        long milliSeconds=0;
                                                        SimpleDateFormat sdf=null;
                                                        if(loginResponseModel!=null) {
                                                            if (loginResponseModel.getLoginModel().getLanguageId() == 2) {

                                                                ((CustomTextView) view).setText(dateTimeChosen + ", " + hour + ":" + String.format("%02d", minute));
                                                                 // This pattern uses the same date separator that
                                                                 // onDateSet wrote for this language id, so the text
                                                                 // just built is parsed back with a matching layout.
                                                                 sdf = new SimpleDateFormat("dd/MM/yyyy,HH:mm");

                                                            } else {
                                                                ((CustomTextView) view).setText(dateTimeChosen + ", " + hour + ":" + String.format("%02d", minute));

                                                                sdf = new SimpleDateFormat("dd.MM.yyyy,HH:mm");
                                                            }
                                                        }


                                                        // sdf stays null without a login model; the date
                                                        // text was then left as it was, and so is the time.
                                                        if (sdf == null)
                                                            return;
                                                        // If parsing fails, milliSeconds stays 0, and that 0
                                                        // is what gets stored below.
                                                        try {
                                                            Date d = sdf.parse(((CustomTextView) view).getText().toString());
                                                             milliSeconds = d.getTime();
                                                            System.out.println("Date in milli :: " + milliSeconds);
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }

                                                        // Stores the milliseconds on whichever model type
                                                        // the view is tagged with. create tags the view with
                                                        // the FormLayout, so that branch is the one used for
                                                        // fields built here.
                                                        Object object = view.getTag();

                                                        if (object instanceof CategoryModel) {
                                                            CategoryModel categoryModel = (CategoryModel) object;
                                                            categoryModel.setInputText(String.valueOf(milliSeconds));
                                                        } else if (object instanceof FormLayout) {
                                                            FormLayout formLayout = (FormLayout) object;
                                                            formLayout.setInputText(String.valueOf(milliSeconds));
                                                        }
                                                    }

                                                    @Override
                                                    public void onDateSet(int i, int i1, int i2, String s) {

                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onTimeSet24hrs(int hour, int minute, String format) {

                                }
                            });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
