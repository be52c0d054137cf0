package app.navi.util.task;

import android.os.Handler;
import android.os.Looper;

import app.navi.util.Task;

/**
 * Runs tasks on the main thread: at once when called there, else posted to it.
 */
public final class TaskRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void execute(final Task<?> task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.execute();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    task.execute();
                }
            });
        }
    }
}
