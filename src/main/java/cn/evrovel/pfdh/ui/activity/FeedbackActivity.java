/*
 * Lets the user write feedback text, optionally attach images, and submit both. imagePaths holds
 * the attached images followed by one empty-string entry, which the grid uses as its "add image"
 * cell. A result with request code 1003 carries a Uri, which is uploaded through ImageUploader;
 * the returned paths are inserted before that empty entry. Submitting checks the text and opens a
 * loading dialog. With images, it uploads them through TycoonApi.uploadImages and passes the
 * returned string to commitFeedback; without images, it commits directly with null. Each outcome
 * dismisses the dialog, and a successful commit clears the input and closes the screen.
 */
package cn.evrovel.pfdh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.adunion.config.AdSdkConfig;
import cn.lanlelin.quicklibrary.base.dialog.LoadingDialog;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.upload.ImageUploader;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.lanlelin.quicklibrary.util.uri.UriUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.dialog.ToastDialog;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.adapter.FeedbackImageAdapter;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.SoundManager;

import com.misano.library.adapter.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity
{
    private EditText contentInput;
    private ImageView operationButton;

    private List<String> imagePaths;
    private FeedbackImageAdapter imageAdapter;

    /**
     * Inserts one image path just before the empty-string entry, so the "add image" cell stays
     * last.
     */
    private void addImage(String imagePath)
    {
        // Null or empty paths are dropped, which also keeps a second empty entry out of the list.
        if (TextUtils.isEmpty(imagePath))
        {
            return;
        }

        int offset;

        // The empty entry must be present, since indexOf returns -1 without it. Example: ["a", ""]
        // gives offset 1, and the list becomes ["a", "b", ""].
        offset = imagePaths.indexOf("");
        imagePaths.add(offset, imagePath);

        getImageAdapter().notifyDataSetChanged();
    }

    /**
     * Creates the adapter lazily, and the same instance is returned afterwards, so initImageList
     * and addImage share one adapter and one click listener.
     */
    private FeedbackImageAdapter getImageAdapter()
    {
        if (imageAdapter == null)
        {
            imageAdapter = new FeedbackImageAdapter();
            imageAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(View itemView, String data, int position)
                {
                    SoundManager.getInstance().playClick();

                    // A tap on an item's close icon removes that entry. A tap elsewhere on the
                    // empty entry opens the picker. A tap elsewhere on a real image only plays the
                    // click sound.
                    if (itemView.getId() == R.id.iv_close)
                    {
                        // The adapter position is used directly as the index into imagePaths, so
                        // the list and the grid must stay in the same order.
                        imagePaths.remove(position);
                        getImageAdapter().notifyDataSetChanged();
                    }
                    else if (TextUtils.isEmpty(data))
                    {
                        openImagePicker();
                    }
                }
            });
        }
        return imageAdapter;
    }

    private void initImageList()
    {
        RecyclerView contentView;

        contentView = findViewById(R.id.rv_content);

        // Three columns, so the "add image" cell wraps to a new row after every third attachment.
        contentView.setLayoutManager(new GridLayoutManager(activity, 3));
        contentView.setAdapter(getImageAdapter());

        imagePaths = new ArrayList<>();
        imagePaths.add("");// 集合第一位放空，是为了点击"添加图片"那一项

        // Every later change to imagePaths is followed by notifyDataSetChanged on this adapter.
        getImageAdapter().getDataHolder().setDataList(imagePaths);

        // When uploads are off, the grid and its label are hidden. The list keeps only the empty
        // entry, so submitFeedback always commits with a null image string.
        if (!AdSdkConfig.imageUploadEnabled)
        {
            contentView.setVisibility(View.GONE);
            findViewById(R.id.tv_image_label).setVisibility(View.GONE);
        }
    }

    private void initViews()
    {
        View title;

        title = findViewById(R.id.view_title);
        ViewUtils.addStatusBarPadding(title);

        contentInput = findViewById(R.id.et_content);
        operationButton = findViewById(R.id.iv_operation);

        initImageList();

        findViewById(R.id.iv_back).setOnClickListener(FeedbackActivity.this);
        operationButton.setOnClickListener(FeedbackActivity.this);
    }

    private void openImagePicker()
    {
        AppFlowUtils.pickImageFromGallery(activity);
    }

    private void submitFeedback()
    {
        Editable content;

        content = contentInput.getText();
        // isEmpty rejects null and zero-length text only, so text made of spaces is still
        // submitted.
        if (TextUtils.isEmpty(content))
        {
            ToastDialog.showToast(activity, "反馈内容不能为空!");
            return;
        }

        // This dialog is dismissed in each callback of the upload and commit requests; the upload
        // success path leaves that to commitFeedback.
        LoadingDialog.show(activity, false);

        // A size above 1 means at least one real image besides the empty entry. Example: ["a", ""]
        // has size 2 and goes to upload, while [""] commits with null.
        if (imagePaths.size() > 1)
        {
            uploadImages();
        }
        else
        {
            commitFeedback(null);
        }
    }

    /**
     * imageUrlHTML is the string returned by the image upload, or null when nothing was attached.
     */
    private void commitFeedback(String imageUrlHTML)
    {
        String contentText;

        contentText = contentInput.getText().toString();

        TycoonApi.addFeedback(activity, contentText, imageUrlHTML, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data)
            {
                LoadingDialog.dismiss();

                // The input is cleared before finish(), and the screen then closes.
                contentInput.setText(null);
                ToastUtils.show(ResourceUtils.getString(R.string.feedback_commit_success));

                finish();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean)
            {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Collects the real paths and uploads them, chaining into commitFeedback on success.
     */
    private void uploadImages()
    {
        List<String> localImagePaths;

        localImagePaths = new ArrayList<>();
        for (String currentPath : imagePaths)
        {
            // The loop stops at the first empty entry. Because that entry is kept last, every real
            // path before it is collected.
            if ("".equals(currentPath))
            {
                break;
            }

            localImagePaths.add(currentPath);
        }

        TycoonApi.uploadImages(activity, 2, 1, localImagePaths,
                new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object data)
                    {
                        AppResponseDto responseDto;
                        String imageUrlHTML;

                        // A null result ends the flow here, so no feedback is sent and only the
                        // dialog is closed.
                        if (data == null)
                        {
                            LoadingDialog.dismiss();
                            return;
                        }

                        // The cast expects an AppResponseDto whose data field is a String. Any
                        // other type would throw ClassCastException inside the callback.
                        responseDto = (AppResponseDto) data;
                        imageUrlHTML = (String) responseDto.data;

                        commitFeedback(imageUrlHTML);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean)
                    {
                        LoadingDialog.dismiss();
                    }
                });
    }

    public static void start(Context context)
    {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent, as with a cancelled result, is ignored.
        if (data == null)
        {
            return;
        }

        switch (requestCode)
        {
            case 1003:
                if (data.getData() == null)
                {
                    return;
                }

                // The Uri is turned into a local file path and wrapped in a one-element list for
                // the uploader.
                String imagePath = UriUtils.getFilePath(activity, data.getData());
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(imagePath);

                // The success data is cast to a list of strings, and each one goes through
                // addImage, which skips empty values. On error nothing is added and the user is
                // not told.
                ImageUploader.upload(context, imageList, new HttpCallback() {
                    @Override
                    public void onSuccessResponse(Object data)
                    {
                        ArrayList<String> imageList = (ArrayList<String>) data;
                        for (String currentImage : imageList)
                        {
                            addImage(currentImage);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean)
                    {
                    }
                });

                break;
        }
    }

    /**
     * The base handler runs first, then the id picks either submit or back.
     */
    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        switch (view.getId())
        {
            case R.id.iv_operation:
                submitFeedback();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The window style is applied before the layout is inflated, and initViews runs after
        // setContentView so its findViewById calls can find the views.
        super.onCreate(savedInstanceState);
        applyWindowStyle(true);
        setContentView(R.layout.activity_feedback);
        initViews();
    }
}
