/*
 * Composes a new moment from text and up to nine picked images, uploads the images one at a time
 * to object storage, then sends the text and the joined image URLs to the server. imagePaths is
 * shared with AlbumAdapter, whose position 0 is the add button, so image positions are shifted by
 * one. The send option checks for text and at least one image, then hands a copy of the paths to
 * uploadImages, which consumes it one upload at a time and calls submitMoment once every image is
 * stored. A successful submit shows the server message and closes the screen.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.storage.oss.client.OssClient;
import com.cyteren.MarryChat.adapter.AlbumAdapter;
import com.cyteren.MarryChat.api.ApiClient;
import com.cyteren.MarryChat.bean.SendMomentResponse;
import com.cyteren.MarryChat.core.util.AppInfoUtils;
import com.cyteren.MarryChat.core.util.ImageCompressConfig;
import com.cyteren.MarryChat.core.util.StatusBarUtils;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.utils.recyclerview.NoScrollGridLayoutManager;
import com.cyteren.MarryChat.utils.recyclerview.SpaceItemDecoration;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PostMomentActivity extends BaseActivity implements TextWatcher {

    private static final String TAG = PostMomentActivity.class.getSimpleName();

    private EditText contentEt;
    private TextView textNumberTv;
    private RecyclerView albumsRecyclerView;
    private AlbumAdapter adapter;
    /**
     * Local file paths returned by the picker; the same instance is held by AlbumAdapter, so
     * adapter position p shows imagePaths[p - 1].
     */
    private ArrayList<String> imagePaths;
    /**
     * Upload client created in initView and used by uploadImages.
     */
    private OssClient ossClient;

    public static void start(Context context) {
        Intent intent = new Intent(context, PostMomentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.activity_post_moment);

        initView();
    }

    private void initView() {
        if (getIntent() == null) {
            finish();
        } else {
            TitleView titleView = (TitleView) findViewById(R.id.titleView);
            titleView.setOnBackClickListener(this);
            titleView.setOnOptionTvClickListener(this);

            contentEt = (EditText) findViewById(R.id.momentContentEt);
            contentEt.addTextChangedListener(this);
            textNumberTv = (TextView) findViewById(R.id.textNumberTv);

            albumsRecyclerView = (RecyclerView) findViewById(R.id.albumsRecyclerView);
            albumsRecyclerView.addItemDecoration(new SpaceItemDecoration(10, 10, 10, 10, 1, true));
            // Four-column grid with scrolling turned off.
            NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(this, 4);
            layoutManager.setCanScroll(false);
            albumsRecyclerView.setLayoutManager(layoutManager);
            imagePaths = new ArrayList<>();
            adapter = new AlbumAdapter(this, imagePaths);
            adapter.setOnAlbumClickListener(new AlbumAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(View view, int position) {
                    // Position 0 opens the picker; any other position previews the images starting
                    // at position - 1, so position 3 previews the image at index 2.
                    if (position == 0) {
                        Log.d(TAG, "点击上传图片");
                        pickImages();
                    } else {
                        ImagePreviewActivity.startPreview(PostMomentActivity.this, imagePaths, position - 1);
                    }
                }
            });
            albumsRecyclerView.setAdapter(adapter);

            // Binds the client to the endpoint and bucket given here.
            ossClient = OssClient.create(this, "oss-cn-hangzhou.aliyuncs.com", "demo-images");
        }
    }

    private void pickImages() {
        // The picker opens only when both the storage and camera groups are granted; on denial
        // nothing happens.
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        // maxSelectable caps the total at nine: with 4 images already picked, 5
                        // more may be chosen. Request code 1 matches the case in onActivityResult.
                        Matisse.from(PostMomentActivity.this).choose(MimeType.ofImage()).theme(R.style.Matisse_Zhihu)
                                .countable(false).addFilter(new ImageCompressConfig(320, 320, 5 * 1024* 1024)).maxSelectable(9 - imagePaths.size()).capture(true)
                                .captureStrategy(new CaptureStrategy(false, "com.cyteren.MarryChat.fileprovider")).originalEnable(false)
                                .maxOriginalSize(10).imageEngine(new PicassoEngine()).forResult(1);
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> deniedPermissions) {
            }
        }).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows the trimmed length out of 300 and is hidden when the trimmed text is
        // empty; "  hi  " shows "2/300".
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            textNumberTv.setVisibility(View.GONE);
        } else {
            textNumberTv.setVisibility(View.VISIBLE);
            textNumberTv.setText(content.length() + "/300");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read; picked paths are appended, so repeated picks add up.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    List<String> paths = Matisse.obtainPathResult(data);
                    if (paths != null && paths.size() >= 1) {
                        imagePaths.addAll(paths);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.optionTv:
                // This check uses the trimmed text, as the counter does, so spaces alone fail it.
                String content = contentEt.getText().toString();
                if (TextUtils.isEmpty(content.trim())) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else if (imagePaths.size() == 0) {
                    Toast.makeText(this, "请至少上传一张自己的图片哦！", Toast.LENGTH_SHORT).show();
                } else {
                    // A copy is passed because uploadImages removes entries as it goes; imagePaths
                    // and the adapter are left unchanged.
                    showLoading();
                    ArrayList<String> imageUrls = new ArrayList<>();
                    uploadImages(new ArrayList<>(imagePaths), imageUrls);
                }
                break;
            default:
                break;
        }
    }

    // uploads the images one after another, then posts the moment with the collected URLs
    private void uploadImages(final List<String> originalPaths, final List<String> uploadedUrls) {
        // An empty list does nothing; the caller only calls this after checking that at least one
        // image exists.
        if (originalPaths.size() > 0) {
            String path = originalPaths.get(0);
            // The key is "comment/" plus a random UUID and the file name after the last '/'. For
            // example, "/sdcard/DCIM/a.jpg" becomes "comment/<uuid>_a.jpg", so two files with the
            // same name get different keys.
            final String objectKey = "comment/" + UUID.randomUUID() + "_" + path.substring(path.lastIndexOf('/') + 1);
            ossClient.asyncUpload(objectKey, path, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // A failed upload ends the chain: no later image is uploaded and submitMoment
                    // is not called from here.
                    onUploadFailed();
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The URL is a fixed prefix plus the object key, and URLs are collected in
                    // upload order.
                    String url = "http://demo-images.example/" + objectKey;
                    Log.d(TAG, "相册上传成功!图片地址: " + url);
                    uploadedUrls.add(url);
                    // The uploaded path is removed so the next call uploads the new head. Example:
                    // three paths give three uploads in turn, then submitMoment with three URLs.
                    originalPaths.remove(0);
                    if (originalPaths.size() == 0) {
                        Log.d(TAG, "所有照片上传成功!");
                        submitMoment(uploadedUrls);
                    } else {
                        uploadImages(originalPaths, uploadedUrls);
                    }
                }
            });
        }
    }

    /**
     * Sends the untrimmed text and the image URLs; the loading view is shown again because this
     * runs after the uploads.
     */
    private void submitMoment(List<String> imageUrls) {
        showLoading();
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("uid", String.valueOf(App.getInstance().getUid()));
        queryMap.put("token", App.getInstance().getToken());
        queryMap.put("content", contentEt.getText().toString());
        queryMap.put("client", String.valueOf(2));
        queryMap.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        queryMap.put("channel", AppInfoUtils.getChannel(this));
        String imgs = "";
        // URLs are joined with ';' and no trailing separator: [u1, u2, u3] gives "u1;u2;u3", and a
        // single URL is sent alone.
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i != imageUrls.size() - 1) {
                imgs += imageUrls.get(i) + ";";
            } else {
                imgs += imageUrls.get(i);
            }
        }
        queryMap.put("imgs", imgs);

        ApiClient.getApi().sendMoment(queryMap).enqueue(new HttpCallback<SendMomentResponse>() {
            @Override
            public void onSuccess(SendMomentResponse response) {
                // On error 0 the server's desc is toasted and the screen closes.
                if (response.getError() == 0) {
                    hideLoading();
                    Toast.makeText(PostMomentActivity.this, response.getDesc(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                hideLoading();
                PostMomentActivity.this.showError(t);
            }
        });
    }
}
