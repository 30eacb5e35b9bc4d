/*
 * Handles sign-in, either online through a login request or offline against the login entries kept
 * in the "Login_Model_Pref" shared-preference list. initVariable sets localized hints and, when
 * the first stored entry has remember-me set, prefills the form. onClick validates the input and
 * then either posts the login under request code 1006 or matches the typed credentials against the
 * stored list. onSuccess fetches localized strings, points the base URL at the returned server,
 * merges cached data into the reply, writes it back as index 0 of the list and opens
 * SyncDataActivity, optionally after a LoginAlert dialog.
 */
package com.melnofen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.melnofen.base.BaseActionBarActivity;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.database.DBColumnsUtil;
import com.melnofen.database.Database;
import com.melnofen.dialogs.LoginAlert;
import com.melnofen.fragments.NotificationFragment;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.httputils.ParseJson;
import com.melnofen.models.ErrorResponse;
import com.melnofen.models.LocalizedStringResponseModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.SynchAssetsResponse;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomButton;
import com.melnofen.views.CustomCheckBox;
import com.melnofen.views.CustomEditText;
import com.melnofen.views.CustomTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Passed as `this` both as the click listener and as the HTTP callback. Service replies arrive in
 * onSuccess or onFailure and are told apart by the request code given to HTTPUtils.getBundle.
 */
public class LoginActivity extends BaseActionBarActivity
{

  /*
   * *********************************************
   * PRIVATE MEMBERS
   * *********************************************
   */

  private CustomButton mLoginButton;

  private CustomEditText mUserName;

  private CustomEditText mPassword;

  private CustomEditText mDomainName;

  private CustomCheckBox mRememberMeBtn;

  private CustomTextView mTermsAndConditionsLink;

  private NotificationFragment mNotificationFragment;

  /**
   * Set from the "IsLoginFromMaim" intent extra. When true, onSuccess looks for the previous entry
   * by username and organization; otherwise it matches on username alone.
   */
  private boolean mIsFromMain = false;

  private SharedPreferencesUtils mPrefrences;

  private boolean mSaveLoginCredentials;

  private boolean isDialogShown;
  /**
   * In-memory copy of the "Login_Model_Pref" list, reloaded from preferences before each use.
   * Index 0 holds the entry for the current login and is overwritten on each login, so [A, B]
   * becomes [new, B] and [] becomes [new].
   */
  ArrayList<LoginResponseModel> loginResponseArrayList = null;
  /**
   * Replaced when a 1013 reply arrives. Both LoginAlert buttons hand it to SyncDataActivity as
   * "SyncModel".
   */
  SynchAssetsResponse synchAssetsResponse;



  /*
   * *********************************************
   * IMPLEMENTED METHODS
   * *********************************************
   */

  @Override protected void initUI()
  {
    setContentView(R.layout.activity_login);
  }

