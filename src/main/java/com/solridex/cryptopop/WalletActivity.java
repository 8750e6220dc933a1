/*
 * Lets the user enter a wallet address, checks it, and stores it both locally and in the Firebase
 * WalletAddresses node, keyed by this device's id. onCreate wires the views, pre-fills any saved
 * address and sets up the share button, which sends the share URL with the device id as the r
 * parameter. attemptLogin validates the field and calls saveWalletAddress, whose database callback
 * saves the record, leaves the screen and hides the progress view toggled by showProgress. The
 * contacts loader callbacks fill the field's suggestions, and UserLoginTask runs a credential
 * check that shares mAuthTask and showProgress with the rest of the activity.
 */
package com.solridex.cryptopop;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.ClipData;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both sides
     * must use this same value.
     */
    private static final int REQUEST_READ_CONTACTS = 0;
    /**
     * Each entry is an email and a password joined by a colon, which UserLoginTask splits apart.
     */
    private static final String[] DUMMY_CREDENTIALS = new String[]{"foo@example.com:hello", "bar@example.com:world"};
    /**
     * attemptLogin does nothing while this is non-null, and UserLoginTask sets it back to null
     * when it finishes or is cancelled.
     */
    private UserLoginTask mAuthTask = null;
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    private View mProgressView;
    private View mLoginFormView;
    TextView txtPlaceHolder;
    private DatabaseReference mDatabase;
    /**
     * Read once when the activity object is constructed, before onCreate runs, so later changes to
     * the shared URL don't reach this screen.
     */
    String stringShareUrl = CoinbaseInstance.getInstance().getShare_url_new();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        this.mEmailView = this.findViewById(R.id.email);
        txtPlaceHolder = this.findViewById(R.id.txt_placeholder);
        mDatabase = CoinbaseInstance.getInstance().getFirebaseDatabase().getReference();
        this.mPasswordView = this.findViewById(R.id.password);
        this.mEmailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only done, unspecified and search actions hide the keyboard
                if (id != EditorInfo.IME_ACTION_DONE && id != EditorInfo.IME_ACTION_UNSPECIFIED && id != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                } else {
                    ((InputMethodManager)WalletActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(WalletActivity.this.mEmailView.getWindowToken(), 0);
                    return true;
                }
            }
        });

        // Makes the part of the description that matches the highlight string a tappable link
        // inside txtPlaceHolder.
        createHyperLink(getResources().getString(R.string.wallet_desc),getResources().getString(R.string.txt_waalet_highlight),this,getResources().getColor(R.color.blue_color));
        txtPlaceHolder.setVisibility(View.GONE);

        Button mEmailSignInButton = this.findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WalletActivity.this.attemptLogin();
            }
        });

        Button btnCopy = this.findViewById(R.id.copy_url_in_button);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String objectId = getObjectId();
                // For a share URL S and a device id abc, the shared text is two newlines followed
                // by S?r=abc.
                String appLink = stringShareUrl + "?r=" + objectId;
                ShareCompat.IntentBuilder.from(WalletActivity.this)
                        .setText("\n\n"+appLink)
                        .setType("text/plain")
                        .startChooser();
            }
        });

        // A stored address means this is an update, so the button label changes and the field
        // shows the stored address.
        if(AppUtilities.getInstance().getWalletAddressValue(this) != null){
            mEmailSignInButton.setText("Update Account Info");
            mEmailView.setText(AppUtilities.getInstance().getWalletAddressValue(this));
        }

        // These views are looked up last, but showProgress needs them, and it only runs after a
        // button press.
        this.mLoginFormView = this.findViewById(R.id.login_form);
        this.mProgressView = this.findViewById(R.id.login_progress);
    }

    /**
     * Uses the older text ClipboardManager below Honeycomb, and a ClipData plain-text clip from
     * Honeycomb on. Either way, a toast confirms the copy afterwards.
     */
    private void setClipboard(Context context, String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            //noinspection deprecation
            clipboard.setText(text);

        } else {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Url Copied", text);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(this, "Invite Link Successfully Copied!", Toast.LENGTH_LONG).show();
    }

    /**
     * Starts the contacts loader with id 0 only when reading contacts is already allowed;
     * otherwise the load waits for the permission result.
     */
    private void populateAutoComplete() {
        if (this.mayRequestContacts()) {
            this.getLoaderManager().initLoader(0, null, this);
        }
    }

    /**
     * Returns true below Marshmallow, where permissions are granted at install, or when
     * READ_CONTACTS is already held. Otherwise it asks for the permission only when no rationale
     * should be shown first, and returns false in both cases.
     */
    private boolean mayRequestContacts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (this.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (!this.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
            }
            return false;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code matches the one passed to requestPermissions. Only a single granted
        // result loads the contacts.
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.populateAutoComplete();
        }

    }

    /**
     * The checks run in order and the first failure sets the error: empty, then no 0x anywhere,
     * then fewer than 42 characters. For example, 0xabc passes the first two checks but fails the
     * length check with the invalid-address message. An address that passes all three shows
     * progress and goes to saveWalletAddress.
     */
    private void attemptLogin() {
        if (this.mAuthTask == null) {
            this.mEmailView.setError(null);
            this.mPasswordView.setError(null);
            String walletAddress = this.mEmailView.getText().toString();

            boolean cancel = false;
            View focusView = null;


            if (TextUtils.isEmpty(walletAddress)) {
                this.mEmailView.setError(this.getString(R.string.error_field_required));
                focusView = this.mEmailView;
                cancel = true;
            } else if (!this.isEmailValid(walletAddress)) {
                this.mEmailView.setError(this.getString(R.string.error_invalid_email));
                focusView = this.mEmailView;
                cancel = true;
            } else if (walletAddress.length() < 42) {
                this.mEmailView.setError(this.getString(R.string.error_invalid_email));
                focusView = this.mEmailView;
                cancel = true;
            }

            if (cancel) {
                // focusView is assigned in every branch that sets cancel, so it is non-null here.
                focusView.requestFocus();
            } else {
                this.showProgress(true);
                saveWalletAddress(walletAddress);
            }
        }
    }

    /**
     * The span runs from the first occurrence of subtext to the end of its last, so subtext must
     * appear in fulltext. In Tap here or here with subtext here, the span covers 4 to 16, that is
     * here or here. LinkMovementMethod lets the span react to taps.
     */
    public static TextView createLink(final TextView txt, final String fulltext, final String subtext, final ClickableSpan cs){

        SpannableString ss = new SpannableString(fulltext);
        ss.setSpan(cs, fulltext.indexOf(subtext), fulltext.lastIndexOf(subtext)+subtext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(ss);
        txt.setMovementMethod(LinkMovementMethod.getInstance());

        return txt;
    }

    void createHyperLink(String fulltext,final String subtext,Context context,final int color){
        createLink(txtPlaceHolder, fulltext, subtext, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // On a tap, subtext itself is parsed as the URI and opened with a browsable view
                // intent.
                if(subtext!=null) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(subtext));
                    startActivity(i);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link color comes from the blue_color resource, and the underline is removed.
                ds.setColor(context.getResources().getColor(R.color.blue_color));
                ds.setUnderlineText(false);
            }
        });
    }

    /**
     * An address counts as valid when it contains 0x anywhere, not only at its start.
     */
    private boolean isEmailValid(String email) {
        return email.contains("0x");
    }

    /**
     * True only for more than four characters, so five is the shortest length accepted.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }
    /**
     * A single read of the WalletAddresses entries whose objectId equals this device's id.
     * Whatever the result, the address is saved locally and written under the objectid key. That
     * keeps one record per device and overwrites any earlier one, with the higher of its score and
     * the local high score. A failed read saves nothing and says so.
     */
    private void saveWalletAddress(final String walletaddress){
        final String objectid = getObjectId();
        CoinbaseInstance.getInstance().getFirebaseDatabase().getReference().child("WalletAddresses").orderByChild("objectId").equalTo(objectid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The local copy is written before the database record, and no outcome of the
                // later write changes it.
                AppUtilities.getInstance().saveWalletValue(WalletActivity.this,walletaddress);
                final User user = new User(walletaddress, objectid);
                if(dataSnapshot.getChildrenCount() > 0){
                    // Each matching record sets the score again, so with several matches the last
                    // one read decides. A remote score of 120 and a local high score of 300 give a
                    // score of 300.
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        String score = "0";
                        if(postSnapshot.child("score").getValue()!=null){
                            score = postSnapshot.child("score").getValue().toString();
                        }
                        if(score == null){
                            score = "0";
                        }
                        // A score that isn't a whole number makes parseLong throw
                        // NumberFormatException here.
                        long hscore = Long.parseLong(score);
                        SharedPreferences sharedPreferences = getSharedPreferences("hsp", Context.MODE_PRIVATE);
                        long storevalue = sharedPreferences.getLong("hscore", 0L);
                        user.score = String.valueOf(Math.max(hscore, storevalue));
                    }
                }
                // Keying the record by objectid, rather than by a generated child, makes a second
                // save from the same device replace the first.
                mDatabase.child("WalletAddresses").child(objectid).setValue(user);
                Toast.makeText(WalletActivity.this,"Your account information saved successfully",Toast.LENGTH_LONG).show();
                // Runs the Activity's own back handling, which leaves this screen, before the
                // progress view is hidden.
                WalletActivity.super.onBackPressed();
                showProgress(false);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read, nothing is stored locally or remotely, and the form comes
                // back.
                showProgress(false);
                Toast.makeText(WalletActivity.this,"Your account information could not be saved",Toast.LENGTH_LONG).show();
            }
        });
    }


    private void getWalletContents() {
    }

    /**
     * The device id from system settings serves both as the record key and as the r value in
     * shared links.
     */
    public String getObjectId() {
        return Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * From Honeycomb MR2 on, it fades the form and progress views in opposite directions over the
     * short animation time. It sets each view's visibility both before its fade and when the fade
     * ends. Below that level it only swaps visibility.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = this.getResources().getInteger(android.R.integer.config_shortAnimTime);
            this.mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            this.mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0.0F : 1.0F).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    WalletActivity.this.mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
            this.mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            this.mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1.0F : 0.0F).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    WalletActivity.this.mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            this.mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            this.mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Reads the data rows of the device owner's profile whose MIME type is email, with primary
     * addresses first.
     */
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(this, Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY), ProfileQuery.PROJECTION, ContactsContract.Contacts.Data.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}, ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    /**
     * An empty cursor is already past its last row after moveToFirst, so the list stays empty and
     * an empty adapter is set.
     */
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        List<String> emails = new ArrayList<>();
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            // ADDRESS is the address column's index in PROJECTION.
            emails.add(cursor.getString(ProfileQuery.ADDRESS));
            cursor.moveToNext();
        }

        this.addEmailsToAutoComplete(emails);
    }

    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    private void addEmailsToAutoComplete(List<String> emailAddressCollection) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, emailAddressCollection);
        this.mEmailView.setAdapter(adapter);
    }

    /**
     * ADDRESS and IS_PRIMARY are positions in PROJECTION and must follow its order.
     */
    private interface ProfileQuery {
        String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.IS_PRIMARY};
        int ADDRESS = 0;
        int IS_PRIMARY = 1;
    }

    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        private final String mEmail;
        private final String mPassword;

        UserLoginTask(String email, String password) {
            this.mEmail = email;
            this.mPassword = password;
        }

        protected Boolean doInBackground(Void... params) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                return false;
            }

            for (String credential : WalletActivity.DUMMY_CREDENTIALS) {
                String[] pieces = credential.split(":");
                if (pieces[0].equals(this.mEmail)) {
                    return pieces[1].equals(this.mPassword);
                }
            }

            return true;
        }

        /**
         * Runs on the main thread. It clears mAuthTask so attemptLogin works again, hides
         * progress, and then either finishes the activity or marks the password field.
         */
        protected void onPostExecute(Boolean success) {
            WalletActivity.this.mAuthTask = null;
            WalletActivity.this.showProgress(false);
            if (success) {
                WalletActivity.this.finish();
            } else {
                WalletActivity.this.mPasswordView.setError(WalletActivity.this.getString(R.string.error_incorrect_password));
                WalletActivity.this.mPasswordView.requestFocus();
            }

        }

        /**
         * Cancellation also clears mAuthTask and hides progress, but shows no error.
         */
        protected void onCancelled() {
            WalletActivity.this.mAuthTask = null;
            WalletActivity.this.showProgress(false);
        }
    }
}
