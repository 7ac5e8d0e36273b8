/*
 * Shows exchange records in a grid, each with card art, quality icons, name and an operation label
 * chosen by the record's status. Records in synthesis run a per-holder CountDownTimer that writes
 * the remaining time into the label, and on finish marks the record ready to view. The adapter
 * stops a row's timer when it leaves the window and restarts it on reattach. Clicks on the
 * operation and accelerate icons are forwarded to the adapter's callback holder. An empty list is
 * drawn as one full-width placeholder.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.lanlelin.quicklibrary.utils.time.TimeManager;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.ExchangeListVo;
import cn.evrovel.pfdh.util.GlobalInfoCache;
import cn.evrovel.pfdh.util.ImageLoaderUtil;
import cn.evrovel.pfdh.util.RewardIcons;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.EmptyViewHolder;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMRoundedImageView;

public class ExchangeRecordAdapter extends BaseRecyclerAdapter<ExchangeListVo> {
    /**
     * Created on the first attach and kept, so every attach reuses the same empty-state holder.
     */
    private EmptyViewHolder<ExchangeListVo> emptyHolder;

    @NonNull
    private EmptyViewHolder<ExchangeListVo> obtainEmptyHolder(@NonNull RecyclerView view) {
        if (emptyHolder == null) {
            emptyHolder = new EmptyViewHolder<>(view, R.layout.view_exchange_record_empty);
        }
        return emptyHolder;
    }

    @Override
    protected BaseRecyclerViewHolder<ExchangeListVo> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ExchangeRecordViewHolder(parent);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast needs a GridLayoutManager to be set before attaching; another manager type
        // throws ClassCastException, while a null one skips the span lookup.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // An empty list's placeholder spans the full row, e.g. 2 of 2 spans; otherwise
                    // each record takes one span.
                    return isDataEmpty() ? layoutManager.getSpanCount() : 1;
                }
            });
        }
        setEmptyViewHolder(obtainEmptyHolder(recyclerView));
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<ExchangeListVo> viewHolder, ExchangeListVo item, int position) {

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRecyclerViewHolder<ExchangeListVo> holder) {
        super.onViewDetachedFromWindow(holder);

        // The empty-state holder has no timer, so it returns here before the cast. Every other
        // holder is taken to be an ExchangeRecordViewHolder.
        if (holder instanceof EmptyViewHolder) {
            return;
        }

        final ExchangeRecordViewHolder recordViewHolder = (ExchangeRecordViewHolder) holder;
        // Stops the timer so an off-screen row stops updating its text; onViewAttachedToWindow
        // restarts it.
        recordViewHolder.cancelCountDown();
    }

    /**
     * Restarts the countdown of a row that comes back into the window without being rebound.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseRecyclerViewHolder<ExchangeListVo> holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ExchangeRecordViewHolder) {
            ((ExchangeRecordViewHolder) holder).resumeCountDown();
        }
    }

    private static final class ExchangeRecordViewHolder extends BaseRecyclerViewHolder<ExchangeListVo> {

        private XMRoundedImageView cardImage;
        private XMAutoHeightImageView borderImage;
        private XMAutoHeightImageView qualityImage;
        private XMAutoHeightImageView newTagImage;
        private TextView nameText;
        private XMAutoHeightImageView operationImage;
        private TextView operationText;
        private ImageView accelerateIcon;

        /**
         * 合成中的倒计时
         */
        private CountDownTimer countDownTimer;

        /**
         * The last record bound here, kept so resumeCountDown can restart the timer for it after a
         * detach.
         */
        private ExchangeListVo boundVo;

        private ExchangeRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exchange_record);
        }

        @Override
        public void initViews() {
            cardImage = findView(R.id.iv_card);
            borderImage = findView(R.id.iv_border);
            qualityImage = findView(R.id.iv_quality);
            newTagImage = findView(R.id.iv_new_tag);
            nameText = findView(R.id.tv_name);
            operationImage = findView(R.id.iv_operation);
            operationText = findView(R.id.tv_operation);
            accelerateIcon = findView(R.id.iv_accelerate);
        }

        @Override
        public void bindData(final ExchangeListVo vo, final int position) {
            // Stored first so that a reattach resumes this record and not one bound earlier to
            // this recycled holder.
            boundVo = vo;
            ImageLoaderUtil.loadImage(cardImage.getContext(), vo.getPicture(), cardImage);
            borderImage.setImageResource(RewardIcons.getBannerIcon(vo.getCardQuality()));
            qualityImage.setImageResource(RewardIcons.getBadgeIcon(vo.getCardQuality()));
            nameText.setText(vo.getName());

            //状态为1时显示倒计时,其余状态显示对应的操作文字
            switch (vo.getStatus()) {
                // Status values not listed in this switch leave the operation text as it was.
                case ExchangeListVo.REDEEMED:
                    operationText.setText(R.string.exchange_record_operation_redeemed);
                    break;
                case ExchangeListVo.CONTACT_CUSTOMER_SERVICE:
                    operationText.setText(R.string.exchange_record_operation_contact_custom_service);
                    break;
                case ExchangeListVo.AVAILABLE:
                    operationText.setText(R.string.exchange_record_operation_available);
                    break;
                case ExchangeListVo.VIEW_RESULTS:
                    operationText.setText(R.string.exchange_record_operation_view_result);
                    break;
                // In-synthesis rows get their text from the timer's ticks rather than from a fixed
                // string.
                case ExchangeListVo.IN_SYNTHESIS:
                    startCountDown(vo);
                    break;
            }

            // Any other status stops a timer left over from an in-synthesis record bound earlier
            // to this holder.
            if (vo.getStatus() != ExchangeListVo.IN_SYNTHESIS) {
                cancelCountDown();
            }

            ViewUtils.setVisible(newTagImage, vo.showNewTag());

            // The accelerate icon needs both an in-synthesis record and the power switch in
            // GlobalInfoCache to be on.
            boolean showAccelerate = vo.getStatus() == ExchangeListVo.IN_SYNTHESIS && GlobalInfoCache.getInstance().isPowerOpen();
            ViewUtils.setVisible(accelerateIcon, showAccelerate);

            // One listener serves both icons and reports the record and position captured at this
            // bind.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRecyclerAdapter().getCallbackHolder().dispatchClick(v, vo, position);
                }
            };

            operationImage.setOnClickListener(clickListener);
            accelerateIcon.setOnClickListener(clickListener);
        }

        /**
         * Counts down in 1-second ticks until getSyntheticEndTime(), using the same time base as
         * TimeManager. Any previous timer is cancelled; if the end time has already passed, nothing
         * is started and the text is left untouched.
         */
        private void startCountDown(final ExchangeListVo vo) {
            // Cancelling first keeps at most one timer per holder, so rebinding never leaves two
            // timers writing the same text view.
            cancelCountDown();

            // Remaining milliseconds, e.g. an end time 10,000 ms after the current time gives a
            // 10-second countdown that ticks about once a second.
            long time = vo.getSyntheticEndTime() - TimeManager.getInstance().getCurrentTime();
            if (time <= 0) {
                return;
            }

            countDownTimer = new CountDownTimer(time, 1000L) {
                @Override
                public void onTick(long millis) {
                    /**显示剩余时间和合成中*/
                    int SECONDS_PER_MINUTE = 60;
                    // Splits the remaining time, e.g. 3,723,000 ms is 3,723 s, giving second 3 and
                    // minute 62, then hour 1 and minute 2. The same constant 60 serves as minutes
                    // per hour.
                    long second = (millis / 1000) % SECONDS_PER_MINUTE;
                    long minute = millis / 1000 / SECONDS_PER_MINUTE;
                    long hour = minute / SECONDS_PER_MINUTE;
                    minute = minute % SECONDS_PER_MINUTE;

                    // The first line shows the formatted hours, minutes and seconds; the second
                    // line is the in-synthesis label.
                    String time = ResourceUtils.getString(R.string.text_countdown_time, hour, minute, second);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(time).append("\n");

                    SpannableString spanStr = new SpannableString(ResourceUtils.getString(R.string.exchange_record_operation_in_synthesis));
                    // Shrinks only the label line to 60% of the view's text size.
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
                    spanStr.setSpan(sizeSpan, 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(spanStr);
                    operationText.setText(builder);
                    builder.clearSpans();
                    builder.clear();
                    spanStr.removeSpan(sizeSpan);
                }

                @Override
                public void onFinish() {

                    /**倒计时结束、可查看结果*/
                    vo.setStatus(ExchangeListVo.VIEW_RESULTS);
                    // The model's status is now VIEW_RESULTS, so a later bind shows this same text
                    // and resumeCountDown will not start the timer again.
                    operationText.setText(R.string.exchange_record_operation_view_result);
                }
            };

            countDownTimer.start();
        }

        /**
         * Starts the countdown again for a status-1 row whose timer was cancelled on detach.
         */
        private void resumeCountDown() {
            // Does nothing while a timer is still running, while nothing is bound, or when the
            // record has any other status.
            if (countDownTimer == null && boundVo != null && boundVo.getStatus() == ExchangeListVo.IN_SYNTHESIS) {
                startCountDown(boundVo);
            }
        }

        private void cancelCountDown() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                // Clearing the field lets resumeCountDown tell a cancelled timer from a running
                // one.
                countDownTimer = null;
            }
        }
    }
}
