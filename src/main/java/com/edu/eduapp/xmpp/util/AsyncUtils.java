package com.edu.eduapp.xmpp.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread and hands results back to the main thread. The reference
 * (activity, fragment, context...) is held weakly: work for a reference that is gone is skipped.
 */
public class AsyncUtils {
    private static final String TAG = "AsyncUtils";
    /**
     * The cached pool gives each task a thread, so a slow task does not hold back others.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static <T> void doAsync(T ref, Function<AsyncContext<T>> task) {
        // With no onError, a thrown failure is only logged.
        doAsync(ref, null, task);
    }

    /**
     * Runs task on a background thread; if it throws, onError gets the throwable (on that thread).
     */
    public static <T> void doAsync(T ref, Function<Throwable> onError, Function<AsyncContext<T>> task) {
        // Only a weak reference is kept, so a pending task does not keep an activity or fragment
        // alive.
        AsyncContext<T> asyncContext = new AsyncContext<>(new WeakReference<>(ref));
        executor.execute(() -> {
            try {
                task.apply(asyncContext);
            } catch (Throwable t) {
                // Nothing thrown here ever leaves the pool thread; it is logged and passed to
                // onError.
                Log.e(TAG, "doAsync: ", t);
                if (onError != null) {
                    try {
                        // An exception from onError itself is only logged.
                        onError.apply(t);
                    } catch (Throwable e) {
                        Log.e(TAG, "doAsync onError: ", e);
                    }
                }
            }
        });
    }

    /**
     * Runs f with ref on the main thread: at once when already there, else posted.
     */
    public static <T> void runOnUiThread(T ref, Function<T> f) {
        // On the main thread f runs before this method returns; otherwise it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply(ref, f);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> apply(ref, f));
        }
    }

    private static <T> void apply(T ref, Function<T> f) {
        try {
            f.apply(ref);
        } catch (Exception e) {
            // A failing f is logged and never thrown to the caller or the looper.
            Log.e(TAG, "apply: ", e);
        }
    }

    public interface Function<T> {
        void apply(T t) throws Exception;
    }

    /**
     * Handed to a doAsync task: gets its reference back onto the main thread.
     */
    public static class AsyncContext<T> {
        private final WeakReference<T> weakRef;

        AsyncContext(WeakReference<T> weakRef) {
            this.weakRef = weakRef;
        }

        /**
         * Runs f on the main thread if the reference is still there.
         */
        public void uiThread(Function<T> f) {
            // The reference is looked up now; once posted, f holds it until it runs.
            T ref = weakRef.get();
            if (ref != null) {
                runOnUiThread(ref, f);
            }
        }

        /**
         * Runs f on the main thread after delayMillis if the reference is still there then.
         */
        public void postDelayed(Function<T> f, long delayMillis) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Looked up when the delay is over, so a reference gone by then is skipped.
                T ref = weakRef.get();
                if (ref != null) {
                    apply(ref, f);
                }
            }, delayMillis);
        }
    }
}
