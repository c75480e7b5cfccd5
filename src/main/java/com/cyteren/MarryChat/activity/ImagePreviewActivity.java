/*
 * Full-screen pager of images that runs in one of two modes, chosen by the launch extras. It shows
 * either a list of URL strings or a list of album beans, and album pages can also be saved and
 * deleted when the operate flag is set. initData picks the list and hands that same list object to
 * ImagePreviewAdapter, which builds one PictureSlideFragment per entry from its arguments bundle.
 * Tapping a fragment closes the activity; a long press with operate on offers saving the image to
 * external storage or removing it. Removal goes back through the activity, which edits the shared
 * list and makes the pager rebuild its pages; album removal also asks the server to delete the
 * album.
 */
package com.cyteren.MarryChat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.DelAlbumsResponse;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.widget.ImagePreviewDialog;
import com.cyteren.MarryChat.widget.ImagePreviewViewPager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片预览页面
 */
public class ImagePreviewActivity extends BaseActivity {
    private static final String TAG = ImagePreviewActivity.class.getSimpleName();
    /**
     * At most one of these two lists drives the pager; the URLs win when both are present.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<UserInfoResponse.DataBean.AlbumsBean> albums;
    private ImagePreviewAdapter<?> adapter;

    /**
     * Operate is not passed, so initData reads it as false and URL pages opened this way cannot be
     * saved or deleted.
     */
    public static void startWithUrls(Activity activity, ArrayList<String> data, int position) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Preview of local image paths (the moment being composed), shown as file:// URLs.
     */
    public static void startPreview(Activity activity, ArrayList<String> paths, int position) {
        ArrayList<String> urls = new ArrayList<>();
        for (String path : paths) {
            urls.add(Uri.fromFile(new File(path)).toString());
        }
        startWithUrls(activity, urls, position);
    }

