/*
 * Lets the user change their display name. The old name arrives in the "key_old_name" extra and
 * prefills the input. The title bar's right action sends the new name with TycoonApi.editUserInfo,
 * and a successful reply shows a toast and closes the screen. readOldName must run before
 * initViews, which reads oldName.
 */
package cn.evrovel.pfdh.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.common.ToastUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;

public class ModifyNameActivity extends BaseActivity
{
    private String oldName;
    private EditText nameInput;

    private void readOldName()
    {
        // A missing extra gives null, and setText(null) then leaves the field empty.
        oldName = getIntent().getStringExtra("key_old_name");
    }

    private void initViews()
    {
        TitleNavigationbar title = findViewById(R.id.view_title);
        title.setDelegate(new TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick()
            {
                // The base listener behaviour runs before the screen closes or submits.
                super.onBackClick();
                finish();
            }

            @Override
            public void onRightClick()
            {
                super.onRightClick();
                submitName();
            }
        });

        nameInput = findViewById(R.id.et_content);
        nameInput.setText(oldName);
    }

    private void submitName()
    {
        // The text is used as typed, so only zero-length input is rejected; spaces are sent as
        // they are.
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name))
        {
            // The input's hint serves as the message shown for empty input.
            ToastUtils.show(nameInput.getHint().toString());
            return;
        }

        TycoonApi.editUserInfo(activity, name, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data)
            {
                // A null result leaves the screen open and shows nothing. Errors are also ignored
                // here.
                if (data == null)
                {
                    return;
                }

                ToastUtils.show(ResourceUtils.getString(R.string.personal_data_name_modify_success));
                finish();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean)
            {
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        applyWindowStyle(true);
        setContentView(R.layout.activity_modify_name);

        readOldName();
        initViews();
    }
}
