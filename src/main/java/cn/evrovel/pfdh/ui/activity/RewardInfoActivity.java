/*
 * Shows one reward and lets the user pick which of three source types it belongs to. The reward
 * arrives as a serializable intent extra written by start. onCreate reads it, binds the views and
 * fills the type list with the fixed values 1, 2 and 3. It then shows the reward's picture and
 * name and asks the server for full details, whose reply overwrites the header, fills the type
 * label and marks the stored source type. Each tap in the type list selects that row and sends the
 * new type to the server straight away; the confirm button only closes the screen.
 */
package cn.evrovel.pfdh.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.evrovel.pfdh.R;
import cn.evrovel.pfdh.api.TycoonApi;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.RewardInfoVo;
import cn.evrovel.pfdh.data.model.mall.ExchangeDetailVo;
import cn.evrovel.pfdh.ui.activity.base.BaseActivity;
import cn.evrovel.pfdh.ui.adapter.TypeZoneAdapter;
import cn.evrovel.pfdh.ui.widget.TitleNavigationbar;
import cn.evrovel.pfdh.util.ImageLoaderUtil;

import com.misano.library.adapter.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 奖励详情
 */
public class RewardInfoActivity extends BaseActivity {
    RecyclerView recyclerView;
    TypeZoneAdapter typeZoneAdapter;
    ImageView headImage;
    TextView nameText;
    TextView typeText;
    /**
     * Reward passed in through the start intent; null when the extra is absent, and then the
     * header update and both server calls are skipped.
     */
    ExchangeDetailVo rewardInfo;

    /**
     * Creates the adapter once and reuses it, so the click listener is attached a single time and
     * every caller shares the same selection state.
     */
    private TypeZoneAdapter getTypeZoneAdapter() {
        if (typeZoneAdapter == null) {
            typeZoneAdapter = new TypeZoneAdapter();
            typeZoneAdapter.getCallbackHolder().setOnItemClickListener(new OnItemClickListener<Integer>() {
                @Override
                public void onItemClick(View view, Integer sourceType, int position) {
                    // Selects by row position and redraws the whole list so the old highlight
                    // clears; the new type is then saved without waiting for any reply.
                    getTypeZoneAdapter().getSelectManager().selectPosition(position, true);
                    getTypeZoneAdapter().notifyDataSetChanged();
                    saveSourceType(sourceType);
                }
            });
        }
        return typeZoneAdapter;
    }

    private void loadData() {
        List<Integer> typeZoneIds = new ArrayList<>();
        typeZoneIds.add(1);
        typeZoneIds.add(2);
        typeZoneIds.add(3);
        getTypeZoneAdapter().getDataHolder().setDataList(typeZoneIds);
        // Shows what the intent already carries so the header is not blank while the detail
        // request is in flight.
        if (rewardInfo != null) {
            ImageLoaderUtil.loadDefaultCardImage(context, rewardInfo.getPicture(), headImage);
            nameText.setText(rewardInfo.getName());
        }
        // Requested after the list has data, so the selection from the reply has rows to match.
        requestRewardInfo();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(getTypeZoneAdapter());
    }

    private void initViews() {
        TitleNavigationbar titleNavigationbar = findViewById(R.id.view_title);
        ViewUtils.addStatusBarPadding(titleNavigationbar);
        titleNavigationbar.setDelegate(new TitleNavigationbar.TitleActionListener() {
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
        });

        headImage = findViewById(R.id.iv_head);
        nameText = findViewById(R.id.tv_name);
        typeText = findViewById(R.id.tv_type);

        initRecyclerView();
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void readIntentData() {
        // The cast needs the sender to have stored an ExchangeDetailVo under this key, as start
        // does; a missing extra yields null.
        rewardInfo = (ExchangeDetailVo) getIntent().getSerializableExtra("key_reward_info");
    }

    private void requestRewardInfo() {
        if (rewardInfo == null) return;
        String rewardId = String.valueOf(rewardInfo.getRewardId());
        TycoonApi.getRewardInfo(activity, rewardId, new HttpCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) return;
                // The reply is cast to AppResponseDto with a RewardInfoVo as data; empty data
                // leaves the intent values on screen.
                RewardInfoVo rewardInfoVo = (RewardInfoVo) ((AppResponseDto) response).data;
                if (rewardInfoVo == null) return;
                ImageLoaderUtil.loadDefaultCardImage(activity, rewardInfoVo.getPicture(), headImage);
                nameText.setText(rewardInfoVo.getName());
                typeText.setText(rewardInfoVo.getTypeName());
                Integer sourceType = rewardInfoVo.getSourceType();
                // Marks the row by the source type value from the reply, while taps select by row
                // position; in the list 1, 2, 3 the value 2 is at position 1.
                getTypeZoneAdapter().getSelectManager().setItemSelected(sourceType, true);
                getTypeZoneAdapter().notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {

            }
        });
    }

    private void saveSourceType(int sourceType) {
        if (rewardInfo == null) return;
        String rewardId = String.valueOf(rewardInfo.getRewardId());
        // With a null callback the reply to the update is not handled, and a failed save leaves
        // the new selection on screen.
        TycoonApi.updateRewardInfo(activity, rewardId, sourceType, null);
    }

    /**
     * rewardInfo may be null, as the test screen passes, which gives only the fixed type list with
     * no header or requests.
     */
    public static void start(Context context, ExchangeDetailVo rewardInfo) {
        Intent intent = new Intent(context, RewardInfoActivity.class);
        intent.putExtra("key_reward_info", rewardInfo);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowStyle(true);
        setContentView(R.layout.activity_reward_info);
        // The intent must be read before loadData uses rewardInfo, and the views must exist before
        // loadData writes into them.
        readIntentData();
        initViews();
        loadData();
    }
}
