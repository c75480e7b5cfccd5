/*
 * Gives screens an uploader under this package name; create builds the storage client for the
 * endpoint and bucket, and upload passes each upload to its asyncUpload unchanged.
 */
package com.cyteren.MarryChat.lib.aliyun.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * The OSS uploader under the name some screens use; the work is done by
 * {@link com.cyteren.MarryChat.storage.oss.client.OssClient}.
 */
public class OssClient {
    private final com.cyteren.MarryChat.storage.oss.client.OssClient client;

    /**
     * Private, so create is the only way to get an instance.
     */
    private OssClient(com.cyteren.MarryChat.storage.oss.client.OssClient client) {
        this.client = client;
    }

    public static OssClient create(Context context, String endpoint, String bucket) {
        return new OssClient(com.cyteren.MarryChat.storage.oss.client.OssClient.create(context, endpoint, bucket));
    }

    /**
     * Returns at once; progress and the result arrive through the callbacks, which the OSS SDK
     * runs on its own threads, so UI work there needs runOnUiThread.
     */
    public void upload(String objectKey, String localPath, OSSProgressCallback<PutObjectRequest> progressCallback,
                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        client.asyncUpload(objectKey, localPath, progressCallback, completedCallback);
    }
}
