/*
 * A one-message dialog: setContent fills the text, and a click on the close or operation button
 * dismisses it after the base click handling. Callers react through the callback's onDismissed,
 * and setContent needs bindViews to have run first.
 */
package cn.evrovel.pfdh.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evrovel.pfdh.R;

public class TaskCompleteDialog extends BaseDialog {
    private TextView contentText;

    public TaskCompleteDialog(@NonNull Activity context) {
        super(context);
    }

    @Override
    protected void bindViews() {
        contentText = findViewById(R.id.tv_content);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_receive_task_complete;
    }
}
