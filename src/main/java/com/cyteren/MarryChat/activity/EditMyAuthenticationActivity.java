/*
 * Lets the signed-in user submit one of five verification records (identity, education, property,
 * car or divorce), each with one or two photos and, for three of them, a value picked from a
 * wheel. The launch extra chooses which nested fragment fills the content area and sets the title.
 * The same key later chooses the branch in submit, which casts the held fragment to read its photo
 * path and picked value. New local photos are uploaded to object storage under random names, and
 * their URLs go into a parameter map with the user id, token and a numeric type that is posted to
 * the verify call. Each fragment prefills from the cached user-info entry of its own type when
 * that entry's status is above zero, storing the server URL as its path.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.squareup.picasso.Picasso;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.bean.UserVerifyResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.util.ImageSizeFilter;
import com.cyteren.MarryChat.core.widget.DeleteImageView;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.storage.oss.client.OssClient;
import com.cyteren.MarryChat.widget.ArrowRightSettingView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Hosts one verification fragment at a time in R.id.content and runs the submit flow from the
 * title bar's option button. initView sets editItem, fragment and ossClient before any click can
 * reach submit.
 */
public class EditMyAuthenticationActivity extends BaseActivity {

    private static final String TAG = EditMyAuthenticationActivity.class.getSimpleName();
    /**
     * 要编辑的项
     */
    private String editItem;
    /**
     * Created in initView for the endpoint and bucket named there. Every upload in submit and
     * uploadImages goes through this one client.
     */
    private OssClient ossClient;
    /**
     * Set in initFragment from editItem. submit casts it to the concrete class that matches
     * editItem, so both must come from the same key or the cast throws ClassCastException.
     */
    private Fragment fragment;

    /**
     * The key passed here is stored under the extra that initFragment reads back, so it must be
     * one of the five keys initFragment checks.
     */
    public static void start(Context context, String editMyAuthenticationItem) {
        Intent intent = new Intent(context, EditMyAuthenticationActivity.class);
        intent.putExtra("edit_myauthentication_item", editMyAuthenticationItem);
        context.startActivity(intent);
    }

    private void initFragment(Intent intent, TitleView titleView) {
        // A null or unrecognised key matches none of the branches below, and fragment is then left
        // unassigned.
        editItem = intent.getStringExtra("edit_myauthentication_item");

        // Each branch pairs a key with a fragment class and a title, and all five set the same
        // submit label on the option button. The same key strings select the branches in submit,
        // so a new item must be added in both places.
        if ("authentication_id".equals(editItem)) {
            fragment = new IdFragment();
            titleView.setTitle("身份信息认证(必须认证)");
            titleView.setOption("提交");
        } else if ("edit_authentication_education".equals(editItem)) {
            fragment = new EducationFragment();
            titleView.setTitle("学历认证");
            titleView.setOption("提交");
        } else if ("authentication_deed".equals(editItem)) {
            fragment = new DeedFragment();
            titleView.setTitle("房产认证");
            titleView.setOption("提交");
        } else if ("authentication_car".equals(editItem)) {
            fragment = new CarFragment();
            titleView.setTitle("车辆认证");
            titleView.setOption("提交");
        } else if ("authentication_divorce".equals(editItem)) {
            fragment = new DivorceFragment();
            titleView.setTitle("离婚认证");
            titleView.setOption("提交");
        }

        // replace removes whatever was in the content container, so only this fragment is shown.
        // commit only schedules the transaction, so the fragment's views are built after this
        // method has returned.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    /**
     * Uploads the local files in imagePaths one at a time, starting each next upload from the
     * previous success callback, and gathers their public URLs in imageUrls in the same order. The
     * caller's list is consumed: its head is removed after each success, so an empty list means
     * every file has been uploaded. An empty list on entry does nothing, and a failed upload stops
     * the chain before anything is submitted.
     */
    private void uploadImages(final List<String> imagePaths, final List<String> imageUrls, final Map<String, String> params) {
        if (imagePaths.size() > 0) {
            String imagePath = imagePaths.get(0);
            int index = imagePath.lastIndexOf('/');
            // The object name is a random UUID and the file name after the last '/', so photos of
            // the same name (other users', other folders') never share a key. For example,
            // "/sdcard/DCIM/a.jpg" becomes "ly_albums/<uuid>_a.jpg". With no '/', lastIndexOf
            // returns -1 and substring(0) keeps the whole path.
            final String objectName = "ly_albums/" + UUID.randomUUID() + "_" + imagePath.substring(index + 1);

            // The call returns at once, and everything that follows the upload happens inside the
            // callback, so no code after this call may assume the file is stored yet.
            ossClient.upload(objectName, imagePath, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    // The URL sent to the server is a fixed prefix followed by the same
                    // objectName. Nothing from putObjectResult is used.
                    String url = "http://photo-bucket.storage.example/" + objectName;

                    Log.d(TAG, "身份照片上传成功!图片地址: " + url);

                    // The URL is added before the path is removed, so the i-th URL always belongs
                    // to the i-th original path. Each removal shrinks the list toward the end
                    // check below.
                    imageUrls.add(url);
                    imagePaths.remove(0);
                    // Trace for two photos: the first success leaves one path and recurses, and
                    // the second empties the list, so imageUrls then holds two entries. This
                    // branch reads indexes 0 and 1, so a caller must pass at least two paths;
                    // submit passes exactly two.
                    if (imagePaths.size() == 0) {
                        // 所有身份照片上传成功
                        Log.d(TAG, "所有照片上传成功!");
                        params.put("img1", imageUrls.get(0));
                        params.put("img2", imageUrls.get(1));
                        submitAuthentication(params);
                    } else {
                        uploadImages(imagePaths, imageUrls, params);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                    // A failure ends the queue here. submitAuthentication is never reached, and
                    // onUploadFailed takes over.
                    onUploadFailed();
                }
            });
        }
    }

