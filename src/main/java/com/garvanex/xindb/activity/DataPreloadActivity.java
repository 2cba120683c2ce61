/*
 * Startup screen that secures runtime permissions, copies bundled assets on first launch and runs
 * a queue of network request processes before opening MainWithAdActivity. onStart either asks for
 * permissions or calls networkRequest, which queues a config process and, when the presenter
 * reports the HTML files out of date, an HTML file process. Each completion comes back through
 * onProcessComplete, which starts the next process and, after the last, stores the server domain,
 * checks for a required version update and moves on. A 400 ms timer warns about a slow network,
 * and a failed request ends the screen behind an alert.
 */
package com.garvanex.xindb.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.ConfigShared;
import com.garvanex.xindb.Constants;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.data.Common;
import com.garvanex.xindb.data.repository.CommonRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.helpers.VersionControlCallback;
import com.garvanex.xindb.helpers.VersionControlHelper;
import com.garvanex.xindb.mvpview.DataPreloadView;
import com.garvanex.xindb.network.AbstractRequestsProcess;
import com.garvanex.xindb.network.ApiUrlInterceptor;
import com.garvanex.xindb.network.ConfigRequestProcess;
import com.garvanex.xindb.network.HtmlFileRequestProcess;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.network.RxRequestHelper;
import com.garvanex.xindb.presenter.DataPreloadPresenter;
import com.garvanex.xindb.utils.DialogUtils;
import com.garvanex.xindb.utils.LangUtils;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.utils.PermissionDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DataPreloadActivity extends BaseActivity
    implements DataPreloadView, RequestsProcessCallback {

  /**
   * These three fields are filled by injectDependency, which onCreate calls before the presenter
   * is built and before any request runs.
   */
  @Inject RxApiService rxApiService;
  @Inject ApiUrlInterceptor apiUrlInterceptor;
  @Inject DatabaseHelper databaseHelper;

  @BindView(R.id.data_preload_progress_bar) ProgressBar progressBar;

  @BindView(R.id.cover) ImageView coverImage;

  /**
   * Request code that ties onRequestPermissionsResult to the requests made here.
   */
  private static final int APP_PERMISSION_RESULT = 110;

  private DataPreloadPresenter dataPreloadPresenter;
  private Unbinder unbinder;

  /**
   * Queue of pending request processes; the head is the one running and is removed when it reports
   * completion. Null before the first networkRequest and empty once every process has finished.
   */
  private ArrayList<AbstractRequestsProcess> processes;

  /**
   * Every request passes this whole array, whichever check found a gap, so the system is asked for
   * all three at once.
   */
  private final String[] permissionsToRequest = {
      Manifest.permission.INTERNET,
      Manifest.permission.READ_PHONE_STATE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  private static final String data = "DATA";

  /**
   * Milliseconds counted by the slow-network timer; see getObserver.
   */
  private int networkDownloadTime = 0;
  /**
   * Keeps InitPermissionDialog from building a second dialog while one is up.
   */
  private boolean permissionDialogShowing = false;

  private final CompositeDisposable disposables = new CompositeDisposable();

  private FirebaseAnalytics mFirebaseAnalytics;

  private SharedPreferences settings;

  /**
   * Switches handed to LogUtils.D; all three start off.
   */
  private boolean showFunctionLog = false;
  private boolean showLifecycleLog = false;
  private boolean showFunctionInnerLog = false;

  private PermissionDialog permissionDialog;

  /**
   * Created during construction on the main thread, so posted runnables run on the UI thread.
   */
  Handler handler = new Handler();

  /**
   * Shows the permission dialog and wires its button: a click starts the slow-network timer, asks
   * the system for permissions if any check fails and closes the dialog; the answer arrives in
   * onRequestPermissionsResult.
   */
  Runnable permissionDialogRunnable = new Runnable() {
    @Override public void run() {
      permissionDialog.showDialog(DataPreloadActivity.this);
      permissionDialogShowing = true;

      View.OnClickListener dialogOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
          checkNetworkLoading();
          // Checks run in order and stop at the first missing permission; since every branch
          // requests the same array, they differ only in which gap triggers the request.
          if (ContextCompat.checkSelfPermission(me, Manifest.permission.INTERNET)
              != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DataPreloadActivity.this, permissionsToRequest,
                DataPreloadActivity.APP_PERMISSION_RESULT);
          } else if (ContextCompat.checkSelfPermission(me, Manifest.permission.READ_PHONE_STATE)
              != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DataPreloadActivity.this, permissionsToRequest,
                DataPreloadActivity.APP_PERMISSION_RESULT);
          } else if (ContextCompat.checkSelfPermission(me,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DataPreloadActivity.this, permissionsToRequest,
                DataPreloadActivity.APP_PERMISSION_RESULT);
          } else if (ContextCompat.checkSelfPermission(me, Manifest.permission.READ_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DataPreloadActivity.this, permissionsToRequest,
                DataPreloadActivity.APP_PERMISSION_RESULT);
          }
          // Clearing the flag lets a later InitPermissionDialog build a new dialog.
          permissionDialogShowing = false;
          permissionDialog.dismiss();
        }
      };

      permissionDialog.setListener(dialogOnClickListener);
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_data_preload);
    // Publishes the app folder name through a static field for code outside this activity.
    Constants.appFolder = getResources().getString(R.string.app_folder);
    LogUtils.D(me, "onCreate", showLifecycleLog);

    // Injection comes first because the presenter created below takes databaseHelper.
    injectDependency();
    unbinder = ButterKnife.bind(this);
    // Resets the shown-ads flag in preferences each time this screen is created.
    Shared.setShownAdsPage(getApplicationContext(), false);
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    dataPreloadPresenter = new DataPreloadPresenter(this, databaseHelper);
    dataPreloadPresenter.bindView(this);

    // 設置 ImageView 顯示圖
    Bitmap bitmap_orig = BitmapFactory.decodeResource(getResources(), R.drawable.cover_p);
    // 根據顯示的大小 縮放
    Bitmap bitmap = Bitmap.createScaledBitmap(bitmap_orig,
        (int) (bitmap_orig.getWidth() * (2f / 3f)),
        (int) (bitmap_orig.getHeight() * (2f / 3f)), false);

    // The cover is shown at two thirds of its decoded size, e.g. a 900 x 1500 bitmap becomes 600 x
    // 1000; the int casts drop any fraction.
    coverImage.setImageBitmap(bitmap);
  }

  /**
   * On the first launch the locale comes from the first Common row, is applied and saved as the
   * user's language; later launches reapply the language LangUtils returns. Any failure, such as
   * no Common row yet, is only logged.
   */
  private void checkLanguage() {
    LogUtils.D(me, "checkLanguage", showFunctionLog);
    try {
      if (Shared.getPrefIsAppFirstTimeCreated(me)) {
        // Read the default locale from the first Common record.
        String localeString = databaseHelper.getDao(Common.class).queryBuilder()
            .queryForFirst().getDefault_language();
        LogUtils.D(me, "First Time Locale: " + localeString.toString(), showFunctionInnerLog);
        LangUtils.setLanguage(me, localeString);
        Shared.setPrefLanguage(me, localeString);
      } else {

        String localeString = LangUtils.getLanguage(me);
        LogUtils.D(me, "Default Locale: " + localeString.toString(), showFunctionInnerLog);
        LangUtils.setLanguage(me, localeString);
      }
    } catch (Exception e) {
      LogUtils.E(me, e.getMessage());
    }
  }

  /**
   * Ticks are produced on an IO thread and delivered on the main thread so the observer can show
   * toasts; the subscription is held in disposables until onDestroy clears it.
   */
  private void checkNetworkLoading() {
    LogUtils.D(me, "checkNetworkLoading", showFunctionLog);
    disposables.add(getObservable().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(getObserver()));
  }

  private Observable<? extends Long> getObservable() {
    // First tick at once, then every 400 ms with no end.
    return Observable.interval(0, 400, TimeUnit.MILLISECONDS);
  }

  private DisposableObserver<Long> getObserver() {
    return new DisposableObserver<Long>() {
      @Override public void onNext(Long tick) {
        // The counter gains 400 per tick, so it reaches exactly 26000 on the 65th tick and shows
        // the toast; on passing 30000, at 30400, it restarts from 0, so the toast repeats about
        // every 76 ticks, 30.4 s, while the timer runs.
        networkDownloadTime = networkDownloadTime + 400;
        if (networkDownloadTime == 26000) {
          Toast.makeText(getApplicationContext(), "網路緩慢，請稍候", Toast.LENGTH_SHORT).show();
        } else if (networkDownloadTime > 30000) {
          networkDownloadTime = 0;
        }
      }

      @Override public void onError(Throwable e) {
        LogUtils.E(getApplicationContext(), e.getMessage());
      }

      @Override public void onComplete() {

      }
    };
  }

  @Override protected void onStart() {
    LogUtils.D(me, "onStart", showLifecycleLog);
    super.onStart();

    // Android 5.1 and older have no runtime permissions, so first-launch assets are copied here
    // before the permission check.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      if (Shared.getPrefIsAppFirstTimeCreated(this)) {
        copyAssetsToAppFolder();
      }
    }

    // Check Permissions
    if (dataPreloadPresenter.isPermissionsGranted()) {
      // onStart runs every time the screen becomes visible; the request chain below starts only
      // when none is still running.
      if (Shared.getPrefIsAppFirstTimeCreated(this)) {
        // Create client folder if it doesn't exist.
        FolderHelper folderHelper = new FolderHelper(this);
        folderHelper.getAppSubFolder("client", false);
        copyAssetsToAppFolder();
      }

      // Launch network loading request.
      if (processes == null || processes.isEmpty()) networkRequest();
    } else {
      // Without permissions, grantPermissions shows the explaining dialog on first launch or asks
      // the system directly; networking then waits for onRequestPermissionsResult.
      grantPermissions();
    }
  }

  @Override protected void onStop() {
    LogUtils.D(me, "onStop", showLifecycleLog);
    super.onStop();
  }

  @Override protected void onDestroy() {
    LogUtils.D(me, "onDestroy", showLifecycleLog);
    // The presenter is detached before the views are unbound; disposables.clear then stops the
    // slow-network timer subscriptions.
    dataPreloadPresenter.unbindView();
    unbinder.unbind();
    super.onDestroy();
    disposables.clear();
  }

  @Override
  protected void injectDependency() {
    LogUtils.D(me, "injectDependency", showFunctionLog);
    BaseApplication.getApplicationComponent().inject(this);
  }

  /**
   * Posting with zero delay defers showing the dialog to a later pass of the main loop instead of
   * inside the current lifecycle call.
   */
  private void InitPermissionDialog() {
    LogUtils.D(me, "InitPermissionDialog", showFunctionLog);
    if (!permissionDialogShowing) {
      permissionDialog = new PermissionDialog();
      handler.postDelayed(permissionDialogRunnable, 0);
      LogUtils.D(me, "PermissionDialog Shows", showFunctionInnerLog);
    }
  }

  @Override
  public void grantPermissions() {
    LogUtils.D(me, "grantPermissions", showFunctionLog);
    LogUtils.D(me,
        "Shared.getPrefIsAppFirstTimeCreated(me) " + Shared.getPrefIsAppFirstTimeCreated(me),
        showFunctionInnerLog);
    // The first launch gets the explaining dialog; later launches skip it, start the slow-network
    // timer and ask the system at once, with the same ordered checks as the dialog's button.
    if (Shared.getPrefIsAppFirstTimeCreated(me)) {
      InitPermissionDialog();
    } else {
      checkNetworkLoading();
      if (ContextCompat.checkSelfPermission(me, Manifest.permission.INTERNET)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(DataPreloadActivity.this, permissionsToRequest,
            DataPreloadActivity.APP_PERMISSION_RESULT);
      } else if (ContextCompat.checkSelfPermission(me, Manifest.permission.READ_PHONE_STATE)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(DataPreloadActivity.this, permissionsToRequest,
            DataPreloadActivity.APP_PERMISSION_RESULT);
      } else if (ContextCompat.checkSelfPermission(me, Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(DataPreloadActivity.this, permissionsToRequest,
            DataPreloadActivity.APP_PERMISSION_RESULT);
      } else if (ContextCompat.checkSelfPermission(me, Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(DataPreloadActivity.this, permissionsToRequest,
            DataPreloadActivity.APP_PERMISSION_RESULT);
      }
    }
  }

  @Override public void networkRequest() {
    LogUtils.D(me, "networkRequest", showFunctionLog);
    // A new list discards any queue left from an earlier run.
    processes = new ArrayList<>();
    // Every request goes to the stored server: Constants.BASE_URL until a sync saves its DOMAIN.
    apiUrlInterceptor.setTargetUrl(new ConfigShared(me).getServerUrl());
    // Both processes share one helper, and this activity, which implements
    // RequestsProcessCallback, is handed to each of them.
    RxRequestHelper rxRequestHelper = new RxRequestHelper();
    ConfigRequestProcess configRequestProcess =
        new ConfigRequestProcess(this, rxApiService, rxRequestHelper, this, databaseHelper);
    HtmlFileRequestProcess htmlFileRequestProcess =
        new HtmlFileRequestProcess(rxApiService, rxRequestHelper, this, this);

    // Config is always queued first; the HTML file process is added only when the presenter
    // reports the HTML files as not updated.
    processes.add(configRequestProcess);

    if (!dataPreloadPresenter.isHtmlFileUpdated()) {
      processes.add(htmlFileRequestProcess);
    }

    // Only the head is started here; onProcessComplete starts the rest one at a time.
    if (processes.size() > 0) processes.get(0).Interpreter();
  }

  /**
   * With two processes, the bar is set to 100 / 2 = 50 when the first finishes and 100 / 1 = 100
   * when the second does; with only config queued it goes straight to 100. The head is then
   * removed and the next process starts, or the finishing steps run once the queue is empty.
   */
  @Override public void onProcessComplete() {
    LogUtils.D(me, "onProcessComplete", showFunctionLog);
    if (processes == null || processes.size() == 0) {
      progressBar.setProgress(0);
    } else {
      progressBar.setProgress(100 / processes.size());
    }

    processes.remove(0); // done with this process, remove it.

    if (processes.size() > 0) {
      processes.get(0).Interpreter(); // next process
    } else {

      // Get domain string.
      CommonRepository commonRepository = new CommonRepository(databaseHelper);
      String domain = commonRepository.getNetworkDomain();
      LogUtils.D(activityName, "Get Domain: " + domain, showFunctionInnerLog);
      // Save domain as the server url.
      ConfigShared configShared = new ConfigShared(me);
      configShared.setServerUrl(domain);
      // Check if this needs an update version.
      try {
        // When the check reports true, the main screen is opened only from the callback's cancel
        // handler; when false, it is opened right away with the presenter's ad flag.
        boolean needUpdate =
            VersionControlHelper.checkNeedUpdateVersion(this, databaseHelper, new VersionControlCallback() {
              @Override public void onDialogCancelClicked() {
                boolean isInterstitialAd = dataPreloadPresenter.isAdConfigValid();
                intentToMain(isInterstitialAd);
              }
            });

        if (!needUpdate) {
          boolean isInterstitialAd = dataPreloadPresenter.isAdConfigValid();
          intentToMain(isInterstitialAd);
        }
      } catch (Exception e) {
        // An exception here is only logged, and nothing moves the user on from this screen.
        LogUtils.E(me, e.getMessage());
      }
    }
  }

  /**
   * Any process failure stops the chain: a toast, then an alert whose button finishes the
   * activity, with the rest of the queue never started.
   */
  @Override public void onProcessError(Throwable e) {
    LogUtils.D(me, "onProcessError", showFunctionLog);
    Toast.makeText(this, R.string.connection_fail, Toast.LENGTH_LONG).show();
    boolean isInterstitialAd = dataPreloadPresenter.isAdConfigValid();
    String title = "警告";
    DialogUtils.showAlertDialog(DataPreloadActivity.this, title,
        getResources().getString(R.string.network_problem), new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            finish();
          }
        });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
      @NonNull int[] grantResults) {
    LogUtils.D(me, "onRequestPermissionsResult", showFunctionLog);

    if (requestCode == APP_PERMISSION_RESULT) {
      // Starts true only if the system returned at least one permission, so an empty result leaves
      // it false and nothing proceeds.
      boolean allPermissionsGranted = permissions.length > 0;
      for (int i = 0; i < permissions.length; i++) {
        // The first denied permission sends the user to the app's system settings page and
        // finishes this screen, and the loop stops there.
        if (grantResults.length > 0 && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          allPermissionsGranted = false;
          Toast.makeText(this, R.string.ask_for_permission, Toast.LENGTH_SHORT)
              .show();

          // Take user to settings page.
          Intent intent = new Intent(
              android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
              Uri.fromParts("package", getPackageName(), null));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          finish();

          break;
        }
      }

      // Once everything is granted the request chain starts, followed by the client folder and the
      // asset copy.
      if (allPermissionsGranted) {
        networkRequest();
        FolderHelper folderHelper = new FolderHelper(this);
        folderHelper.getAppSubFolder("client", false);
        copyAssetsToAppFolder();
      }
    }
  }

  @Override public void copyAssetsToAppFolder() {
    LogUtils.D(me, "copyAssetsToAppFolder", showFunctionLog);
    dataPreloadPresenter.copyAssetToAppFolder();
  }

  @Override public void intentToMain(boolean isInterstitialAd) {
    LogUtils.D(me, "intentToMain", showFunctionLog);

    // checkLanguage runs before the flag below is cleared because it reads that flag to choose
    // between the database language and the saved one.
    checkLanguage(); // Set locale before launching the main screen

    // Set First Time Creation
    Shared.setPrefIsAppFirstTimeCreated(this, false);

    Intent intent = new Intent(DataPreloadActivity.this, MainWithAdActivity.class);
    startActivity(intent);

    // Finishing removes the startup screen, so back from the main screen does not return here.
    this.finish();
  }
}
