/*
 * Receives each state a task enters, called synchronously from run().
 */
package app.task;

public interface TaskListener
{

    void onTaskStateChanged ( BackgroundTask<?> task , TaskState state );

}
