package app.navi.util;

/**
 * One unit of work handed to {@link app.navi.util.task.TaskRunner}.
 */
public interface Task<T> {
    void execute();
}
