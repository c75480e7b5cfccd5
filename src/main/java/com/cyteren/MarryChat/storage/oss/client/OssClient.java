package com.cyteren.MarryChat.storage.oss.client;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads local files into one Aliyun OSS bucket through the OSS SDK. The endpoint is the System
 * property oss.endpoint when set, else the one given. The callbacks run on the SDK's worker threads.
 */
public class OssClient {
    // The code carries no access keys; these stand in until real ones are configured.
    private static final String ACCESS_KEY_ID = "unset-access-key-id";
    private static final String ACCESS_KEY_SECRET = "unset-access-key-secret";

    private final OSS oss;
    private final String bucket;

    private OssClient(OSS oss, String bucket) {
        this.oss = oss;
        this.bucket = bucket;
    }

    public static OssClient create(Context context, String endpoint, String bucket) {
        String url = System.getProperty("oss.endpoint", endpoint);
        ClientConfiguration configuration = new ClientConfiguration();
        // With an IP-address endpoint the SDK puts to http://<ip>/ plus the key and needs the bucket's
        // host name for the Host header.
        configuration.setIpWithHeader(bucket + "." + Uri.parse(url).getAuthority());
        OSS oss = new OSSClient(context.getApplicationContext(), url,
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), configuration);
        return new OssClient(oss, bucket);
    }

    /** Puts the file at localPath under objectKey; progressCallback may be null. */
    public void asyncUpload(String objectKey, String localPath, OSSProgressCallback<PutObjectRequest> progressCallback,
                            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, localPath);
        if (progressCallback != null) {
            request.setProgressCallback(progressCallback);
        }
        oss.asyncPutObject(request, completedCallback);
    }

    public void upload(String objectKey, String localPath, OSSProgressCallback<PutObjectRequest> progressCallback,
                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        asyncUpload(objectKey, localPath, progressCallback, completedCallback);
    }
}
