/*
 * Lets the signed-in user edit their own profile and the partner traits they want, on a form
 * filled from the user info cached in App. Each picker row writes its choice to a label and to a
 * backing field. Saving first uploads a newly picked avatar to OSS if there is one, then posts
 * only the fields that were set to setUserInfo. Album photos take a separate path: they are
 * uploaded to OSS one at a time as soon as they are picked, and the resulting url list goes to
 * setAlbums and is appended to the grid. Province and city names load from an asset on a
 * background thread and feed the four location pickers.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.AlbumAdapter;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.ProvinceBean;
import com.cyteren.MarryChat.bean.SetAlbumsResponse;
import com.cyteren.MarryChat.bean.SetUserInfoResponse;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.utils.ActivityHelper;
import com.cyteren.MarryChat.core.utils.GifSizeFilter;
import com.cyteren.MarryChat.core.widget.BlurTransformation;
import com.cyteren.MarryChat.core.widget.CircleCropTransformation;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.lib.aliyun.oss.OssClient;
import com.cyteren.MarryChat.util.AssetUtils;
import com.cyteren.MarryChat.util.ConvertUtil;
import com.cyteren.MarryChat.util.SpaceItemDecoration;
import com.cyteren.MarryChat.widget.ArrowRightSettingView;
import com.cyteren.MarryChat.widget.NoScrollGridLayoutManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity is the click listener for the title bar and for every setting row, and onClick
 * routes each click by view id. Two pickers started here report back through onActivityResult,
 * using request codes 1 and 2.
 */
public class EditMyAllInfoActivity extends BaseActivity {

    private String tag = EditMyAllInfoActivity.class.getSimpleName();

    /**
     * Nation names from the nation_list string array. They are read in initViews just before
     * initNationPicker wraps them in a list, so that order must be kept.
     */
    private String[] nationList;


    /**
     * Province beans, with that province's city names at the same index in cities.
     * loadProvinceData fills both on a background thread, and the location pickers index cities by
     * the chosen province position.
     */
    private List<ProvinceBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();

    private ArrowRightSettingView jobWhereView;
    private ArrowRightSettingView oldHomeAddressView;
    private ArrowRightSettingView nationView;
    private ArrowRightSettingView haveChildrenView;
    private ArrowRightSettingView spouseAgeView;
    private ArrowRightSettingView spouseHeightView;
    private ArrowRightSettingView spouseIncomeView;
    private ArrowRightSettingView spouseJobWhereView;
    private ArrowRightSettingView spouseHometownView;
    private ArrowRightSettingView spouseMarHistoryView;
    private ArrowRightSettingView spouseHaveChildrenView;
    /**
     * The fixed-option pickers are built once in initViews and only shown from onClick. The
     * location pickers are instead built anew on each tap.
     */
    private TimePickerView birthdayPicker;
    private OptionsPickerView incomePicker;
    private OptionsPickerView heightPicker;
    private OptionsPickerView marTimePicker;
    private OptionsPickerView marHistoryPicker;
    private OptionsPickerView haveChildrenPicker;
    private OptionsPickerView nationPicker;

    private OptionsPickerView spouseAgePicker;
    private OptionsPickerView spouseHeightPicker;
    private OptionsPickerView spouseIncomePicker;
    private OptionsPickerView spouseMarHistoryPicker;
    private OptionsPickerView spouseHaveChildrenPicker;

    private ImageView faceView;
    private ImageView faceBgView;

    /**
     * Four-column album grid. Adapter position 0 is the upload tile, and position p shows
     * albums.get(p - 1).
     */
    private RecyclerView albumsRecyclerView;
    private AlbumAdapter albumsAdapter;

    /**
     * Local file path of a newly chosen avatar. It is set in onActivityResult and uploaded only
     * when the profile is saved.
     */
    private String headerPath;
    /**
     * Album entries shown by the grid. Stored entries are added in initViews, and newly uploaded
     * ones are added in submitAlbums; each change is followed by notifyDataSetChanged.
     */
    private ArrayList<UserInfoResponse.DataBean.AlbumsBean> albums;
    /**
     * Profile values picked during this visit. They start null, or 0 for height, and only picker
     * callbacks set them. submitUserInfo sends each one only when it is set, so untouched rows are
     * left out of the request.
     */
    private String birthday;
    private int height;
    private String annualIncome;
    private String workArea;
    private String marTime;
    private String nation;
    private String hometown;
    private String marHistory;
    private String haveChildren;

    /**
     * Choices from the spouse pickers, under the same send-only-if-set rule. The age and height
     * pickers store null for their first (no-limit) entry, which keeps zo_age and zo_height out of
     * the request.
     */
    private String zoAge;
    private String zoHeight;
    private String zoIncome;
    private String zoWorkArea;
    private String zoHometown;
    private String zoMarHistory;
    private String zoHaveChildren;
    private EditText nickNameEdit;
    private ArrowRightSettingView birthdayView;
    private ArrowRightSettingView heightView;
    private ArrowRightSettingView incomeView;
    private ArrowRightSettingView marTimeView;

