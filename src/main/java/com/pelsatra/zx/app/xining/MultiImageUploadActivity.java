package com.pelsatra.zx.app.xining;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelsatra.zx.app.xining.constant.ConstantParam;
import com.pelsatra.zx.app.xining.model.NewsImageModel;
import com.pelsatra.zx.app.xining.utils.UploadMultiFileUtils;
import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.ui.BaseImageActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiImageUploadActivity extends BaseImageActivity {

    private static final int UPLOAD_IMAGE = 10000;

    protected String imageParam = "?mark=0";

    @Override
    protected void onImageSelectFinish(String path, Intent data) {
        showProgressDialog(R.string.upload);
        final ArrayList<String> filePaths = new ArrayList<String>();
        if(path != null){
            filePaths.add(path);
        }else{
            List<SystemPhotoModel> photoModels = (List<SystemPhotoModel>) data.getSerializableExtra("select_photos");
            for(SystemPhotoModel systemPhotoModel : photoModels){
                filePaths.add(systemPhotoModel.getFilePath());
            }
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = UploadMultiFileUtils
                        .uploadMultiFile(ConstantParam.IMG_MULTI_UPLOAD + imageParam,
                                filePaths, null);
                Log.i("applog","上传图片===="+result);
                Message msg = mHandler.obtainMessage();
                msg.what = UPLOAD_IMAGE;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                bundle.putStringArrayList("list", filePaths);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }).start();
    }


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
            case UPLOAD_IMAGE:
                String result = msg.getData().getString("result");
                ArrayList<String> filePaths = msg.getData().getStringArrayList("list");
                List<NewsImageModel> imageModels = UploadMultiFileUtils
                        .getImageList(context, result);
                if(imageModels == null){
                    showToast(R.string.net_error);
                    break;
                }
                if(imageModels.size() == 0){
                    showToast(R.string.upload_fail);
                    break;
                }
                processImageResult(imageModels,filePaths);
                break;
            }
        }

    };

    /**
     * 图片上传成功之后的处理
     */
    protected abstract void processImageResult(List<NewsImageModel> imageModels,List<String> filePaths);
}
