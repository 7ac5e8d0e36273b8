/*
 * Finishes a request as timed out when it fires. It claims the shared finished flag, records the
 * statistic once, releases the network context and dispatches a finish event with code -202.
 */
package app.net.request;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

class TimeoutRunnable implements Runnable {
    final RequestContext task;

    TimeoutRunnable(RequestContext task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Only the first path to set finished proceeds; if the request already completed, this run
        // does nothing, so it dispatches at most once.
        if (task.networkContext.finished.compareAndSet(false, true)) {
            RequestStatistic rs = task.networkContext.unifiedRequest.statistic;
            // The statistic has its own done flag. It is filled and reported only if nothing else
            // marked it done, while release and dispatch still happen.
            if (rs.isDone.compareAndSet(false, true)) {
                int errorCode = -202;
                rs.statusCode = errorCode;
                rs.msg = ErrorConstant.getErrMsg(errorCode);
                rs.rspEnd = System.currentTimeMillis();
                ALog.e("anet.UnifiedRequestTask", "task time out", task.networkContext.seqNo, "rs", rs);
                AppMonitor.getInstance()
                        .commitStat(
                                new ExceptionStatistic(
                                        errorCode, null, rs, null));
            }
            task.networkContext.release();
            task.networkContext.finishListener.dispatch(
                    new DefaultFinishEvent(
                            -202,
                            null,
                            task.networkContext.unifiedRequest.statistic));
        }
    }
}