    /**
     * Sends the assembled map to the verify call. When a reply arrives, the screen is closed only
     * if the response's error field is 0, and the loading indicator started in submit is dismissed
     * on that same path.
     */
    private void submitAuthentication(Map<String, String> params) {
        ApiService.getInstance().userVerify(params).enqueue(new HttpCallback<UserVerifyResponse>() {
            @Override
            public void onSuccess(UserVerifyResponse response) {
                if (response.getError() == 0) {
                    Log.d(TAG, "用户各种成功");
                    EditMyAuthenticationActivity.this.dismissLoading();
                    EditMyAuthenticationActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The base callback's onFailure runs before the local handling.
                super.onFailure(t);
                EditMyAuthenticationActivity.this.dismissLoading();
                // Every failure dismisses the loading indicator. Only an ApiException whose result
                // carries error -1009 also shows the re-login toast, opens the login screen and
                // logs the account out, in that order.
                if (t instanceof ApiException && ((ApiException) t).getResult().getError() == -1009) {
                    Toast.makeText(EditMyAuthenticationActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                    LoginActivity.start(EditMyAuthenticationActivity.this);
                    AccountManager.getInstance().logout();
                }
            }
        });
    }

    /**
     * Without a launch intent there is no item key, so the activity closes before any view,
     * fragment or client is set up.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        // Both title-bar callbacks go to this activity's onClick, which tells them apart by view
        // id.
        titleView.setOnBackClickListener(this);
        titleView.setOnOptionTvClickListener(this);

        // Must run after the title view lookup, because initFragment writes the title and option
        // text on it.
        initFragment(intent, titleView);

        ossClient = OssClient.create(this, "oss-cn-hangzhou.aliyuncs.com", "photo-bucket");
    }

    /**
     * Checks the current fragment's inputs, then either shows a toast or starts the
     * upload-then-submit chain. Every branch starts from the same map of user id, session token
     * and client code 2. Each then adds a type code equal to the entry type its fragment prefills
     * from: identity 1, divorce 2, property 3, education 4, car 5.
     */
    private void submit() {
        final Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("client", String.valueOf(2));

        // Both identity photos are required. A null or empty path for either one shows the
        // fill-in-all prompt and nothing is sent.
        if ("authentication_id".equals(editItem)) {
            IdFragment idFragment = (IdFragment) fragment;
            String frontImagePath = idFragment.getFrontImagePath();
            String backImagePath = idFragment.getBackImagePath();
            if (TextUtils.isEmpty(frontImagePath) || TextUtils.isEmpty(backImagePath)) {
                Toast.makeText(this, "请正确填写所有信息", Toast.LENGTH_SHORT).show();
                return;
            }

            if (frontImagePath.startsWith("http://") || backImagePath.startsWith("http://")) {
                // 图片内容未改变，提示重新上传
                Toast.makeText(this, "图片内容未改变，请重新上传", Toast.LENGTH_SHORT).show();
            } else {
                // 图片内容改变，需要重新上传
                showLoading();
                params.put("type", String.valueOf(1));

                // Order matters: uploadImages sends the first entry as img1 and the second as
                // img2, so the front path has to be added before the back path.
                List<String> images = new ArrayList<>();
                images.add(frontImagePath);
                images.add(backImagePath);
                // A new empty list collects the URLs, and uploadImages empties the images list as
                // it goes.
                uploadImages(images, new ArrayList<String>(), params);
            }
        } else if ("edit_authentication_education".equals(editItem)) {
            EducationFragment educationFragment = (EducationFragment) fragment;
            String content = educationFragment.getSelectedValue();
            String imagePath = educationFragment.getImagePath();
            // Both the picked level and a photo are required, and content is checked first.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(imagePath)) {
                Toast.makeText(this, "请正确填写所有信息", Toast.LENGTH_SHORT).show();
                return;
            }

            if (imagePath.startsWith("http://")) {
                // 图片内容未改变，提示重新上传
                Toast.makeText(this, "图片内容未改变，请重新上传", Toast.LENGTH_SHORT).show();
            } else {
                // 图片内容改变，需要重新上传
                showLoading();
                // content is the picker's label text as shown, not an index, and type 4 marks
                // education.
                params.put("content", content);
                params.put("type", String.valueOf(4));
                // Same object naming as in uploadImages: a random UUID plus the file name after
                // the last slash.
                int index = imagePath.lastIndexOf('/');
                final String objectName = "ly_albums/" + UUID.randomUUID() + "_" + imagePath.substring(index + 1);
                ossClient.upload(objectName, imagePath, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        String url = "http://photo-bucket.storage.example/" + objectName;
                        Log.d(TAG, "学历照片上传成功!图片地址: " + url);
                        // A single-photo item sends only img1 and is submitted as soon as its one
                        // upload succeeds.
                        params.put("img1", url);
                        submitAuthentication(params);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                        onUploadFailed();
                    }
                });
            }
        } else if ("authentication_deed".equals(editItem)) {
            // Same flow as education, using the property picker's label as content and type 3.
            DeedFragment deedFragment = (DeedFragment) fragment;
            String content = deedFragment.getSelectedValue();
            String imagePath = deedFragment.getImagePath();
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(imagePath)) {
                Toast.makeText(this, "请正确填写所有信息", Toast.LENGTH_SHORT).show();
                return;
            }

