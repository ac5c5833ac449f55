/*
 * Wraps Google Play services location for a subclass that receives events through abstract hooks.
 * The constructor builds and connects the API client and prepares a high-accuracy request.
 * requestLocationSettings then checks device settings, and onResult either starts fused updates or
 * shows a resolution dialog whose answer must come back through onActivityResult. Each fix then
 * reaches onLocationReceived. A separate platform listener on the network provider restarts the
 * settings check when a provider is disabled while GPS is on. releaseLocation removes updates,
 * disconnects the client and calls onLocationCleanup.
 */
package scroll;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public abstract class LocationHelper implements GoogleApiClient.ConnectionCallbacks , GoogleApiClient.OnConnectionFailedListener , ResultCallback<LocationSettingsResult>, com.google.android.gms.location.LocationListener
{

    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;
    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Fused updates arrive about every 4000 ms, and never faster than every 2000 ms.
     */
    public final long updateIntervalMs = 4000;
    public final long fastestIntervalMs = 2000;

    private Context context;

    /**
     * Request code that onActivityResult matches to recognise the answer from the settings dialog.
     */
    private final int GPS_REQUEST = 1001;

    /**
     * Set by requestLocationSettings and cleared when the settings check cannot proceed or is
     * cancelled. startLocationUpdates does nothing unless this is true.
     */
    private boolean requestingUpdates = false;

    public LocationHelper ( Context context )
    {
        this.context = context;

        //setup the GoogleApiClient
        apiClient = new GoogleApiClient.Builder( context )
                .addConnectionCallbacks( this )
                .addOnConnectionFailedListener( this )
                .addApi( LocationServices.API )
                .build( );

        // connect() is asynchronous: onConnected reports completion, and startLocationUpdates
        // requests updates only once isConnected is true.
        apiClient.connect( );

        locationRequest = new LocationRequest( );
        locationRequest.setInterval( updateIntervalMs );
        locationRequest.setFastestInterval( fastestIntervalMs );
        locationRequest.setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder( );
        builder.addLocationRequest( locationRequest );
        settingsRequest = builder.build( );

        // Platform manager used only for the network-provider watcher, separately from the fused
        // provider.
        locationManager = ( LocationManager ) context.getSystemService( Context.LOCATION_SERVICE );
    }

    private void startNetworkUpdates ( )
    {
        //if permission has not been granted, return
        if ( android.support.v4.app.ActivityCompat.checkSelfPermission( context , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
                android.support.v4.app.ActivityCompat.checkSelfPermission( context , Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
        {
            return;
        }

        //if network providers not available, return
        if ( !locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) )
        {
            return;
        }

        //watch the network provider so the settings are checked again once it is disabled
        if ( locationListener != null )
        {
            // The earlier listener is unregistered first, so repeated calls to
            // requestLocationSettings keep just one registration.
            locationManager.removeUpdates( locationListener );
        }
        locationListener = new LocationListener( )
        {
            @Override
            public void onLocationChanged ( Location location )
            {
            }

            @Override
            public void onStatusChanged ( String s , int i , Bundle bundle )
            {
            }

            @Override
            public void onProviderEnabled ( String s )
            {
            }

            @Override
            public void onProviderDisabled ( String s )
            {
                // Only a disabled provider triggers any work. While GPS remains enabled, fused
                // updates stop and the settings check starts again.
                if ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) )
                {
                    stopLocationUpdates( );
                    requestLocationSettings( );
                }
            }
        };

        //we send updates on 2 seconds, if the location has moved 0 meters
        locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER , 2000 , 0 , locationListener );
    }

    /**
     * Hooks the subclass implements; the Google API callbacks below simply forward to them.
     */
    public abstract void onPermissionChanged ( boolean hasPermission );
    public abstract void onLocationUpdatesStopped ( );
    public abstract void onLocationAvailable ( );
    public abstract void onLocationCleanup ( );
    public abstract void onLocationReceived ( Location location );
    public abstract void onApiConnected ( Bundle bundle );
    public abstract void onApiConnectionFailed ( ConnectionResult connectionResult );
    public abstract void onSuspended ( int i );

    @Override
    public void onConnectionSuspended ( int i )
    {
        onSuspended( i );
    }

    /**
     * The hosting activity has to pass its result here, because the dialog started in onResult
     * reports back to that activity. Other request codes and result codes are ignored.
     */
    public void onActivityResult ( int requestCode , int resultCode )
    {
        if ( requestCode == GPS_REQUEST )
        {
            switch ( resultCode )
            {
                case Activity.RESULT_OK:
                    //now that they've GPS'd, check the location settings again
                    requestLocationSettings( );
                    break;

                case Activity.RESULT_CANCELED:
                    //stop requesting location
                    requestingUpdates = false;
                    // With requestingUpdates cleared, later calls to startLocationUpdates do
                    // nothing until requestLocationSettings runs again.
                    stopLocationUpdates( );
                    break;
            }
        }
    }

    @Override
    public void onLocationChanged ( Location location )
    {
        onLocationReceived( location );
    }

    @Override
    public void onConnected ( Bundle bundle )
    {
        onApiConnected( bundle );
    }

    @Override
    public void onConnectionFailed ( ConnectionResult connectionResult )
    {
        onApiConnectionFailed( connectionResult );
    }

    @Override
    public void onResult ( LocationSettingsResult locationSettingsResult )
    {
        Status status = locationSettingsResult.getStatus( );
        // SUCCESS starts fused updates only when a location permission is held. Status codes not
        // listed here leave requestingUpdates unchanged.
        switch ( status.getStatusCode( ) )
        {
            case LocationSettingsStatusCodes.SUCCESS:

                if ( hasLocationPermission( ) )
                {
                    startLocationUpdates( );
                }

                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                try
                {
                    // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                    status.startResolutionForResult( ( Activity ) context , GPS_REQUEST );
                }
                catch ( IntentSender.SendIntentException e ) { }

                // falls through: updates are not requested until the result arrives

            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                requestingUpdates = false;
                break;
        }
    }

    /**
     * Either fine or coarse permission is enough. The result is passed to onPermissionChanged on
     * every call, not only when it changes.
     */
    public boolean hasLocationPermission ( )
    {
        // check runtime permissions here
        boolean hasPermission = android.support.v4.app.ActivityCompat.checkSelfPermission( context , Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ||
                android.support.v4.app.ActivityCompat.checkSelfPermission( context , Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED;

        onPermissionChanged( hasPermission );

        return hasPermission;
    }

    public void requestLocationSettings ( )
    {
        // requestingUpdates is set before the asynchronous check, so onResult can clear it and the
        // SUCCESS path sees it as true.
        startNetworkUpdates( );

        requestingUpdates = true;

        LocationServices.SettingsApi.checkLocationSettings( apiClient , settingsRequest ).setResultCallback( this );
    }

    public void startLocationUpdates ( )
    {
        // Called only for its onPermissionChanged side effect; the check below decides whether to
        // continue.
        hasLocationPermission( );

        //if permission has not been granted, return
        if ( android.support.v4.app.ActivityCompat.checkSelfPermission( context , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
                android.support.v4.app.ActivityCompat.checkSelfPermission( context , Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
        {
            return;
        }

        //only when location updates have been requested
        if ( requestingUpdates == true )
        {
            if ( apiClient != null && apiClient.isConnected( ) )
            {
                //request updates from the fused location provider
                LocationServices.FusedLocationApi.requestLocationUpdates( apiClient , locationRequest , this ).setResultCallback( new ResultCallback<Status>( )
                {
                    @Override
                    public void onResult ( Status status )
                    {
                        onLocationAvailable( );
                    }
                } );
            }
        }
    }

    public void stopLocationUpdates ( )
    {
        //stop requesting location updates
        if ( apiClient != null )
        {
            // With a disconnected client there is nothing to remove, so onLocationUpdatesStopped
            // is called at once instead of from the callback.
            if ( apiClient.isConnected( ) )
            {
                LocationServices.FusedLocationApi.removeLocationUpdates( apiClient , this ).setResultCallback( new ResultCallback<Status>( )
                {
                    @Override
                    public void onResult ( Status status )
                    {
                        onLocationUpdatesStopped( );
                    }
                } );
            }
            else
                onLocationUpdatesStopped( );
        }
    }

    public void releaseLocation ( )
    {
        //stop requesting location updates
        if ( apiClient != null && apiClient.isConnected( ) )
        {
            LocationServices.FusedLocationApi.removeLocationUpdates( apiClient , this ).setResultCallback( new ResultCallback<Status>( )
            {
                @Override
                public void onResult ( Status status )
                {
                    onLocationUpdatesStopped( );
                }
            } );

            // The client is disconnected right after the removal is queued. The network listener
            // is unregistered separately below, since it does not go through the client.
            apiClient.disconnect( );
        }

        // Runs whether or not the client was connected.
        onLocationCleanup( );

        if ( locationListener != null )
        {
            locationManager.removeUpdates( locationListener );
        }
    }

}
