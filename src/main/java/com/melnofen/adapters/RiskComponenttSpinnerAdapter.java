/*
 * Supplies spinner views built in code for a list of HTML strings. The closed spinner shows the
 * selected string in a fixed-size transparent box, and the drop-down shows each string on a
 * full-width grey row. Both methods create new views on each call and ignore convertView. Items
 * must be Strings, because both methods cast them.
 */
package com.melnofen.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.views.CustomSpinnerAdapter;
import com.melnofen.views.CustomTextView;

import java.util.List;

/**
 * Spinner Adapter for {@link android.widget.Spinner}
 * <p/>
 * This adapter extends {@link CustomSpinnerAdapter}
 */
public class RiskComponenttSpinnerAdapter extends CustomSpinnerAdapter<Object> {

    /**
     * Set by setList. getCount treats null as empty, but getItem, getView and getDropDownView
     * index it directly.
     */
    private List<Object> mItemsList;
    private Context mContext;

    public RiskComponenttSpinnerAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void setList(List<Object> list) {
        mItemsList = list;
    }

    @Override
    public List<Object> getList() {
        return mItemsList;
    }

    /**
     * A single view type, matching the one layout that getView builds.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        if (mItemsList != null)
            return mItemsList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return mItemsList.get(i);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        Resources resources = mContext.getResources();

        LinearLayout linearLayoutMain = new LinearLayout(mContext, null);
        // Width and height are fixed by the riskComponent dimensions rather than wrapping the
        // text.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.riskComponent_width),(int) mContext.getResources().getDimension(R.dimen.riskComponent_height));
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayoutMain.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        linearLayoutMain.setLayoutParams(linearLayoutParams);
        linearLayoutMain.setOrientation(LinearLayout.VERTICAL);

        final LinearLayout.LayoutParams textViewLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textViewLayoutparams.gravity = Gravity.CENTER;

        int mTwoDp = (int) resources.getDimension(R.dimen.twodp);

        // The right margin and the right padding below are doubled. With twodp at 2px, the margins
        // are 2, 2, 4, 2; with tendp at 10px, the horizontal padding is 10 on the left and 20 on
        // the right.
        textViewLayoutparams.setMargins(mTwoDp, mTwoDp, mTwoDp * 2, mTwoDp);

        int paddingH = (int) resources.getDimension(R.dimen.tendp);
        int paddingV = (int) resources.getDimension(R.dimen.twodp);



        String itemText = (String) mItemsList.get(position);
        CustomTextView textView = new CustomTextView(mContext, null);
        textView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        textView.setLayoutParams(textViewLayoutparams);
        textView.setGravity(Gravity.CENTER);
        // Html.fromHtml renders the item's markup, so plain text shows unchanged and tags such as
        // <b> become styling.
        textView.setText(Html.fromHtml(itemText));
        textView.setTextColor(resources.getColor(R.color.black));
        textView.setPadding(paddingH, paddingV, paddingH * 2, paddingV);
        linearLayoutMain.addView(textView);
        return linearLayoutMain;

    }

    @Override
    public View getDropDownView(int position, View convertView, final ViewGroup parent) {

        LinearLayout layout = new LinearLayout(mContext, null);

        // The returned layout is placed in the drop-down list, so it takes
        // AbsListView.LayoutParams. The same params object is also given to the inner text view.
        AbsListView.LayoutParams linearLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams( new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);


        Resources resources = mContext.getResources();

        int mTenDP = (int) resources.getDimension(R.dimen.tendp);

        String itemText = (String) mItemsList.get(position);
        CustomTextView textView = new CustomTextView(mContext, null);
        textView.setLayoutParams(linearLayoutParams);
        textView.setGravity(Gravity.CENTER);
        // Uses the same HTML rendering as getView, so the closed and open spinner show the same
        // text; only the background and padding differ.
        textView.setText(Html.fromHtml(itemText));
        textView.setBackgroundColor(mContext.getResources().getColor(R.color.edit_text_grey_background));
        textView.setTextColor(resources.getColor(R.color.black));
        textView.setPadding(mTenDP, mTenDP, mTenDP, mTenDP);
        layout.addView(textView);

       return layout;
    }
}
