package app.net.request;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One request of the network layer, after the unified request task of the network SDK in Umeng
 * push: its state (networkContext) and the job that sends it. RequestRunnable starts the job,
 * ForwardRunnable hands on to the next task and TimeoutRunnable ends the request with -202. Of
 * those paths only the first to mark the request finished reports to the finish listener.
 */
class RequestContext {
    final NetworkContext networkContext;

    RequestContext(NetworkContext networkContext) {
        this.networkContext = networkContext;
    }

    interface FinishListener {
        void dispatch(DefaultFinishEvent event);
    }

    static class UnifiedRequest {
        final Request request;
        final RequestStatistic statistic;

        UnifiedRequest(Request request) {
            this.request = request;
            this.statistic = request.a;
        }

        Request getRequest() {
            return request;
        }
    }

    static class NetworkContext {
        final UnifiedRequest unifiedRequest;
        final FinishListener finishListener;
        final String seqNo;
        final AtomicBoolean finished = new AtomicBoolean(false);
        /** The task to run next, for ForwardRunnable. */
        Runnable forwardTask;
        /** The pending timeout (a TimeoutRunnable), cancelled once the request ends. */
        Future<?> timeoutTask;

        NetworkContext(UnifiedRequest unifiedRequest, FinishListener finishListener) {
            this.unifiedRequest = unifiedRequest;
            this.finishListener = finishListener;
            this.seqNo = unifiedRequest.getRequest().getSeq();
        }

        void release() {
            if (timeoutTask != null) {
                timeoutTask.cancel(false);
            }
        }
    }

    /**
     * Sends the request over HttpURLConnection and reports its status code, or -404 for an I/O
     * failure.
     */
    class RequestJob {
        /** The attempt this job makes for the request, from 0. */
        final int index;
        final Request request;
        final FinishListener listener;

        RequestJob(int index, Request request, FinishListener listener) {
            this.index = index;
            this.request = request;
            this.listener = listener;
        }

        void execute(Request request, FinishListener listener) {
            int code;
            String msg = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) request.getUrl().openConnection();
                connection.setRequestMethod(request.getMethod());
                connection.setConnectTimeout(request.getConnectTimeout());
                connection.setReadTimeout(request.getReadTimeout());
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.containsBody()) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        request.postBody(out);
                    }
                }
                code = connection.getResponseCode();
            } catch (IOException e) {
                code = ErrorConstant.ERROR_IO_EXCEPTION;
                msg = ErrorConstant.getErrMsg(code);
                ALog.e("anet.UnifiedRequestTask", "request failed", networkContext.seqNo, "attempt", index, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (networkContext.finished.compareAndSet(false, true)) {
                RequestStatistic rs = networkContext.unifiedRequest.statistic;
                if (rs.isDone.compareAndSet(false, true)) {
                    rs.statusCode = code;
                    rs.msg = msg;
                    rs.rspEnd = System.currentTimeMillis();
                }
                networkContext.release();
                listener.dispatch(new DefaultFinishEvent(code, msg, rs));
            }
        }
    }
}
