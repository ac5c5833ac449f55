/*
 * Base class for payload-carrying jobs that are handed to a thread or executor as a Runnable.
 * run() passes the stored payload to the subclass's execute and reports each state change to an
 * optional listener. Callers set the API, base URL and listener before run(), since execute reads
 * them. A thrown exception is reported as Error and published as an onCreateNewException event
 * carrying a crash report.
 */
package app.task;

import com.belmeto.sdk.IBelmeToAPI;
import com.belmeto.sdk.experimental.Events;

import java.io.Serializable;
import java.util.UUID;

import exception.ExceptionDetails;
import models.CrashReporter;

public abstract class BackgroundTask<T extends Serializable> implements Serializable , Runnable
{

    private IBelmeToAPI api;
    private String baseUrl;
    private TaskListener listener;
    /**
     * Starts as None and is changed only inside run().
     */
    private TaskState state = TaskState.None;
    private int retryCount = 0;
    private T payload;

    protected BackgroundTask ( T payload )
    {
        this.payload = payload;
    }

    public final String generateId ( )
    {
        return UUID.randomUUID( ).toString( );
    }

    public void setApi ( IBelmeToAPI api )
    {
        this.api = api;
    }

    public void setBaseUrl ( String baseUrl )
    {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl ( )
    {
        return baseUrl;
    }

    public void setListener ( TaskListener listener )
    {
        this.listener = listener;
    }

    public abstract void execute ( T payload );

    //Implemented Methods

    public TaskState getState ( )
    {
        return state;
    }

    public IBelmeToAPI getApi ( )
    {
        return api;
    }

    @Override
    public final void run ( )
    {
        state = TaskState.Started;
        if ( listener != null )
        {
            listener.onTaskStateChanged( this , TaskState.Started );
        }

        try
        {
            execute( payload );
        }
        catch ( Exception e )
        {
            state = TaskState.Error;
            if ( listener != null )
            {
                listener.onTaskStateChanged( this , TaskState.Error );
            }
            CrashReporter crashReporter = new CrashReporter( e );
            Events.getInstance( ).invoke( "onCreateNewException" , new ExceptionDetails( crashReporter.getErrorType( ) , crashReporter.getReport( ) ) );
        }
        finally
        {
            // Because this runs in finally, a failing task reports Started, Error and then
            // Completed, and getState always ends at Completed once run returns.
            state = TaskState.Completed;
            if ( listener != null )
            {
                listener.onTaskStateChanged( this , TaskState.Completed );
            }
        }
    }

}
