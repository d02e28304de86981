/*
 * Sends a list of picture files to a given URL as one multipart request and reports back through a
 * listener: first showLoading, then uploadSuccess with the server's list of original and thumbnail
 * URLs, or uploadFail with a message.
 */
package com.edu.eduapp.utils.picture;

import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.httpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads pictures to an upload URL of the IM server, the files as parts "file1", "file2", ...;
 * the answer (uploadBean, resultCode 1 = OK) holds each picture's original and thumbnail URL, in
 * the order sent.
 */
public class UplodePicture {

    public interface UploadLisenter {
        void showLoading();

        void uploadSuccess(List<DataBean> imgeslist);

        void uploadFail(String error);
    }

    public static class DataBean {
        private String oUrl;
        private String tUrl;

        public String getOUrl() {
            return oUrl;
        }

        public String getTUrl() {
            return tUrl;
        }
    }

    public static class uploadBean {
        private int resultCode;
        private String resultMsg;
        private List<DataBean> data;
    }

    public void ReUploadPic(String url, List<File> files, UploadLisenter lisenter) {
        // Called synchronously, before any part is built or the request is queued.
        lisenter.showLoading();
        Map<String, RequestBody> params = new HashMap<>();
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            // Parts are numbered from 1 in list order, so three files become file1, file2 and
            // file3, each sent under its own file name.
            parts.add(MultipartBody.Part.createFormData("file" + (i + 1), file.getName(), body));
        }
        httpHelper.getInstance().uploadPic(url, params, parts).enqueue(new CallBack<uploadBean>() {
            @Override
            public void onSuccess(uploadBean result) {
                // A reply counts as a success only when resultCode is 1 and a data list is
                // present; otherwise the server's resultMsg is passed on as the error.
                if (result.resultCode == 1 && result.data != null) {
                    lisenter.uploadSuccess(result.data);
                } else {
                    lisenter.uploadFail(result.resultMsg);
                }
            }

            @Override
            public void onFail(String msg) {
                // Failures reported by the HTTP callback arrive here with the callback's message.
                lisenter.uploadFail(msg);
            }
        });
    }
}
