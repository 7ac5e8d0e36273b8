/*
 * Checks three model rules with no backend. Reward keys resolve to a RewardType, with NONE for a
 * null or unknown key. The turntable counts as limited once the current free count reaches the
 * total. A synthesis cost larger than the cards held leaves the card count at zero.
 */
package cn.evrovel.pfdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.evrovel.pfdh.data.enums.RewardType;
import cn.evrovel.pfdh.data.model.GoodsInfoModel;
import cn.talrolor.bean.AccountTurntableVo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the data models that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void rewardTypeByKeyFallsBackToNone() {
        assertEquals(RewardType.START_DUST, RewardType.getRewardTypeByKey("star_dust"));
        assertEquals(RewardType.NONE, RewardType.getRewardTypeByKey(null));
        assertEquals(RewardType.NONE, RewardType.getRewardTypeByKey("unknown"));
    }

    @Test
    public void turntableCountersLimitDraws() {
        AccountTurntableVo vo = new AccountTurntableVo();
        // With a total of 3, a current count of 2 leaves one free draw; raising it to 3 meets the
        // total, which the assertions expect to be limited and to have no free draw left.
        vo.setTotalFreeTurntableNum(3);
        vo.setFreeTurntableNumNow(2);
        assertFalse(vo.isDrawCountLimited());
        vo.setFreeTurntableNumNow(3);
        assertTrue(vo.isDrawCountLimited());
        assertFalse(vo.hasFreeDrawCount());
    }

    @Test
    public void goodsDebrisNeverGoesNegative() {
        GoodsInfoModel goods = new GoodsInfoModel();
        goods.setCardNumNow(2);
        // A cost of 5 against 2 cards held would give -3; the assertion expects it clamped at 0.
        goods.processUpdateSynthesisCostCount(5);
        assertEquals(0, goods.getCardNumNow());
        goods.toggleFavouriteState();
        assertTrue(goods.isFavourite());
    }
}
