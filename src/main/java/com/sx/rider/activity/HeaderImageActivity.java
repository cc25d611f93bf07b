/*
 * Avatar change page. A gallery pick is copied into the cache and shown at once as a preview. It
 * is then sent through four chained requests: upload token, file upload, avatar change and a fresh
 * profile fetch. Each step starts the next from its onSuccess. The loading dialog opened in
 * uploadToken is closed by whichever step fails, or by the final success, which saves the profile
 * and finishes with RESULT_OK. On a failure the page stays open and shows the message.
 */
package com.sx.rider.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.api.ApiOther;
import com.lorbera.framework.model.AliyunOssAuthModel;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.sx.rider.R;
import com.sx.rider.api.ApiMine;
import com.sx.rider.model.UserModel;
import com.sx.rider.utils.CommonUtils;
import com.sx.rider.utils.UserPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 修改头像：从相册选取的图片上传后设为头像，重新获取并保存骑手信息，再向 MineInfoActivity 返回 RESULT_OK
 */
public class HeaderImageActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to tell the gallery pick apart from other results.
     */
    private static final int REQUEST_PICK_IMAGE = 2;

    @BindView(R.id.iv_header_image)
    ImageView ivHeaderImage;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_header_image;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(getString(R.string.mine_header_image), true);
        // Shows the stored avatar, with default_user_head shown while loading or if loading fails.
        ImageLoaderHelper.displayImage(mContext, CommonUtils.getImageUrl(UserPreferences.getUserInfo().getImg()), ivHeaderImage, R.drawable.default_user_head);
    }

    @OnClick({R.id.tv_choose_image})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_image:
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Asks a gallery app for any image from external media.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and leaves the current avatar as it is.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file == null) {
                mToast.showMessage(getString(R.string.mine_image_read_fail));
                return;
            }
            // decodeFile returns null for content that is not a decodable image, which clears the
            // preview, but the upload below still runs.
            ivHeaderImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            uploadToken(file);
        }
    }

    /**
     * The picked content may not be a file, so it is copied into the cache for the upload.
     */
    private File copyToCache(Uri uri) {
        // A fixed name, so each pick overwrites the previous copy instead of filling the cache.
        File file = new File(getCacheDir(), "header_image");
        // try-with-resources closes both streams even when copying fails, and any IOException
        // makes the result null.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取token，然后上传、修改头像并重新获取骑手信息；四个请求期间加载框一直显示
     */
    private void uploadToken(final File file) {
        mDialog.showLoadingDialog();
        ApiMine.uploadToken(mContext, 1, new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onSuccess(AliyunOssAuthModel authModel) {
                // The token step does not close the dialog on success; it stays up for the next
                // request.
                upload(file, authModel);
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        });
    }

    private void upload(File file, AliyunOssAuthModel authModel) {
        // Raw callback type, so the result arrives as an Object and is turned into a string with
        // toString.
        ApiOther.uploadFile(authModel, file, new ApiBase.ResponseMoldel() {
            @Override
            public void onSuccess(Object o) {
                // The result is the uploaded object key.
                changeHeaderImg(o.toString());
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        });
    }

    private void changeHeaderImg(String objectName) {
        ApiMine.changeHeaderImg(mContext, objectName, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String data) {
                // The reply is not used; the profile is fetched again so the stored user gets the
                // new image.
                getMineInfo();
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        });
    }

    private void getMineInfo() {
        ApiMine.mineInfo(mContext, new ApiBase.ResponseMoldel<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                mDialog.closeDialog();
                // Saving the fresh profile lets the calling page read the new avatar after
                // RESULT_OK.
                UserPreferences.setUserInfo(model);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }
}