  @Override protected void initVariable()
  {
    Bundle bundle;

    // Extras are optional; without "IsLoginFromMaim" the field keeps its default of false.
    if (getIntent() != null)
    {
      bundle = getIntent().getExtras();
      if (bundle != null)
      {
        if (bundle.containsKey("IsLoginFromMaim"))
        {
          mIsFromMain = bundle.getBoolean("IsLoginFromMaim");
        }
      }
    }
    synchAssetsResponse = new SynchAssetsResponse();
    CustomTextView mText = findViewById(R.id.customTextView2);
    DateFormat df = new SimpleDateFormat("yyyy", Locale.GERMAN);
    String reportDate = df.format(new Date());
    String text = mText.getText().toString();
    mText.setText("\u00A9 " + reportDate + " " + text);

    // Clears the login held on the Database singleton. Every path that leaves this screen also
    // clears it before starting the next activity.
    Database.getInstance(this).loginResponseModel = null;
    mUserName = findViewById(R.id.activity_login_username);
    mPassword = findViewById(R.id.activity_login_password);
    mDomainName = findViewById(R.id.activity_login_domain_name);
    mTermsAndConditionsLink = findViewById(R.id.customTextView5);
    mTermsAndConditionsLink.setOnClickListener(this);

    // Each hint is looked up as localized text by its key, with the bundled string resource as the
    // fallback argument.
    String organization = Database.getInstance(LoginActivity.this)
        .getLocalizedText(LoginActivity.this, getString(R.string.MB_Login_PlaceholderOrganization),
            getString(R.string.activity_login_organization_hint));
    String username = Database.getInstance(LoginActivity.this)
        .getLocalizedText(LoginActivity.this, getString(R.string.MB_Login_PlaceholderUserName),
            getString(R.string.activity_login_username_hint));
    String password = Database.getInstance(LoginActivity.this)
        .getLocalizedText(LoginActivity.this, getString(R.string.MB_Login_PlaceholderPassword),
            getString(R.string.activity_login_password_hint));

    mDomainName.setHint(organization);
    mUserName.setHint(username);
    mPassword.setHint(password);
    mRememberMeBtn = findViewById(R.id.activity_login_remember_me);
    try
    {
      // Prefill uses only the first stored entry, because the loop breaks after one pass, so a
      // remember-me entry further down is never used. The fields are filled only if that entry is
      // non-null and has remember-me set. Any failure while reading or casting the preference is
      // printed, and the form stays empty.
      if (SharedPreferencesUtils.getInstance(this).contains("Login_Model_Pref"))
      {
        ArrayList<LoginResponseModel> arrayList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils
            .getInstance(this).getObject("Login_Model_Pref", null);

        for (LoginResponseModel model : arrayList)
        {
          if (model != null && model.getLoginModel().isRememberMe())
          {
            mDomainName.setText(model.getLoginModel().getOrganization());
            mUserName.setText(model.getLoginModel().getUsername());
            mPassword.setText(model.getLoginModel().getPassword());
            mRememberMeBtn.setChecked(true);
          }
          break;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    mLoginButton = findViewById(R.id.activity_login_btn);

    // The button background must be a GradientDrawable or the cast throws; it is recolored white
    // in place.
    GradientDrawable drawable = (GradientDrawable) mLoginButton.getBackground();
    drawable.setColor(Color.WHITE);
    mLoginButton.setOnClickListener(this);
    mNotificationFragment = getNotificationFragment();

    if (mNotificationFragment != null)
    {
      // The notification area starts with an info icon and the localized no-notification text,
      // passing false as the last argument, while the error messages below pass true.
      mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_info),
          Database.getInstance(this).getLocalizedText(this, getString(R.string.no_notification), ""), false);
    }
  }

  @Override public void onClick(View view)
  {
    // super.onClick runs first so the base class sees every click before the id switch.
    super.onClick(view);
    int id = view.getId();

    switch (id)
    {
    case R.id.activity_login_btn:

      /*
       * Validate the fields
       */
      mNotificationFragment = getNotificationFragment();
      // Values are trimmed before validation and before they are sent or compared, so leading or
      // trailing spaces never reach the server or the stored entries.
      String username = mUserName.getText().toString().trim();
      String password = mPassword.getText().toString().trim();
      String domainName = mDomainName.getText().toString().trim();

      if (!isNullorEmpty(domainName) && !isNullorEmpty(username) && !isNullorEmpty(password))
      {

        if (isOnline(this))
        {
          // Request code 1006 is the case onSuccess uses for the login reply. The values follow
          // the order of URL.LOGIN_JSONKEYS, with an empty string in the fourth slot and
          // clientInfo last.
          Bundle bundle = HTTPUtils.getInstance(this)
              .getBundle(URL.LOGIN_URL, 1006, true, "", URL.LOGIN_JSONKEYS,
                  new String[] { username, password, domainName, "", clientInfo });

          HTTPUtils.getInstance(this).hitPostJSONObjectService(LoginActivity.this, this, bundle);
        }
        else
        {
          // Offline login is allowed only when store-data-locally was turned on earlier, which the
          // LoginAlert OK button does; otherwise the offline warning is shown.
          boolean isStoreDataLocally = SharedPreferencesUtils.getInstance(this)
              .getBoolean(Constants.PREF_STORE_DATA_LOCALLY, false);

          if (!isStoreDataLocally)
          {

            if (mNotificationFragment != null)
            {
              mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_error),
                  getString(R.string.constant_offline_login_warning), true);
            }
          }
          else
          {

            if (SharedPreferencesUtils.getInstance(this).contains("Login_Model_Pref"))
            {
              try
              {
                loginResponseArrayList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(this)
                    .getObject("Login_Model_Pref", null);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }

              LoginResponseModel model = null;
              // A remember-me entry must match the username and organization ignoring case and the
              // password exactly; on a miss the loop moves to the next entry. The first entry
              // without remember-me ends the search: it compares against list index 0 and the
              // username saved by saveCredentials. Example: for stored [R, N], where R misses,
              // reaching N compares the input against R at index 0 and stops.
              for (LoginResponseModel storedModel : loginResponseArrayList)
              {
                if (storedModel.getLoginModel().isRememberMe())
                {
                  if (storedModel.getLoginModel().getUsername().equalsIgnoreCase(username) && storedModel.getLoginModel()
                      .getPassword().equals(password) && storedModel.getLoginModel().getOrganization()
                      .equalsIgnoreCase(domainName))
                  {
                    model = storedModel;
                    break;
                  }
                }
                else
                {
                  LoginResponseModel cachedModel = loginResponseArrayList.get(0);
                  String savedUsername = SharedPreferencesUtils.getInstance(this).getString(Constants.USERNAME, "");
                  if (cachedModel != null && cachedModel.getLoginModel() != null
                      && password.equals(cachedModel.getLoginModel().getPassword())
                      && domainName.equalsIgnoreCase(cachedModel.getLoginModel().getOrganization())
                      && username.equalsIgnoreCase(savedUsername))
                  {
                    model = cachedModel;
                  }
                  break;
                }
              }
              // When nothing matches, the screen stays as it is and no message is shown.
              if (model != null)
              {
                // A ticked remember-me box writes the typed username into the entry and sets its
                // remember-me flag. An unticked box leaves the stored flag as it was.
                if (mRememberMeBtn.isChecked())
                {
                  model.getLoginModel().setUsername(username);
                  model.getLoginModel().setRememberMe(true);
                }

                model.getLoginModel().setPassword(password);
                model.getLoginModel().setOrganization(domainName);

                // The matched entry takes the place of index 0; for example, a match on A in [A,
                // B] gives [A', B] with the new password and organization.
                if (loginResponseArrayList != null && !loginResponseArrayList.isEmpty())
                {
                  if (loginResponseArrayList.size() > 0)
                  {
                    loginResponseArrayList.remove(0);
                  }
                }
                loginResponseArrayList.add(0, model);

                // The list is written back before navigation, so the typed password and
                // organization are what the next offline login compares against.
                SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", loginResponseArrayList);
                // Both branches open MainActivity, and the model reaches it through the static
                // Constants.loginResponseModel while the intent's bundle stays empty. For a
                // remember-me entry the credentials are compared once more, this time with the
                // password ignoring case.
                if (model.getLoginModel().isRememberMe())
                {
                  if (model.getLoginModel().getUsername().equalsIgnoreCase(username) && model.getLoginModel()
                      .getPassword().equalsIgnoreCase(password) && model.getLoginModel().getOrganization()
                      .equalsIgnoreCase(domainName))
                  {

                    if (isStoreDataLocally)
                    {
                      Database.getInstance(this).loginResponseModel = null;
                      Intent intent = new Intent(this, MainActivity.class);
                      Bundle bundle1 = new Bundle();
                      Constants.loginResponseModel = model;
                      intent.putExtras(bundle1);
                      startActivity(intent);
                      // finish() ends the login screen, so Back from MainActivity does not return
                      // here.
                      finish();
                    }
                  }
                }
                else
                {
                  if (isStoreDataLocally)
                  {
                    Database.getInstance(this).loginResponseModel = null;
                    Intent intent = new Intent(this, MainActivity.class);
                    Bundle bundle1 = new Bundle();
                    Constants.loginResponseModel = model;
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    finish();
                  }
                }
              }
            }
            else
            {
              if (mNotificationFragment != null)
              {
                mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_error),
                    getString(R.string.constant_offline_login_warning), true);
              }
            }
          }
        }
      }
      else
      {
        if (mNotificationFragment != null)
        {
          mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_error), Database
                  .getInstance(LoginActivity.this).fetchLocalizedString(LoginActivity.this,
              getString(R.string.MB_Login_Warning_MandatoryFields),
              getString(R.string.constant_mandatory_fields_warning)), true);
        }
      }
      break;
    case R.id.customTextView5:

      String url = Database.getInstance(this)
          .getLocalizedText(this, getString(R.string.MB_DataHelper_PolicyFileURL),
              getString(R.string.policy_profile_link));
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(url));
      startActivity(i);
      break;
    default:
      break;
    }
  }

  @Override public void onSuccess(int serviceCode, String response, int serviceReqCode)
  {
    super.onSuccess(serviceCode, response, serviceReqCode);

    switch (serviceReqCode)
    {
    case 1006:
      Log.e("Login Response", "received");
      // The localized-strings request, code 1001, is sent before the login reply is parsed, with
      // the current time in milliseconds as its first value. Its reply is stored in case 1001.
      Bundle bundle =
          HTTPUtils.getInstance(this).getBundle(URL.LOCALIZEDSTRINGS_URL, 1001,
              false, "Fetching Localized strings...", URL.LOCALIZEDSTRINGS_JSONKEYS,
              new String[] { String.valueOf(System.currentTimeMillis()), clientInfo });

      HTTPUtils.getInstance(this).hitPostJSONObjectService(this, this, bundle);
      LoginResponseModel loginResponseModel =
          (LoginResponseModel) ParseJson.getInstance().parseContent(response, LoginResponseModel.class);
      // saveCredentials runs only for a parsed, error-free reply and before the stored list is
      // read below. When the organization or user has changed, the list read next is therefore the
      // empty one it just saved.
      if (loginResponseModel != null && !loginResponseModel.getHasError())
      {
        saveCredentials(mDomainName.getText().toString().trim(), mUserName.getText().toString().trim());
      }

      // A non-empty server location becomes the base URL with "/rest/" appended, so a location
      // "srv" gives "srv/rest/". A null parse, a missing login model or an empty location falls
      // back to URL.DEF_BASE_URL.
      if (loginResponseModel != null && loginResponseModel.getLoginModel() != null
          && loginResponseModel.getLoginModel().getServerLocation() != null
          && loginResponseModel.getLoginModel().getServerLocation().length() > 0)
      {
        String serverUrl = loginResponseModel.getLoginModel().getServerLocation();
        URL.setBaseUrl(serverUrl + "/rest/");
      }
      else
      {
        URL.setBaseUrl(URL.DEF_BASE_URL);
      }
      if (SharedPreferencesUtils.getInstance(LoginActivity.this).contains("Login_Model_Pref"))
      {
        try
        {

          // Departments, user roles and priorities are copied from the first stored entry into the
          // new reply, which then takes that entry's place at index 0. Any exception here is
          // printed and leaves the stored preference as it was.
          loginResponseArrayList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(this)
              .getObject("Login_Model_Pref", null);
          LoginResponseModel storedLoginModel = null;
          for (LoginResponseModel loginObject : loginResponseArrayList)
          {
            storedLoginModel = loginObject;
            break;
          }
          loginResponseModel.getLoginModel()
              .setmDepartmentsResponseModel(storedLoginModel.getLoginModel().getmDepartmentsResponseModel());
          loginResponseModel.getLoginModel()
              .setmUserRoleResponseModel(storedLoginModel.getLoginModel().getmUserRoleResponseModel());
          loginResponseModel.getLoginModel()
              .setmPriorityResponseModel(storedLoginModel.getLoginModel().getmPriorityResponseModel());
          // the messages and hours queued offline stay with the login that replaces this entry
          loginResponseModel.getLoginModel()
              .setmRegisterMessageModelList(storedLoginModel.getLoginModel().getmRegisterMessageModelList());
          loginResponseModel.getLoginModel()
              .setmRegisterTaskModelList(storedLoginModel.getLoginModel().getmRegisterTaskModelList());

          if (loginResponseArrayList != null && !loginResponseArrayList.isEmpty())
          {
            if (loginResponseArrayList.size() > 0)
            {
              loginResponseArrayList.remove(0);
            }
          }
          loginResponseArrayList.add(0, loginResponseModel);

          SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", loginResponseArrayList);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      // An error reply is only logged; the screen stays open and nothing is navigated to.
      if (loginResponseModel != null)
      {
        if (loginResponseModel.getHasError())
        {
          log("LoginActivity", loginResponseModel.getMessage());
        }
        else
        {
          // The same trimmed field values are captured by the LoginAlert callbacks below.
          String username = mUserName.getText().toString().trim();
          String password = mPassword.getText().toString().trim();
          String domainName = mDomainName.getText().toString().trim();
          if (SharedPreferencesUtils.getInstance(this).contains("Login_Model_Pref"))
          {
            try
            {

              // Looks for this user's previous entry so that its alert, store-locally and
              // remember-me flags and its queued message and task lists carry over to the reply.
              // Entries without a login model are skipped, and the first match wins. The putObject
              // inside the loop writes the list back unchanged.
              loginResponseArrayList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(this)
                  .getObject("Login_Model_Pref", null);

              LoginResponseModel oldLoginResponseModel = null;
              for (LoginResponseModel storedModel : loginResponseArrayList)
              {
                if (storedModel.getLoginModel() == null)
                {
                  continue;
                }
                if (mIsFromMain)
                {
                  if (storedModel.getLoginModel().getUsername().equalsIgnoreCase(username) && storedModel
                      .getLoginModel().getOrganization().equalsIgnoreCase(domainName))
                  {
                    oldLoginResponseModel = storedModel;
                    SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", loginResponseArrayList);
                    break;
                  }
                }
                else
                {
                  if (storedModel.getLoginModel().getUsername().equalsIgnoreCase(username))
                  {
                    oldLoginResponseModel = storedModel;
                    SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", loginResponseArrayList);
                    break;
                  }
                }
              }
              if (oldLoginResponseModel != null)
              {
                oldLoginResponseModel.getLoginModel().isShowLoginAlert();
                loginResponseModel.getLoginModel().setShowLoginAlert(oldLoginResponseModel.getLoginModel().isShowLoginAlert());
                loginResponseModel.getLoginModel().setStoreDataLocally(oldLoginResponseModel.getLoginModel().isStoreDataLocally());
                loginResponseModel.getLoginModel().setRememberMe(oldLoginResponseModel.getLoginModel().isRememberMe());
                loginResponseModel.getLoginModel().setmRegisterMessageModelList(oldLoginResponseModel.getLoginModel().getmRegisterMessageModelList());
                loginResponseModel.getLoginModel().setmRegisterTaskModelList(oldLoginResponseModel.getLoginModel().getmRegisterTaskModelList());
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          // After the carry-over, a ticked remember-me box forces the flag on, while an unticked
          // box keeps whatever the old entry had.
          if (mRememberMeBtn.isChecked() && loginResponseModel.getLoginModel() != null)
          {
            loginResponseModel.getLoginModel().setRememberMe(true);
            loginResponseModel.getLoginModel().setUsername(username);
          }
          // Password and organization always come from the typed fields rather than from the
          // server reply.
          if (loginResponseModel.getLoginModel() != null)
          {
            loginResponseModel.getLoginModel().setPassword(password);
            loginResponseModel.getLoginModel().setOrganization(domainName);
          }
          // A null list means the preference was absent or could not be read, so a new list
          // holding only this reply is used. Otherwise the reply replaces index 0 of the loaded
          // list.
          if (loginResponseArrayList == null)
          {
            loginResponseArrayList = new ArrayList<>();
            if (!loginResponseArrayList.isEmpty())
            {
              if (loginResponseArrayList.size() > 0)
              {
                loginResponseArrayList.remove(0);
              }
            }
            loginResponseArrayList.add(0, loginResponseModel);
          }
          else
          {
            if (loginResponseArrayList != null && !loginResponseArrayList.isEmpty())
            {
              if (loginResponseArrayList.size() > 0)
              {
                loginResponseArrayList.remove(0);
              }
            }
            loginResponseArrayList.add(0, loginResponseModel);
          }
          SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", loginResponseArrayList);

          // "showLoginAlert" defaults to true, and saveCredentials sets it back to true whenever
          // the organization or user changes, so LoginAlert shows on a first login and after such
          // a change.
          if (SharedPreferencesUtils.getInstance(this).getBoolean("showLoginAlert", true))
          {
            Database.getInstance(this).loginResponseModel = null;
            // The two buttons differ only in the store-data-locally value, which OK sets to true
            // in both the preference and the entry and Cancel sets to false. Each button
            // re-applies the typed credentials and copies the current "showLoginAlert" preference
            // (default false) into the entry. It then replaces index 0, saves the list and opens
            // SyncDataActivity with the login model, the asset sync model and isFromSettings set
            // to false.
            new LoginAlert(LoginActivity.this, this, false)
                .show(new AlertDialogUtils.OnDoubleOptionAlertClickListener() {
                  @Override public void onDoubleOptionAlertOkClick(int buttonType)
                  {
                    // This preference is the flag onClick checks before it allows an offline
                    // login.
                    SharedPreferencesUtils.getInstance(LoginActivity.this)
                        .putBoolean(Constants.PREF_STORE_DATA_LOCALLY, true);
                    isDialogShown = true;
                    mSaveLoginCredentials = true;
                    if (mRememberMeBtn.isChecked())
                    {
                      loginResponseModel.getLoginModel().setUsername(username);
                    }
                    loginResponseModel.getLoginModel().setPassword(password);
                    loginResponseModel.getLoginModel().setOrganization(domainName);
                    loginResponseModel.getLoginModel().setShowLoginAlert(SharedPreferencesUtils.getInstance(LoginActivity.this)
                        .getBoolean("showLoginAlert", false));
                    loginResponseModel.getLoginModel().setStoreDataLocally(true);
                    loginResponseModel.getLoginModel().setRememberMe(mRememberMeBtn.isChecked());
                    if (loginResponseArrayList != null && !loginResponseArrayList.isEmpty())
                    {
                      if (loginResponseArrayList.size() > 0)
                      {
                        loginResponseArrayList.remove(0);
                      }
                    }
                    loginResponseArrayList.add(0, loginResponseModel);
                    SharedPreferencesUtils.getInstance(LoginActivity.this)
                        .putObject("Login_Model_Pref", loginResponseArrayList);
                    // SyncDataActivity receives the login both as the "Login Model" extra and
                    // through Constants.loginResponseModel.
                    Constants.loginResponseModel = loginResponseModel;
                    Database.getInstance(LoginActivity.this).loginResponseModel = null;
                    Intent intent = new Intent(LoginActivity.this, SyncDataActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("Login Model", loginResponseModel);
                    bundle1.putSerializable("SyncModel", synchAssetsResponse);
                    bundle1.putBoolean("isFromSettings", false);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    finish();
                  }

                  @Override public void onDoubleOptionAlertCancelClick(int buttonType)
                  {
                    SharedPreferencesUtils.getInstance(LoginActivity.this)
                        .putBoolean(Constants.PREF_STORE_DATA_LOCALLY, false);
                    isDialogShown = true;
                    mSaveLoginCredentials = false;
                    if (mRememberMeBtn.isChecked())
                    {
                      loginResponseModel.getLoginModel().setUsername(username);
                    }
                    loginResponseModel.getLoginModel().setPassword(password);
                    loginResponseModel.getLoginModel().setOrganization(domainName);
                    loginResponseModel.getLoginModel().setRememberMe(mRememberMeBtn.isChecked());
                    loginResponseModel.getLoginModel().setShowLoginAlert(SharedPreferencesUtils.getInstance(LoginActivity.this)
                        .getBoolean("showLoginAlert", false));
                    loginResponseModel.getLoginModel()
                        .setStoreDataLocally(false);

                    if (loginResponseArrayList != null && !loginResponseArrayList.isEmpty())
                    {
                      if (loginResponseArrayList.size() > 0)
                      {
                        loginResponseArrayList.remove(0);
                      }
                    }
                    loginResponseArrayList.add(0, loginResponseModel);
                    Constants.loginResponseModel = loginResponseModel;
                    SharedPreferencesUtils.getInstance(LoginActivity.this)
                        .putObject("Login_Model_Pref", loginResponseArrayList);
                    Database.getInstance(LoginActivity.this).loginResponseModel = null;
                    Intent intent = new Intent(LoginActivity.this, SyncDataActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("SyncModel", synchAssetsResponse);
                    bundle1.putSerializable("Login Model", loginResponseModel);
                    bundle1.putBoolean("isFromSettings", false);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    finish();

                  }
                }, 1);
          }
          else
          {
            // Without the dialog, remember-me follows the checkbox exactly and the alert flag is
            // set to false. SyncDataActivity is then opened without a "SyncModel" extra.
            loginResponseModel.getLoginModel().setRememberMe(mRememberMeBtn.isChecked());
            loginResponseModel.getLoginModel().setShowLoginAlert(false);
            if (mRememberMeBtn.isChecked())
            {
              loginResponseModel.getLoginModel().setUsername(username);
            }
            loginResponseModel.getLoginModel().setPassword(password);
            loginResponseModel.getLoginModel().setOrganization(domainName);

            if (loginResponseArrayList != null && !loginResponseArrayList.isEmpty())
            {
              for (LoginResponseModel model : loginResponseArrayList)
              {
                if (model.getLoginModel().getUserId().intValue() == loginResponseModel.getLoginModel().getUserId()
                    .intValue())
                {
                  model.getLoginModel().getOrganization().equalsIgnoreCase(domainName);
                }
              }
            }
            if (loginResponseArrayList != null && !loginResponseArrayList.isEmpty())
            {
              if (loginResponseArrayList.size() > 0)
              {
                loginResponseArrayList.remove(0);
              }
            }
            loginResponseArrayList.add(0, loginResponseModel);
            SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", loginResponseArrayList);
            Constants.loginResponseModel = loginResponseModel;
            Database.getInstance(this).loginResponseModel = null;
            Intent intent = new Intent(this, SyncDataActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("Login Model", loginResponseModel);
            bundle1.putBoolean("isFromSettings", false);
            intent.putExtras(bundle1);
            startActivity(intent);
            finish();

          }
        }
      }
      break;
    case 1001:
      // A reply that fails to parse is ignored; otherwise the strings are inserted into the
      // database.
      LocalizedStringResponseModel localizedStringResponseModel =
          (LocalizedStringResponseModel) ParseJson.getInstance().parseContent(response, LocalizedStringResponseModel.class);
      if (localizedStringResponseModel != null)
      {
        Database.getInstance(this).insertLocalizedData(LoginActivity.this, localizedStringResponseModel);
      }
      break;
    case 1013:
      // Holds whatever the parser returns, which may be null, and is passed on to SyncDataActivity
      // as it is.
      synchAssetsResponse = (SynchAssetsResponse) ParseJson.getInstance().parseContent(response, SynchAssetsResponse.class);
      break;
      default:
        break;
    }
  }

  @Override public void onFailure(int serviceCode, String errorResponse, int serviceReqCode)
  {
    super.onFailure(serviceCode, errorResponse, serviceReqCode);

    // The parsed error model decides the message. With its error flag set, a localized generic
    // warning is shown; otherwise the raw error body itself is displayed. The raw body is logged
    // in both cases.
    ErrorResponse errResponseModel =
        (ErrorResponse) ParseJson.getInstance().parseContent(errorResponse, ErrorResponse.class);

    if (errResponseModel.getHasError())
    {

      if (mNotificationFragment != null)
      {
        mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_error), Database
                .getInstance(LoginActivity.this).getLocalizedText(LoginActivity.this, getString(R.string.MB_DataHelper_Warning_EnterCorrectDetails),
            getString(R.string.warning_correct_details)), true);
      }
    }
    else
    {

      if (mNotificationFragment != null)
      {
        mNotificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_error), errorResponse, true);
      }
    }
    log("LoginActivity", errorResponse);
  }

  /**
   * Compares the new organization and user with the last saved pair, ignoring case, so a saved
   * "Org1"/"user" against "org1"/"USER" keeps everything. On a difference it clears the listed
   * tables, blanks the sync timestamps and last sync date, turns "showLoginAlert" back on and
   * stores an empty login list. The new pair is saved in every case. onSuccess passes the trimmed
   * username field as the second argument.
   */
  void saveCredentials(String orgName, String mail)
  {
    SharedPreferencesUtils prefrences = SharedPreferencesUtils.getInstance(LoginActivity.this);
    String  savedOrg =  prefrences.getString(Constants.ORGANIZATION, "");
    String savedEmail = prefrences.getString(Constants.USERNAME, "");
    // a different organization or user invalidates the cached data
    if(!savedOrg.equalsIgnoreCase(orgName) || !savedEmail.equalsIgnoreCase(mail)){
      Database db = Database.getInstance(LoginActivity.this);
      DBColumnsUtil.TABLE_NAMES[] tableNames = new DBColumnsUtil.TABLE_NAMES[] { DBColumnsUtil.TABLE_NAMES.DEPARTMENT,
          DBColumnsUtil.TABLE_NAMES.DEPARTMENTROLE, DBColumnsUtil.TABLE_NAMES.FORMS,
          DBColumnsUtil.TABLE_NAMES.FORMSLAYOUT, DBColumnsUtil.TABLE_NAMES.FORMROLE,
          DBColumnsUtil.TABLE_NAMES.FORM_CATEGORYGROUP, DBColumnsUtil.TABLE_NAMES.FORM_DOCUMENTS,
          DBColumnsUtil.TABLE_NAMES.FORM_CATEGORY, DBColumnsUtil.TABLE_NAMES.FORM_CATEGORYDEPENDENCY,
          DBColumnsUtil.TABLE_NAMES.CATEGORYGROUPS, DBColumnsUtil.TABLE_NAMES.CATEGORY,
          DBColumnsUtil.TABLE_NAMES.USERDEPARTMENT_LIST, DBColumnsUtil.TABLE_NAMES.USERDEPARTMENT_USERTYPE_ROLE,
          DBColumnsUtil.TABLE_NAMES.TASKLIST, DBColumnsUtil.TABLE_NAMES.TASK_ACTION,
          DBColumnsUtil.TABLE_NAMES.TASK_WORK_LOG, DBColumnsUtil.TABLE_NAMES.ORGANIZATION_USERS,
          DBColumnsUtil.TABLE_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT,
          DBColumnsUtil.TABLE_NAMES.ORGANIZATION_USER_ROLE };
      db.clearDB(tableNames);
      prefrences.putString(Constants.ORGANIZATION_USER_TIME_STAMP, "");
      prefrences.putString(Constants.FORM_LIST_TIME_STAMP, "");
      prefrences.putString(Constants.PRIORITIES_TIME_STAMP, "");
      prefrences.putString(Constants.CATEGORIES_TIME_STAMP, "");
      prefrences.putString(Constants.DEPARTMENT_TIME_STAMP, "");
      prefrences.putBoolean("showLoginAlert", true);
      prefrences.putString("lastSyncDate", "");
      prefrences.putString(Constants.TASK_LIST_TIMESAMP, "");
      // After this, the "Login_Model_Pref" key is still present but holds no entries, so the
      // contains checks that follow in onSuccess pass on an empty list.
      SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", new ArrayList<LoginResponseModel>());
    }
    prefrences.putString(Constants.ORGANIZATION, orgName);
    prefrences.putString(Constants.USERNAME, mail);

  }

  /**
   * Returns the stored string for the key, or "" when the key is absent.
   */
  String getStringForTimeStamp(String key)
  {
    return SharedPreferencesUtils.getInstance(this).getString(key, "");
  }

}
