/*
 * Runnable that runs the forward task held by its request context's network context.
 */
package app.net.request;

class ForwardRunnable implements Runnable {
    final RequestContext task;

    ForwardRunnable(RequestContext task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.networkContext.forwardTask.run();
    }
}
