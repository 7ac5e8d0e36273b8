/*
 * Shows one card package image and reports taps on it. onCreate reads a CardPackageModel from the
 * arguments. onActivityCreated then finds the image, wires the click and sets the box icon that
 * RewardIcons maps from the model's style. Taps go to a CardClickListener set from outside.
 */
package cn.evrovel.pfdh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.data.model.CardPackageModel;
import cn.evrovel.pfdh.ui.fragment.base.BaseFragment;
import cn.evrovel.pfdh.util.RewardIcons;

public class CardPackageFragment extends BaseFragment {
    CardPackageModel model;
    ImageView packageImage;
    CardClickListener clickListener;

    /**
     * With no model, the image keeps whatever the layout gives it.
     */
    private void updateImage() {
        //更新卡包图片
        if(model != null){
            int cardPackageIcon = RewardIcons.getBoxIcon(model.getStyle());
            packageImage.setImageResource(cardPackageIcon);
        }

    }

    private void bindClick() {
        // Must run before updateImage, which uses packageImage.
        packageImage = rootView.findViewById(R.id.iv_card_package);
        packageImage.setOnClickListener(this);
    }


    /**
     * May be called before or after the view exists, since onClick reads the listener only when a
     * tap happens.
     */
    public void setClickListener(CardClickListener listener){
        clickListener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClick();
        updateImage();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap with no listener set does nothing.
        if(v.getId() ==R.id.iv_card_package ){
            if(clickListener != null){
                clickListener.onCardClick();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        if(extra != null){
            // The model is stored under the key "CardPackageModel". If the arguments lack it,
            // model stays null and updateImage skips the icon.
            model = (CardPackageModel) extra.getSerializable("CardPackageModel");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and stored in rootView for bindClick to search.
        rootView = inflater.inflate(R.layout.fragment_card_package, null);
        return rootView;
    }


    public interface CardClickListener{
        void onCardClick();
    }

}
