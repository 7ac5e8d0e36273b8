/*
 * Starts a new request job on its context with 0 as the first argument, passing the unified
 * request and the finish listener both to the constructor and to execute.
 */
package app.net.request;

class RequestRunnable implements Runnable {
    final RequestContext task;

    RequestRunnable(RequestContext task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.new RequestJob(
            0,
            task.networkContext.unifiedRequest.getRequest(),
            task.networkContext.finishListener).execute(
            task.networkContext.unifiedRequest.getRequest(),
            task.networkContext.finishListener);
    }
}
