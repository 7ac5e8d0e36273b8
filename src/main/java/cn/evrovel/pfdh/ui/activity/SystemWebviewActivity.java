/*
 * Shows the privacy policy or the user agreement as formatted text from a bundled raw file, chosen
 * by the url in the "weburl" extra. onCreate reads the url, binds the title bar and text view,
 * then compares the url against two string resources. A match reads the raw file, strips style
 * blocks, renders the HTML and sets the title; any other url leaves the text and title untouched.
 */
package cn.evrovel.pfdh.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.utils.common.FileUtils;
import cn.lanlelin.quicklibrary.util.common.LogUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Describe [隐私政策]/[用户协议]
 */

public class SystemWebviewActivity extends BaseActivity {

    String url;
    TextView contentText;
    TitleNavigationbar titleBar;

    /**
     * Non-greedy and case-insensitive, so each style block is removed on its own, e.g.
     * "<STYLE>p{}</STYLE><p>x</p>" becomes "<p>x</p>"; the result is trimmed.
     */
    public static String removeStyleTags(String input) {
        String regex = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("").trim();
    }

    protected void loadAgreement(){
        // The comparison uses the url after the http to https rewrite in parseIntent, so the
        // resource strings must match the rewritten form.
        if(ResourceUtils.getString(R.string.protocol_privacy_agreement).equals(url)){
            String content= FileUtils.readRawText(this, R.raw.yszc);
            contentText.setText(Html.fromHtml(removeStyleTags(content)));
            titleBar.setTitleText("隐私政策");
        }else if(ResourceUtils.getString(R.string.protocol_user_agreement).equals(url)){
            String content= FileUtils.readRawText(this, R.raw.yhxy);
            contentText.setText(Html.fromHtml(removeStyleTags(content)));
            titleBar.setTitleText("用户协议");
        }
    }

    protected void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setDelegate(new cn.evrovel.pfdh.ui.widget.TitleNavigationbar.TitleActionListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
            }
        });
        contentText=findViewById(R.id.webview);
    }

    protected void parseIntent(Intent intent) {
        url = intent.getStringExtra("weburl");
        LogUtils.log("url: " + url);
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            url = url.replace("http://", "https://");
            LogUtils.log("covert http:// -> https:// ，" + url);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysrem_webview);
        // loadAgreement needs both the url and the views, so these two calls must come first.
        parseIntent(getIntent());
        initViews();
        loadAgreement();
    }
}
