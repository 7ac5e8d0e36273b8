/*
 * Shows a dialog with a two-layer progress bar and a "+N%" label for the latest increase. The
 * secondary layer is the total percentage, and the primary layer is that total minus the increase.
 * showProgress converts the percentages to bar units, and updateProgress moves the bar, a
 * label-positioning Space and the percentage text together. bindViews must run before either
 * method, or the view fields are still null. A click on either continue view dismisses the dialog.
 */
package app.reward.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.dialog.BaseDialog;

import java.math.BigDecimal;

public class CompositeProgressDialog extends BaseDialog {

    private TextView increaseText;
    private ProgressBar progressBar;
    private Space spaceView;
    private TextView progressText;

    public CompositeProgressDialog(@NonNull Activity activity) {
        super(activity);
    }

    private void updateProgress(int secondaryProgress, int progress) {
        progressBar.setSecondaryProgress(secondaryProgress);
        progressBar.setProgress(progress);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) spaceView.getLayoutParams();
        // horizontalBias runs from 0 to 1, so dividing by the bar's max moves the Space along with
        // the secondary fill. For example, 45000 gives a bias of 0.45.
        layoutParams.horizontalBias = secondaryProgress * 1f / 100000;
        spaceView.setLayoutParams(layoutParams);

        StringBuilder stringBuilder = new StringBuilder();
        // Integer division converts back to a whole percent, so 45500 * 100 / 100000 = 45 and the
        // fraction is dropped.
        stringBuilder.append(secondaryProgress * 100 / 100000);
        stringBuilder.append("%");

        progressText.setText(stringBuilder);
        stringBuilder.delete(0, stringBuilder.length());
    }

    @Override
    protected void initData() {
        updateProgress(0, 0);
    }

    @Override
    protected void bindViews() {
        increaseText = findViewById(R.id.tv_increase);
        progressBar = findViewById(R.id.pb_progress);
        spaceView = findViewById(R.id.space_progress);
        progressText = findViewById(R.id.tv_progress);

        // A max of 100000 lets showProgress keep three decimal places of a percentage when it
        // multiplies by 1000.
        progressBar.setMax(100000);

        findViewById(R.id.view_continue).setOnClickListener(this);
        findViewById(R.id.tv_continue).setOnClickListener(this);
    }

    public void showProgress(BigDecimal progressBD, BigDecimal incremental) {

        // Null inputs count as zero, so the dialog shows 0% and +0.0% instead of failing.
        if (progressBD == null) {
            progressBD = BigDecimal.ZERO;
        }
        if (incremental == null) {
            incremental = BigDecimal.ZERO;
        }

        // percent values are scaled by 1000 against the bar's max of 100000
        int secondaryProgress = (int) (progressBD.floatValue() * 1000);
        // For a total of 45.5 and an increase of 2.5, secondary is 45500 and primary is 43000. The
        // band between the two layers shows the gain.
        int progress = secondaryProgress - (int) (incremental.floatValue() * 1000);
        updateProgress(secondaryProgress, progress);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("+");
        // The increase is written as float text, so 2.5 reads "+2.5%".
        stringBuilder.append(incremental.floatValue());
        stringBuilder.append("%");

        increaseText.setText(stringBuilder);
        stringBuilder.delete(0, stringBuilder.length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_composite_progress;
    }
}
