/*
 * Home screen of the driving test app. Each menu button goes to openScreen, which plays a click
 * sound and then does one of four things: starts another screen, asks how many questions a mock
 * test should have, starts a purchase, or opens a store page. On first creation and on each new
 * intent, the launch intent goes through showInterstitialThen. That shows an interstitial when ads
 * are enabled, and only then does handleDeepLink read the "host", "test" and "num_questions"
 * extras. onResume refreshes the upgrade button and the notification banner each time, using
 * GlobalHelper.getLicenseType() and the current POST_NOTIFICATIONS grant.
 */
package com.bridemex.drivingtest;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.bridemex.driversedfreemium.R;
import com.bridemex.drivingtest.firebase.AnalyticsHelper;
import com.bridemex.drivingtest.notifications.Notifications;

import driving.ui.GraphConstants;
import driving.ui.PreferencesManager;
import driving.ui.SoundPlayer;

import adevents.AdEventListener;
import interstitial.InterstitialAds;
import data.QuestionRepository;
import startup.StartupTask;

public class MainActivity extends BaseActivity {

	/**
	 * Registered as a field initializer because an ActivityResultLauncher must be registered
	 * before the activity reaches STARTED. Whatever the user answers, the callback only refreshes
	 * the banner.
	 */
	private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(),
			granted -> onPermissionResult(granted)
	);

	private void onNotificationsClick(View v) {
		requestNotificationPermission();
	}

	private void onActivateClick(View v) {
		openNotificationSettings();
	}

	/**
	 * granted is not used. updateNotificationBanner checks the permission itself, so after a
	 * denial the banner simply stays visible.
	 */
	private void onPermissionResult(Boolean granted) {
		updateNotificationBanner();
	}

	/**
	 * Opens the system's per-app notification settings. ACTION_APP_NOTIFICATION_SETTINGS exists
	 * only from API 26, so on older versions this does nothing.
	 */
	private void openNotificationSettings() {
		if (Build.VERSION.SDK_INT >= 26) {
			Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
			startActivity(intent);
		}
	}

    /**
     * Writes the flag that needsStartupTask reads. Once it is true, StartupTask is no longer
     * launched on later starts, even for users whose licence type is not 1.
     */
    static public void setPromotionShown(Context context, boolean shown) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHOW_PROMOTION_KEY", shown);
        editor.apply();
    }

    /** The pro upgrade is offered once, at the first start of a user who is not pro. */
    boolean needsStartupTask() {
        // A missing key reads as false, so a user who has never had the flag written still gets
        // the startup task.
        return GlobalHelper.getLicenseType() != 1 &&
                !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SHOW_PROMOTION_KEY", false);
    }

    /**
     * With interstitials enabled, the deep link is handled only in onAdDismissed, so the target
     * screen starts after the ad closes. Otherwise the deep link is handled at once.
     */
    private void showInterstitialThen(Intent intent) {
        if (InterstitialAds.isEnabled()) {
            InterstitialAds.show(this, getString(R.string.admob_splash_interstitial_id), "", new AdEventListener() {
                @Override
                public void onAdDismissed(boolean completed) {
                    super.onAdDismissed(completed);
                    handleDeepLink(intent);
                }
            });
        } else {
            handleDeepLink(intent);
        }
    }

    /**
     * On API levels below 33, notifications need no runtime permission, so the banner is always
     * hidden there. From API 33 it shows only while POST_NOTIFICATIONS is not granted.
     */
    private void updateNotificationBanner() {
        boolean needsPermission = Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                        != android.content.pm.PackageManager.PERMISSION_GRANTED;
        findViewById(R.id.ctLyNotifications)
                .setVisibility(needsPermission ? View.VISIBLE : View.GONE);
    }

    private void startMockTest() {
        GlobalHelper.startTest(this, false);
    }

    /**
     * Dispatches on the "host" extra. "gopro" starts the purchase flow unless the licence type is
     * already 1. "make_test" opens the screen named by the "test" extra. A null intent, an intent
     * without extras, and unknown hosts or test names all do nothing. Example: host=make_test,
     * test=most_failed, num_questions=20 selects 20 questions and opens TestActivity directly,
     * skipping the count dialog that "mock" shows.
     */
    private void handleDeepLink(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String host = intent.getStringExtra("host");
            if (host != null) {
                if (host.equals("gopro")) {
                    if (GlobalHelper.getLicenseType() != 1) {
                        GlobalHelper.startPurchase(this, "main");
                    }
                } else if (host.equals("make_test")) {
                    String test = intent.getStringExtra("test");
                    if (test != null) {
                        switch (test) {
                            case "mock":
                                openScreen(0);
                                break;
                            case "categories":
                                // Categories opens only when topicList has entries.
                                if (!GlobalHelper.topicList.isEmpty()) {
                                    openScreen(1);
                                }
                                break;
                            case "most_failed":
                                // Without "num_questions" the count falls back to
                                // GraphConstants.questionCount, the value last picked in the
                                // question-count dialog.
                                int numQuestions = intent.getIntExtra("num_questions",
                                        GraphConstants.questionCount);
                                QuestionRepository.selectMostFailed(numQuestions);
                                // Starts TestActivity in mode 1 at question index 0, with no
                                // transition animation.
                                Intent deepTest = new Intent(this, TestActivity.class);
                                deepTest.putExtra("Mode", 1);
                                deepTest.putExtra("Question", 0);
                                startActivity(deepTest);
                                overridePendingTransition(0, 0);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on API 33+ while the permission is missing. shouldShowRequestPermissionRationale
     * is false both before the first request and after a permanent denial. In those cases the
     * settings screen opens instead of the system prompt. When it is true, an explanation dialog
     * appears first, and its accept button launches the runtime request.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    GlobalHelper.showDialogWithListener(this, getString(R.string.alert_notifications_permission_title),
                            getString(R.string.alert_notifications_permission_message), getString(R.string.alert_notifications_permission_accept),
                            (dialog, which) -> requestPermissionFromDialog(dialog, which));
                } else {
                    openNotificationSettings();
                }
            }
        }
    }

    private void requestPermissionFromDialog(DialogInterface dialog, int which) {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * options is the same array the dialog labels were built from, so which indexes both. Example:
     * tapping the second label stores 20 in GraphConstants.questionCount before the test starts. A
     * later most_failed deep link without a count also reuses that 20.
     */
    private void onQuestionCountSelected(int[] options, DialogInterface dialog, int which) {
        GraphConstants.questionCount = options[which];
        startMockTest();
    }

    /**
     * Only hides the upgrade button. A false value leaves it unchanged, because onResume sets its
     * visibility from the licence type.
     */
    @Override
    void onPurchaseStateChanged(boolean isFullVersion) {
        super.onPurchaseStateChanged(isFullVersion);
        Button bt = findViewById(R.id.Bt_Fullversion);
        if (isFullVersion)
            bt.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);
        // Defaults are written first, so getSelectPermission on the next line always has a stored
        // value to read.
        PreferencesManager.getInstance(this).initDefaultsIfMissing();
        GlobalHelper.setPermission(PreferencesManager.getInstance(this).getSelectPermission());
        setupClickListeners();
        if (needsStartupTask()) StartupTask.start(this);

        Notifications.scheduleAllNotifications(this);

        // A non-null bundle means the activity is being re-created, for example after rotation. In
        // that case the launch intent's ad and deep link are not replayed.
        if (savedInstanceState == null) {
            Log.d("deeplink", "checkDeepLink oncreate()");
            showInterstitialThen(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new launch intent takes the same ad-then-deep-link path as onCreate, using the
        // intent passed here rather than getIntent().
        showInterstitialThen(intent);
        Log.d("deeplink", "showInterstitial onNewIntent()");
    }

    @Override
	protected void onResume() { 
		super.onResume();
		// Visibility is recomputed on every resume, so returning from a purchase or from the
		// notification settings screen updates both the button and the banner.
		boolean showUpgrade = GlobalHelper.getLicenseType() != 1;
		findViewById(R.id.Bt_Fullversion).setVisibility(showUpgrade ? View.VISIBLE : View.GONE);
        updateNotificationBanner();
        ((Button)findViewById(R.id.Bt_SelectPermission)).setText(R.string.more_apps);

		if (GlobalHelper.getLicenseType() != 1) {
            loadAds();
        }
	}

    private void loadAds() {

    }

	/**
	 * The click sound plays for every value, including values that match no case, which then do
	 * nothing else. Cases 1 to 5 start their activity with a request code equal to which.
	 */
	public void openScreen(int which) {
		Intent newIntent;
		
		SoundPlayer.playSound(R.raw.click, this);
		switch (which) {
        case 0: // mock test
            GlobalHelper.getLicenseType();
            // The tapped item's index maps back into this array in onQuestionCountSelected, so
            // labels must be built in the same order.
            final int[] opts = new int[]{10, 20, 25, 30};
            String[] labels = new String[opts.length];
            for (int i = 0; i < opts.length; i++)
                labels[i]= getString(R.string.q_N, opts[i]);

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.select_number_questions))
                    .setItems(labels, (dialog, i) -> onQuestionCountSelected(opts, dialog, i))
                    .show();
            break;
		
		case 1: // practice by category
			newIntent = new Intent(this, CategoriesActivity.class);
			this.startActivityForResult(newIntent, 1);
			break;
			
		case 2: // search
			newIntent = new Intent(this, SearchActivity.class);
			this.startActivityForResult(newIntent, 2);
			break;
			
		case 3: // stats
			newIntent = new Intent(this, StatsActivity.class);
			this.startActivityForResult(newIntent, 3);
			break;

        case 4: // book
            newIntent = new Intent(this, IndexBookActivity.class);
            this.startActivityForResult(newIntent, 4);
            break;
			
		case 5: // settings
			newIntent = new Intent(this, SettingsActivity.class);
			this.startActivityForResult(newIntent, 5);
			break;
			
		case 6: // upgrade
			AnalyticsHelper.logEvent("click_remove_ads");
			GlobalHelper.startPurchase(this, "main");
			break;
		
		case 7: // more apps
			newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
	        startActivity(newIntent);
			break;
		}
			
	}
	
	/**
	 * Each button maps to a fixed openScreen code. The notification banner and its Activate button
	 * take different routes: tapping the banner goes through the permission request, while
	 * Activate goes straight to the settings screen.
	 */
	void setupClickListeners() {
		findViewById(R.id.Bt_Mock).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openScreen(0);
			}
		});
		
		findViewById(R.id.Bt_Practice).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openScreen(1);
			}
		});
		
		findViewById(R.id.Bt_Search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openScreen(2);
			}
		});
		
		findViewById(R.id.Bt_Stats).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openScreen(3);
			}
		});

        findViewById(R.id.Bt_Book).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openScreen(4);
            }
        });

		findViewById(R.id.Bt_Settings).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openScreen(5);
			}
		});				
		
		findViewById(R.id.Bt_Fullversion).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openScreen(6);
			}
		});
		
		findViewById(R.id.Bt_SelectPermission).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openScreen(7);
			}
		});

        findViewById(R.id.ctLyNotifications).setOnClickListener(v -> onNotificationsClick(v));
        findViewById(R.id.btnActivate).setOnClickListener(v -> onActivateClick(v));
	}

}
