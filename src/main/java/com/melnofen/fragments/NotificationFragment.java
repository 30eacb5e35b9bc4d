/*
 * Shows a notification strip inside a sliding drawer, holding a message line, an optional
 * current-department line and an online-status icon. initUI builds and caches the view once and
 * registers the click and drawer listeners. setNotificationText then picks which lines are visible
 * and the drawer's open height from the hosting activity and the fragment in the main frame,
 * reading the selected department from shared preferences and localized strings from the database.
 * When asked, setOpenAndCloseDrawer opens the drawer and later closes it using two timers that
 * hand their work to the UI thread. Drawer open and close events go to an optional listener.
 */
package com.melnofen.fragments;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnofen.LoginActivity;
import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.database.Database;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomTextView;
import com.melnofen.views.MultiDirectionSlidingDrawer;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationFragment extends BaseFragment implements
        MultiDirectionSlidingDrawer.OnDrawerCloseListener, MultiDirectionSlidingDrawer.OnDrawerOpenListener {

    private View mView;
    private LinearLayout mMainContentLayout;
    private TextView mNotificationText;
    private CustomTextView mNotificationDepartmentTextView;
    private MultiDirectionSlidingDrawer mSlidingDrawer;
    private ImageView mNotificationPullUpImage;
    /**
     * Not read anywhere in this class; the auto-hide delay is read from shared preferences in
     * setOpenAndCloseDrawer instead.
     */
    private int mNotificationAutoHideDelay;
    private OnNotificationAnimationListener mListener;
    /**
     * Keeps the last department label that was built, so a failed lookup in setNotificationText
     * leaves the previous label on screen.
     */
    private String currentDepartment = "";
    private ImageView onlineStatusImageView;
    private View mDrawerBorderView;
    /**
     * The two timers run the automatic open and close; each task cancels its own timer after it
     * fires, which ends that timer's thread.
     */
    private Timer mOpenTimer = null;
    private Timer mCloseTimer = null;

    /**
     * The last message accepted by setNotificationText; it is cleared on the login and
     * department-role screens and when an empty text arrives without a drawable.
     */
    public String mDefaultText;
    private boolean isShowingError;

    public boolean isShowingError() {
        return isShowingError;
    }

    public void setShowingError(boolean isShowingError) {
        this.isShowingError = isShowingError;
    }

    public interface OnNotificationAnimationListener {
        void getNotificationAnimationState(boolean isOpened);
    }

    /**
     * Returns false until initUI has found the drawer.
     */
    public boolean isOpen() {
        if (mSlidingDrawer != null)
            return mSlidingDrawer.isOpened();

        return false;
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup root) {

        // The view is inflated only once, so later calls return the same view and do not register
        // the listeners a second time.
        if (mView == null) {
            mView = inflater.inflate(
                    R.layout.fragment_notification_drawer, null);
            mMainContentLayout = mView.findViewById(R.id.fragment_notification_drawer_contentLayout);
            mMainContentLayout.setOnClickListener(this);
            mNotificationPullUpImage = mView.findViewById(R.id.fragment_notification_drawer_slide);
            mNotificationText = mView.findViewById(R.id.fragment_notification_drawer_text);
            mSlidingDrawer = mView.findViewById(R.id.fragment_notification_drawer_sliding_drawer);
            mNotificationDepartmentTextView = mView.findViewById(R.id.fragment_notification_drawer_text2);
            mDrawerBorderView = mView.findViewById(R.id.fragment_notification_drawer_border);
            onlineStatusImageView = mView.findViewById(R.id.fragment_notification_drawer_online_status);
            mNotificationPullUpImage.setOnClickListener(this);
            mSlidingDrawer.setOnDrawerOpenListener(this);
            mSlidingDrawer.setOnDrawerCloseListener(this);
            // Runs only after the drawer has been found, because the animation needs the drawer to
            // be non-null.
            setTranslationAnimationForDrawer();
        }
        return mView;
    }

    public void setOnlineStatus(Drawable onlineStatus) {
        // Calls made before initUI are ignored rather than failing on a null view.
        if (onlineStatusImageView == null) {
            return;
        }
        onlineStatusImageView.setImageDrawable(onlineStatus);
    }

    public void setAnimationListener(
            OnNotificationAnimationListener listener) {
        this.mListener = listener;
    }

    private void setTranslationAnimationForDrawer() {

        // The drawer is moved down by its current height; with a duration of 0 and fill-after set,
        // the offset applies at once and stays after the animation ends.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, mSlidingDrawer.getHeight());
        anim.setFillAfter(true);
        anim.setDuration(0);
        mSlidingDrawer.startAnimation(anim);

    }


    /**
     * To set the notification message
     *
     * @param drawable {@link Drawable}
     * @param text     message to show
     * @param toggle   whether to hide or show with animation
     */
    public void setNotificationText(Drawable drawable, String text, boolean toggle) {
        // Stays null unless the host is MainActivity; the child fragment manager is checked first,
        // then the activity's manager, for the fragment in the main frame.
        Fragment mContentFragment = null;

        if (getActivity() instanceof MainActivity) {
            mContentFragment = getChildFragmentManager().findFragmentById(
                    R.id.activity_main_frame);
            if (mContentFragment == null) {
                mContentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
            }
        }

        // On the login screen, or while the department-roles fragment fills the main frame, the
        // drawer uses the shorter open height and shows no department line.
        if (getActivity() instanceof LoginActivity || (getActivity() instanceof MainActivity && mContentFragment != null && mContentFragment instanceof DepartmentUserRolesFragment)) {
            if (mSlidingDrawer != null)
                mSlidingDrawer.setOpenHeight(R.dimen.notification_drawer_height);
            try {
                mDrawerBorderView.setVisibility(View.GONE);
                mNotificationDepartmentTextView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            DepartmentUserRoleModel selectedDepartmentNavigator = null;
            // The "selectedDepartmentnavigator" entry is preferred; "selectedDepartment" is read
            // only when it is absent. If the stored object cannot be cast, the value stays null
            // and the label is not rebuilt.
            if (SharedPreferencesUtils.getInstance(getActivity()).contains("selectedDepartmentnavigator"))
                try {
                    selectedDepartmentNavigator = (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity())
                            .getObject("selectedDepartmentnavigator", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else {
                try {
                    selectedDepartmentNavigator = (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity())
                            .getObject("selectedDepartment", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (selectedDepartmentNavigator != null) {
                try {
                    Database db = Database.getInstance(getActivity());
                    String currentDeptLocalizedText = db.getLocalizedText(getActivity(), getString(R.string.MB_Common_CurrentSelectedDepartment), ""); // MB_Common_CurrentSelectedDepartment
                    // Only the part of the localized text before the first "#" is kept, so
                    // "Current: #" plus department "Sales" gives "Current: Sales". Without a "#",
                    // indexOf returns -1, substring throws, and the catch leaves currentDepartment
                    // unchanged.
                    int indexOfDivider = currentDeptLocalizedText.indexOf("#");
                    currentDeptLocalizedText = currentDeptLocalizedText.substring(0, indexOfDivider);
                    currentDepartment = currentDeptLocalizedText + selectedDepartmentNavigator.getDepartName();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The department line is shown here, so the second, taller height resource is used.
            if (mSlidingDrawer != null)
                mSlidingDrawer.setOpenHeight(R.dimen.notification_drawer_height1);
            try {
                mDrawerBorderView.setVisibility(View.VISIBLE);
                mNotificationDepartmentTextView.setVisibility(View.VISIBLE);
                mNotificationDepartmentTextView.setText(currentDepartment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (drawable != null) {
            mNotificationText.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null, null, null);
        }

        // A text that matches the localized no-message string, ignoring case, is stored in its
        // localized form: "NO MESSAGE" becomes "No message" if that is the localized string.
        if (text != null && !TextUtils.isEmpty(text)) {
            String noMessage = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Base_NoMessage), "");
            if (!text.equalsIgnoreCase(noMessage))
                mDefaultText = text;
            else
                mDefaultText = noMessage;

            mNotificationText.setVisibility(View.VISIBLE);
            if (drawable != null || !TextUtils.isEmpty(text)) {
                mNotificationText.setText(mDefaultText);
            }

        } else if (!TextUtils.isEmpty(mDefaultText)) {
            if (drawable == null) {
                mDefaultText = "";
            }
        } else {

            if (mSlidingDrawer != null)
                mSlidingDrawer.setOpenHeight(R.dimen.notification_drawer_height);
            try {
                mDrawerBorderView.setVisibility(View.GONE);
                mNotificationText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The login screen always shows a message, using the localized no-message string when text
        // is empty, and does not keep it in mDefaultText.
        if (getActivity() instanceof LoginActivity) {
            mDrawerBorderView.setVisibility(View.VISIBLE);
            mNotificationText.setVisibility(View.VISIBLE);
            String message = TextUtils.isEmpty(text) ? Database.getInstance(getActivity())
                    .getLocalizedText(getActivity(), getString(R.string.MB_Base_NoMessage), "") : text;
            mNotificationText.setText(message);
            mDefaultText = "";
        } else if (getActivity() instanceof MainActivity && mContentFragment != null && mContentFragment instanceof DepartmentUserRolesFragment) {
            mNotificationText.setVisibility(View.VISIBLE);
            String noMessage = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Base_NoMessage), "");
            mNotificationText.setText(noMessage);
            mDefaultText = "";
        }
        if (mNotificationText.getVisibility() == View.VISIBLE && mNotificationDepartmentTextView.getVisibility() == View.VISIBLE)
            mDrawerBorderView.setVisibility(View.VISIBLE);
        else
            mDrawerBorderView.setVisibility(View.VISIBLE);


        // No automatic open and close runs on the department-roles screen, even when toggle is
        // true.
        if (!(getActivity() instanceof MainActivity && mContentFragment != null && mContentFragment instanceof DepartmentUserRolesFragment)) {
            if (toggle) {   // if toggle set to true perform auto drawer open and close animation
                setOpenAndCloseDrawer();
            }
        }
        // These adjustments run last, so they override the visibility chosen above for the login,
        // department-roles and form-list screens.
        if (getActivity() instanceof LoginActivity) {
            mNotificationDepartmentTextView.setVisibility(View.GONE);
            mDrawerBorderView.setVisibility(View.GONE);
        }
        if (mContentFragment != null && mContentFragment instanceof DepartmentUserRolesFragment) {
            mDrawerBorderView.setVisibility(View.GONE);
        }

        if (mContentFragment != null && mContentFragment instanceof FormListFragment) {
            mNotificationDepartmentTextView.setVisibility(View.VISIBLE);
            mDrawerBorderView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires initUI to have run, because mNotificationText is only set there.
     */
    public String getNotificationTextValue() {
        return mNotificationText.getText().toString();

    }

    /**
     * Unlike setNotificationText, this changes only the label text and leaves visibility, height
     * and mDefaultText as they are.
     */
    public void setNotificationTextValue(String text) {
        if (!isNullorEmpty(text)) {
            mNotificationText.setText(text);
        }
    }

    /**
     * With the default of 2 seconds the drawer opens after 100 ms and closes after 2 × 1000 + 100
     * = 2100 ms. A new call cancels both earlier timers before scheduling new ones.
     */
    public void setOpenAndCloseDrawer() {

        // auto-hide delay is stored in seconds; close after the open animation delay
        long autoHideDelay = SharedPreferencesUtils.getInstance(
                getActivity()).getInt("Notification_auto_hide", 2) * 1000 + 100L;

        long animDelay = 100;
        if (mOpenTimer != null && mCloseTimer != null) {
            mOpenTimer.cancel();
            mCloseTimer.cancel();
        }
        mOpenTimer = null;
        mCloseTimer = null;

        // Without an activity there is no preference store and no UI thread, so no timer is
        // started.
        if (getActivity() == null) return;

        mOpenTimer = new Timer();
        mOpenTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The fragment may be detached by the time the timer fires. Skipping then avoids a
                // null activity; the timer is then ended too, so its thread does not stay.
                if (getActivity() == null) {
                    mOpenTimer.cancel();
                    return;
                }
                // TimerTask runs on the timer's own thread, so the drawer is changed through
                // runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Opening only when closed means an open drawer is left alone and not
                        // animated again.
                        if (mSlidingDrawer != null && !mSlidingDrawer.isOpened())
                            mSlidingDrawer.animateOpen();
                        mOpenTimer.cancel();
                    }
                });
            }

        }, animDelay);

        mCloseTimer = new Timer();
        mCloseTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (getActivity() == null) {
                    mCloseTimer.cancel();
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // If the user has already closed the drawer, the close step does nothing
                        // except end its timer.
                        if (mSlidingDrawer != null
                                && mSlidingDrawer.isOpened())
                            mSlidingDrawer.animateClose();
                        mCloseTimer.cancel();
                    }
                });
            }

        }, autoHideDelay);

    }

    /**
     * Does nothing before initUI; otherwise it starts the opposite of the drawer's current state.
     */
    public void toggleDrawer() {

        if (mSlidingDrawer != null) {

            if (!mSlidingDrawer.isOpened()) {
                mSlidingDrawer.animateOpen();
            } else {
                mSlidingDrawer.animateClose();
            }
        }
    }

    /**
     * Returns true only when a close animation was started, so a caller can tell whether the
     * drawer was open.
     */
    public boolean closeDrawer() {
        boolean isClosed = false;
        if (mSlidingDrawer != null && mSlidingDrawer.isOpened()) {
            mSlidingDrawer.animateClose();
            isClosed = true;
        }
        return isClosed;
    }

    /**
     * Returns true only when an open animation was started; false means the drawer was already
     * open or not yet built.
     */
    public boolean openDrawer() {
        boolean isOpen = false;
        if (mSlidingDrawer != null && !mSlidingDrawer.isOpened()) {
            mSlidingDrawer.animateOpen();
            isOpen = true;
        }
        return isOpen;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Tapping the content sends an empty text with no drawable and no animation, which clears
        // a stored message or hides the message line.
        if (id == R.id.fragment_notification_drawer_contentLayout) {
            setNotificationText(null, "", false);
        }
    }

    /**
     * The listener gets true when the drawer has opened and false when it has closed; nothing is
     * sent if no listener is set.
     */
    @Override
    public void onDrawerOpened() {

        if (mListener != null) {
            mListener.getNotificationAnimationState(true);
        }
    }

    @Override
    public void onDrawerClosed() {

        if (mListener != null) {
            mListener.getNotificationAnimationState(false);
        }

    }
}
