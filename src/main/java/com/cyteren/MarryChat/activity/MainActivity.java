/*
 * Hosts the main screen: four child activities are started through a LocalActivityManager, and
 * their window views become the pages of a pager that is switched only by the bottom RadioGroup.
 * For logged-in users (not tourists) it loads user info, gets an IM signature and logs into the
 * Tencent IM SDK, and checks the server for an update. A chosen update is fetched with
 * FileDownloader, whose shared status listener drives the update dialog and installs the APK only
 * when its package and signatures match this app. The tourist flag is read in initPages, which
 * initContent calls before it tests that flag, so those two calls must keep their order.
 */
package com.cyteren.MarryChat.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.CheckForUpdateResponse;
import com.cyteren.MarryChat.bean.GetUserSigResponse;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.AppUtils;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.core.widget.NoScrollViewPager;
import com.cyteren.MarryChat.widget.AppDeclarationDialogView;
import com.cyteren.MarryChat.widget.AuthConfirmView;
import com.cyteren.MarryChat.widget.IsNotVipDialogView;
import com.cyteren.MarryChat.widget.IsVipDialogView;
import com.cyteren.MarryChat.widget.CheckForUpdateDialogView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.sdk.business.LoginBusiness;
import com.tencent.qcloud.sdk.event.FriendshipEvent;
import com.tencent.qcloud.sdk.event.GroupEvent;
import com.tencent.qcloud.sdk.event.MessageEvent;
import com.tencent.qcloud.sdk.event.RefreshEvent;
import com.tencent.qcloud.sdk.ui.NotifyDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private NoScrollViewPager viewPager;
    private LocalActivityManager localActivityManager;    //在Activity中显示一个子Activity
    /**
     * Set from the "tourist" extra in initPages; when true, the network startup is skipped and the
     * zone, message and mine tabs open the login screen instead.
     */
    private boolean tourist;
    /**
     * Makes sure the declaration dialog is shown only once for each instance of this activity,
     * although window focus can change many times.
     */
    private boolean popupShown;

    //更新对话框相关
    private ImageButton updateCloseButton;
    /**
     * These update dialog views stay null until checkForUpdate builds the dialog, so the download
     * listener null-checks them before each use.
     */
    private TextView updateDescView;
    private Button updateButton;
    private ProgressBar updateProgressBar;

    private OnFileDownloadStatusListener downloadObserver;
    /**
     * Written by the download listener: 1 while preparing, 2 while downloading, 3 once the APK is
     * verified and handed to the installer, and 4 on failure or when the APK fails the signature
     * check.
     */
    private int downloadState;

    /**
     * The name is the key under which the child activity is registered, and later getActivity
     * lookups use it; the returned decor view is what the pager shows.
     */
    private View createTabView(String name, Intent intent) {
        return localActivityManager.startActivity(name, intent).getDecorView();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both extras are read back in initPages; sex is forwarded to the home tab only when tourist
     * is true.
     */
    public static void launchWithArgs(Context context, boolean tourist, int sex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tourist", tourist);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initContent(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Index 3 is the mine page, so its user info is reloaded whenever this activity resumes
        // while that page is on screen.
        if (viewPager.getCurrentItem() == 3) {
            ((MineActivity) localActivityManager.getActivity(MineActivity.class.getSimpleName())).loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses downloads and unregisters the listener so no download callback touches this
        // destroyed activity's dialog views; the child activities are then destroyed along with
        // the parent, with its finishing state passed on.
        FileDownloader.pauseAll();
        FileDownloader.unregisterDownloadStatusListener(downloadObserver);
        localActivityManager.dispatchDestroy(isFinishing());
    }

    private void initContent(Bundle savedInstanceState) {
        RadioGroup main_tab_group = findViewById(R.id.main_tab_group);
        main_tab_group.setOnCheckedChangeListener(this);

        viewPager = findViewById(R.id.viewPager);
        // The true argument turns on single mode, so at most one child activity is kept resumed;
        // dispatchCreate must run before initPages starts any child so that saved state reaches
        // the children.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);
        initPages();

        // One listener is shared by every download. It records the progress in downloadState and
        // mirrors it on the update dialog's button and progress bar when these exist.
        downloadObserver = new OnSimpleFileDownloadStatusListener() {

            @Override
            public void onFileDownloadStatusFailed(String taskId, DownloadFileInfo task, OnFileDownloadStatusListener.FileDownloadStatusFailReason error) {
                super.onFileDownloadStatusFailed(taskId, task, error);
                downloadState = 4;
            }

            @Override
            public void onFileDownloadStatusPreparing(DownloadFileInfo task) {
                super.onFileDownloadStatusPreparing(task);
                downloadState = 1;
                if (updateButton != null) {
                    updateButton.setText("正在下载");
                }
            }

            @Override
            public void onFileDownloadStatusDownloading(DownloadFileInfo task, float percent, long speed) {
                super.onFileDownloadStatusDownloading(task, percent, speed);
                downloadState = 2;
                // Percent is downloaded over total, times 100, in megabytes; for example, 5 MB of
                // 20 MB gives 5 / 20 * 100 = 25, shown as "正在下载 25%".
                double progress = (double) (task.getDownloadedSizeLong() / 1024.0F / 1024.0F) / (task.getFileSizeLong() / 1024.0F / 1024.0F) * 100.0;
                if (updateProgressBar != null) {
                    updateProgressBar.setProgress((int) progress);
                }
                if (updateButton != null) {
                    updateButton.setText("正在下载 " + (int) progress + "%");
                }
            }

            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo task) {
                // The finished file is installed only after isSignedLikeThisApp accepts it;
                // otherwise the state becomes 4 and the rejected path is logged.
                File apkFile = new File(task.getFilePath());
                if (!isSignedLikeThisApp(apkFile)) {
                    downloadState = 4;
                    Log.e(TAG, "下载的apk签名或包名与当前应用不一致：" + apkFile.getPath());
                    return;
                }
                downloadState = 3;
                AppUtils.installApk(MainActivity.this, apkFile);
            }
        };
        FileDownloader.registerDownloadStatusListener(downloadObserver);

        if (!tourist) {
            loadUserInfo();
            connectIm();
            checkForUpdate();
        }
    }

    /**
     * Returns true only when the archive can be parsed, carries at least one signature, declares
     * this app's package name, and has a signature array equal, element by element and in order,
     * to the installed package's array; an unreadable file or a lookup failure gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Detects the URL first: a file the downloader already knows is resumed with start, a new one
     * is created and started with the detected values, and a failed detection is only logged, so
     * the dialog keeps its last text.
     */
    private void downloadApk(String url) {
        FileDownloader.detect(url, new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectUrlFileExist(String path) {
                FileDownloader.start(path);
            }

            @Override
            public void onDetectNewDownloadFile(String path, String errorMsg, String host, long downloadedLen) {
                FileDownloader.createAndStart(path, host, errorMsg);
            }

            @Override
            public void onDetectUrlFileFailed(String apkUrl, OnDetectBigUrlFileListener.DetectBigUrlFileFailReason error) {
                // Prefers the reason's own message and falls back to the localized message of its
                // cause when that is empty; with a null reason the logged message is "null".
                String errorMsg = null;
                if (error != null) {
                    errorMsg = error.getMessage();
                    if (TextUtils.isEmpty(errorMsg)) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            errorMsg = cause.getLocalizedMessage();
                        }
                    }
                }
                Log.e(TAG, "下载apk出错回调，探测文件出错：" + errorMsg + "," + apkUrl);
            }
        });
    }

    /**
     * One Intent is reused for all four tabs, so extras pile up: id is overwritten for each tab,
     * but for a tourist the sex extra set for home is still on the intent when the later tabs
     * start.
     */
    private void initPages() {
        List<View> pages = new ArrayList<>();

        Intent intent = new Intent();
        int sex = 0;
        if (getIntent() != null) {
            // Sets the tourist field as a side effect; initContent relies on this value right
            // after initPages returns.
            tourist = getIntent().getBooleanExtra("tourist", false);
            sex = getIntent().getIntExtra("sex", 0);
        }

        intent.setClass(this, HomeActivity.class);
        intent.putExtra("id", 1);
        if (tourist) {
            intent.putExtra("tourist", tourist);
            intent.putExtra("sex", sex);
        }
        pages.add(createTabView(HomeActivity.class.getSimpleName(), intent));

        intent.setClass(this, ZoneActivity.class);
        intent.putExtra("id", 2);
        if (tourist) {
            intent.putExtra("tourist", tourist);
        }
        pages.add(createTabView(ZoneActivity.class.getSimpleName(), intent));

        intent.setClass(this, ConversationActivity.class);
        if (tourist) {
            intent.putExtra("tourist", tourist);
        }
        intent.putExtra("id", 3);
        pages.add(createTabView(ConversationActivity.class.getSimpleName(), intent));

        intent.setClass(this, MineActivity.class);
        if (tourist) {
            intent.putExtra("tourist", tourist);
        }
        intent.putExtra("id", 4);
        pages.add(createTabView(MineActivity.class.getSimpleName(), intent));

        // The pages are added in the order home, zone, conversation and mine, so their indices 0
        // to 3 match the setCurrentItem calls in onCheckedChanged.
        viewPager.setAdapter(new TabPagerAdapter(pages));
    }

    //当前为首页时，将结果转交给HomeActivity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while any other page is shown is not forwarded to any child.
        if (viewPager.getCurrentItem() == 0) {
            ((HomeActivity) localActivityManager.getActivity(HomeActivity.class.getSimpleName()))
                    .handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requests the user's own profile, with to_uid equal to uid, and caches it in App only when
     * the error is 0. Any other error code in a successful response is ignored.
     * showCertificationDialog reads the cached value later.
     */
    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("to_uid", String.valueOf(App.getInstance().getUserId()));
        params.put("client", String.valueOf(2));
        ApiService.getInstance().getUserInfo(params).enqueue(new HttpCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse resp) {
                if (resp.getError() == 0) {
                    App.getInstance().setUserInfo(resp.getData());
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);

                // Error -1009 means the session is no longer accepted: a toast is shown, the login
                // screen opens and the account is logged out; other API errors only go through the
                // base onError.
                if (ex instanceof ApiException) {
                    int error = ((ApiException) ex).getResult().getError();

                    //要求重新登录
                    if (error == -1009) {
                        Toast.makeText(MainActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(MainActivity.this);
                        AccountManager.getInstance().logout();
                    }
                }
            }
        });
    }

    /**
     * Gets a fresh IM user signature from the server, then configures the SDK and logs in. The
     * user config must be fully built and set on TIMManager before loginIm is called.
     */
    private void connectIm() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("client", String.valueOf(2));
        ApiService.getInstance().getUserSig(params).enqueue(new HttpCallback<GetUserSigResponse>() {
            @Override
            public void onSuccess(GetUserSigResponse resp) {
                if (resp.getError() == 0) {
                    TIMUserConfig userConfig = new TIMUserConfig();
                    userConfig.setUserStatusListener(new TIMUserStatusListener() {
                                @Override
                                public void onForceOffline() {
                                    // A forced offline event is only logged; this activity takes
                                    // no other action on it.
                                    Log.d(TAG, "receive force offline message");
                                }

                                @Override
                                public void onUserSigExpired() {
                                    //票据过期，需要重新登录
                                    new NotifyDialog().show("账号登录已过期，请重新登录", getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                }
                            }).setConnectionListener(new TIMConnListener() {
                                @Override
                                public void onConnected() {
                                    Log.i(TAG, "onConnected");
                                }

                                @Override
                                public void onDisconnected(int code, String desc) {
                                    Log.i(TAG, "onDisconnected");
                                }

                                @Override
                                public void onWifiNeedAuth(String name) {
                                    Log.i(TAG, "onWifiNeedAuth");
                                }
                            });

                    // Each event helper adds its listeners to the config. The returned config is
                    // kept for the friendship, group and message helpers, while RefreshEvent's
                    // return value is not reassigned.
                    RefreshEvent.getInstance().init(userConfig);
                    userConfig = FriendshipEvent.getInstance().init(userConfig);
                    userConfig = GroupEvent.getInstance().init(userConfig);
                    userConfig = MessageEvent.getInstance().init(userConfig);
                    TIMManager.getInstance().setUserConfig(userConfig);

                    // The login uses the numeric user id as the IM identifier and the signature
                    // from this response, and its outcome is only logged.
                    LoginBusiness.loginIm(String.valueOf(App.getInstance().getUserId()),
                            resp.getData().getUser_sig(), new TIMCallBack() {
                                @Override
                                public void onError(int code, String error) {
                                    Log.e(TAG, "im login fail,errorCode: " + code + " ,errorMsg: " + error);
                                }

                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "im login success");
                                }
                            });
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                if (ex instanceof ApiException) {
                    int error = ((ApiException) ex).getResult().getError();

                    //要求重新登录
                    if (error == -1009) {
                        Toast.makeText(MainActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(MainActivity.this);
                        AccountManager.getInstance().logout();
                    }
                }
            }
        });
    }

    /**
     * Sends the current version code with client 2; a dialog appears only when is_update is 1, and
     * is_force decides whether the user can close it.
     */
    private void checkForUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("client", String.valueOf(2));
        params.put("version", String.valueOf(AppUtils.getVersionCode(this)));
        ApiService.getInstance().checkForUpdate(params).enqueue(new HttpCallback<CheckForUpdateResponse>() {
            @Override
            public void onSuccess(CheckForUpdateResponse resp) {
                if (resp.getError() == 0) {
                    final CheckForUpdateResponse.DataBean data = resp.getData();

                    //需要更新
                    if (data.getIs_update() == 1) {
                        AlertDialogWrapper alertDialogWrapper;
                        //强制更新
                        if (data.getIs_force() == 1) {
                            alertDialogWrapper = new AlertDialogWrapper(MainActivity.this, false);
                        } else {
                            alertDialogWrapper = new AlertDialogWrapper(MainActivity.this, true);
                            alertDialogWrapper.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    FileDownloader.pauseAll();
                                }
                            });
                        }

                        CheckForUpdateDialogView dialogView = new CheckForUpdateDialogView(MainActivity.this, alertDialogWrapper);
                        // These views are kept in fields so the shared download listener can
                        // update the progress bar and button text while the dialog is open.
                        updateCloseButton = dialogView.getCloseIb();
                        updateDescView = dialogView.getUpdateDescTv();
                        updateProgressBar = dialogView.getUpdateProgressBar();
                        updateButton = dialogView.getUpdateBt();

                        if (data.getIs_force() == 1) {
                            updateCloseButton.setVisibility(View.GONE);
                        } else {
                            updateCloseButton.setVisibility(View.VISIBLE);
                            // The anonymous click listener needs a final reference to the wrapper
                            // chosen in the branch above.
                            final AlertDialogWrapper finalAlertDialogWrapper = alertDialogWrapper;
                            updateCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalAlertDialogWrapper.dismiss();
                                }
                            });
                        }

                        updateDescView.setText(data.getUpdate_desc());
                        updateButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Log.d(TAG, "用户点击下载");
                                // Each tap restarts detection; a URL the downloader already knows
                                // goes to FileDownloader.start rather than to a new task.
                                downloadApk(data.getDow_url());
                            }
                        });

                        alertDialogWrapper.show(dialogView);
                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!popupShown) {
            showCertificationDialog();
            popupShown = true;
        }
    }

    /**
     * On OK, a non-tourist whose user info is already cached goes to the VIP dialog, the buy-VIP
     * dialog or the real-name dialog. If loadUserInfo hasn't finished yet, or the user is a
     * tourist, nothing follows the declaration.
     */
    private void showCertificationDialog() {
        final AlertDialogWrapper alertDialogWrapper = new AlertDialogWrapper(this);
        AppDeclarationDialogView appDeclarationDialogView = new AppDeclarationDialogView(this, alertDialogWrapper);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.okBt:
                        if (!tourist) {
                            if (App.getInstance().getUserInfo() != null) {
                                UserInfoResponse.DataBean.UserInfoBean userInfoBean =
                                        App.getInstance().getUserInfo().getUser_info();
                                // If rz_sf is 2 (passed), the user sees the VIP or buy-VIP dialog depending
                                // on is_vip. Any other value leads to the real-name dialog.
                                if (userInfoBean.getRz_sf() == 2) {
                                    //是会员
                                    if (userInfoBean.getIs_vip() == 1) {
                                        showVipDialog();
                                    } else {
                                        showBuyVipDialog();
                                    }
                                } else {
                                    // The return exits the click handler, just as the break below
                                    // does.
                                    showRealNameDialog();
                                    return;
                                }
                            }
                        }
                        break;
                }
            }
        };
        appDeclarationDialogView.setOnOkClickListener(onClickListener);
        alertDialogWrapper.show(appDeclarationDialogView);
    }

    /**
     * This path is reached only after the cached user info was found non-null; rz_jf of 0 leads to
     * the paid certification screen, and any other value opens the authentication editor with the
     * key "authentication_id".
     */
    private void showRealNameDialog() {
        final AlertDialogWrapper alertDialogWrapper = new AlertDialogWrapper(this);
        AuthConfirmView authConfirmView = new AuthConfirmView(this, alertDialogWrapper);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirmBt:
                        if (App.getInstance().getUserInfo().getUser_info().getRz_jf() == 0) {
                            PaidCertificationActivity.start(MainActivity.this);
                        } else {
                            EditMyAuthenticationActivity.start(MainActivity.this, "authentication_id");
                        }
                        break;
                }
            }
        };
        authConfirmView.setOnConfirmClickListener(onClickListener);
        alertDialogWrapper.show(authConfirmView);
    }

    private void showVipDialog() {
        final AlertDialogWrapper alertDialogWrapper = new AlertDialogWrapper(this);
        IsVipDialogView isVipDialogView = new IsVipDialogView(this, alertDialogWrapper);
        alertDialogWrapper.show(isVipDialogView);
    }

    private void showBuyVipDialog() {
        final AlertDialogWrapper alertDialogWrapper = new AlertDialogWrapper(this);
        IsNotVipDialogView isNotVipDialogView = new IsNotVipDialogView(this, alertDialogWrapper);
        alertDialogWrapper.show(isNotVipDialogView);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // For a tourist, tapping the zone, message or mine tab opens the login screen and leaves
        // the pager on its current page; only the home tab switches pages for every user.
        switch (checkedId) {
            case R.id.main_tab_home:
                viewPager.setCurrentItem(0);
                break;

            case R.id.main_tab_zone:
                if (tourist) {
                    LoginActivity.start(this);
                } else {
                    viewPager.setCurrentItem(1);
                }
                break;

            case R.id.main_tab_message:
                if (tourist) {
                    LoginActivity.start(this);
                } else {
                    viewPager.setCurrentItem(2);
                }
                break;

            case R.id.main_tab_mine:
                if (tourist) {
                    LoginActivity.start(this);
                } else {
                    // Reloads the mine page's user info on each switch to that tab, using the
                    // activity the manager reports as current.
                    viewPager.setCurrentItem(3);
                    ((MineActivity) localActivityManager.getCurrentActivity()).loadUserInfo();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Serves a fixed list of views that were already built; each page's key object is its view,
     * which is why isViewFromObject uses identity.
     */
    private class TabPagerAdapter extends PagerAdapter implements Serializable {

        private List<View> pages;

        public TabPagerAdapter(List<View> list) {
            this.pages = list;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inserted at child index 0 and returned as its own key. destroyItem only
            // detaches it from the container, so the same view instance is reused when the page
            // comes back.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }
}
