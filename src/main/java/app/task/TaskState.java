/*
 * Task lifecycle states, each with a fixed code; None precedes run().
 */
package app.task;

public enum TaskState
{
    Started(0), Error(1), Completed(2), None(3);

    public int code;

    TaskState ( int code )
    {
        this.code = code;
    }
}
