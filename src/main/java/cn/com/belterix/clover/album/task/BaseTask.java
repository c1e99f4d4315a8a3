package cn.com.belterix.clover.album.task;

import android.os.AsyncTask;

import cn.com.belterix.clover.album.HttpConnectException;

/**
 * A background task that reports to its listener on the main thread: a published
 * HttpConnectException or a null result goes to onFailed, any other result to onSuccess. A
 * cancelled task reports nothing.
 */
public abstract class BaseTask<P, R> extends AsyncTask<P, HttpConnectException, R> {

    public interface TaskListener<R> {

        void onSuccess(R result);

        void onFailed(HttpConnectException exception);
    }

    private TaskListener<R> listener;
    private HttpConnectException exception;

    public void setTaskListener(TaskListener<R> listener) {
        this.listener = listener;
    }

    /**
     * Runs on the thread pool, beside other tasks, where execute() runs tasks one at a time.
     */
    @SafeVarargs
    public final void asyncExecute(P... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    public void cancelTask() {
        cancel(true);
    }

    @Override
    protected void onProgressUpdate(HttpConnectException... values) {
        exception = values[0];
    }

    @Override
    protected void onPostExecute(R result) {
        if (listener == null) {
            return;
        }
        if (exception != null || result == null) {
            listener.onFailed(exception);
        } else {
            listener.onSuccess(result);
        }
    }
}
