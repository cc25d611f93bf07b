/*
 * Lets a rider submit real-name identity verification: a photo of an ID card, a name and an ID
 * number. A camera capture supplies the image, and on-device Chinese text recognition fills in
 * whichever of the two text fields are still empty. checkCommitState runs after every change and
 * enables the submit button only when an image, a name of two or more characters and an
 * 18-character number are all present. A newly captured photo is submitted through three chained
 * calls: token, then upload, then authentication. A previously stored image goes straight to
 * authentication, and isUpdateUrl chooses between the two paths.
 */
package com.sx.rider.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.api.ApiOther;
import com.lorbera.framework.model.AliyunOssAuthModel;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.pengbo.idcardcamera.camera.IDCardCamera;
import com.sx.rider.R;
import com.sx.rider.api.ApiMine;
import com.sx.rider.events.UpdateUserInfoEvent;
import com.sx.rider.utils.CommonUtils;
import com.sx.rider.utils.UserPreferences;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class RealNameAuthentication extends BaseActivity {
    @BindView(R.id.tv_anew_auth_upload)
    TextView tvAnewAuthUpload;
    @BindView(R.id.iv_idcard)
    ImageView ivIdcard;
    @BindView(R.id.iv_icon_idcard)
    ImageView ivIconIdcard;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_idcard)
    EditText etIdcard;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Holds either a local file path from the camera or the image address stored in the user's
     * profile, and isUpdateUrl tells which. While it is empty, checkCommitState keeps submit
     * disabled.
     */
    private String imgUrl;
    /**
     * Created in initView and closed in onDestroy, so it can be used only between those two calls.
     */
    private TextRecognizer recognizer;
    /**
     * 是否需要重新获取Token
     */
    private boolean isUpdateUrl = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_real_name_authentication;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("", true);
        initView();
        initListener();
    }

    private void initView() {
        // 识别汉字
        recognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
        // For user status 4 or 5 the previous submission is restored: the fields are filled and
        // the stored image is shown. isUpdateUrl is also cleared, so a commit reuses the stored
        // address instead of uploading a file.
        if (UserPreferences.getUserInfo().getStatus() == 4 || UserPreferences.getUserInfo().getStatus() == 5) {
            etIdcard.setText(UserPreferences.getUserInfo().getIdNo());
            etUserName.setText(UserPreferences.getUserInfo().getName());
            imgUrl = UserPreferences.getUserInfo().getIdImg();
            isUpdateUrl = false;
            tvAnewAuthUpload.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(mContext, CommonUtils.getImageUrl(UserPreferences.getUserInfo().getIdImg()), ivIdcard, R.drawable.auth_idcard_default);
            // initListener runs after initView, so the setText calls above trigger no watcher.
            // This explicit check is what enables submit for a restored record.
            checkCommitState();
        }
    }

    /**
     * Both watchers re-evaluate the submit button after every edit, including the setText calls
     * made by text recognition.
     */
    private void initListener() {
        // 用户名
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCommitState();
            }
        });
        // 身份证号
        etIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCommitState();
            }
        });
    }

    @OnClick({R.id.iv_idcard, R.id.tv_anew_auth_upload, R.id.tv_commit})
    public void onBindClick(View view) {
        // Tapping the card image or the re-upload label starts a new capture through the
        // permission check. Only tv_commit submits.
        switch (view.getId()) {
            case R.id.iv_idcard:
            case R.id.tv_anew_auth_upload:
                checkCameraPermission();
                break;
            case R.id.tv_commit:
                // 先获取token 再上传图片并提交认证
                if (isUpdateUrl) {
                    uploadToken(imgUrl);
                } else {
                    // The stored address already starts with "/", which realnameAuth adds again.
                    commitAuthentication(imgUrl.replaceFirst("^/", ""));
                }
                break;
            default:

                break;
        }
    }

    /**
     * 检测相机权限
     */
    private void checkCameraPermission() {
        // Camera is needed to shoot the card and storage write to save the photo. Below Android M,
        // permissions are granted at install time, so the camera opens without asking.
        final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            IDCardCamera.create(this).openCamera(1, true, 1);
        } else {
            if (PermissionsManager.getInstance().hasAllPermissions(mContext, permissions)) {
                IDCardCamera.create(this).openCamera(1, true, 1);
            } else {
                // If a permission has a pending rationale, for example after an earlier denial,
                // only a toast is shown and no request is made. The confirm dialog and the system
                // request are reached only when neither permission has a rationale.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    mToast.showMessage(getString(R.string.request_camera_permission_refuse));
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[1])) {
                    mToast.showMessage(getString(R.string.request_storage_permission_refuse));
                } else {
                    mDialog.showConfirmDialog(getString(R.string.request_permission), getString(R.string.real_camera_permission), getString(R.string.go_open), getString(R.string.not_open), new Runnable() {
                        @Override
                        public void run() {
                            // A grant from the system dialog opens the camera in
                            // onRequestPermissionsResult; this action only reports a denial then.
                            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    IDCardCamera.create(activity).openCamera(1, true, 1);
                                }

                                @Override
                                public void onDenied(String permission) {
                                    mToast.showMessage(getString(R.string.agree_permission_to_operate));
                                }
                            });
                        }
                    });
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new photo replaces the previous one. It is displayed, passed to recognition, stored as
        // imgUrl and marked for upload, because a local path must be uploaded before it can be
        // sent for authentication.
        if (requestCode == 1) {
            String filePath = IDCardCamera.getImagePath(data);
            // An empty path leaves the previous image, imgUrl and button state unchanged.
            if (!TextUtils.isEmpty(filePath)) {
                if (requestCode == 1) {
                    //正面
                    ivIdcard.setImageBitmap(BitmapFactory.decodeFile(filePath));
                    tvAnewAuthUpload.setVisibility(View.VISIBLE);
                    processImage(createImageFromPath(activity, filePath));
                    imgUrl = filePath;
                    isUpdateUrl = true;
                    checkCommitState();
                } else if (requestCode == 2) {
                    //反面
                    ivIdcard.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }
            }
        }
    }

    /**
     * 识别图片转换
     */
    private InputImage createImageFromPath(Context context, String filePath) {
        // Returns null when the file cannot be read as an image; the IOException is only printed.
        InputImage image = null;
        try {
            image = InputImage.fromFilePath(context, uriFromPath(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private Uri uriFromPath(String filePath) {
        return Uri.fromFile(new File(filePath));
    }

    /**
     * 图片分析
     */
    private void processImage(InputImage image) {
        // Recognition runs asynchronously and its result arrives in the success listener. Failures
        // are ignored, so the fields keep whatever was typed.
        recognizer.process(image)
                .addOnSuccessListener(new OnSuccessListener<Text>() {
                    @Override
                    public void onSuccess(Text visionText) {
                        // Only empty fields are filled, so text the user typed or that was
                        // restored from the profile is not overwritten. The number comes from
                        // CommonUtils.idCardNo applied to the full recognised text. The name is
                        // the text between the 姓名 label and the next newline.
                        if (TextUtils.isEmpty(etIdcard.getText().toString())) {
                            // 识别到身份证号
                            etIdcard.setText(CommonUtils.idCardNo(mContext, visionText.getText()));
                            // Moves the cursor to the end of the inserted text so further typing
                            // appends to it.
                            etIdcard.setSelection(etIdcard.getText().length());
                        }
                        if (TextUtils.isEmpty(etUserName.getText().toString())) {
                            // 识别到姓名
                            etUserName.setText(CommonUtils.extractBetweenTexts(visionText.getText(), "姓名", "\n"));
                            etUserName.setSelection(etUserName.getText().length());
                        }
                        checkCommitState();
                    }
                })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                            }
                        });
    }

    /**
     * 获取token
     */
    private void uploadToken(String path) {
        // This loading dialog stays open across the token, upload and authentication calls. Each
        // failure callback closes it, and so does the final success.
        mDialog.showLoadingDialog();
        // Requests upload credentials, passing 1. The callback captures path and hands it to
        // upload together with the returned model.
        ApiMine.uploadToken(mContext, 1, new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }

            @Override
            public void onSuccess(AliyunOssAuthModel authModel) {
                // 拿到token 上传文件
                upload(path, authModel);
            }
        });
    }

    /**
     * 上传图片
     */
    private void upload(String path, AliyunOssAuthModel authModel) {
        // The file is uploaded with the credentials from uploadToken. On success, the result's
        // toString becomes the image address sent with the authentication request.
        ApiOther.uploadFile(authModel, new File(path), new ApiBase.ResponseMoldel() {
            @Override
            public void onSuccess(Object o) {
                commitAuthentication(o.toString());
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        });
    }

    /**
     * 认证的网络请求
     */
    private void commitAuthentication(String url) {
        // Reads the field texts at the moment the request is sent, not when submit was tapped, and
        // sends them with the given image address.
        ApiMine.realnameAuth(mContext, etUserName.getText().toString(), etIdcard.getText().toString(), url, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String s) {
                // Posts UpdateUserInfoEvent(true) to EventBus subscribers, then returns RESULT_OK
                // to the caller and closes the screen.
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
                mDialog.closeDialog();
                mToast.showMessage("提交成功");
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

    /**
     * 校验上传按钮状态
     */
    private void checkCommitState() {
        // Only lengths are checked, not format. For example, an image plus a two-character name
        // and a 17-character number leaves submit disabled; typing an 18th character enables it.
        if (TextUtils.isEmpty(imgUrl)) {
            tvCommit.setEnabled(false);
            return;
        }
        if (etUserName.getText().length() < 2) {
            tvCommit.setEnabled(false);
            return;
        }
        if (etIdcard.getText().length() != 18) {
            tvCommit.setEnabled(false);
            return;
        }
        tvCommit.setEnabled(true);
    }

    // 处理动态权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the camera only when every requested permission was granted. The request code is
        // not checked.
        if (PermissionsManager.getInstance().verifyPermissions(grantResults)) {
            IDCardCamera.create(this).openCamera(1, true, 1);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        // 释放文字识别器
        recognizer.close();
        super.onDestroy();
    }
}
