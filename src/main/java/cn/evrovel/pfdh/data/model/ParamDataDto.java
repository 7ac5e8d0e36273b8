/*
 * Request parameter bag with one public field for each value a call may send. Callers fill it
 * field by field and wrap it in ParameterDto as its data before it is turned into JSON. Callers
 * set only the fields their call needs and leave the rest at their defaults.
 */
package cn.evrovel.pfdh.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.evrovel.pfdh.data.model.mall.SyntheticDebrisListVo;

import java.util.List;

public class ParamDataDto extends BaseModel {
    /**
     * Boxed Integer fields stay null when unset, so an unset value stays distinct from 0, unlike a
     * primitive int.
     */
    public Integer videoType;
    public String code;
    public Integer isDirectBind;
    public String msg;
    public String val;
    public String availableBalance;
    public String content;
    public String debrisCollectionId;
    public String taskCompleteId;
    public String  searchKeyword;
    public String flashToken;

    public String exchangeStatus;
    public Integer cardQualityId;
    public String key;
    public Integer type;
    public String cardId;
    public String remark;
    public Integer mark;
    public Integer prizeLogId;
    public Integer sourceType;
    public Integer status;
    public String goodsId;
    public String androidId;


    public String language;
    public String macAddress;
    public String images;
    public String detail;


    public String rewardId;
    public String id;
    public String name;
    public Integer inviteId;

    public String inviteCode;
    public String oaid;
    public String phoneType;
    public String clientIp;
    public String imei;
    public String flowId;
    public Integer optType;
    public String cardPackageId;
    public String cardTypeId;
    public String categoryId;
    public String pageName;

    public String objectId;
    public String phoneNum;
    public Integer signType;
    public Integer signDay;
    public String smsCode;
    public String posyInfoId;
    public Integer posyType;
    public String telephone;
    public Integer thirdPlatId;
    public String accessWay;
    public String shareSource;
    public String searchKeywordId;
    /**
     * 合成 的参数
     */
    public List<SyntheticDebrisListVo> syntheticCardList;
    public String nickname;
    public String qq;
    public String joinCollectionId;
    public String debrisJoinId;
    public String exchangeId;
    public String giftName;
    public String taskId;


    public Integer commodityId;
    public String  balanceJson;

    public Integer  taskType;

}
