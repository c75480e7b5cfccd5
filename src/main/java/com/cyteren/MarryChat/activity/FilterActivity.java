/*
 * Builds a set of partner-search filters and returns them as extras in a RESULT_OK intent. Each
 * filter row opens an option picker whose listener writes both the row's description text and a
 * preference field, where null (or 0 for marital history) means no filter. The age, height,
 * income, education and marital-history pickers are built once in initViews. The two region
 * pickers are rebuilt each time they open, from province and city lists parsed from an asset on a
 * background thread. The region, education and marital-history rows open only when the cached user
 * info marks the user as VIP, and submitFilter copies only the set preferences into search[...]
 * keys before finishing.
 */
package com.cyteren.MarryChat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.ProvinceBean;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.util.AssetUtils;
import com.cyteren.MarryChat.util.ConvertUtil;
import com.cyteren.MarryChat.widget.ArrowRightSettingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * setOnClickListener(this) is called here without this class declaring the interface, so
 * BaseActivity must be a View.OnClickListener; the overridden onClick handles every row and
 * button.
 */
public class FilterActivity extends BaseActivity {
    private static final String TAG = FilterActivity.class.getSimpleName();

    private EditText uidEditText;
    private ArrowRightSettingView ageSetting;
    private ArrowRightSettingView heightSetting;
    private ArrowRightSettingView yearIncomeSetting;
    private ArrowRightSettingView jobWhereSetting;
    private ArrowRightSettingView oldHomeAddressSetting;
    private ArrowRightSettingView educationSetting;
    private ArrowRightSettingView marHistorySetting;

    private OptionsPickerView agePicker;
    private OptionsPickerView heightPicker;
    private OptionsPickerView incomePicker;
    private OptionsPickerView educationPicker;
    private OptionsPickerView marHistoryPicker;

    /**
     * Index-aligned with cities; after loadProvinceData, index 0 of both holds the no-limit entry
     * that the region listeners detect with options1 == 0.
     */
    private List<ProvinceBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();

    /**
     * Age and height hold "lower-upper" strings such as "25-30"; income, region and education hold
     * the displayed label. Each is null when no filter is set.
     */
    private String agePrefValue;
    private String heightPrefValue;
    private String incomePrefValue;
    private String workAreaPrefValue;
    private String hometownPrefValue;
    private String educationPrefValue;
    /**
     * Holds the code returned by ConvertUtil.toMarHistoryCode; 0 means no filter, and submitFilter
     * sends only values above 0.
     */
    private int marHistoryPrefValue;
    /**
     * Read once in initViews from the cached user info, so a change in VIP status takes effect
     * only when the screen is reopened.
     */
    private boolean isVip;

