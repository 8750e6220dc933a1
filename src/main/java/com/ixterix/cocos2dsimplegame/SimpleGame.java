/*
 * Runs a cocos2d game scene in a full-screen activity with an ad banner pinned above it, and links
 * the game to Google Play Games leaderboards and to records in a Firebase Realtime Database.
 * onCreate builds the layout, attaches the shared director to the GL view and keeps the scene's
 * GameLayer, which later callbacks update. Leaderboard submission keeps the pending score in a
 * field, so that when nobody is signed in, the sign-in result in onActivityResult can send it
 * again. updateToFirebase, updateCoinbaseData and claimDeal each read one database node once,
 * compute new values and write the whole object back. The last two then refresh the game's label
 * on the UI thread.
 */
package com.ixterix.cocos2dsimplegame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solridex.cryptopop.AdUtilities;
import com.solridex.cryptopop.AppUtilities;
import com.solridex.cryptopop.CoinbaseInstance;
import com.solridex.cryptopop.CoinbaseUser;
import com.solridex.cryptopop.HomeScreen;
import com.solridex.cryptopop.R;
import com.solridex.cryptopop.User;
import com.safedk.android.utils.Logger;

import java.sql.Date;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class SimpleGame extends FragmentActivity {

	private AudioManager audio;

	AlertDialog.Builder builder;


	protected CCGLSurfaceView _glSurfaceView;
	public static boolean VOLUMEFLAG = true;
	/**
	 * Set to the running instance at the start of onCreate, so the static field holds whichever
	 * instance was created last.
	 */
	private static SimpleGame me;

	/**
	 * Pulled out of the scene by tag 9999 in onCreate. onResume and the database callbacks call it
	 * without a null check, so they rely on onCreate having found it.
	 */
	public GameLayer GameL = null;

	/**
	 * Request code that onActivityResult matches to tell the Google sign-in result apart from
	 * other results, such as the HomeScreen launch with code 0.
	 */
	private static final int RC_SIGN_IN = 9001;

	GoogleSignInAccount signInAccount = null;

	private static final int RC_LEADERBOARD_UI = 9004;

	Boolean showLeaderBoard = false ;
	Boolean submitScoreToLeaderboard = false ;
	/**
	 * Last score passed to submitScore. onConnected resubmits it after an interactive sign-in, so
	 * it must be set before the sign-in intent is started.
	 */
	long score = 0 ;

	private GoogleSignInClient mGoogleSignInClient;

	private FirebaseAuth mAuth;

	private DatabaseReference mDatabase,mDatabaseCoinbase;

	/**
	 * Replaced on every showLoadingView call, so hideLoadingView only dismisses the most recently
	 * shown dialog.
	 */
	ProgressDialog progress = null;

	/**
	 * prev_score is the total at the last successful GWEI update, and current_score is the gain
	 * since then. Both are boxed so they can be read inside the database callbacks.
	 */
	Long current_score = 0L,prev_score = 0L;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		me = this;

		// Client for the Play Games sign-in scope. signInSilently, startSignInIntent and the
		// leaderboard account in submitScore all depend on it.
		mGoogleSignInClient = GoogleSignIn.getClient(this,
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// disable title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window flags and requestWindowFeature must be applied before setContentView, because
		// Android rejects feature requests once content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// keep the screen on while playing
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mAuth = FirebaseAuth.getInstance();



		// Create the adView.
		MaxAdView mAdView = new MaxAdView( getResources().getString(R.string.applovin_max_banner_id), this );

		// Banner height in pixels. On a phone with density 2.0 it is 50dp × 2 = 100px, and on a
		// tablet 90dp × 2 = 180px.
		int heightPx = AppLovinSdkUtils.dpToPx( this, AppLovinSdkUtils.isTablet( this ) ? 90 : 50 );

		_glSurfaceView = new CCGLSurfaceView(this);

		RelativeLayout layout = new RelativeLayout( this );
		layout.setBackgroundColor( getResources().getColor( R.color.black_color ) );

		RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPx);

		// The banner sits over the top edge of the full-screen GL surface instead of shrinking it,
		// because both views share the same RelativeLayout.
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		layout.addView( _glSurfaceView, surfaceParams );
		layout.addView( mAdView, bannerParams );

		// Hide the banner until it has successfully loaded
		mAdView.setVisibility( View.INVISIBLE );

		// Background the banner to black.
		mAdView.setBackgroundColor( getResources().getColor( R.color.black_color ) );

		// Set the layout as the window's content view
		setContentView( layout );

		// The director must be attached to the surface before orientation, frame rate and the
		// first scene are set on it.
		CCDirector.sharedDirector().attachInView(_glSurfaceView);

		// set screen orientation to portrait
		CCDirector.sharedDirector().setDeviceOrientation(1);
		CCDirector.sharedDirector().setDisplayFPS(false);
		// A 1/60 s interval asks the director for about 60 frames per second.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

		CCScene scene = GameLayer.scene();
		// Looks up the layer by tag 9999 before the scene runs. The cast assumes GameLayer.scene()
		// adds its GameLayer under that tag.
		GameL = (GameLayer)scene.getChild(9999);
		CCDirector.sharedDirector().runWithScene(scene);


		mAdView.loadAd();

		// Set the listener
		mAdView.setListener( new MaxAdViewAdListener()
		{
			@Override
			public void onAdLoaded(final MaxAd ad)
			{
				// Display the AppLovin banner
				mAdView.setVisibility( View.VISIBLE );
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {}

			@Override
			public void onAdHidden(final MaxAd ad) {}

			@Override
			public void onAdClicked(final MaxAd ad) {}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}

			@Override
			public void onAdExpanded(final MaxAd ad) {}

			@Override
			public void onAdCollapsed(final MaxAd ad) {}
		} );

		// View.getRootWindowInsets needs API 23, so the padding listener is only registered from M
		// onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			layout.addOnAttachStateChangeListener( new View.OnAttachStateChangeListener()
			{
				@Override
				public void onViewAttachedToWindow(View v)
				{
				     DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			            // Orientation comes from the current pixel size. For example, 1920×1080
			            // counts as landscape and 1080×1920 as portrait.
			            int orientation = displayMetrics.widthPixels > displayMetrics.heightPixels ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;

			            // Now set the necessary padding
			            if ( Configuration.ORIENTATION_LANDSCAPE == orientation)
			            {
			                // Pad the bottom by the system window inset in landscape
			                v.setPadding( 0, 0, 0, v.getRootWindowInsets().getSystemWindowInsetBottom() );
			            }
			            else
			            {
			                // Same padding in portrait
			                v.setPadding( 0, 0, 0, v.getRootWindowInsets().getSystemWindowInsetBottom() );
			            }

				}

				@Override
				public void onViewDetachedFromWindow(View v)
				{
					// Do nothing...
				}
			}
			);
		}

		// Keeps the window out of the display-cutout area on API 28 and above, where this
		// attribute exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER ;
		}
	}


    private long goodRef() {

        // Milliseconds divided by 847, with the modulo keeping the result between 0 and 99999.
        return (System.currentTimeMillis() / (1000 - 153)) % 100000;
    }

	private void showInterAd(){
		AdUtilities.getInstance().showAd(SimpleGame.this);
	}

    public void gameOver() {
		// The chance dialog is offered only when the stored game-chance value equals "1", ignoring
		// case. Any other value ends the game silently.
		if( AppUtilities.getInstance().getGameChanceValue(SimpleGame.this).equalsIgnoreCase("1") ){
			// The dialog is built inside runOnUiThread so that gameOver can be called from a
			// non-UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips the dialog if the activity is already finishing, because showing it
					// then would fail.
					if (!isFinishing()) {

						AlertDialog alertDialog = new AlertDialog.Builder(SimpleGame.this)
								.setTitle("Game Over: Want Another Chance?")
								.setMessage("Watch a video to skip to the next level?")
								.setCancelable(false)
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								})
								.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										dialog.dismiss();

									}
								}).show();
					}
				}
			});

		}

	}

	private void showRewardView(){


	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The intent and bundle are built for every key, but only the back key uses them.
		Intent intent = new Intent(this, HomeScreen.class);
		Bundle bnd1 = new Bundle();
		switch (keyCode){
			case KeyEvent.KEYCODE_VOLUME_UP:
				// The volume keys adjust the music stream and show the system volume UI. Returning
				// true stops the default handling.
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;

			case KeyEvent.KEYCODE_BACK:
				// The back key opens HomeScreen with the CheckBack flag set to true, and returning
				// true consumes the key press.
				bnd1.putBoolean("CheckBack", true);
				intent.putExtras(bnd1);
				safedkStartActivityForResult(this, intent, 0);
				return true;

			default:
				return false;
		}
	}

	public String keywords() {
			return "your keywords here";
	}

	public String query() {
			return "query";
	}

    @Override
    public void onPause(){
        super.onPause();
        // The director is paused in step with the activity, so the game loop does not run while
        // the activity is not in the foreground.
        CCDirector.sharedDirector().pause();
    }

    @Override
    public void onResume(){
		super.onResume();
        CCDirector.sharedDirector().resume();
		// Restarts the game's timer on every resume, including the first one after onCreate.
		GameL.startTimer();

    }

	public void signInSilently() {
		// Completes on this activity's callback thread and only logs. signInAccount is not set
		// here, so submitScore still starts the interactive sign-in.
		mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							Log.d("AccessTokenManager", "signInSilently(): success");
						} else {
							Log.d("AccessTokenManager", "signInSilently(): failure",
									task.getException());
						}
					}
				});
	}

	public void startSignInIntent() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The sign-in UI is started from the UI thread, because submitScore may be reached
				// from game code running elsewhere.
				safedkStartActivityForResult(SimpleGame.this,
						mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RC_SIGN_IN) {
			// Any failure, including a cancelled sign-in, raises an exception in getResult and
			// falls into the catch block.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				onConnected(account);
			} catch (Exception apiException) {
				String message = apiException.getMessage();
				if (message == null || message.isEmpty()) {
					// Falls back to a string resource when the exception carries no message, so
					// the dialog never shows an empty text.
					message = getString(R.string.signin_other_error);
				}

				onDisconnected();

				new android.app.AlertDialog.Builder(this)
						.setMessage(message)
						.setNeutralButton(android.R.string.ok, null)
						.show();
			}
		}
	}

	private void onDisconnected() {
	}

	private void onConnected(GoogleSignInAccount googleSignInAccount) {
		// Stores the account so later submitScore calls go straight to the leaderboard instead of
		// asking to sign in again.
		signInAccount = googleSignInAccount;
		submitScore(score);

	}

	public void setScoreOnGLeaderboard(Long  score){
		submitScore(score);
	}


	public void submitScore(long _score){
		// The score is saved before the sign-in check, so it survives the round trip through
		// onActivityResult and onConnected.
		score = _score;

		if( signInAccount == null){
			startSignInIntent();
		}else {
			// Submits straight to the leaderboard named by the leaderboard_id resource. The result
			// is only logged, and a failed submission is not retried.
			Games.getLeaderboardsClient(SimpleGame.this, signInAccount).submitScoreImmediate(getString(R.string.leaderboard_id), score)
					.addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
						@Override
						public void onComplete(@NonNull Task<ScoreSubmissionData> task) {
							if (task.isSuccessful()) {
								Log.e("Score", "Submitted");
							} else {
								Log.e("Score", task.getException().getLocalizedMessage());

							}
						}
					});
		}


	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void updateToFirebase(Long hscore){
		// The record key is the device's Android ID, so all wallet records from one device share a
		// key.
		final String objectId = getObjectId();
		// Nothing is written unless a wallet address has been stored.
		if (AppUtilities.getInstance().getWalletAddressValue(SimpleGame.this) != null) {

			final String walletaddress =  AppUtilities.getInstance().getWalletAddressValue(SimpleGame.this);

			mDatabase = CoinbaseInstance.getInstance().getFirebaseDatabase().getReference();
			// Finds the WalletAddresses entries whose objectId field equals the device ID. The
			// write below goes to the child keyed by that same ID.
			Query walletQuery = CoinbaseInstance.getInstance().getFirebaseDatabase().getReference().child("WalletAddresses")
					.orderByChild("objectId").equalTo(objectId);

			walletQuery.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {

					User user = new User(walletaddress,objectId);
					Long savedHighestScore = 0L;

					if (dataSnapshot.getChildrenCount() > 0) {
						// If several entries match, the last one read wins. A missing score counts
						// as "0".
						for (DataSnapshot child : dataSnapshot.getChildren()) {
							String savedScore = child.child("score").getValue() != null ? child.child("score").getValue().toString() : "0";
							savedHighestScore = Long.parseLong(savedScore);

						}

					}
					// Keeps the best score. For example, a saved 500 and a new 300 store "500",
					// while a saved 500 and a new 800 store "800".
					user.score = String.valueOf(Math.max(savedHighestScore, hscore));
					mDatabase.child("WalletAddresses").child(objectId).setValue(user);
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {

				}
			});

		}
	}

	public void updateCoinbaseData(Long score_current){

		// The gain since the last credited total. For example, prev_score 100 and score_current
		// 130 give 30.
		current_score = score_current - prev_score;

		if (AppUtilities.getInstance().getUserPaymentAddressValue(SimpleGame.this) != null) {

			mDatabaseCoinbase = CoinbaseInstance.getInstance().getFirebaseDatabase().getReference();

			FirebaseUser currentUser;
			// Returns without writing anything when there is no FirebaseAuth instance or no
			// signed-in user.
			if(mAuth == null )
				return;
			else
				currentUser = mAuth.getCurrentUser();

			if( currentUser== null)
				return;

			final String objectId = currentUser.getUid();
			Query userQuery = CoinbaseInstance.getInstance().getFirebaseDatabase().getReference()
					.child(CoinbaseInstance.USERS_ITEM_COINBASE).child(objectId);

			userQuery.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {

					// Used only when the user has no record yet. Then GWEI stays 0 and prev_score
					// is not advanced, so the next call counts the gain again.
					CoinbaseUser user = new CoinbaseUser();
					user.setObjectId(objectId);
					user.setEmail(null);
					Long savedScore = 0L;
					Long savedAccu = 0L;

					if (dataSnapshot.getChildrenCount() > 0) {
						user = dataSnapshot.getValue(CoinbaseUser.class);
						savedScore =  Long.parseLong(user.getScore() != null ? user.getScore().toString() : "0");

						Long old_gwei_accu = user.getGwei_accu() != null ? user.getGwei_accu() : 0L;
						Long max = CoinbaseInstance.getInstance().getMax_gwei_acc().longValue();

						// at least 1 GWEI is earned per update
						double newSavedAccu = current_score.longValue() * CoinbaseInstance.getInstance().getScore_multiplier();
						newSavedAccu = newSavedAccu < 1 ? 1  : newSavedAccu;
						savedAccu = old_gwei_accu + (long) newSavedAccu;

						// Caps the running total. For example, an old value of 995, plus 15, with
						// a max of 1000, is stored as 1000.
						savedAccu = savedAccu >= max ? max : savedAccu;

						if( savedAccu > 0 )
							user.setGwei_accu(savedAccu);
						// prev_score only advances after a record was found and credited, so the
						// next gain is measured from this total.
						prev_score = score_current;

						CoinbaseInstance.getInstance().setGwei_accu(savedAccu);
						// The label is updated through runOnUiThread so the GameLayer change
						// happens on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								GameL.updateGweiLabel();
							}
						});

					}
					// The referral total is derived from savedAccu and the referral factor, so a
					// new record gets only the constant part.
					user.setReferral_accu( Long.valueOf(  294 + savedAccu* CoinbaseInstance.getInstance().getNew_referral()) );
					mDatabaseCoinbase.child(CoinbaseInstance.USERS_ITEM_COINBASE).child(objectId).setValue(user);
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
				}
			});

		}
	}

	public void claimDeal(){

		if (AppUtilities.getInstance().getUserPaymentAddressValue(SimpleGame.this) != null) {

			FirebaseUser currentUser;
			if(mAuth == null )
				return;
			else
				currentUser = mAuth.getCurrentUser();

			if( currentUser== null)
				return;
			final String objectId = currentUser.getUid();


			// The builder is created before the asynchronous read and configured in the callback,
			// so each claimDeal call replaces the shared field.
			builder = new AlertDialog.Builder(this);

			Query userQuery = CoinbaseInstance.getInstance().getFirebaseDatabase().getReference()
					.child(CoinbaseInstance.USERS_ITEM_COINBASE).child(objectId);

			userQuery.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {

					String title = "";
					String message = "";
					boolean showOkButton = false;
					// An empty or missing record just hides the loading view and returns, without
					// showing any dialog.
					if( dataSnapshot.getChildrenCount() > 0 ){
						hideLoadingView();

						CoinbaseUser user =  dataSnapshot.getValue(CoinbaseUser.class);
						Long accu = user.getGwei_accu() != null ? user.getGwei_accu() : 0L;
						String last_claimed = user.getLast_claimed();
						showOkButton = false;

						// Balances below 80000 get a refusal dialog with only an OK button.
						if( accu < 80000 ){
							showOkButton = false;
							title = "Sorry!";
							message = "Mimimum shoule be 80000 GWEI to claim";
						}else{
							// A last_claimed that is null or "0" means the user has never claimed,
							// so the claim is offered at once.
							if( last_claimed != null && !last_claimed.equalsIgnoreCase("0") ){
								long now =  System.currentTimeMillis() / 1000;

								long lt = Long.parseLong(last_claimed);

								// The wait in seconds. A claim interval of 7 days gives 24 × 3600
								// × 7 = 604800.
								long time_difference = 24 * 3600 * CoinbaseInstance.getInstance().getClaim_interval();

								long ntime =  lt + time_difference;

								if( now < ntime ){
									Date date = getDateFromTimeStamp(now);
									Date date1 = getDateFromTimeStamp(ntime);

									// remaining time in whole hours
									long totalHours = (date1.getTime() - date.getTime()) / 1000 / 60 / 60;

									long hoursLeft = totalHours;
									int remHours = totalHours > 24 ? (int) (totalHours % 24) : (int) totalHours ;
									long days = hoursLeft / 24;
									long hours = remHours;
									String str_wait = "";

									// Splits the hours into days and hours. For example, 50 hours
									// gives 2 days and 2 hours, while 20 hours gives 0 days and 20
									// hours from remHours.
									if (days > 0) {
										hoursLeft -=(days * 24);
										hours = hoursLeft;
									}

									str_wait = String.valueOf(days) +" days and "+  String.valueOf(hours) + " hours";

									showOkButton = false;
									title = "Please wait "+str_wait+" to claim again";
									message = "This is only to prevent people spamming our server. " +
											"You will still get paid:)";
								}else {
									showOkButton = true;
									title = "Claim your "+accu+" GWEI";
									message = "To prevent people spamming, you can only claim once every "+String.valueOf(CoinbaseInstance.getInstance().getClaim_interval() +" days");
								}
							}else {
								showOkButton = true;
								title = "Claim your "+accu+" GWEI";
								message = "To prevent people spamming, you can only claim once every "+String.valueOf(CoinbaseInstance.getInstance().getClaim_interval() +" days");
							}
						}



					}else{
						hideLoadingView();
						return;

					}
					builder.setTitle(title);
					builder.setMessage(message);
					if( showOkButton ){
						builder.setPositiveButton("YES, OF COURSE!", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Re-reads the snapshot taken when the dialog was built.
										// Concurrent changes to the record after that read are
										// overwritten.
										CoinbaseUser user =  dataSnapshot.getValue(CoinbaseUser.class);
										// Moves the whole balance into the total claimed, resets
										// it to zero and stamps the claim time in seconds. That
										// timestamp is what the wait check above reads.
										user.setGwei_total_claimed((user.getGwei_total_claimed() != null ? user.getGwei_total_claimed() : 0) + user.getGwei_accu());
										user.setGwei_accu( 0L );
										user.setLast_claimed(String.valueOf(System.currentTimeMillis() / 1000));
										CoinbaseInstance.getInstance().getFirebaseDatabase().getReference()
												.child(CoinbaseInstance.USERS_ITEM_COINBASE).child(objectId).setValue(user);
										// Clears the cached balance too, so the game label shows
										// zero without another database read.
										CoinbaseInstance.getInstance().setGwei_accu( 0L );
										GameL.updateGweiLabel();

									}
								});

							}
						});
					}

					// When no claim is possible, the only button is labelled OK. Either way it
					// just closes the dialog.
					builder.setNegativeButton(showOkButton ? "NO" : "OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					AlertDialog dialog = builder.create();
					dialog.show();
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					hideLoadingView();
				}
			});



		}
	}

	private Date getDateFromTimeStamp(long ntime) {
		// Stored timestamps are in seconds, while Date expects milliseconds. For example, 1000
		// seconds becomes 1000000 milliseconds.
		long newTimeStamp = ntime * 1000;

		return new Date(newTimeStamp);
	}

	public String getObjectId(){
		// This ID serves as the objectId key in updateToFirebase.
		String androidId = Settings.System.getString(super.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		return androidId;
	}


	public void showLoadingView(){
		progress = new ProgressDialog(SimpleGame.this,android.R.style.Theme_DeviceDefault_Dialog_Alert);

		progress.setMessage("Please Wait...");
		// The dialog cannot be cancelled, so only hideLoadingView, called from the claimDeal
		// callbacks, removes it.
		progress.setCancelable(false);
		progress.show();
	}


	public void hideLoadingView(){
		// Safe to call without a prior showLoadingView, because a null dialog is skipped.
		if( progress != null )
			progress.dismiss();
	}

	@Override
	public void onBackPressed(){
		// Records the back press in AdUtilities before the default back handling runs.
		AdUtilities.getInstance().setShowingWhenPressBackBtn(true);
		super.onBackPressed();
	}

	// Logs the call through SafeDK, then starts the activity; a null intent is ignored
	public static void safedkStartActivityForResult(SimpleGame activity,
			Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ixterix/cocos2dsimplegame/SimpleGame;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		// The request code is passed through unchanged, so onActivityResult receives RC_SIGN_IN
		// for the sign-in intent and 0 for HomeScreen.
		activity.startActivityForResult(intent, requestCode);
	}
}
