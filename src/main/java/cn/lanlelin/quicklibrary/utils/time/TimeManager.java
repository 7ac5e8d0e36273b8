package cn.lanlelin.quicklibrary.utils.time;

/**
 * The server's clock: the device time plus the offset learnt from the last response that carried
 * the server time. Until one arrives it is the device time. Times are in milliseconds.
 */
public class TimeManager {
    private static final TimeManager INSTANCE = new TimeManager();

    private volatile long offset;

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    /** Called by the request layer with the server time (ms) that a response carries. */
    public void setServerTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }

    /** Server time now, in ms. */
    public long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
