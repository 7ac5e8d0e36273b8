/*
 * Lazily created singleton that reads and updates yoyo game data held in GlobalInfoCache. Query
 * methods derive clock-in eligibility, video chances and remaining plays from the cached UserDto
 * and AppGlobalInfoDto. pickSpeed chooses a random spin speed from a configured range. Each update
 * method edits the cached UserDto, stores it back with setUserDto and posts a user UI event so
 * screens refresh.
 */
package app.yoyo.game;

import cn.lanlelin.draw.model.SlotMachineNumberModel;
import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;
import cn.evrovel.pfdh.data.model.AppGlobalInfoDto;
import cn.evrovel.pfdh.data.model.UserDto;
import cn.evrovel.pfdh.util.AppFlowUtils;
import cn.evrovel.pfdh.util.EventPoster;
import cn.evrovel.pfdh.util.GlobalInfoCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class YoyoGameState {
    private static YoyoGameState instance;

    private YoyoGameState() {
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static YoyoGameState getInstance() {
        if (instance == null) {
            synchronized (YoyoGameState.class) {
                if (instance == null)
                    instance = new YoyoGameState();
            }
        }
        return instance;
    }

    public boolean canClockIn() {
        UserDto ud = GlobalInfoCache.getInstance().getUserDto();
        if (ud == null) return false;
        // A clockIn of 0 means the user has not clocked in yet. markClockedIn sets it to 1.
        return ud.getClockIn() == 0;
    }

    public boolean hasVideoChances() {
        UserDto ud = GlobalInfoCache.getInstance().getUserDto();
        // Unlike canClockIn, a missing user counts as having chances. When global info is missing
        // the limit is 0, so a known user gets false.
        if (ud == null) return true;
        int videoJoinNum = getJoinVideoNum();
        // For example, a limit of 5 with 3 video plays used returns true, and 5 used returns
        // false.
        return ud.getYoyoVideoNum() < videoJoinNum;
    }

    public List<SlotMachineNumberModel> buildSlotNumbers() {
        List<SlotMachineNumberModel> out = new ArrayList<>();
        // Creates ten models, one for each digit from 0 to 9.
        for (int i = 0; i < 10; i++) out.add(new SlotMachineNumberModel(i));
        return out;
    }

    public int getClockInDay() {
        UserDto ud = GlobalInfoCache.getInstance().getUserDto();
        return ud == null ? 0 : ud.getClockInDay();
    }

    public int getJoinVideoNum() {
        AppGlobalInfoDto info = GlobalInfoCache.getInstance().getAppGlobalInfo();
        if (info == null) return 0;
        return info.getYoyoJoinVideoNum();
    }

    public int pickSpeed() {
        int speed = 10;
        String msg = "最慢";
        AppGlobalInfoDto appGlobalInfoDto = GlobalInfoCache.getInstance().getAppGlobalInfo();
        // Without global info, a fetch is started and the slowest speed of 10 is returned right
        // away, without waiting for the fetch.
        if (appGlobalInfoDto == null) {
            AppFlowUtils.fetchAppGlobalInfo(ResourceUtils.getContext());
            AppFlowUtils.logIfDebug(msg);
            return speed;
        }
        int end = appGlobalInfoDto.getYoyoSpeedEnd();
        // Random speed tier from 1 to yoyoSpeedEnd; anything above 4 is the fastest
        int num = new Random().nextInt(end) + 1;
        switch (num) {
            case 1:
                speed = 10;
                msg = "最慢";
                break;
            case 2:
                speed = 15;
                msg = "慢";
                break;
            case 3:
                speed = 20;
                msg = "中等";
                break;
            case 4:
                speed = 25;
                msg = "快";
                break;
            default:
                speed = 30;
                msg = "最快";
                break;
        }
        AppFlowUtils.logIfDebug(msg);
        return speed;
    }

    public boolean hasYoyoNum() {
        UserDto ud = GlobalInfoCache.getInstance().getUserDto();
        if (ud == null) return false;
        return ud.getYoyoNum() > 0;
    }

    /**
     * Does nothing when no user is cached. Otherwise it stores the day and sets clockIn to 1, so
     * canClockIn then returns false.
     */
    public void markClockedIn(int day) {
        UserDto ud = GlobalInfoCache.getInstance().getUserDto();
        if (ud == null) return;
        ud.setClockInDay(day);
        ud.setClockIn(1);
        GlobalInfoCache.getInstance().setUserDto(ResourceUtils.getContext(), ud);
        EventPoster.postUserUi();
    }

    public void updateYoyoNum(int yoyoNum) {
        UserDto ud = GlobalInfoCache.getInstance().getUserDto();
        if (ud == null) return;
        ud.setYoyoNum(yoyoNum);
        GlobalInfoCache.getInstance().setUserDto(ResourceUtils.getContext(), ud);
        EventPoster.postUserUi();
    }

    /**
     * Sets both counts in a single store and event, unlike updateYoyoNum, which changes only the
     * play count.
     */
    public void updateYoyoNums(int yoyoNum, int videoNum) {
        UserDto ud = GlobalInfoCache.getInstance().getUserDto();
        if (ud == null) return;
        ud.setYoyoNum(yoyoNum);
        ud.setYoyoVideoNum(videoNum);
        GlobalInfoCache.getInstance().setUserDto(ResourceUtils.getContext(), ud);
        EventPoster.postUserUi();
    }
}
