/*
 * Sends one activity-log record to the server in the background. The payload given to the
 * constructor is wrapped in a request DTO and posted through the API object and base URL, both of
 * which must be set on the task before it runs. The outcome is only written to the debug log and
 * is never returned or retried.
 */
package app.task;

import android.util.Log;

import com.belmeto.sdk.Screen;
import com.belmeto.sdk.models.comm.BelmeToAPIListener;
import com.belmeto.sdk.models.comm.BelmeToAPIRequest;
import com.belmeto.sdk.models.comm.BelmeToAPIResponse;
import com.belmeto.sdk.models.common.StatusInfo;
import com.belmeto.sdk.models.common.TCActivityLog;
import com.belmeto.sdk.models.screen.log.ActivityLogRequestScreenDTO;
import com.belmeto.sdk.models.screen.log.ActivityLogResponseScreenDTO;

public class ActivityLogTask extends BackgroundTask<TCActivityLog>
{

    private final String tag = ActivityLogTask.class.getSimpleName( );


    public ActivityLogTask ( TCActivityLog activityLog )
    {
        super( activityLog );
    }

    @Override
    public void execute ( TCActivityLog activityLog )
    {
        ActivityLogRequestScreenDTO activityLogRequestScreenDTO = new ActivityLogRequestScreenDTO( );
        activityLogRequestScreenDTO.setRequest( activityLog );
        // The anonymous listener handles the reply. A null response or a failed call logs a
        // failure. A successful call whose body is null, or whose status maps to anything other
        // than Success, returns silently. Only a Success status logs success.
        BelmeToAPIRequest<ActivityLogRequestScreenDTO, ActivityLogResponseScreenDTO> belmeToAPIRequest = new BelmeToAPIRequest<>( Screen.ACTIVITY_LOG , activityLogRequestScreenDTO , new BelmeToAPIListener<ActivityLogRequestScreenDTO, ActivityLogResponseScreenDTO>( )
        {
            @Override
            public void onBelmeToAPIResponse ( BelmeToAPIResponse<ActivityLogRequestScreenDTO, ActivityLogResponseScreenDTO> response )
            {
                if ( response != null && response.isSuccess( ) )
                {
                    // a successful call without a success status is not logged
                    if ( response.getResponse( ) == null || response.getResponse( ).getStatus( ).toStatusInfo( ) != StatusInfo.Success )
                    {
                        return;
                    }

                    Log.d( tag , "Successfully log write to server" );
                }
                else
                {
                    Log.d( tag , "Fail to write log on server" );
                }
            }
        } , ActivityLogResponseScreenDTO.class , false );
        // getBaseUrl and getApi come from the base class. If setApi was never called, getApi
        // returns null and Execute throws a NullPointerException, which run() in the base class
        // catches and reports as an Error state.
        belmeToAPIRequest.setBaseUrl( getBaseUrl( ) );
        getApi( ).Execute( belmeToAPIRequest );
    }
}
