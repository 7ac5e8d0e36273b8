package cn.lanlelin.quicklibrary.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for background work (file saving and decoding).
 */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
