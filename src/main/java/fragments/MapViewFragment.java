/*
 * Shows on a map the markers passed in as arguments and, when allowed, opens a detail screen for a
 * tapped info window. The marker list is read in onCreate, the map is requested in onViewCreated,
 * and onMapReady adds one marker per entry, each tagged with a copy of its data, then moves the
 * camera to the first one. A tap on an info window reads that tag, saves some of its fields to
 * shared preferences, then starts the detail activity with the id and description.
 */
package fragments;

import adapters2.InfoWindowAdapter;

import activities.HotelDetailsActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goautoticket.partners.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belmeto.sdk.models.common.MapMarker;

import framework.FrameworkFragment;

import java.io.Serializable;
import java.util.List;

public class MapViewFragment extends FrameworkFragment implements OnMapReadyCallback {

	private List<MapMarker> mapMarkers;
	private SupportMapFragment mapFragment;
	private GoogleMap mMap;
	private boolean showDetailView;

	public static MapViewFragment newInstance(List<MapMarker> mapData,
			boolean showDetailView) {
		Bundle args = new Bundle();
		// The list is cast to Serializable, so the runtime list type must implement it or the cast
		// throws ClassCastException.
		args.putSerializable("MAP_DATA", (Serializable) mapData);
		args.putBoolean("SHOW_DETAIL_VIEW", showDetailView);
		MapViewFragment fragment = new MapViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void readBundle(Bundle arg) {
		if (arg != null) {
			mapMarkers = (List<MapMarker>) arg
					.getSerializable("MAP_DATA");
			// A missing flag means no detail screen is opened on info window taps.
			showDetailView = arg.getBoolean("SHOW_DETAIL_VIEW",
					false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readBundle(getArguments());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.map_view_fragment, container,
				false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Run after the view exists because the map fragment is looked up inside the inflated
		// layout.
		setUpMap();
	}

	private void setUpMap() {
		mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map_view_fragment_map);
		mapFragment.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap map) {

		mMap = map;
		// Clearing first keeps a repeated ready callback from stacking duplicate markers.
		mMap.clear();
		if (mapMarkers != null && mapMarkers.size() > 0) {

			for (int i = 0; i < mapMarkers.size(); i++) {

				Marker marker = mMap
						.addMarker(new MarkerOptions()
								.position(new LatLng(mapMarkers.get(i)
										.getLatitude(), mapMarkers.get(i)
										.getLongitude()))
								.title(mapMarkers.get(i).getTitle()));
				// A copy of each entry is stored as the marker's tag, so the click handler can
				// read it back from the tapped marker alone.
				MapMarker mapMarker = new MapMarker();
				mapMarker.setID(mapMarkers.get(i).getID());
				mapMarker.setTitle(mapMarkers.get(i).getTitle());
				mapMarker.setDescription(mapMarkers.get(i).getDescription());
				mapMarker.setAmount(mapMarkers.get(i).getAmount());
				mapMarker.setRating(mapMarkers.get(i).getRating());
				mapMarker.setImageUrl(mapMarkers.get(i).getImageUrl());
				mapMarker.setLatitude(mapMarkers.get(i).getLatitude());
				mapMarker.setLongitude(mapMarkers.get(i).getLongitude());
				mapMarker.setType(mapMarkers.get(i).getType());
				marker.setTag(mapMarker);

				// The info window adapter and click listener apply to the whole map, so each pass
				// replaces the previous ones with an equal setup.
				mMap.setInfoWindowAdapter(
						new InfoWindowAdapter(
								getActivity()));
				mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker marker) {

						if (showDetailView) {
							// The tag set when the marker was added gives the data for this
							// marker.
							MapMarker mapMarker = (MapMarker) marker.getTag();
							storeSelectedHotelInPreference(mapMarker);
							Intent detailIntent = new Intent(getActivity(),
									HotelDetailsActivity.class);
							detailIntent
									.putExtra("id", mapMarker.getID());
							detailIntent.putExtra("businessObject",
									mapMarker.getDescription());
							startActivity(detailIntent);
						}

					}
				});
			}

			// The camera goes only to the first marker, at zoom 14; the others may be off screen.
			CameraPosition firstMarkerCameraPosition = new CameraPosition.Builder()
			.target(
					new LatLng(mapMarkers.get(0).getLatitude(), mapMarkers.get(0)
							.getLongitude())).zoom(14.0F).build();

			mMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(firstMarkerCameraPosition));
		}

		// Runs whether or not markers were added.
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

	private void storeSelectedHotelInPreference(MapMarker mapMarker) {

		// Writes to the "selected_hotel" preferences file; the amount is saved as text via
		// String.valueOf.
		SharedPreferences.Editor editor = getActivity()
				.getSharedPreferences("selected_hotel", Context.MODE_PRIVATE)
				.edit();
		editor.putString("hotel_name", mapMarker.getTitle());
		editor.putString("image", mapMarker.getImageUrl());
		editor.putInt("rating", mapMarker.getRating());
		editor.putString("amount",
				String.valueOf(mapMarker.getAmount()));
		// commit writes at once, so the values are stored before the detail activity is started.
		editor.commit();
	}

}
