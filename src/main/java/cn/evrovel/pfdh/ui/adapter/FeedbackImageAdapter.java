/*
 * Shows up to three feedback image slots from a list of file paths. A non-empty path is decoded
 * and shown with a close button, while an empty or null entry shows the add icon instead. Close
 * clicks go to the adapter's callback holder with the path and position.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanlelin.quicklibrary.utils.image.BitmapUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;

import com.misano.library.adapter.BaseRecyclerAdapter;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class FeedbackImageAdapter extends BaseRecyclerAdapter<String> {
    /**
     * 只显示三个
     */
    @Override
    public int getItemCount() {
        // Caps the row count, e.g. five paths give three rows and two paths give two; entries
        // after the third are never shown.
        int realCount = super.getItemCount();
        if (realCount >= 3) {
            realCount = 3;
        }
        return realCount;
    }

    @Override
    protected BaseRecyclerViewHolder<String> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new FeedbackImageViewHolder(parent, R.layout.item_feedback_image);
    }

    @Override
    protected void onBindItemViewHolder(BaseRecyclerViewHolder<String> viewHolder, String item, int position) {

    }

    private static class FeedbackImageViewHolder extends BaseRecyclerViewHolder<String> {

        private ImageView imageView;
        private ImageView addIcon;
        private ImageView closeIcon;

        private FeedbackImageViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        @Override
        public void initViews() {
            imageView = findView(R.id.iv_image);
            addIcon = findView(R.id.iv_add);
            closeIcon = findView(R.id.iv_close);
        }

        @Override
        public void bindData(final String item, final int position) {
            // TextUtils.isEmpty treats null and "" alike, so either one marks an add slot.
            boolean hasImage = !TextUtils.isEmpty(item);
            ViewUtils.setVisible(closeIcon, hasImage);
            ViewUtils.setVisible(imageView, hasImage);
            // Exactly one of the add icon and the image/close pair is visible for any entry.
            ViewUtils.setVisible(addIcon, !hasImage);

            if (hasImage) {
                // The file is decoded at each bind, and only a non-null bitmap is put into the
                // view.
                Bitmap bitmap = BitmapUtils.decodeFile(item);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            // The listener captures this bind's path and position, so the click reports the slot
            // as it was when bound.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRecyclerAdapter().getCallbackHolder().dispatchClick(v, item, position);
                }
            });
        }
    }
}
