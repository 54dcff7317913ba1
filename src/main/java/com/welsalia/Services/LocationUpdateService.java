/*
 * Runs an Android service that connects to Google Play services, subscribes to fused location
 * updates and sends each fix to the server under the stored user id. onStartCommand connects the
 * client; onConnected calls startLocationUpdates, which registers for updates once, guarded by
 * isrequested. Each onLocationChanged passes the fix to an optional registered listener, keeps the
 * coordinates and posts them through Retrofit. A server status of 2 saves the not-accepted flag,
 * removes updates, disconnects and stops the service. Bound components reach the instance through
 * LocalBinder to register their listener.
 */
package com.welsalia.Services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.welsalia.Interfaces.ApiInterface;
import com.welsalia.R;
import com.welsalia.Utils.ApiClient;
import com.welsalia.Utils.ConstantsUtils;
import com.welsalia.Utils.SharePref;
import com.welsalia.Wrapper.UpdateLocationWrapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationUpdateService extends Service implements
		GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ConnectionCallbacks, LocationListener {

	private IBinder mBinder = new LocalBinder();
	/**
	 * 1000 * 10 = 10,000 ms is the preferred gap between fixes, and FASTEST_INTERVAL's 5,000 ms is
	 * the shortest gap at which fixes are accepted.
	 */
	private static final long INTERVAL = 1000 * 10;
	private static final long FASTEST_INTERVAL = 1000 * 5;
	/**
	 * Metres the device must move before a fix is delivered, so a device standing still gets no
	 * updates even after the interval passes.
	 */
	private static final int SMALLEST_DISPLACEMENT = 50;
	LocationRequest mLocationRequest;
	public GoogleApiClient mGoogleApiClient;
	double cur_lat = 0, cur_lng = 0;

	/**
	 * True only between a successful requestLocationUpdates and its removal, so a repeated
	 * onConnected does not register this listener twice.
	 */
	Boolean isrequested=false;


	@Override
	public void onCreate() {
		super.onCreate();
		createLocationRequest();
		isrequested=false;
		// Only built here; the connection starts in onStartCommand, and mLocationRequest already
		// exists by the time onConnected uses it.
		mGoogleApiClient = new GoogleApiClient.Builder(LocationUpdateService.this)
				.addApi(Places.PLACE_DETECTION_API)
				.addApi(LocationServices.API)
				.addApi(Places.GEO_DATA_API)
				.addConnectionCallbacks(this).build();
		System.out.println("LocationUpdateService:onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(mGoogleApiClient!=null){
			if(!mGoogleApiClient.isConnected())
				mGoogleApiClient.connect();
			System.out.println("LocationUpdateService:onStartCommand:direct connect");
		}else{
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addApi(Places.PLACE_DETECTION_API)
					.addApi(LocationServices.API)
					.addApi(Places.GEO_DATA_API)
					.addConnectionCallbacks(LocationUpdateService.this)
					.build();
			mGoogleApiClient.connect();
			System.out.println("LocationUpdateService:onStartCommand:ceateobject connect");
		}
		// START_STICKY makes the system recreate a killed service and call onStartCommand again,
		// which reconnects the client.
		return START_STICKY;
	}
	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(INTERVAL);
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		mLocationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT);
		// High accuracy together with the 50 m displacement means fixes come from the most precise
		// source but only after real movement.
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	@Override
	public void onConnected(Bundle bundle) {
		startLocationUpdates();
		System.out.println("LocationUpdateService:onConnected");
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onLocationChanged(Location location) {
		System.out.println("LocationUpdateService:onLocationChanged:location:"+location.getLatitude()+","+location.getLongitude());
		// The listener gets the fix first, on the same thread, before the coordinates are stored
		// and uploaded.
		if(locationListner!=null)
			locationListner.onLocationChanged(location);

		Log.d("LcationListener",""+locationListner);
		Log.d("Latitude",""+location.getLatitude());
		Log.d("Longitude",location.getLongitude()+"-*/");
		cur_lat = location.getLatitude();
		cur_lng = location.getLongitude();

		// With no saved id, the empty default is sent as the user id; the address argument is
		// always empty.
		String user_id = SharePref.getSharePrefStringValue(ConstantsUtils.USER_ID, "");
		updateUserLocation(user_id,""+cur_lat,""+cur_lng,"");
	}
	
	/**
	 * Builds the API from ApiClient on every call and enqueues it asynchronously, so fixes can be
	 * posted faster than replies arrive.
	 */
	public void updateUserLocation(String user_id,String latitude,String longitude,String address ){

		ApiInterface apiService =
				ApiClient.getClient().create(ApiInterface.class);

		Call<UpdateLocationWrapper> serverResponse = apiService.updateUserLocation(user_id,latitude,longitude,address);
		serverResponse.enqueue(new Callback<UpdateLocationWrapper>() {
			@Override
			public void onResponse(Call<UpdateLocationWrapper> call, Response<UpdateLocationWrapper> response) {
				// A missing body leaves the saved flag unchanged and tracking running; any status
				// other than 1 or 2 is ignored the same way.
				if (response.body() == null) {
					return;
				}
				// 1: invite still accepted, 2: no longer accepted, so tracking stops
				int status=response.body().getStatus();
				if (status == 1){
					SharePref.savesharePrefStringValue(ConstantsUtils.IS_ACCEPTED,getResources().getString(R.string.already_accepted));
				}else if (status == 2){
					Log.d("Stop service","Stop service");
					SharePref.savesharePrefStringValue(ConstantsUtils.IS_ACCEPTED,getResources().getString(R.string.not_accepted));
					// Updates are removed while the client is still connected; the later onDestroy
					// call then finds it disconnected and only disconnects again.
					stopLocationUpdates();
					stopSelf();
				}
			}

			@Override
			public void onFailure(Call<UpdateLocationWrapper> call, Throwable t) {
				// Failures are only logged; the next fix sends a fresh request.
				Log.e("Error", t.toString());
			}
		});
	}
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Hands bound components the service object itself, so they can call registerlocationlistner
	 * on it directly.
	 */
	public class LocalBinder extends Binder {
		public LocationUpdateService getServerInstance() {
			return LocationUpdateService.this;
		}
	}

	/**
	 * Holds a single listener; registering another replaces the previous one.
	 */
	LocationListener locationListner;

	public void registerlocationlistner(LocationListener list) {
		locationListner = list;
	}

	public void unregisterlocationlistner() {
		locationListner = null;
	}

	@Override
	public void onDestroy() {
		System.out.println("LocationUpdateService:onDestroy");
		if(mGoogleApiClient!=null)
			stopLocationUpdates();
		super.onDestroy();
	}

	public void startLocationUpdates() {
		// Either fine or coarse permission is enough; with neither, no updates are requested until
		// onConnected runs again.
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat
						.checkSelfPermission(
								this,
								Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			if(!isrequested) {
				// When the client is not yet connected, nothing is requested here; onConnected
				// will call this method again.
				if(mGoogleApiClient.isConnected()) {
					LocationServices.FusedLocationApi.requestLocationUpdates(
							mGoogleApiClient, mLocationRequest, this);
					isrequested = true;
				}

			}
			Log.d("TAG", "Location update started ..............: ");
		}
	}

	protected void stopLocationUpdates() {

		// isrequested is reset only when removal happens, so a later onConnected can register
		// again.
		if(mGoogleApiClient.isConnected()){
			LocationServices.FusedLocationApi.removeLocationUpdates(
					mGoogleApiClient, this);
			isrequested = false;
			Log.d("TAG", "Location update stopped .......................");
		}
		// Also ends a connection still being made, whose onConnected would request updates.
		mGoogleApiClient.disconnect();


	}

	/**
	 * Returns the straight-line distance in metres from Location.distanceTo, widened from float to
	 * double.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		Location locationA = new Location("A");
		locationA.setLatitude(lat1);
		locationA.setLongitude(lon1);
		Location locationB = new Location("B");
		locationB.setLatitude(lat2);
		locationB.setLongitude(lon2);
		return locationA.distanceTo(locationB);
	}

}