    /**
     * Operate decides whether a long press on a page offers save and delete.
     */
    public static void startWithAlbums(Activity activity, ArrayList<UserInfoResponse.DataBean.AlbumsBean> data, int position, boolean operate) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("albumsData", data);
        intent.putExtra("position", position);
        intent.putExtra("operate", operate);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_preview);
        initData();
    }

    private void initData() {
        // With no intent, or with both lists missing or empty, there is nothing to show, so the
        // activity closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        imageUrls = getIntent().getStringArrayListExtra("data");
        albums = getIntent().getParcelableArrayListExtra("albumsData");
        int position = getIntent().getIntExtra("position", 0);
        boolean operate = getIntent().getBooleanExtra("operate", false);
        if ((imageUrls == null || imageUrls.size() == 0) && (albums == null || albums.size() == 0)) {
            finish();
            return;
        }
        ImagePreviewViewPager viewPager = (ImagePreviewViewPager) findViewById(R.id.displayImageViewPager);
        if (imageUrls != null && imageUrls.size() > 0) {
            // The adapter keeps a reference to this same list, which is what lets removeImage and
            // removeAlbum shrink the pager.
            adapter = new ImagePreviewAdapter<>(getSupportFragmentManager(), imageUrls, operate);
        } else if (albums != null && albums.size() > 0) {
            adapter = new ImagePreviewAdapter<>(getSupportFragmentManager(), albums, operate);
        }
        viewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range position to the nearest valid page.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected position:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Removes the bean from the shared list and rebuilds the pages. When albums is null, as in URL
     * mode, nothing happens.
     */
    private void removeAlbum(UserInfoResponse.DataBean.AlbumsBean album) {
        if (albums != null) {
            albums.remove(album);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeImage(String url) {
        if (imageUrls != null) {
            imageUrls.remove(url);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Typed on the entry kind, either String or album bean. getItem passes each entry to
     * newInstance, which checks its runtime type.
     */
    public static class ImagePreviewAdapter<T> extends android.support.v4.app.FragmentStatePagerAdapter {
        private ArrayList<T> images;
        private boolean operate;

        public ImagePreviewAdapter(FragmentManager fm, ArrayList<T> images, boolean operate) {
            super(fm);
            this.images = images;
            this.operate = operate;
        }

        @Override
        public Fragment getItem(int position) {
            return PictureSlideFragment.newInstance(images.get(position), operate);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        // recreate the pages after an item has been removed
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * One page that loads its image with Picasso into a zoomable PhotoView. A tap closes the
     * preview, and a long press may open the save and delete dialog.
     */
    public static class PictureSlideFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
        private PhotoView photoView;
        private String url;
        private UserInfoResponse.DataBean.AlbumsBean album;
        private boolean operate;
        /** Held here because Picasso keeps a target only weakly. */
        private Target mTarget;

        /**
         * An entry that is neither a String nor an album bean gets only the operate flag, so its
         * page stays blank.
         */
        public static PictureSlideFragment newInstance(Object data, boolean operate) {
            PictureSlideFragment f = new PictureSlideFragment();
            Bundle args = new Bundle();
            if (data instanceof String)
                args.putString("url", (String) data);
            else if (data instanceof UserInfoResponse.DataBean.AlbumsBean)
                args.putParcelable("albumsBean", (UserInfoResponse.DataBean.AlbumsBean) data);
            args.putBoolean("operate", operate);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Reading state from the arguments lets a fragment that the state adapter re-creates
            // get the same url, album and flag back.
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                url = args.getString("url");
                album = args.getParcelable("albumsBean");
                operate = args.getBoolean("operate", false);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_pictureslide, container, false);
            photoView = (PhotoView) v.findViewById(R.id.photo_view);
            photoView.setOnClickListener(this);
            photoView.setOnLongClickListener(this);
            // A URL takes precedence over an album bean when both are set.
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(getActivity())
                        .load(url)
                        .into(photoView);
            } else if (album != null) {
                Picasso.with(getActivity())
                        .load(album.getImg_url())
                        .into(photoView);
            }
            return v;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(url))
                Log.d(TAG, "点击图片url:" + url);
            else if (album != null)
                Log.d(TAG, "点击图片url:" + album.getImg_url());
            // Any tap on the image closes the whole preview.
            getActivity().finish();
        }

        @Override
        public boolean onLongClick(View v) {
            if (!TextUtils.isEmpty(url))
                Log.d(TAG, "长按图片url:" + url);
            else if (album != null)
                Log.d(TAG, "长按图片url:" + album.getImg_url());
            // Save and delete act on the URL if one is set, otherwise on the album.
            if (operate) {
                ImagePreviewDialog dialog = new ImagePreviewDialog(getActivity(), new ImagePreviewDialog.ImagePreviewListener() {
                    @Override
                    public void onSave() {
                        if (!TextUtils.isEmpty(url))
                            downloadImage(url);
                        else if (album != null)
                            downloadImage(album.getImg_url());
                    }

                    @Override
                    public void onDelete() {
                        if (!TextUtils.isEmpty(url))
                            removeUrl(url);
                        else if (album != null)
                            deleteAlbum(album);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }

        /**
         * Saving waits for the storage permission group, and nothing happens on denial. Once
         * permission is granted, Picasso fetches the image into mTarget and onBitmapLoaded writes
         * it out.
         */
        private void downloadImage(final String url) {
            AndPermission.with(getActivity())
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> grantedPermissions) {
                            Toast.makeText(getActivity(), "开始下载", Toast.LENGTH_SHORT).show();
                            mTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // Only a successful write shows the saved toast; a failed load
                                    // or write stays silent.
                                    if (PictureSlideFragment.this.saveBitmap(bitmap))
                                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onBitmapFailed(Drawable drawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable drawable) {

                                }
                            };
                            Picasso.with(getActivity())
                                    .load(url)
                                    .into(mTarget);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> deniedPermissions) {

                        }
                    })
                    .start();
        }

        /**
         * Writes the bitmap as a JPEG at quality 100 into a folder named after the app_name string
         * under the external storage root. The file is named from the current time in milliseconds
         * plus .jpg. A media-scanner broadcast then makes the file visible to other apps. The
         * result is what compress returned, and an IOException from opening the file leaves it
         * false.
         */
        private boolean saveBitmap(Bitmap bitmap) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getActivity().getString(R.string.app_name);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            String name = System.currentTimeMillis() + ".jpg";
            File f = new File(file, name);
            boolean success = false;
            try {
                FileOutputStream out = new FileOutputStream(f);
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                Uri uri = Uri.fromFile(f);
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return success;
        }

        /**
         * The page is removed locally first, so it disappears without waiting for the server
         * request.
         */
        private void deleteAlbum(UserInfoResponse.DataBean.AlbumsBean bean) {
            ImagePreviewActivity activity = (ImagePreviewActivity) getActivity();
            activity.removeAlbum(bean);
            requestDeleteAlbum(bean);
        }

        /**
         * Deletes one album by its id with the signed-in user's uid and token. Success is only
         * logged, and error -1009 shows a toast, opens login and logs the account out.
         */
        private void requestDeleteAlbum(final UserInfoResponse.DataBean.AlbumsBean albumsBean) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", String.valueOf(App.getInstance().getUserId()));
            map.put("token", App.getInstance().getUserSig());
            map.put("ids", String.valueOf(albumsBean.getId()));
            map.put("client", String.valueOf(2));
            ApiService.getInstance().deleteAlbums(map)
                    .enqueue(new HttpCallback<DelAlbumsResponse>() {
                        @Override
                        public void onSuccess(DelAlbumsResponse result) {
                            if (result.getError() == 0) {
                                Log.d(TAG, "图片删除成功,图片id " + albumsBean.getId() + ",图片地址: " + albumsBean.getImg_url());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (e instanceof ApiException) {
                                ApiException apiException = (ApiException) e;
                                if (apiException.getResult().getError() == -1009) {
                                    Toast.makeText(getActivity(), "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                    LoginActivity.start(getActivity());
                                    AccountManager.getInstance().logout();
                                }
                            }
                        }
                    });
        }

        /**
         * URL entries are removed only from the local list; no request is made.
         */
        private void removeUrl(String url) {
            ImagePreviewActivity activity = (ImagePreviewActivity) getActivity();
            activity.removeImage(url);
        }
    }
}