            if (imagePath.startsWith("http://")) {
                // 图片内容未改变，提示重新上传
                Toast.makeText(this, "图片内容未改变，请重新上传", Toast.LENGTH_SHORT).show();
            } else {
                // 图片内容改变，需要重新上传
                showLoading();
                params.put("content", content);
                params.put("type", String.valueOf(3));
                int index = imagePath.lastIndexOf('/');
                final String objectName = "ly_albums/" + UUID.randomUUID() + "_" + imagePath.substring(index + 1);
                ossClient.upload(objectName, imagePath, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        String url = "http://photo-bucket.storage.example/" + objectName;
                        Log.d(TAG, "房产照片上传成功!图片地址: " + url);
                        params.put("img1", url);
                        submitAuthentication(params);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                        onUploadFailed();
                    }
                });
            }
        } else if ("authentication_car".equals(editItem)) {
            // Same flow as education, using the car picker's label as content and type 5.
            CarFragment carFragment = (CarFragment) fragment;
            String content = carFragment.getSelectedValue();
            String imagePath = carFragment.getImagePath();
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(imagePath)) {
                Toast.makeText(this, "请正确填写所有信息", Toast.LENGTH_SHORT).show();
                return;
            }

            if (imagePath.startsWith("http://")) {
                // 图片内容未改变，提示重新上传
                Toast.makeText(this, "图片内容未改变，请重新上传", Toast.LENGTH_SHORT).show();
            } else {
                // 图片内容改变，需要重新上传
                showLoading();
                params.put("content", content);
                params.put("type", String.valueOf(5));
                int index = imagePath.lastIndexOf('/');
                final String objectName = "ly_albums/" + UUID.randomUUID() + "_" + imagePath.substring(index + 1);
                ossClient.upload(objectName, imagePath, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        String url = "http://photo-bucket.storage.example/" + objectName;
                        Log.d(TAG, "车辆照片上传成功!图片地址: " + url);
                        params.put("img1", url);
                        submitAuthentication(params);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                        onUploadFailed();
                    }
                });
            }
        } else if ("authentication_divorce".equals(editItem)) {
            // Divorce needs only a photo, so no content key is sent and the type is 2.
            DivorceFragment divorceFragment = (DivorceFragment) fragment;
            String imagePath = divorceFragment.getImagePath();
            if (TextUtils.isEmpty(imagePath)) {
                Toast.makeText(this, "请正确填写所有信息", Toast.LENGTH_SHORT).show();
                return;
            }

            if (imagePath.startsWith("http://")) {
                // 图片内容未改变，提示重新上传
                Toast.makeText(this, "图片内容未改变，请重新上传", Toast.LENGTH_SHORT).show();
            } else {
                // 图片内容改变，需要重新上传
                showLoading();
                params.put("type", String.valueOf(2));
                int index = imagePath.lastIndexOf('/');
                final String objectName = "ly_albums/" + UUID.randomUUID() + "_" + imagePath.substring(index + 1);
                ossClient.upload(objectName, imagePath, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        String url = "http://photo-bucket.storage.example/" + objectName;
                        Log.d(TAG, "离婚照片上传成功!图片地址: " + url);
                        params.put("img1", url);
                        submitAuthentication(params);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                        onUploadFailed();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back and option controls were wired to this listener in initView. Other ids fall
        // through and are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.optionTv:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * setContentView must come before initView, which looks up the title view and needs the
     * content container for the fragment transaction. ActivityHelper.init runs before both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_edit_my_authentication);
        initView();
    }

    /**
     * Holds the two identity photos. Each path is a server URL from prefill, a local file path
     * from the picker, or null after a delete, and submit reads them through the getters.
     */
    public static class IdFragment extends Fragment implements View.OnClickListener {

        private static final String TAG = IdFragment.class.getSimpleName();

        /**
         * The first photo view. Its image feeds frontImagePath, which submit uploads first and
         * sends as img1.
         */
        private DeleteImageView handHeldIdPhotoView;
        /**
         * The second photo view. Its image feeds backImagePath, which is sent as img2.
         */
        private DeleteImageView idPhotoView;

        private String frontImagePath;
        private String backImagePath;

        /**
         * Asks for the storage permission group and, once it is granted, opens the Matisse picker
         * limited to one image with camera capture allowed. Request code 1 sends the result to
         * frontImagePath in onActivityResult. A denial does nothing, so the photo stays unset.
         */
        private void requestFrontPhoto() {
            AndPermission.with(getContext()).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    Matisse.from(IdFragment.this)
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
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {

                }
            }).start();
        }

        /**
         * Same picker as requestFrontPhoto, but request code 2 makes onActivityResult fill
         * backImagePath instead.
         */
        private void requestBackPhoto() {
            AndPermission.with(getContext()).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    Matisse.from(IdFragment.this)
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
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {

                }
            }).start();
        }

        public String getFrontImagePath() {
            return frontImagePath;
        }

        public String getBackImagePath() {
            return backImagePath;
        }

        /**
         * Runs after onCreateView, so both photo views exist here. Finds the first cached
         * verification entry of type 1. When its status is above zero, each non-empty image is
         * shown, written to the view's tag and stored as the matching path.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            UserInfoResponse.DataBean.RenzhengBean idRenzhengBean = null;
            // The cached user info and its entry list are iterated without a null check, so either
            // being null would throw here.
            List<UserInfoResponse.DataBean.RenzhengBean> renzhengs = App.getInstance().getUserInfo().getRenzheng();
            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengs) {
                if (renzhengBean.getType() == 1) {
                    idRenzhengBean = renzhengBean;
                    break;
                }
            }
            if (idRenzhengBean != null) {
                int status = idRenzhengBean.getStatus();
                // With status 0 or below, or with no type-1 entry at all, both paths stay null and
                // the views stay empty.
                if (status > 0) {
                    if (!TextUtils.isEmpty(idRenzhengBean.getImg1())) {
                        Picasso.with(getActivity()).load(idRenzhengBean.getImg1()).into(handHeldIdPhotoView.getPhotoIv());
                        handHeldIdPhotoView.showDeleteIcon();
                        // The tag is what the photo click checks. A non-empty tag opens the
                        // preview instead of the picker.
                        handHeldIdPhotoView.setTag(idRenzhengBean.getImg1());
                        frontImagePath = idRenzhengBean.getImg1();
                    }

                    if (!TextUtils.isEmpty(idRenzhengBean.getImg2())) {
                        Picasso.with(getActivity()).load(idRenzhengBean.getImg2()).into(idPhotoView.getPhotoIv());
                        idPhotoView.showDeleteIcon();
                        idPhotoView.setTag(idRenzhengBean.getImg2());
                        backImagePath = idRenzhengBean.getImg2();
                    }
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1:
                        List<String> frontImagePaths = Matisse.obtainPathResult(data);
                        // Guards against a null or empty result list and uses only the first path,
                        // which matches maxSelectable(1).
                        if (frontImagePaths != null && frontImagePaths.size() >= 1) {
                            frontImagePath = frontImagePaths.get(0);
                            Picasso.with(getContext()).load("file://" + frontImagePath).into(handHeldIdPhotoView.getPhotoIv());
                            handHeldIdPhotoView.showDeleteIcon();
                            handHeldIdPhotoView.setTag("file://" + frontImagePath);
                        }
                        break;
                    case 2:
                        List<String> backImagePaths = Matisse.obtainPathResult(data);
                        if (backImagePaths != null && backImagePaths.size() >= 1) {
                            backImagePath = backImagePaths.get(0);
                            Picasso.with(getContext()).load("file://" + backImagePath).into(idPhotoView.getPhotoIv());
                            idPhotoView.showDeleteIcon();
                            idPhotoView.setTag("file://" + backImagePath);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_edit_my_authentication_id, container, false);
            handHeldIdPhotoView = (DeleteImageView) root.findViewById(R.id.handHeldIdPhotoIv);
            handHeldIdPhotoView.setPhotoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String tag = handHeldIdPhotoView.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        Log.d(TAG, "已经设置图片");
                        // The anonymous ArrayList subclass adds the tag in its instance
                        // initializer, giving a one-element list.
                        ImagePreviewActivity.startWithUrls(getActivity(), new ArrayList<String>() {
                            {
                                this.add(tag);
                            }
                        }, 0);
                    } else {
                        Log.d(TAG, "未设置图片");
                        requestFrontPhoto();
                    }
                }
            });
            handHeldIdPhotoView.setDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "点击删除手持身份证正面照");
                    // Clearing the path makes submit's empty check reject the form until another
                    // front photo is picked.
                    frontImagePath = null;
                }
            });
            idPhotoView = (DeleteImageView) root.findViewById(R.id.idPhotoIv);
            idPhotoView.setPhotoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String tag = idPhotoView.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        Log.d(TAG, "已经设置图片");
                        ImagePreviewActivity.startWithUrls(getActivity(), new ArrayList<String>() {
                            {
                                this.add(tag);
                            }
                        }, 0);
                    } else {
                        Log.d(TAG, "未设置图片");
                        requestBackPhoto();
                    }
                }
            });

            idPhotoView.setDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "点击删除身份证正面照");
                    // Same as the first delete listener, but for backImagePath.
                    backImagePath = null;
                }
            });

            return root;
        }
    }

    /**
     * Car verification: a count chosen on a wheel plus one photo. selectedValue and imagePath
     * start as null and are filled by prefill, the wheel or the photo picker, and submit reads
     * both through the getters.
     */
    public static class CarFragment extends Fragment implements View.OnClickListener {

        private static final String TAG = CarFragment.class.getSimpleName();

        private ArrowRightSettingView carSettingView;
        private DeleteImageView photoView;

        private OptionsPickerView pickerView;
        /**
         * Wheel labels built in initPicker. Prefill looks up the stored content in this list to
         * position the wheel.
         */
        private ArrayList<String> options;

        private String selectedValue;
        private String imagePath;

        /**
         * Builds nine labels, 1 through 9, each followed by the unit character, so index 0 holds
         * the label for 1 and index 8 the label for 9. The select listener gets the chosen row
         * index and writes that label both to the row's description and to selectedValue, so
         * submit sends exactly the text shown.
         */
        private void initPicker() {
            options = new ArrayList<>();
            for (int i = 1; i <= 9; i++) {
                options.add(i + "辆");
            }

            pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String description = options.get(options1);
                    carSettingView.setDescription(description);
                    selectedValue = description;
                }
            }).setTitleText("购车情况")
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
            // setPicker loads the same list that the select listener indexes into, which keeps row
            // indexes and labels aligned.
            pickerView.setPicker(options);
        }

        /**
         * Same permission-then-single-image picker flow as the identity fragment, using request
         * code 1.
         */
        private void requestPhoto() {
            AndPermission.with(getContext()).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    Matisse.from(CarFragment.this)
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
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {

                }
            }).start();
        }

        /**
         * Null until prefill or a wheel selection sets it. submit treats null or empty as missing.
         */
        public String getSelectedValue() {
            return selectedValue;
        }

        public String getImagePath() {
            return imagePath;
        }

        /**
         * initPicker must run before the prefill, because the prefill uses options and pickerView.
         * The prefill reads the first cached entry of type 5 and only applies when its status is
         * above zero.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initPicker();

            UserInfoResponse.DataBean.RenzhengBean carRenzhengBean = null;
            List<UserInfoResponse.DataBean.RenzhengBean> renzhengs = App.getInstance().getUserInfo().getRenzheng();
            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengs) {
                if (renzhengBean.getType() == 5) {
                    carRenzhengBean = renzhengBean;
                    break;
                }
            }
            if (carRenzhengBean != null) {
                int status = carRenzhengBean.getStatus();
                if (status > 0) {
                    carSettingView.setDescription(carRenzhengBean.getContent());
                    // indexOf returns -1 when the stored content matches none of the nine labels,
                    // and that value is passed to the wheel unchanged.
                    int index = options.indexOf(carRenzhengBean.getContent());
                    pickerView.setSelectOptions(index);
                    selectedValue = carRenzhengBean.getContent();

                    Picasso.with(getActivity()).load(carRenzhengBean.getImg1()).into(photoView.getPhotoIv());
                    photoView.showDeleteIcon();
                    photoView.setTag(carRenzhengBean.getImg1());
                    imagePath = carRenzhengBean.getImg1();
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1:
                        List<String> imagePaths = Matisse.obtainPathResult(data);
                        if (imagePaths != null && imagePaths.size() >= 1) {
                            imagePath = imagePaths.get(0);
                            Picasso.with(getContext()).load("file://" + imagePath).into(photoView.getPhotoIv());
                            photoView.showDeleteIcon();
                            photoView.setTag("file://" + imagePath);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * One listener serves the count row and both parts of the photo view, told apart by view
         * id. Delete clears imagePath so submit rejects the form. Tapping the photo previews a
         * tagged image or, when there is no tag, starts the picker.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.carSetting:
                    pickerView.show();
                    break;
                case R.id.deleteIv:
                    Log.d(TAG, "点击删除");
                    imagePath = null;
                    break;
                case R.id.photoIv:
                    final String tag = photoView.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        Log.d(TAG, "已经设置图片");
                        ImagePreviewActivity.startWithUrls(getActivity(), new ArrayList<String>() {
                            {
                                this.add(tag);
                            }
                        }, 0);
                    } else {
                        Log.d(TAG, "未设置图片");
                        requestPhoto();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * The fragment itself is the listener for the row and for the photo view's click and
         * delete actions, so all three reach onClick.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_edit_my_authentication_car, container, false);
            carSettingView = (ArrowRightSettingView) root.findViewById(R.id.carSetting);
            carSettingView.setOnClickListener(this);
            photoView = (DeleteImageView) root.findViewById(R.id.carPhotoIv);
            photoView.setPhotoClickListener(this);
            photoView.setDeleteClickListener(this);
            return root;
        }
    }

    /**
     * Property verification: same structure as the car fragment, with a count wheel and one photo,
     * prefilled from entry type 3.
     */
    public static class DeedFragment extends Fragment implements View.OnClickListener {

        private static final String TAG = DeedFragment.class.getSimpleName();

        private ArrowRightSettingView deedSettingView;
        private DeleteImageView photoView;

        private OptionsPickerView pickerView;
        private ArrayList<String> options;

        private String selectedValue;
        private String imagePath;

        /**
         * Nine labels, 1 through 9, each followed by the property unit character. The selected
         * label, not its index, becomes selectedValue.
         */
        private void initPicker() {
            options = new ArrayList<>();
            for (int i = 1; i <= 9; i++) {
                options.add(i + "套");
            }

            pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String description = options.get(options1);
                    deedSettingView.setDescription(description);
                    selectedValue = description;
                }
            }).setTitleText("购房情况")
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
            // The wheel shows the same list the select listener reads, so a row index maps
            // straight to its label.
            pickerView.setPicker(options);
        }

        /**
         * Permission-then-picker flow for a single image. Request code 1 is the one
         * onActivityResult handles.
         */
        private void requestPhoto() {
            AndPermission.with(getContext()).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    Matisse.from(DeedFragment.this)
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
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {

                }
            }).start();
        }

        public String getSelectedValue() {
            return selectedValue;
        }

        public String getImagePath() {
            return imagePath;
        }

        /**
         * initPicker runs first so the prefill can look up options and move the wheel. Only the
         * first type-3 entry with status above zero is applied.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initPicker();

            UserInfoResponse.DataBean.RenzhengBean deedRenzhengBean = null;
            List<UserInfoResponse.DataBean.RenzhengBean> renzhengs = App.getInstance().getUserInfo().getRenzheng();
            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengs) {
                if (renzhengBean.getType() == 3) {
                    deedRenzhengBean = renzhengBean;
                    break;
                }
            }
            if (deedRenzhengBean != null) {
                int status = deedRenzhengBean.getStatus();
                if (status > 0) {
                    deedSettingView.setDescription(deedRenzhengBean.getContent());
                    // A stored value that is not one of the nine labels gives -1, which is passed
                    // to the wheel as is.
                    int index = options.indexOf(deedRenzhengBean.getContent());
                    pickerView.setSelectOptions(index);
                    selectedValue = deedRenzhengBean.getContent();

                    Picasso.with(getActivity()).load(deedRenzhengBean.getImg1()).into(photoView.getPhotoIv());
                    photoView.showDeleteIcon();
                    photoView.setTag(deedRenzhengBean.getImg1());
                    // Keeping the server URL here makes submit refuse to resend the unchanged
                    // photo.
                    imagePath = deedRenzhengBean.getImg1();
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1:
                        List<String> imagePaths = Matisse.obtainPathResult(data);
                        if (imagePaths != null && imagePaths.size() >= 1) {
                            imagePath = imagePaths.get(0);
                            Picasso.with(getContext()).load("file://" + imagePath).into(photoView.getPhotoIv());
                            photoView.showDeleteIcon();
                            photoView.setTag("file://" + imagePath);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * The property row opens the wheel, delete clears imagePath, and a photo tap either
         * previews the tagged image or starts the picker.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.deedSetting:
                    pickerView.show();
                    break;
                case R.id.deleteIv:
                    Log.d(TAG, "点击删除");
                    imagePath = null;
                    break;
                case R.id.photoIv:
                    final String tag = photoView.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        Log.d(TAG, "已经设置图片");
                        ImagePreviewActivity.startWithUrls(getActivity(), new ArrayList<String>() {
                            {
                                this.add(tag);
                            }
                        }, 0);
                    } else {
                        Log.d(TAG, "未设置图片");
                        requestPhoto();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * The fragment is registered as the listener for the row and both photo actions, so
         * onClick handles all of them.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_edit_my_authentication_deed, container, false);
            deedSettingView = (ArrowRightSettingView) root.findViewById(R.id.deedSetting);
            deedSettingView.setOnClickListener(this);
            photoView = (DeleteImageView) root.findViewById(R.id.deedPhotoIv);
            photoView.setPhotoClickListener(this);
            photoView.setDeleteClickListener(this);
            return root;
        }
    }

    /**
     * Education verification: a level chosen from four fixed labels plus one photo, prefilled from
     * entry type 4.
     */
    public static class EducationFragment extends Fragment implements View.OnClickListener {

        private static final String TAG = EducationFragment.class.getSimpleName();

        private ArrowRightSettingView settingView;
        private DeleteImageView photoView;

        private OptionsPickerView pickerView;
        private ArrayList<String> options;

        private String selectedValue;
        private String imagePath;

        /**
         * Four fixed levels in ascending order, from below bachelor's to doctorate and above. The
         * chosen label string is what submit sends as content, so the server sees exactly these
         * texts.
         */
        private void initPicker() {
            options = new ArrayList<>();

            options.add("专科及以下");
            options.add("本科");
            options.add("硕士");
            options.add("博士及以上");

            pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String description = options.get(options1);
                    settingView.setDescription(description);
                    selectedValue = description;
                }
            }).setTitleText("学历情况")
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
            // The list passed to the wheel is the one the select listener indexes, which keeps
            // rows and labels aligned.
            pickerView.setPicker(options);
        }

        /**
         * Permission-then-picker flow for a single image with request code 1, matching
         * onActivityResult.
         */
        private void requestPhoto() {
            AndPermission.with(getContext()).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    Matisse.from(EducationFragment.this)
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
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {

                }
            }).start();
        }

        public String getSelectedValue() {
            return selectedValue;
        }

        public String getImagePath() {
            return imagePath;
        }

        /**
         * initPicker runs first so the prefill can use options and pickerView. The prefill applies
         * the first type-4 entry whose status is above zero.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initPicker();

            UserInfoResponse.DataBean.RenzhengBean educationRenzhengBean = null;
            List<UserInfoResponse.DataBean.RenzhengBean> renzhengs = App.getInstance().getUserInfo().getRenzheng();
            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengs) {
                if (renzhengBean.getType() == 4) {
                    educationRenzhengBean = renzhengBean;
                    break;
                }
            }
            if (educationRenzhengBean != null) {
                int status = educationRenzhengBean.getStatus();
                if (status > 0) {
                    settingView.setDescription(educationRenzhengBean.getContent());
                    // Content that matches none of the four labels gives -1 here.
                    int index = options.indexOf(educationRenzhengBean.getContent());
                    pickerView.setSelectOptions(index);
                    selectedValue = educationRenzhengBean.getContent();

                    Picasso.with(getActivity()).load(educationRenzhengBean.getImg1()).into(photoView.getPhotoIv());
                    photoView.showDeleteIcon();
                    photoView.setTag(educationRenzhengBean.getImg1());
                    imagePath = educationRenzhengBean.getImg1();
                }
            }
        }

        /**
         * RESULT_OK with request code 1 replaces the photo. A cancelled pick leaves the previous
         * path and tag in place.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1:
                        List<String> imagePaths = Matisse.obtainPathResult(data);
                        if (imagePaths != null && imagePaths.size() >= 1) {
                            imagePath = imagePaths.get(0);
                            Picasso.with(getContext()).load("file://" + imagePath).into(photoView.getPhotoIv());
                            photoView.showDeleteIcon();
                            photoView.setTag("file://" + imagePath);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Delete clears imagePath, the education row opens the wheel, and a photo tap previews a
         * tagged image or starts the picker when there is no tag.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.deleteIv:
                    Log.d(TAG, "点击删除");
                    imagePath = null;
                    break;
                case R.id.educationSetting:
                    pickerView.show();
                    break;
                case R.id.photoIv:
                    final String tag = photoView.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        Log.d(TAG, "已经设置图片");
                        ImagePreviewActivity.startWithUrls(getActivity(), new ArrayList<String>() {
                            {
                                this.add(tag);
                            }
                        }, 0);
                    } else {
                        Log.d(TAG, "未设置图片");
                        requestPhoto();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * The fragment listens to the row and to both photo actions, so all of them reach onClick.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_edit_my_authentication_education, container, false);
            settingView = (ArrowRightSettingView) root.findViewById(R.id.educationSetting);
            settingView.setOnClickListener(this);
            photoView = (DeleteImageView) root.findViewById(R.id.educationPhotoIv);
            photoView.setPhotoClickListener(this);
            photoView.setDeleteClickListener(this);
            return root;
        }
    }

    /**
     * Divorce verification: one photo with no picked value, prefilled from entry type 2. submit
     * reads only imagePath.
     */
    public static class DivorceFragment extends Fragment implements View.OnClickListener {

        private static final String TAG = DivorceFragment.class.getSimpleName();

        private DeleteImageView photoView;

        private String imagePath;

        /**
         * Permission-then-picker flow for a single image. Request code 1 is the only code
         * onActivityResult handles.
         */
        private void requestPhoto() {
            AndPermission.with(getContext()).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    Matisse.from(DivorceFragment.this)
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
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {

                }
            }).start();
        }

        public String getImagePath() {
            return imagePath;
        }

        /**
         * There is no picker here, so the prefill only needs the photo view created in
         * onCreateView. It uses the first type-2 entry with status above zero.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            UserInfoResponse.DataBean.RenzhengBean divorceRenzhengBean = null;
            List<UserInfoResponse.DataBean.RenzhengBean> renzhengs = App.getInstance().getUserInfo().getRenzheng();
            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengs) {
                if (renzhengBean.getType() == 2) {
                    divorceRenzhengBean = renzhengBean;
                    break;
                }
            }
            if (divorceRenzhengBean != null) {
                int status = divorceRenzhengBean.getStatus();
                if (status > 0) {
                    Picasso.with(getActivity()).load(divorceRenzhengBean.getImg1()).into(photoView.getPhotoIv());
                    photoView.showDeleteIcon();
                    photoView.setTag(divorceRenzhengBean.getImg1());
                    // The server URL stored here makes submit refuse the form until another photo
                    // is picked.
                    imagePath = divorceRenzhengBean.getImg1();
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1:
                        List<String> imagePaths = Matisse.obtainPathResult(data);
                        if (imagePaths != null && imagePaths.size() >= 1) {
                            imagePath = imagePaths.get(0);
                            Picasso.with(getContext()).load("file://" + imagePath).into(photoView.getPhotoIv());
                            photoView.showDeleteIcon();
                            photoView.setTag("file://" + imagePath);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Delete clears imagePath so the empty check in submit fails. A photo tap previews a
         * tagged image or starts the picker when there is no tag.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.deleteIv:
                    Log.d(TAG, "点击删除");
                    imagePath = null;
                    break;
                case R.id.photoIv:
                    final String tag = photoView.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        Log.d(TAG, "已经设置图片");
                        ImagePreviewActivity.startWithUrls(getActivity(), new ArrayList<String>() {
                            {
                                this.add(tag);
                            }
                        }, 0);
                    } else {
                        Log.d(TAG, "未设置图片");
                        requestPhoto();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * Only the photo view is wired, with the fragment as listener for both its click and its
         * delete action.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_edit_my_authentication_divorce, container, false);
            photoView = (DeleteImageView) root.findViewById(R.id.divorcePhotoIv);
            photoView.setPhotoClickListener(this);
            photoView.setDeleteClickListener(this);
            return root;
        }
    }
}
