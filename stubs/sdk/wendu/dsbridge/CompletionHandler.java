package wendu.dsbridge;

/**
 * Stand-in for DSBridge's answer channel of an asynchronous JavaScript call: complete hands the
 * value back to the page's callback (see DWebView, stand-in).
 */
public interface CompletionHandler<T> {
    void complete(T value);
}
