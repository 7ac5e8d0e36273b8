/*
 * Shows RotationCardDto items in a vertical banner view. createView inflates a fresh
 * item_card_vertical_banner row, and bindView fills its tv_text label from the item's content
 * field.
 */
package cn.evrovel.pfdh.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.RotationCardDto;
import cn.brivirix.verticalbannerview.BannerAdapter2;
import cn.brivirix.verticalbannerview.VerticalBannerView;

import java.util.List;

public class RotationCardBannerAdapter extends BannerAdapter2<RotationCardDto> {

    public RotationCardBannerAdapter(List<RotationCardDto> dataList) {
        super(dataList);
    }

    @Override
    public View createView(VerticalBannerView verticalBanner) {
        // Inflating against the banner with attachToRoot false sizes the row for it without adding
        // the row, which the banner view handles.
        return LayoutInflater.from(verticalBanner.getContext()).inflate(R.layout.item_card_vertical_banner, verticalBanner, false);
    }

    @Override
    public void bindView(View view, RotationCardDto vo) {
        TextView tvTitle = view.findViewById(R.id.tv_text);
        // The one-argument setTextSize is in sp, so this forces 13sp on every bind, whatever size
        // the item layout declares.
        tvTitle.setTextSize(13);
        tvTitle.setText(vo.content);
    }
}