    /**
     * Starts the filter screen from the given activity's parent, so the caller must be hosted
     * inside a parent activity, and the result is delivered to that parent's onActivityResult with
     * requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, FilterActivity.class);
        activity.getParent().startActivityForResult(starter, requestCode);
    }

    private void initViews() {
        // Without an intent the activity finishes before any view or picker is created.
        if (getIntent() == null) {
            finish();
        } else {
            findViewById(R.id.back).setOnClickListener(this);

            uidEditText = (EditText) findViewById(R.id.uidEt);

            findViewById(R.id.reset).setOnClickListener(this);
            ageSetting = (ArrowRightSettingView) findViewById(R.id.ageSetting);
            ageSetting.setOnClickListener(this);
            heightSetting = (ArrowRightSettingView) findViewById(R.id.heightSetting);
            heightSetting.setOnClickListener(this);
            yearIncomeSetting = (ArrowRightSettingView) findViewById(R.id.yearIncomeSetting);
            yearIncomeSetting.setOnClickListener(this);
            findViewById(R.id.openVipBt).setOnClickListener(this);
            jobWhereSetting = (ArrowRightSettingView) findViewById(R.id.jobWhereSetting);
            jobWhereSetting.setOnClickListener(this);
            oldHomeAddressSetting = (ArrowRightSettingView) findViewById(R.id.oldHomeAddressSetting);
            oldHomeAddressSetting.setOnClickListener(this);
            educationSetting = (ArrowRightSettingView) findViewById(R.id.educationSetting);
            educationSetting.setOnClickListener(this);
            marHistorySetting = (ArrowRightSettingView) findViewById(R.id.marHistorySetting);
            marHistorySetting.setOnClickListener(this);
            findViewById(R.id.okBt).setOnClickListener(this);

            initAgePicker();
            initHeightPicker();
            initIncomePicker();
            loadProvinceData();
            initEducationPicker();
            initMarHistoryPicker();

            // isVip stays false when the cached user info or its user_info part is missing, or
            // when is_vip is anything other than 1.
            UserInfoResponse.DataBean dataBean = App.getInstance().getUserInfo();
            if (dataBean != null) {
                UserInfoResponse.DataBean.UserInfoBean user_info = dataBean.getUser_info();
                if (user_info != null) {
                    if (user_info.getIs_vip() == 1) {
                        isVip = true;
                    }
                }
            }
        }
    }

    /**
     * Index 0 of both lists is "不限", paired with a single blank sub-item so both lists stay
     * index-aligned. For each start age i from 18 to 119, the sub-options are i+1 to 120, so the
     * upper age is always greater than the lower and no list is empty. For example, options1
     * = 1 is 18 with sub-options "19".."120", and option2 = 2 gives "18-21".
     */
    private void initAgePicker() {
        final List<String> ageItems = new ArrayList<>();
        ageItems.add("不限");
        final List<List<String>> ageSubItems = new ArrayList<>();
        ageSubItems.add(new ArrayList<String>() {{
            add("");
        }});
        // Each start age builds its own list of every larger age up to 120, so this builds 102
        // sub-lists.
        for (int i = 18; i < 120; i++) {
            ageItems.add(String.valueOf(i));
            List<String> ageOptions = new ArrayList<>();
            for (int j = i + 1; j <= 120; j++) {
                ageOptions.add(String.valueOf(j));
            }
            ageSubItems.add(ageOptions);
        }
        agePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Choosing the first entry shows its label and clears the age filter, because its
                // only sub-item is blank.
                if (options1 == 0) {
                    Log.d(TAG, "年龄不限");
                    ageSetting.setDescription(String.valueOf(ageItems.get(options1)));
                    agePrefValue = null;
                } else {
                    // The description adds a unit after each bound, while the stored value joins
                    // the two bare numbers with "-", e.g. "18-21".
                    ageSetting.setDescription(ageItems.get(options1) + "岁-"
                            + ageSubItems.get(options1).get(option2) + "岁");
                    agePrefValue = ageItems.get(options1) + "-"
                            + ageSubItems.get(options1).get(option2);
                }
            }
        })
                .setTitleText("年龄选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        // The top-level list and the nested lists are passed together, so the second wheel's
        // contents follow the selected start age.
        agePicker.setPicker(ageItems, ageSubItems);
    }

    /**
     * Same layout as the age picker: index 0 is the no-limit entry with one blank sub-item, and
     * start heights 140 to 249 each offer every larger height up to 250. For example, options1 = 1
     * is 140 and option2 = 0 gives "140-141"; options1 = 110 is 249 with only "250".
     */
    private void initHeightPicker() {
        final List<String> heightItems = new ArrayList<>();
        heightItems.add("不限");
        final List<List<String>> heightSubItems = new ArrayList<>();
        heightSubItems.add(new ArrayList<String>() {{
            add("");
        }});
        for (int i = 140; i < 250; i++) {
            heightItems.add(String.valueOf(i));
            List<String> heightOptions = new ArrayList<>();
            for (int j = i + 1; j <= 250; j++) {
                heightOptions.add(String.valueOf(j));
            }
            heightSubItems.add(heightOptions);
        }
        heightPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    Log.d(TAG, "身高不限");
                    heightSetting.setDescription(String.valueOf(heightItems.get(options1)));
                    heightPrefValue = null;
                } else {
                    // The description adds "cm" after each bound, while heightPrefValue keeps the
                    // bare "lower-upper" form, e.g. "160-175".
                    heightSetting.setDescription(heightItems.get(options1) + "cm-"
                            + heightSubItems.get(options1).get(option2) + "cm");
                    heightPrefValue = heightItems.get(options1) + "-"
                            + heightSubItems.get(options1).get(option2);
                }
            }
        })
                .setTitleText("身高")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        heightPicker.setPicker(heightItems, heightSubItems);
    }

    private void initIncomePicker() {
        final ArrayList<String> incomeItems = new ArrayList<>();
        incomeItems.add("不限");
        incomeItems.add("10W以下");
        incomeItems.add("10W~20W");
        incomeItems.add("20W~30W");
        incomeItems.add("30W~50W");
        incomeItems.add("50W~100W");
        incomeItems.add("100W以上");
        incomePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The first entry clears the filter but is still written as the row text, so the
                // row shows the no-limit label instead of "请选择".
                if (options1 == 0) {
                    Log.d(TAG, "年收入不限");
                    incomePrefValue = null;
                } else {
                    // The filter sends the label text itself, e.g. "10W~20W", so these strings
                    // must match what the server accepts.
                    incomePrefValue = incomeItems.get(options1);
                }
                String tx = incomeItems.get(options1);
                yearIncomeSetting.setDescription(tx);
            }
        })
                .setTitleText("年收入")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        incomePicker.setPicker(incomeItems);
    }

    /**
     * Parses a JSON array string and converts each element to a ProvinceBean with Gson. Any
     * exception is printed and ends parsing, so the result holds only the provinces read before
     * the failure, possibly none.
     */
    private ArrayList<ProvinceBean> parseProvinces(String provinceData) {
        ArrayList<ProvinceBean> provinces = new ArrayList<>();
        try {
            JSONArray dataArray = new JSONArray(provinceData);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            for (int i = 0; i < dataArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and the
                // resulting exception ends the loop here.
                ProvinceBean provinceBean = gson.fromJson(dataArray.optJSONObject(i).toString(), ProvinceBean.class);
                provinces.add(provinceBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return provinces;
    }

    /**
     * Reads and parses province.json on a background thread from AsyncTask's shared executor, so
     * the file is not read on the main thread during onCreate.
     */
    private void loadProvinceData() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // 解析省市数据
                String provinceData = AssetUtils.readAsset(FilterActivity.this, "province.json");
                ArrayList<ProvinceBean> parseProvinces = parseProvinces(provinceData);
                // The provinces field is replaced by the parsed list, while cities is appended to
                // in place; both get their no-limit entry only after the loop.
                provinces = parseProvinces;
                for (int i = 0; i < parseProvinces.size(); i++) {
                    ArrayList<String> cityNames = new ArrayList<>();
                    ArrayList<ArrayList<String>> districtsAry = new ArrayList<>();
                    // Collects one list of city names per province, so cities.get(i) lines up with
                    // provinces.get(i). Each city's area list is copied into districtsAry, which
                    // nothing reads afterwards.
                    for (int j = 0; j < parseProvinces.get(i).getCity().size(); j++) {
                        cityNames.add(parseProvinces.get(i).getCity().get(j).getName());
                        ArrayList<String> districtAry = new ArrayList<>();
                        districtAry.addAll(parseProvinces.get(i).getCity().get(j).getArea());
                        districtsAry.add(districtAry);
                    }
                    cities.add(cityNames);
                }
                // Adding the no-limit entry at index 0 of both lists shifts every province and its
                // cities up by one, keeping them aligned. The entry is a bare ProvinceBean with
                // one blank city.
                ProvinceBean noBound = new ProvinceBean();
                noBound.setName("不限");
                provinces.add(0, noBound);
                cities.add(0, new ArrayList<String>() {{
                    add("");
                }});
            }
        });
    }

    /**
     * Builds a new picker on each open so it uses whatever province and city lists exist at that
     * moment. It reuses those lists without copying, so it needs no state of its own.
     */
    private void showWorkAreaPicker() {
        OptionsPickerView optionsPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    Log.d(TAG, "工作生活地区不限");
                    jobWhereSetting.setDescription("不限");
                    workAreaPrefValue = null;
                } else {
                    // Empty lists fall back to an empty name, and a province with no cities gives
                    // an empty city name.
                    String provName = provinces.size() > 0 ? provinces.get(options1).getName() : "";
                    String cityName = cities.size() > 0 && cities.get(options1).size() > 0 ? cities.get(options1).get(option2) : "";
                    // When province and city names match, the name is shown once instead of as a
                    // pair. For example, "广东省" with "广州市" becomes "广东-广州", and a matching pair
                    // "北京市" becomes "北京".
                    String summaryName = provName.equals(cityName) ? provName : provName + "-" + cityName;
                    // replace removes every occurrence of these characters, not just a trailing
                    // suffix, so they also disappear from the middle of a name.
                    summaryName = summaryName.replace("省", "");
                    summaryName = summaryName.replace("市", "");
                    jobWhereSetting.setDescription(summaryName);
                    // The stored filter value is the same shortened text shown on the row.
                    workAreaPrefValue = summaryName;
                }
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        optionsPicker.setPicker(provinces, cities);
        optionsPicker.show();
    }

    /**
     * Same selection and name-shortening rules as showWorkAreaPicker, but the result goes to the
     * hometown row and hometownPrefValue.
     */
    private void showHometownPicker() {
        OptionsPickerView optionsPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    Log.d(TAG, "户籍(老家)不限");
                    oldHomeAddressSetting.setDescription("不限");
                    hometownPrefValue = null;
                } else {
                    String provName = provinces.size() > 0 ? provinces.get(options1).getName() : "";
                    String cityName = cities.size() > 0 && cities.get(options1).size() > 0 ? cities.get(options1).get(option2) : "";
                    String summaryName = provName.equals(cityName) ? provName : provName + "-" + cityName;
                    summaryName = summaryName.replace("省", "");
                    summaryName = summaryName.replace("市", "");
                    oldHomeAddressSetting.setDescription(summaryName);
                    hometownPrefValue = summaryName;
                }
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        optionsPicker.setPicker(provinces, cities);
        optionsPicker.show();
    }

    /**
     * Like the income picker: the first entry clears the filter but its label is still shown, and
     * other entries store their label text as the value.
     */
    private void initEducationPicker() {
        final ArrayList<String> educationOptions = new ArrayList<>();
        educationOptions.add("不限");
        educationOptions.add("专科及以下");
        educationOptions.add("本科");
        educationOptions.add("硕士");
        educationOptions.add("博士及以上");
        educationPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    Log.d(TAG, "学历不限");
                    educationPrefValue = null;
                } else {
                    educationPrefValue = educationOptions.get(options1);
                }
                String tx = educationOptions.get(options1);
                educationSetting.setDescription(tx);
            }
        })
                .setTitleText("学历情况")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        educationPicker.setPicker(educationOptions);
    }

    /**
     * The first entry sets the code to 0. Any other label is turned into a numeric code by
     * ConvertUtil.toMarHistoryCode, so these labels must match what that method recognizes.
     */
    private void initMarHistoryPicker() {
        final ArrayList<String> marHistoryOptions = new ArrayList<>();
        marHistoryOptions.add("不限");
        marHistoryOptions.add("未婚可接受离异");
        marHistoryOptions.add("离异无孩");
        marHistoryOptions.add("离异有小孩，跟对方");
        marHistoryOptions.add("离异有小孩，跟自己");
        marHistoryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 == 0) {
                    Log.d(TAG, "婚史不限");
                    marHistoryPrefValue = 0;
                } else {
                    marHistoryPrefValue = ConvertUtil.toMarHistoryCode(marHistoryOptions.get(options1));
                }
                String tx = marHistoryOptions.get(options1);
                marHistorySetting.setDescription(tx);
            }
        })
                .setTitleText("婚史选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setBgColor(Color.BLACK)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        marHistoryPicker.setPicker(marHistoryOptions);
    }

    /**
     * Clears every preference to its no-filter value (null, or 0 for marital history) and resets
     * each row's text to the placeholder, so nothing is carried into submitFilter.
     */
    private void resetFilters() {
        uidEditText.setText("");
        ageSetting.setDescription("请选择");
        agePrefValue = null;
        heightSetting.setDescription("请选择");
        heightPrefValue = null;
        yearIncomeSetting.setDescription("请选择");
        incomePrefValue = null;
        jobWhereSetting.setDescription("请选择");
        workAreaPrefValue = null;
        oldHomeAddressSetting.setDescription("请选择");
        hometownPrefValue = null;
        educationSetting.setDescription("请选择");
        educationPrefValue = null;
        marHistorySetting.setDescription("请选择");
        marHistoryPrefValue = 0;
    }

    /**
     * Only filters that are set become extras, so the receiver treats a missing key as no filter.
     * All values are strings except mar_history, which is put as an int.
     */
    private void submitFilter() {
        Intent filterIntent = new Intent();
        // The id text is sent exactly as typed, with no trimming or format check.
        String uidPrefValue = uidEditText.getText().toString();
        if (!TextUtils.isEmpty(uidPrefValue)) {
            filterIntent.putExtra("search[to_uid]", uidPrefValue);
        }
        if (!TextUtils.isEmpty(agePrefValue)) {
            filterIntent.putExtra("search[age]", agePrefValue);
        }
        if (!TextUtils.isEmpty(heightPrefValue)) {
            filterIntent.putExtra("search[height]", heightPrefValue);
        }
        if (!TextUtils.isEmpty(incomePrefValue)) {
            filterIntent.putExtra("search[annual_income]", incomePrefValue);
        }
        if (!TextUtils.isEmpty(workAreaPrefValue)) {
            filterIntent.putExtra("search[work_area]", workAreaPrefValue);
        }
        if (!TextUtils.isEmpty(hometownPrefValue)) {
            filterIntent.putExtra("search[hometown]", hometownPrefValue);
        }
        if (!TextUtils.isEmpty(educationPrefValue)) {
            filterIntent.putExtra("search[education]", educationPrefValue);
        }
        if (marHistoryPrefValue > 0) {
            filterIntent.putExtra("search[mar_history]", marHistoryPrefValue);
        }
        // The result is set before finish so the caller receives RESULT_OK with these extras.
        setResult(RESULT_OK, filterIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Finishing without setResult returns the default RESULT_CANCELED, so the caller
                // gets no filter extras.
                finish();
                break;
            case R.id.reset:
                resetFilters();
                break;
            // Age, height and income are open to all users; the four rows after the VIP button
            // need isVip.
            case R.id.ageSetting:
                agePicker.show();
                break;
            case R.id.heightSetting:
                heightPicker.show();
                break;
            case R.id.yearIncomeSetting:
                incomePicker.show();
                break;
            // The VIP purchase screen opens whether or not the user is already VIP.
            case R.id.openVipBt:
                VipActivity.start(FilterActivity.this);
                break;
            case R.id.jobWhereSetting:
                if (isVip) {
                    showWorkAreaPicker();
                } else {
                    Toast.makeText(FilterActivity.this, "请升级VIP才能使用高级筛选", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.oldHomeAddressSetting:
                if (isVip) {
                    showHometownPicker();
                } else {
                    Toast.makeText(FilterActivity.this, "请升级VIP才能使用高级筛选", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.educationSetting:
                if (isVip) {
                    educationPicker.show();
                } else {
                    Toast.makeText(FilterActivity.this, "请升级VIP才能使用高级筛选", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.marHistorySetting:
                if (isVip) {
                    marHistoryPicker.show();
                } else {
                    Toast.makeText(FilterActivity.this, "请升级VIP才能使用高级筛选", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.okBt:
                submitFilter();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        // The layout must be set before initViews, because its findViewById calls and the pickers
        // it builds depend on these views.
        setContentView(R.layout.activity_filter);
        initViews();
    }
}