    private ArrowRightSettingView marHistoryView;
    private EditText industryEdit;
    /**
     * A single OSS client serves both the avatar upload in saveUserInfo and the album uploads.
     */
    private OssClient ossClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_edit_my_allinfo);
        initViews();
    }

    /**
     * Binds the views, fills them from the cached user info, then creates the OSS client and
     * builds every picker.
     */
    private void initViews() {
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);
        titleView.setOnOptionTvClickListener(this);
        faceView = findViewById(R.id.face);
        faceBgView = findViewById(R.id.faceBg);
        findViewById(R.id.changeFaceBt).setOnClickListener(this);
        albumsRecyclerView = findViewById(R.id.albumsRecyclerView);
        albumsRecyclerView.addItemDecoration(new SpaceItemDecoration(10, 10, 10, 10, 1, true));
        // Scrolling is turned off on the grid's layout manager.
        NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(this, 4);
        layoutManager.setScrollEnabled(false);
        albumsRecyclerView.setLayoutManager(layoutManager);
        albums = new ArrayList<>();
        albumsAdapter = new AlbumAdapter(this, albums);
        albumsAdapter.setOnItemClickListener(new AlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the first cell starts picking photos. Any other cell opens the preview
                // at position - 1, because the upload tile shifts album indexes by one.
                if (position == 0) {
                    Log.d(tag, "点击上传图片");
                    chooseAlbumImages();
                } else {
                    ImagePreviewActivity.startWithAlbums(EditMyAllInfoActivity.this, albums, position - 1, true);
                }
            }
        });
        albumsRecyclerView.setAdapter(albumsAdapter);

        nickNameEdit = findViewById(R.id.nickName);
        birthdayView = findViewById(R.id.birthday);
        birthdayView.setOnClickListener(this);
        heightView = findViewById(R.id.height);
        heightView.setOnClickListener(this);
        incomeView = findViewById(R.id.yearIncome);
        incomeView.setOnClickListener(this);
        jobWhereView = findViewById(R.id.jobWhere);
        jobWhereView.setOnClickListener(this);
        marTimeView = findViewById(R.id.marTime);
        marTimeView.setOnClickListener(this);
        nationView = findViewById(R.id.nation);
        nationView.setOnClickListener(this);
        oldHomeAddressView = findViewById(R.id.oldHomeAddress);
        oldHomeAddressView.setOnClickListener(this);
        marHistoryView = findViewById(R.id.marHistory);
        marHistoryView.setOnClickListener(this);
        industryEdit = findViewById(R.id.industry);
        haveChildrenView = findViewById(R.id.haveChildren);
        haveChildrenView.setOnClickListener(this);
        spouseAgeView = findViewById(R.id.spouseAge);
        spouseAgeView.setOnClickListener(this);
        spouseHeightView = findViewById(R.id.spouseHeight);
        spouseHeightView.setOnClickListener(this);
        spouseIncomeView = findViewById(R.id.spouseYearIncome);
        spouseIncomeView.setOnClickListener(this);
        spouseJobWhereView = findViewById(R.id.spouseJobWhere);
        spouseJobWhereView.setOnClickListener(this);
        spouseHometownView = findViewById(R.id.spouseOldHomeAddress);
        spouseHometownView.setOnClickListener(this);
        spouseMarHistoryView = findViewById(R.id.spouseMarriageHistory);
        spouseMarHistoryView.setOnClickListener(this);
        spouseHaveChildrenView = findViewById(R.id.spouseHaveChildren);
        spouseHaveChildrenView.setOnClickListener(this);


        // With no cached user info, or no user_info inside it, the screen finishes at once. In
        // that case the OSS client, the nation list and the pickers below are never built.
        UserInfoResponse.DataBean userInfo = App.getInstance().getUserInfo();
        if (userInfo == null) {
            finish();
            return;
        }

        UserInfoResponse.DataBean.UserInfoBean info = userInfo.getUser_info();
        if (info == null) {
            finish();
            return;
        }

        String headerUrl = info.getHeader_url();
        // With no avatar url, only the circular face gets the default icon; the blurred background
        // keeps whatever the layout gives it.
        if (TextUtils.isEmpty(headerUrl)) {
            Picasso.with(this).load(R.mipmap.icon_mine_userface_default)
                    .transform(new CircleCropTransformation())
                    .into(faceView);
        } else {
            Picasso.with(this).load(headerUrl).transform(new CircleCropTransformation()).into(faceView);
            // The same picture is loaded a second time, blurred, as the header background.
            Picasso.with(this).load(headerUrl).transform(new BlurTransformation(this, 22)).into(faceBgView);
        }

        // Stored album photos are copied into albums and the grid is redrawn; a null or empty list
        // leaves only the upload tile.
        List<UserInfoResponse.DataBean.AlbumsBean> albumsBeans = userInfo.getAlbums();
        if (albumsBeans != null && albumsBeans.size() > 0) {
            albums.addAll(albumsBeans);
            albumsAdapter.notifyDataSetChanged();
        }

        // The nickname and job edit texts are prefilled, so they are sent on save unless the user
        // clears them. The picker rows below get only display text, never their backing fields.
        nickNameEdit.setText(info.getNickname());

        if (!TextUtils.isEmpty(info.getBirthday())) {
            birthdayView.setDescription(info.getBirthday());
        }

        // A height of 0 or less counts as unset and leaves the row's default text.
        if (info.getHeight() > 0) {
            heightView.setDescription(info.getHeight() + "cm");
        }

        if (!TextUtils.isEmpty(info.getAnnual_income())) {
            incomeView.setDescription(info.getAnnual_income());
        }

        if (!TextUtils.isEmpty(info.getWork_area())) {
            jobWhereView.setDescription(info.getWork_area());
        }

        if (!TextUtils.isEmpty(info.getMar_time())) {
            marTimeView.setDescription(info.getMar_time());
        }

        if (!TextUtils.isEmpty(info.getNation())) {
            nationView.setDescription(info.getNation());
        }

        if (!TextUtils.isEmpty(info.getHometown())) {
            oldHomeAddressView.setDescription(info.getHometown());
        }

        // Marriage history and children arrive as numbers, and only values above 0 are turned into
        // text by ConvertUtil.
        if (info.getMar_history() > 0) {
            marHistoryView.setDescription(ConvertUtil.formatMarHistory(info.getMar_history()));
        }

        if (!TextUtils.isEmpty(info.getJob())) {
            industryEdit.setText(info.getJob());
        }

        if (info.getHave_children() > 0) {
            haveChildrenView.setDescription(ConvertUtil.formatHaveChildren(info.getHave_children()));
        }

        if (!TextUtils.isEmpty(info.getZo_age())) {
            spouseAgeView.setDescription(info.getZo_age());
        }

        if (!TextUtils.isEmpty(info.getZo_height())) {
            spouseHeightView.setDescription(info.getZo_height());
        }

        if (!TextUtils.isEmpty(info.getZo_income())) {
            spouseIncomeView.setDescription(info.getZo_income());
        }

        if (!TextUtils.isEmpty(info.getZo_work_area())) {
            spouseJobWhereView.setDescription(info.getZo_work_area());
        }

        if (!TextUtils.isEmpty(info.getZo_hometown())) {
            spouseHometownView.setDescription(info.getZo_hometown());
        }

        // The spouse marriage history is checked as a string here before ConvertUtil formats it.
        if (!TextUtils.isEmpty(info.getZo_mar_history())) {
            spouseMarHistoryView.setDescription(ConvertUtil.formatMarHistory(info.getZo_mar_history()));
        }

        if (info.getZo_have_children() > 0) {
            spouseHaveChildrenView.setDescription(ConvertUtil.formatHaveChildren(info.getZo_have_children()));
        }

        ossClient = OssClient.create(this, "oss-cn-hangzhou.aliyuncs.com", "example-bucket");

        // Must run before initNationPicker, which builds its list from nationList.
        nationList = getResources().getStringArray(R.array.nation_list);

        initBirthdayPicker();
        initHeightPicker();
        initIncomePicker();
        // Only starts the background load and returns. A location picker opened before the load
        // finishes sees whatever the lists hold at that moment.
        loadProvinceData();
        initMarTimePicker();
        initNationPicker();
        initMarHistoryPicker();
        initHaveChildrenPicker();

        initSpouseAgePicker();
        initSpouseHeightPicker();
        initSpouseIncomePicker();
        initSpouseMarHistoryPicker();
        initSpouseHaveChildrenPicker();
    }

    /**
     * Asks for storage permission, then opens Matisse for exactly one image, with camera capture
     * through the app's file provider. The path comes back to onActivityResult under request code
     * 1. A denial does nothing.
     */
    private void chooseHeader() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Matisse.from(EditMyAllInfoActivity.this)
                                .choose(MimeType.ofImage())
                                .theme(R.style.Matisse_Zhihu)
                                .countable(false)
                                .addFilter(new GifSizeFilter(320, 320, 5242880))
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
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    /**
     * Same flow as chooseHeader, but with request code 2 and a limit that keeps the album at ten
     * images in total: with 3 stored, up to 7 may be chosen.
     */
    private void chooseAlbumImages() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Matisse.from(EditMyAllInfoActivity.this)
                                .choose(MimeType.ofImage())
                                .theme(R.style.Matisse_Zhihu)
                                .countable(false)
                                .addFilter(new GifSizeFilter(320, 320, 5242880))
                                .maxSelectable(10 - albums.size())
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
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    private void initBirthdayPicker() {
//时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January. The wheel opens at 1990-01-01 and
        // is bounded by 1950-01-01 and 2000-01-01.
        selectedDate.set(1990, 0, 1);
        Calendar minDate = Calendar.getInstance();
        minDate.set(1950, 0, 1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(2000, 0, 1);

        // Only the year, month and day columns are shown. On confirm the date is formatted as
        // yyyy-MM-dd, for example 1990-01-01, and the same text goes to the row and to birthday.
        birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                String s = format.format(date);
                birthdayView.setDescription(s);
                birthday = s;
            }
        })
                .setDate(selectedDate)
                .setRangDate(minDate, maxDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setTitleText("生日选择")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .setBackgroundId(0)
                .build();
    }

    private void initHeightPicker() {
        final ArrayList<String> heights = new ArrayList<>();
        // Offers 140cm to 250cm inclusive, 111 entries, with index i holding 140 + i.
        for (int i = 140; i <= 250; i++) {
            heights.add(i + "cm");
        }
        heightPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String h = heights.get(options1);
                heightView.setDescription(h);
                // The number is derived from the index instead of parsed from the label. Index 30
                // gives 170, which matches the label 170cm.
                height = options1 + 140;
            }
        })
                .setTitleText("身高")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        heightPicker.setPicker(heights);
    }

    /**
     * Six fixed bands. The chosen label itself is stored and sent as annual_income.
     */
    private void initIncomePicker() {
        final ArrayList<String> incomes = new ArrayList<>();
        incomes.add("10W以下");
        incomes.add("10W~20W");
        incomes.add("20W~30W");
        incomes.add("30W~50W");
        incomes.add("50W~100W");
        incomes.add("100W以上");

        incomePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String income = incomes.get(options1);
                incomeView.setDescription(income);
                annualIncome = income;
            }
        })
                .setTitleText("年收入")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        incomePicker.setPicker(incomes);
    }

    /**
     * Parses the asset text as a JSON array and maps each element to a ProvinceBean with Gson. Any
     * exception, including null text or an element that is not an object, is printed. The beans
     * parsed so far are then returned, so the result can be partial or empty but is never null.
     */
    private ArrayList<ProvinceBean> parseProvinces(String assetString) {
        ArrayList<ProvinceBean> provinces = new ArrayList<>();
        try {
            JSONArray provinceArray = new JSONArray(assetString);

            Gson gson = new Gson();
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceObject = provinceArray.optJSONObject(i);
                ProvinceBean province = gson.fromJson(provinceObject.toString(), ProvinceBean.class);
                provinces.add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinces;
    }

    /**
     * Runs on AsyncTask's background executor. It replaces provinces with the parsed list and
     * appends one city-name list per province to cities.
     */
    private void loadProvinceData() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String assetString = AssetUtils.readString(EditMyAllInfoActivity.this, "province.json");
                ArrayList<ProvinceBean> provinceBeans = parseProvinces(assetString);
                provinces = provinceBeans;

                for (int i = 0; i < provinceBeans.size(); i++) {
                    ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
                    ArrayList<ArrayList<String>> areaList = new ArrayList<>();//该省的所有地区列表（第三级）

                    // Walks every city of the province, collecting its name for the second picker
                    // column and its area names for a per-province list.
                    for (int c = 0; c < provinceBeans.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                        String cityName = provinceBeans.get(i).getCity().get(c).getName();
                        cityList.add(cityName);//添加城市

                        ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                        city_AreaList.addAll(provinceBeans.get(i).getCity().get(c).getArea());

                        //添加该省所有地区数据
                        areaList.add(city_AreaList);
                    }
                    // Adding exactly one list per province keeps cities.get(i) aligned with
                    // provinces.get(i), which the pickers rely on.
                    cities.add(cityList);
                }
            }
        });
    }

    /**
     * Builds a two-column province and city picker from the current lists and shows it. The choice
     * becomes the work area.
     */
    private void showJobWherePicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String province = "";
                String city = "";
                // These guards leave province or city empty while the lists have not loaded yet.
                if (provinces.size() > 0) {
                    province = provinces.get(options1).getName();
                }
                if (cities.size() > 0 && cities.get(options1).size() > 0) {
                    city = cities.get(options1).get(option2);
                }
                String s = province;
                // When a province and its city have the same name, only one copy is kept. Every 省
                // and 市 character is then removed, so 浙江省 with 杭州市 becomes 浙江-杭州.
                if (!province.equals(city)) {
                    s += "-" + city;
                }
                s = s.replace("省", "");
                s = s.replace("市", "");
                jobWhereView.setDescription(s);
                workArea = s;
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(0xff000000)
                .setTextColorCenter(0xff000000)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(provinces, cities);
        pvOptions.show();
    }

    /**
     * Same selection and text rules as showJobWherePicker, but the result goes to the hometown row
     * and the hometown field.
     */
    private void showOldHomePicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String province = "";
                String city = "";
                if (provinces.size() > 0) {
                    province = provinces.get(options1).getName();
                }
                if (cities.size() > 0 && cities.get(options1).size() > 0) {
                    city = cities.get(options1).get(option2);
                }
                String s = province;
                if (!province.equals(city)) {
                    s += "-" + city;
                }
                s = s.replace("省", "");
                s = s.replace("市", "");
                oldHomeAddressView.setDescription(s);
                hometown = s;
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(0xff000000)
                .setTextColorCenter(0xff000000)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(provinces, cities);
        pvOptions.show();
    }

    /**
     * Three fixed choices. The chosen label is stored as is and sent as mar_time.
     */
    private void initMarTimePicker() {
        final ArrayList<String> marTimes = new ArrayList<>();
        marTimes.add("半年内");
        marTimes.add("一年内");
        marTimes.add("两年内");

        marTimePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String marTime = marTimes.get(options1);
                marTimeView.setDescription(marTime);
                // The local of the same name shadows the field, hence the qualified assignment;
                // the same pattern appears in the nation and marriage history pickers.
                EditMyAllInfoActivity.this.marTime = marTime;
            }
        })
                .setTitleText("期望结婚时间选择")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        marTimePicker.setPicker(marTimes);
    }

    private void initNationPicker() {
        // Arrays.asList needs nationList already read from resources, which initViews does just
        // before this call.
        final List<String> nations = Arrays.asList(nationList);
        nationPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String nation = nations.get(options1);
                nationView.setDescription(nation);
                EditMyAllInfoActivity.this.nation = nation;
            }
        })
                .setTitleText("民族选择")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        nationPicker.setPicker(nations);
    }

    /**
     * The label is stored as text, and submitUserInfo converts it with ConvertUtil.parseMarHistory
     * before sending mar_history.
     */
    private void initMarHistoryPicker() {
        final ArrayList<String> marHistories = new ArrayList<>();
        marHistories.add("未婚可接受离异");
        marHistories.add("离异无孩");
        marHistories.add("离异有小孩，跟对方");
        marHistories.add("离异有小孩，跟自己");

        marHistoryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String marHistory = marHistories.get(options1);
                marHistoryView.setDescription(marHistory);
                EditMyAllInfoActivity.this.marHistory = marHistory;
            }
        })
                .setTitleText("婚史选择")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        marHistoryPicker.setPicker(marHistories);
    }

    /**
     * Two choices, yes or no. The label is converted with ConvertUtil.parseHaveChildren on save.
     */
    private void initHaveChildrenPicker() {
        final ArrayList<String> childrenOptions = new ArrayList<>();
        childrenOptions.add("有");
        childrenOptions.add("没有");
        haveChildrenPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String option_s = childrenOptions.get(options1);
                haveChildrenView.setDescription(option_s);
                haveChildren = option_s;
            }
        })
                .setTitleText("有无子女")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        haveChildrenPicker.setPicker(childrenOptions);
    }

    /**
     * Two linked columns. The first holds 不限 followed by ages 18 to 119. For each age, the second
     * column holds the possible upper bounds.
     */
    private void initSpouseAgePicker() {
        final List<String> ages = new ArrayList<>();
        ages.add("不限");

        final List<List<String>> ranges = new ArrayList<>();
        // Index 0 (不限) pairs with a single empty entry, so the second column still has a row to
        // show.
        ranges.add(new ArrayList<String>() {
            {
                add("");
            }
        });

        // ages index k (k ≥ 1) holds 17 + k, up to 119. Its ranges entry runs from 18 + k to 120,
        // so no entry is empty.
        for (int i = 18; i < 120; i++) {
            ages.add(String.valueOf(i));
            List<String> ageList = new ArrayList<>();
            for (int j = i + 1; j <= 120; j++) {
                ageList.add(String.valueOf(j));
            }
            ranges.add(ageList);
        }

        spouseAgePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Choosing 不限 shows that label but clears zoAge, so no zo_age is sent.
                if (options1 == 0) {
                    Log.d(tag, "年龄不限");

                    spouseAgeView.setDescription(String.valueOf(ages.get(options1)));
                    zoAge = null;
                } else {
                    // Example: first index 5 is age 22 and its bounds start at 23, so second index
                    // 3 is 26. Both the row and zoAge then read 22岁-26岁.
                    spouseAgeView.setDescription(ages.get(options1) + "岁-" + ranges.get(options1).get(option2) + "岁");
                    zoAge = ages.get(options1) + "岁-" + ranges.get(options1).get(option2) + "岁";
                }
            }
        })
                .setTitleText("年龄选择")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        spouseAgePicker.setPicker(ages, ranges);
    }

    /**
     * Built like the age picker: 不限, then heights 140 to 249 at index k = height - 139, each
     * paired with upper bounds from one above it up to 250.
     */
    private void initSpouseHeightPicker() {
        final List<String> heights = new ArrayList<>();
        heights.add("不限");

        final List<List<String>> ranges = new ArrayList<>();
        ranges.add(new ArrayList<String>() {
            {
                add("");
            }
        });

        for (int i = 140; i < 250; i++) {
            heights.add(String.valueOf(i));
            List<String> ageList = new ArrayList<>();
            for (int j = i + 1; j <= 250; j++) {
                ageList.add(String.valueOf(j));
            }
            ranges.add(ageList);
        }

        spouseHeightPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The first entry shows 不限 and clears zoHeight, so no zo_height is sent.
                if (options1 == 0) {
                    Log.d(tag, "身高不限");
                    spouseHeightView.setDescription(String.valueOf(heights.get(options1)));
                    zoHeight = null;
                } else {
                    // Example: first index 21 is 160 and its bounds start at 161, so second index
                    // 9 is 170. The result is 160cm-170cm.
                    spouseHeightView.setDescription(heights.get(options1) + "cm-" + ranges.get(options1).get(option2) + "cm");
                    zoHeight = heights.get(options1) + "cm-" + ranges.get(options1).get(option2) + "cm";
                }
            }
        })
                .setTitleText("身高")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        spouseHeightPicker.setPicker(heights, ranges);
    }

    /**
     * Same six bands as the user's own income. The chosen label is stored in zoIncome and sent as
     * zo_income.
     */
    private void initSpouseIncomePicker() {
        final ArrayList<String> incomes = new ArrayList<>();
        incomes.add("10W以下");
        incomes.add("10W~20W");
        incomes.add("20W~30W");
        incomes.add("30W~50W");
        incomes.add("50W~100W");
        incomes.add("100W以上");

        spouseIncomePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String income = incomes.get(options1);
                spouseIncomeView.setDescription(income);
                zoIncome = income;
            }
        })
                .setTitleText("年收入")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        spouseIncomePicker.setPicker(incomes);
    }

    /**
     * Same province and city rules as showJobWherePicker. The result goes to the spouse work area
     * row and zoWorkArea.
     */
    private void showSpouseJobWherePicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String province = "";
                String city = "";
                if (provinces.size() > 0) {
                    province = provinces.get(options1).getName();
                }
                if (cities.size() > 0 && cities.get(options1).size() > 0) {
                    city = cities.get(options1).get(option2);
                }
                String s = province;
                if (!province.equals(city)) {
                    s += "-" + city;
                }
                s = s.replace("省", "");
                s = s.replace("市", "");
                spouseJobWhereView.setDescription(s);
                zoWorkArea = s;
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(0xff000000)
                .setTextColorCenter(0xff000000)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(provinces, cities);
        pvOptions.show();
    }

    /**
     * Same province and city rules as showJobWherePicker. The result goes to the spouse hometown
     * row and zoHometown.
     */
    private void showSpouseOldHomePicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String province = "";
                String city = "";
                if (provinces.size() > 0) {
                    province = provinces.get(options1).getName();
                }
                if (cities.size() > 0 && cities.get(options1).size() > 0) {
                    city = cities.get(options1).get(option2);
                }
                String s = province;
                if (!province.equals(city)) {
                    s += "-" + city;
                }
                s = s.replace("省", "");
                s = s.replace("市", "");
                spouseHometownView.setDescription(s);
                zoHometown = s;
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(0xff000000)
                .setTextColorCenter(0xff000000)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(provinces, cities);
        pvOptions.show();
    }

    /**
     * Same four labels as the user's own marriage history. The label is converted with
     * ConvertUtil.parseMarHistory when zo_mar_history is sent.
     */
    private void initSpouseMarHistoryPicker() {
        final ArrayList<String> marHistories = new ArrayList<>();
        marHistories.add("未婚可接受离异");
        marHistories.add("离异无孩");
        marHistories.add("离异有小孩，跟对方");
        marHistories.add("离异有小孩，跟自己");

        spouseMarHistoryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String marHistory = marHistories.get(options1);
                spouseMarHistoryView.setDescription(marHistory);
                zoMarHistory = marHistory;
            }
        })
                .setTitleText("婚史选择")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        spouseMarHistoryPicker.setPicker(marHistories);
    }

    /**
     * Yes or no. The label is converted with ConvertUtil.parseHaveChildren when zo_have_children
     * is sent.
     */
    private void initSpouseHaveChildrenPicker() {
        final ArrayList<String> childrenOptions = new ArrayList<>();
        childrenOptions.add("有");
        childrenOptions.add("没有");
        spouseHaveChildrenPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String option_s = childrenOptions.get(options1);
                spouseHaveChildrenView.setDescription(option_s);
                zoHaveChildren = option_s;
            }
        })
                .setTitleText("有无子女")
                .setContentTextSize(20)
                .setDividerColor(0xffcccccc)
                .setSelectOptions(0)
                .setBgColor(0xff000000)
                .setTitleBgColor(0xff444444)
                .setTitleColor(0xffcccccc)
                .setCancelColor(0xffffff00)
                .setSubmitColor(0xffffff00)
                .setTextColorCenter(0xffcccccc)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        spouseHaveChildrenPicker.setPicker(childrenOptions);
    }

    /**
     * Called once per batch, after every picked photo has been uploaded. It registers the new urls
     * with setAlbums and, on success, adds them to the grid.
     */
    private void submitAlbums(final List<String> imgs) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("client", String.valueOf(2));

        // image urls joined with ';'
        String imgStr = "";
        // Joins the urls with ';' and no trailing separator: [a, b, c] gives a;b;c, a single url
        // is sent alone, and an empty list gives an empty string.
        for (int i = 0; i < imgs.size(); i++) {
            if (i != imgs.size() - 1) {
                imgStr += imgs.get(i) + ";";
            } else {
                imgStr += imgs.get(i);
            }
        }
        params.put("imgs", imgStr);

        ApiService.getInstance().setAlbums(params).enqueue(new HttpCallback<SetAlbumsResponse>() {
            @Override
            public void onSuccess(SetAlbumsResponse response) {
                // Only error 0 updates the grid. The new entries carry just their image url.
                if (response.getError() == 0) {
                    // The hide, list change and adapter refresh are posted to the main looper, so
                    // they run on the UI thread whatever thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            List<UserInfoResponse.DataBean.AlbumsBean> albumsBeans = new ArrayList<>();
                            for (String imgUrl : imgs) {
                                UserInfoResponse.DataBean.AlbumsBean album = new UserInfoResponse.DataBean.AlbumsBean();
                                album.setImg_url(imgUrl);
                                albumsBeans.add(album);
                            }
                            albums.addAll(albumsBeans);
                            albumsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                hideLoading();
                // Error code -1009 from the API shows a toast, opens LoginActivity and logs the
                // account out. Other failures only hide the loading view.
                if (throwable instanceof ApiException) {
                    ApiException t = (ApiException) throwable;
                    int errorCode = t.getResult().getError();
                    if (errorCode == -1009) {
                        Toast.makeText(EditMyAllInfoActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(EditMyAllInfoActivity.this);
                        AccountManager.getInstance().logout();
                    }
                }
            }
        });
    }

    // uploads the images one after another, then submits all uploaded urls
    private void uploadAlbumImages(final List<String> pathList, final List<String> urlList) {
        // An empty list does nothing. Each call uploads only the first path. Its success callback
        // drops that path and calls this method again with the shorter list, so uploads run one at
        // a time, in order, and urlList follows the same order.
        if (pathList.size() > 0) {
            String imgPath = pathList.get(0);
            // The object key is the folder, a random UUID and the file's last path segment, so
            // /x/y/a.jpg becomes ly_albums/<uuid>_a.jpg. Files with the same name, from other
            // folders or other users, never share a key.
            final String objectName = "ly_albums/" + UUID.randomUUID() + "_" + imgPath.substring(imgPath.lastIndexOf('/') + 1);
            ossClient.upload(objectName, imgPath, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // A failed upload ends the chain: the remaining paths are never uploaded and
                    // submitAlbums is never called, so none of this batch reaches the server.
                    onUploadFailed();
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The public url is built from the bucket's base address plus the object key,
                    // not read from the upload result.
                    String url = "http://example-bucket.example/" + objectName;
                    Log.d(tag, "相册上传成功!图片地址: " + url);
                    urlList.add(url);
                    // Removing the first path shrinks the caller's list, and the size check below
                    // uses that to tell when the last upload has finished.
                    pathList.remove(0);
                    if (pathList.size() == 0) {
                        Log.d(tag, "所有照片上传成功!");
                        // After the last upload, the full url list goes to the server in one
                        // request.
                        submitAlbums(urlList);
                    } else {
                        uploadAlbumImages(pathList, urlList);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Back saves and asks saveUserInfo to finish after a successful save, while the title
        // option saves and stays. Because an empty nickname stops the save, back does not leave
        // the screen in that case.
        switch (v.getId()) {
            case R.id.back:
                saveUserInfo(true);
                break;
            case R.id.optionTv:
                saveUserInfo(false);
                break;
            case R.id.changeFaceBt:
                chooseHeader();
                break;
            case R.id.birthday:
                birthdayPicker.show();
                break;
            case R.id.height:
                heightPicker.show();
                break;
            case R.id.yearIncome:
                incomePicker.show();
                break;
            case R.id.jobWhere:
                showJobWherePicker();
                break;
            case R.id.marTime:
                marTimePicker.show();
                break;
            case R.id.nation:
                nationPicker.show();
                break;
            case R.id.oldHomeAddress:
                showOldHomePicker();
                break;
            case R.id.marHistory:
                marHistoryPicker.show();
                break;
            case R.id.haveChildren:
                haveChildrenPicker.show();
                break;
            case R.id.spouseAge:
                spouseAgePicker.show();
                break;
            case R.id.spouseHeight:
                spouseHeightPicker.show();
                break;
            case R.id.spouseYearIncome:
                spouseIncomePicker.show();
                break;
            case R.id.spouseJobWhere:
                showSpouseJobWherePicker();
                break;
            case R.id.spouseOldHomeAddress:
                showSpouseOldHomePicker();
                break;
            case R.id.spouseMarriageHistory:
                spouseMarHistoryPicker.show();
                break;
            case R.id.spouseHaveChildren:
                spouseHaveChildrenPicker.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 match chooseHeader and chooseAlbumImages. A cancelled picker
        // leaves everything unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1: {
                List<String> pathList = Matisse.obtainPathResult(data);
                if (pathList == null || pathList.size() < 1) {
                    return;
                }

                // The avatar is only previewed from the local file here. The upload waits until
                // saveUserInfo runs.
                headerPath = pathList.get(0);
                Picasso.with(this).load("file://" + headerPath).transform(new CircleCropTransformation()).into(faceView);
                Picasso.with(this).load("file://" + headerPath).transform(new BlurTransformation(this, 22)).into(faceBgView);
                break;
            }
            case 2: {
                List<String> pathList = Matisse.obtainPathResult(data);
                if (pathList == null || pathList.size() < 1) {
                    return;
                }

                // Album photos are uploaded right away, and the loading view shown here is hidden
                // in submitAlbums's callbacks.
                showLoading();
                uploadAlbumImages(pathList, new ArrayList<String>());
                break;
            }
        }
    }

    /**
     * Rejects an empty nickname with a toast before anything is sent. It then builds the uid,
     * token and client params shared by every request and hands them to submitUserInfo, after the
     * avatar upload when one is pending.
     */
    private void saveUserInfo(final boolean finishAfter) {
        String nickName = nickNameEdit.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(EditMyAllInfoActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();

        final Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("client", String.valueOf(2));

        // Submitting only inside the upload's success callback guarantees that header_url is in
        // params. If the upload fails, onUploadFailed runs and no profile request is sent.
        if (!TextUtils.isEmpty(headerPath)) {
            // The avatar key uses the same scheme as the album keys, a random UUID plus the file
            // name, under the ly_header folder.
            final String objectName = "ly_header/" + UUID.randomUUID() + "_" + headerPath.substring(headerPath.lastIndexOf('/') + 1);
            ossClient.upload(objectName, headerPath, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    onUploadFailed();
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    String url = "http://example-bucket.example/" + objectName;
                    Log.d(tag, "头像上传成功!图片地址: " + url);
                    params.put("header_url", url);
                    submitUserInfo(params, finishAfter);
                }
            });
        } else {
            submitUserInfo(params, finishAfter);
        }
    }

    /**
     * Adds each field to the shared params only when it is set: strings must be non-empty and
     * height must be above 0. Marriage history and children labels are turned into numbers by
     * ConvertUtil.
     */
    private void submitUserInfo(Map<String, String> params, final boolean finishAfter) {
        String nickName = nickNameEdit.getText().toString();
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (height > 0) {
            params.put("height", String.valueOf(height));
        }
        if (!TextUtils.isEmpty(annualIncome)) {
            params.put("annual_income", annualIncome);
        }
        if (!TextUtils.isEmpty(workArea)) {
            params.put("work_area", workArea);
        }
        if (!TextUtils.isEmpty(marTime)) {
            params.put("mar_time", marTime);
        }
        if (!TextUtils.isEmpty(nation)) {
            params.put("nation", nation);
        }
        if (!TextUtils.isEmpty(hometown)) {
            params.put("hometown", hometown);
        }
        if (!TextUtils.isEmpty(marHistory)) {
            params.put("mar_history", String.valueOf(ConvertUtil.parseMarHistory(marHistory)));
        }
        String industry = industryEdit.getText().toString();
        if (!TextUtils.isEmpty(industry)) {
            params.put("job", industry);
        }
        if (!TextUtils.isEmpty(haveChildren)) {
            params.put("have_children", String.valueOf(ConvertUtil.parseHaveChildren(haveChildren)));
        }
        if (!TextUtils.isEmpty(zoAge)) {
            params.put("zo_age", zoAge);
        }
        if (!TextUtils.isEmpty(zoHeight)) {
            params.put("zo_height", String.valueOf(zoHeight));
        }
        if (!TextUtils.isEmpty(zoIncome)) {
            params.put("zo_income", zoIncome);
        }
        if (!TextUtils.isEmpty(zoWorkArea)) {
            params.put("zo_work_area", zoWorkArea);
        }
        if (!TextUtils.isEmpty(zoHometown)) {
            params.put("zo_hometown", zoHometown);
        }
        if (!TextUtils.isEmpty(zoMarHistory)) {
            params.put("zo_mar_history", String.valueOf(ConvertUtil.parseMarHistory(zoMarHistory)));
        }
        if (!TextUtils.isEmpty(zoHaveChildren)) {
            params.put("zo_have_children", String.valueOf(ConvertUtil.parseHaveChildren(zoHaveChildren)));
        }
        // On error 0 the loading view is hidden and a toast confirms the save. The activity
        // finishes only when finishAfter is true, that is, when the save came from back.
        ApiService.getInstance().setUserInfo(params).enqueue(new HttpCallback<SetUserInfoResponse>() {
            @Override
            public void onSuccess(SetUserInfoResponse response) {
                if (response.getError() == 0) {
                    Log.d(tag, "修改个人信息成功");
                    hideLoading();
                    Toast.makeText(EditMyAllInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    if (finishAfter) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                hideLoading();
                if (throwable instanceof ApiException) {
                    ApiException t = (ApiException) throwable;
                    int errorCode = t.getResult().getError();
                    // Same -1009 handling as in submitAlbums: toast, LoginActivity, then logout.
                    if (errorCode == -1009) {
                        Toast.makeText(EditMyAllInfoActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(EditMyAllInfoActivity.this);
                        AccountManager.getInstance().logout();
                    }
                }
            }
        });
    }

    /**
     * Launches the screen with no extras; everything it shows comes from the user info cached in
     * App.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditMyAllInfoActivity.class);
        context.startActivity(intent);
    }

}
