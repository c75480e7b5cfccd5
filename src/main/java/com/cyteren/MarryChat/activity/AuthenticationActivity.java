/*
 * Collects sex, age, expected marriage time, marriage history and city, plus two identity photos,
 * and sends them to the server with editUserInfo. Each field is filled by a picker whose listener
 * updates its row's description and a string field; the city picker reads the provinces and the
 * index-aligned cityNames that loadProvinces builds from province.json on a background thread.
 * Photos are picked with Matisse after a storage permission, and their paths come back through
 * onActivityResult. Submit uploads both photos to OSS in parallel, joined by a two-party
 * CyclicBarrier, so submitUserInfo runs once, after both have succeeded; skip sends the same
 * fields without photos.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.EditUserInfoResponse;
import com.cyteren.MarryChat.bean.ProvinceBean;
import com.cyteren.MarryChat.cloud.oss.upload.OssClient;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.stats.EventTracker;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.util.ImageSizeFilter;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.util.AssetUtils;
import com.cyteren.MarryChat.util.ConvertUtil;
import com.cyteren.MarryChat.widget.ArrowRightSettingView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthenticationActivity extends BaseActivity {

    private final static String TAG = AuthenticationActivity.class.getSimpleName();

    private ArrowRightSettingView sexSetting;
    private ArrowRightSettingView ageSetting;
    private ArrowRightSettingView marTimeSetting;
    private ArrowRightSettingView marHistorySetting;
    private ArrowRightSettingView citySetting;
    private TextView whyUploadView;
    private ImageView handHeldPhotoView;
    private ImageView photoView;

    /**
     * These four pickers are built once in initViews and only shown from onClick.
     */
    private OptionsPickerView sexPicker;
    private OptionsPickerView agePicker;
    private OptionsPickerView marTimePicker;
    private OptionsPickerView marHistoryPicker;
    //省地址选择器
    private OptionsPickerView cityPicker;

    //省，市数据
    private List<ProvinceBean> provinces = new ArrayList<>();
    /**
     * One inner list of city names per province, in the same order as provinces, so the picker's
     * first index selects both the province and its city list. It stays empty until loadProvinces
     * has finished.
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();

    private OssClient ossClient;
    /**
     * Set only after a successful upload; the URL is built here in the app, not read from the
     * upload result.
     */
    private String handHeldPhotoUrl;
    private String photoUrl;

    /**
     * Local file path from the picker result with request code 1; submit refuses to start while it
     * is empty.
     */
    private String handHeldPhotoPath;
    /**
     * Local file path from the picker result with request code 2, required by submit like the one
     * above.
     */
    private String photoPath;
    /**
     * These stay null until their picker is confirmed, and TextUtils.isEmpty treats null as empty.
     * sex and marHistory hold ConvertUtil codes as text; age, marTime and city hold what the row
     * shows.
     */
    private String sex;
    private String age;
    private String marTime;
    private String marHistory;
    private String city;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Posts its work to the main looper, so it can be called from an upload callback and still
     * show the loading indicator and open the next screen on the main thread.
     */
    private void submitUserInfo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showLoading();
                Map<String, String> map = new HashMap<>();
                // Both callers reach this only after onClick has checked that the five text fields
                // are non-empty.
                map.put("uid", String.valueOf(App.getInstance().getUserId()));
                map.put("token", App.getInstance().getUserSig());
                map.put("sex", sex);
                map.put("age", age);
                map.put("city", city);
                map.put("mar_history", marHistory);
                map.put("mar_time", marTime);
                // Images are sent only as a pair: if either URL is empty, as after a skip, neither
                // img1 nor img2 is sent.
                if (!(TextUtils.isEmpty(handHeldPhotoUrl) || TextUtils.isEmpty(photoUrl))) {
                    map.put("img1", handHeldPhotoUrl);
                    map.put("img2", photoUrl);
                }
                map.put("client", String.valueOf(2));
                ApiService.getInstance().editUserInfo(map).enqueue(new HttpCallback<EditUserInfoResponse>() {
                    @Override
                    public void onSuccess(EditUserInfoResponse response) {
                        // Error 0 dismisses loading, opens the next screen through
                        // PaidCertificationActivity.startToMain with true, and closes this screen.
                        if (response.getError() == 0) {
                            dismissLoading();
                            Log.d(TAG, "添加个人信息成功");
                            PaidCertificationActivity.startToMain(AuthenticationActivity.this, true);
                            AuthenticationActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Loading is dismissed for every failure. Error -1009 additionally
                        // sends the user to login and logs the account out.
                        dismissLoading();
                        if (e instanceof ApiException) {
                            int error = ((ApiException) e).getResult().getError();
                            if (error == -1009) {
                                Toast.makeText(AuthenticationActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                LoginActivity.start(AuthenticationActivity.this);
                                AccountManager.getInstance().logout();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Called by a failed upload: breaks the barrier for good, so the other upload never waits
     * for this one (a zero wait breaks it, or trips it if the other is already waiting) and
     * nothing is submitted.
     */
    private void breakBarrier(CyclicBarrier barrier) {
        try {
            barrier.await(0, TimeUnit.NANOSECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        sexSetting = (ArrowRightSettingView) findViewById(R.id.sexSetting);
        sexSetting.setOnClickListener(this);
        ageSetting = (ArrowRightSettingView) findViewById(R.id.ageSetting);
        ageSetting.setOnClickListener(this);
        marTimeSetting = (ArrowRightSettingView) findViewById(R.id.marTimeSetting);
        marTimeSetting.setOnClickListener(this);
        marHistorySetting = (ArrowRightSettingView) findViewById(R.id.marHistorySetting);
        marHistorySetting.setOnClickListener(this);
        citySetting = (ArrowRightSettingView) findViewById(R.id.citySetting);
        citySetting.setOnClickListener(this);

        whyUploadView = (TextView) findViewById(R.id.whyUploadTv);
        whyUploadView.setOnClickListener(this);

        handHeldPhotoView = (ImageView) findViewById(R.id.handHeldPhotoIv);
        handHeldPhotoView.setOnClickListener(this);
        photoView = (ImageView) findViewById(R.id.photoIv);
        photoView.setOnClickListener(this);
        findViewById(R.id.submitBt).setOnClickListener(this);
        findViewById(R.id.skipBt).setOnClickListener(this);

        // The city picker is not built here; showCityPicker builds it on each tap from what
        // provinces and cityNames hold at that moment.
        initSexPicker();
        initAgePicker();
        initMarTimePicker();
        initMarHistoryPicker();
        // Returns at once; the province data fills in on a background thread.
        loadProvinces();

        // One OSS client serves both photo uploads started in onClick.
        ossClient = OssClient.create(this, "oss-cn-hangzhou.aliyuncs.com", "example-bucket");
    }

    /**
     * Two fixed options. The chosen label is shown in the row, while the sex field stores
     * ConvertUtil.sexCode of that label as text.
     */
    private void initSexPicker() {
        ArrayList<String> items = new ArrayList<>();
        items.add("男");
        items.add("女");
        sexPicker = new OptionsPickerBuilder(AuthenticationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String sex = items.get(options1);
                sexSetting.setDescription(sex);
                AuthenticationActivity.this.sex = String.valueOf(ConvertUtil.sexCode(sex));
            }
        }).setTitleText("性别选择")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0)
                .setBgColor(0xFF000000)
                .setTitleBgColor(0xFF444444)
                .setTitleColor(0xFFCCCCCC)
                .setCancelColor(0xFFFFFF00)
                .setSubmitColor(0xFFFFFF00)
                .setTextColorCenter(0xFFCCCCCC)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        sexPicker.setPicker(items);
    }

    private void initAgePicker() {
        final ArrayList<Integer> items = new ArrayList<>();
        // Ages 18 to 120 inclusive, 103 entries, so picker index i means age 18 + i: index 7 gives
        // 25.
        for (int i = 18; i <= 120; i++) {
            items.add(i);
        }
        agePicker = new OptionsPickerBuilder(AuthenticationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                int age = items.get(options1);
                ageSetting.setDescription(String.valueOf(age));
                AuthenticationActivity.this.age = String.valueOf(age);
            }
        }).setTitleText("年龄选择")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0)
                .setBgColor(0xFF000000)
                .setTitleBgColor(0xFF444444)
                .setTitleColor(0xFFCCCCCC)
                .setCancelColor(0xFFFFFF00)
                .setSubmitColor(0xFFFFFF00)
                .setTextColorCenter(0xFFCCCCCC)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        agePicker.setPicker(items);
    }

    /**
     * Three fixed options; the picked text itself, not a code, is stored in marTime and sent to
     * the server.
     */
    private void initMarTimePicker() {
        final ArrayList<String> items = new ArrayList<>();
        items.add("半年内");
        items.add("一年内");
        items.add("两年内");
        marTimePicker = new OptionsPickerBuilder(AuthenticationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String marTime = items.get(options1);
                marTimeSetting.setDescription(marTime);
                AuthenticationActivity.this.marTime = marTime;
            }
        }).setTitleText("期望结婚时间选择")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0)
                .setBgColor(0xFF000000)
                .setTitleBgColor(0xFF444444)
                .setTitleColor(0xFFCCCCCC)
                .setCancelColor(0xFFFFFF00)
                .setSubmitColor(0xFFFFFF00)
                .setTextColorCenter(0xFFCCCCCC)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        marTimePicker.setPicker(items);
    }

    /**
     * Four fixed options; the row shows the label, while marHistory stores
     * ConvertUtil.marHistoryCode of that label as text.
     */
    private void initMarHistoryPicker() {
        final ArrayList<String> items = new ArrayList<>();
        items.add("未婚可接受离异");
        items.add("离异无孩");
        items.add("离异有小孩，跟对方");
        items.add("离异有小孩，跟自己");
        marHistoryPicker = new OptionsPickerBuilder(AuthenticationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String marHistory = items.get(options1);
                marHistorySetting.setDescription(marHistory);
                AuthenticationActivity.this.marHistory = String.valueOf(ConvertUtil.marHistoryCode(marHistory));
            }
        }).setTitleText("婚史选择")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0)
                .setBgColor(0xFF000000)
                .setTitleBgColor(0xFF444444)
                .setTitleColor(0xFFCCCCCC)
                .setCancelColor(0xFFFFFF00)
                .setSubmitColor(0xFFFFFF00)
                .setTextColorCenter(0xFFCCCCCC)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        marHistoryPicker.setPicker(items);
    }

    /**
     * Builds a fresh two-column picker on each call, with provinces as the first column and the
     * matching inner list of cityNames as the second.
     */
    private void showCityPicker() {
        //条件选择器初始化
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String city;
                //返回的分别是三个级别的选中位置
                String provinceName = provinces.size() > 0 ? provinces.get(options1).getName() : "";
                String cityName = cityNames.size() > 0 && cityNames.get(options1).size() > 0 ? cityNames.get(options1).get(options2) : "";

                // When province and city carry the same name only one copy is kept; otherwise they
                // are joined with "-".
                if (provinceName.equals(cityName)) {
                    city = cityName;
                } else {
                    city = provinceName + "-" + cityName;
                }
                // Every 省 and 市 is removed wherever it occurs, so "A省" with "B市" becomes "A-B",
                // and "C市" with "C市" becomes "C".
                city = city.replace("省", "").replace("市", "");
                citySetting.setDescription(city);
                AuthenticationActivity.this.city = city;
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pickerView.setPicker(provinces, cityNames);
        pickerView.show();
    }

    /**
     * Runs on AsyncTask's shared executor. provinces is replaced by the parsed list, but cityNames
     * is appended to, one list per province in order, so the indexes line up only if this runs
     * once, as it does from initViews.
     */
    private void loadProvinces() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Reads province.json from the app's assets and hands the text to parseProvinces.
                String province = AssetUtils.readText(AuthenticationActivity.this, "province.json");
                ArrayList<ProvinceBean> provinceBeanList = parseProvinces(province);
                provinces = provinceBeanList;
                for (int i = 0; i < provinceBeanList.size(); i++) {//遍历省份
                    ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
                    ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();//该省的所有地区列表（第三级）

                    // Collects the names of this province's cities, in the order they appear in
                    // the data, for the picker's second column.
                    for (int c = 0; c < provinceBeanList.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                        String cityName = provinceBeanList.get(i).getCity().get(c).getName();
                        cityList.add(cityName);//添加城市
                        ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                        cityAreaList.addAll(provinceBeanList.get(i).getCity().get(c).getArea());
                        provinceAreaList.add(cityAreaList);//添加该省所有地区数据
                    }
                    /**添加城市数据*/
                    cityNames.add(cityList);
                }
            }
        });
    }

    /**
     * Asks for the storage permission group at runtime and, once granted, opens a single-image
     * Matisse picker that also offers the camera. Request code 1 sends the result to the hand-held
     * photo case in onActivityResult; a denial does nothing.
     */
    private void pickHandHeldPhoto() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Matisse.from(AuthenticationActivity.this)
                                .choose(MimeType.ofImage())
                                .theme(R.style.Matisse_Zhihu)
                                .countable(false)
                                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                                .maxSelectable(1)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(false, "com.cyteren.MarryChat.fileprovider"))
                                .originalEnable(false)
                                .maxOriginalSize(10)
                                .imageEngine(new PicassoEngine())
                                .forResult(1);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                }).start();
    }

    /**
     * Same flow as pickHandHeldPhoto, but request code 2 stores the result as photoPath and shows
     * it in photoView.
     */
    private void pickPhoto() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Matisse.from(AuthenticationActivity.this)
                                .choose(MimeType.ofImage())
                                .theme(R.style.Matisse_Zhihu)
                                .countable(false)
                                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                                .maxSelectable(1)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(false, "com.cyteren.MarryChat.fileprovider"))
                                .originalEnable(false)
                                .maxOriginalSize(10)
                                .imageEngine(new PicassoEngine())
                                .forResult(2);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                }).start();
    }

    /**
     * Parses a JSON array, turning each element into a ProvinceBean with Gson. Any exception stops
     * parsing and returns the provinces read so far, so text that is not a JSON array yields an
     * empty list.
     */
    public ArrayList<ProvinceBean> parseProvinces(String json) {
        ArrayList<ProvinceBean> arrProvince = new ArrayList<ProvinceBean>();
        try {
            JSONArray jsonArr = new JSONArray(json);
            Gson gson=new Gson();
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject obj = jsonArr.optJSONObject(i);
                arrProvince.add(gson.fromJson(obj.toString(),  ProvinceBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrProvince;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the stored path and its preview as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Only the first path is used, as maxSelectable(1) allows one image; a null or
                    // empty list returns without changing anything.
                    List<String> handHeldPhotoPaths = Matisse.obtainPathResult(data);
                    if (handHeldPhotoPaths == null || handHeldPhotoPaths.size() < 1) {
                        return;
                    }
                    handHeldPhotoPath = handHeldPhotoPaths.get(0);
                    Picasso.with(this)
                            .load("file://" + handHeldPhotoPath)
                            .into(handHeldPhotoView);
                    break;
                case 2:
                    List<String> photoPaths = Matisse.obtainPathResult(data);
                    if (photoPaths == null || photoPaths.size() < 1) {
                        return;
                    }
                    photoPath = photoPaths.get(0);
                    Picasso.with(this)
                            .load("file://" + photoPath)
                            .into(photoView);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.whyUploadTv:
                AuthenticationDescriptionActivity.launch(this);
                break;
            case R.id.ageSetting:
                agePicker.show();
                break;
            case R.id.sexSetting:
                sexPicker.show();
                break;
            case R.id.marTimeSetting:
                marTimePicker.show();
                break;
            case R.id.marHistorySetting:
                marHistoryPicker.show();
                break;
            case R.id.citySetting:
                showCityPicker();
                break;
            case R.id.handHeldPhotoIv:
                pickHandHeldPhoto();
                break;
            case R.id.photoIv:
                pickPhoto();
                break;
            case R.id.submitBt:
                // Checks run in this order and the first empty field shows its toast and stops the
                // submit; unlike skip, both photo paths are also required.
                if (TextUtils.isEmpty(sex)) {
                    Toast.makeText(this, "性别还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(age)) {
                    Toast.makeText(this, "年龄还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(marTime)) {
                    Toast.makeText(this, "期望结婚时间还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(marHistory)) {
                    Toast.makeText(this, "婚史还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(city)) {
                    Toast.makeText(this, "所在城市还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(handHeldPhotoPath)) {
                    Toast.makeText(this, "请上传手持身份证正面照", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(photoPath)) {
                    Toast.makeText(this, "请上传身份证证件照", Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoading();
                // Two parties, one per upload callback. The first success to arrive blocks its
                // callback thread in await until the second arrives or the barrier breaks; await
                // returns 0 to the party that trips it.
                final CyclicBarrier barrier = new CyclicBarrier(2);
                // The object name is a random UUID and the text after the last '/', e.g.
                // "/sdcard/DCIM/a.jpg" gives "<uuid>_a.jpg", so photos of the same name never share
                // a key. A path with no '/' is used whole, since -1 + 1 is 0.
                final String handHeldFileName = UUID.randomUUID() + "_" + handHeldPhotoPath.substring(handHeldPhotoPath.lastIndexOf('/') + 1);
                final String photoFileName = UUID.randomUUID() + "_" + photoPath.substring(photoPath.lastIndexOf('/') + 1);

                ossClient.uploadFile(handHeldFileName, handHeldPhotoPath, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        try {
                            // The URL is written before await, so once the barrier trips the
                            // submitting callback sees both URLs.
                            handHeldPhotoUrl = "http://example-bucket.oss.example/" + handHeldFileName;
                            Log.d(TAG, "手持证件正面照上传成功!图片地址: " + handHeldPhotoUrl);
                            // only the last upload to arrive submits the info
                            if (barrier.await() == 0) {
                                Log.d(TAG, "所有照片上传成功!");
                                submitUserInfo();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (BrokenBarrierException e) {
                            // A broken barrier lands here after the other upload failed, and this
                            // callback then submits nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        breakBarrier(barrier);
                        onUploadFailed();
                    }
                });

                // Same flow for the ID photo; the two uploads may finish in either order.
                ossClient.uploadFile(photoFileName, photoPath, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        try {
                            photoUrl = "http://example-bucket.oss.example/" + photoFileName;
                            Log.d(TAG, "证件正面照上传成功!图片地址: " + photoUrl);
                            // only the last upload to arrive submits the info
                            if (barrier.await() == 0) {
                                Log.d(TAG, "所有照片上传成功!");
                                submitUserInfo();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (BrokenBarrierException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        breakBarrier(barrier);
                        onUploadFailed();
                    }
                });
                break;
            case R.id.skipBt:
                // The event is recorded before validation, so a skip tap that then fails a check
                // is still counted.
                EventTracker.onEvent("complete_info_skip");
                // The same five checks as submit, in the same order, but no photo is required.
                if (TextUtils.isEmpty(sex)) {
                    Toast.makeText(this, "性别还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(age)) {
                    Toast.makeText(this, "年龄还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(marTime)) {
                    Toast.makeText(this, "期望结婚时间还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(marHistory)) {
                    Toast.makeText(this, "婚史还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(city)) {
                    Toast.makeText(this, "所在城市还未选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No upload happens here, so the photo URLs stay empty unless an earlier submit
                // set both, and img1 and img2 are then left out.
                submitUserInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupWindow(this);
        setContentView(R.layout.activity_authentication);

        initViews();
        // Recorded on every onCreate, so a re-created activity records it again.
        EventTracker.onEvent("complete_info");
    }
}
