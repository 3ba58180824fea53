/*
 * Shows the venues held in Session as markers on a nested Google map, with each marker title
 * carrying the venue's distance from the current position. GUI creates or recovers the
 * SupportMapFragment, seeds loc from the saved location, and fetches venues through Petition only
 * when Session has none. Markers are first drawn with bundled icons chosen by venue_type.
 * DownloadThePinIcons then caches each venue's icon file in the background and swaps that venue's
 * marker for one using the file. hashmap links each VenueItem to its current Marker, so swaps and
 * location-driven title updates can find it.
 */
package com.pribedor.snapp.fragments;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.base.PetitionListener;
import com.pribedor.snapp.beans.VenueItem;
import com.pribedor.snapp.comm.Petition;
import com.pribedor.snapp.handlers.GetNearestDealsFlatHandler;
import com.pribedor.snapp.utils.S;
import com.fendatra.util.activity.impl.NormalActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class NearbyFragment extends BaseFragment implements
		GoogleMap.OnMyLocationChangeListener {
	
	GoogleMap mMap;
	DownloadThePinIcons downloadPinstask;
	SupportMapFragment mMapFragment;
	/**
	 * Null means markers have not been built since the last GUI call, and addMarkersIfPossible
	 * relies on that to decide whether to build them.
	 */
	HashMap<VenueItem,Marker> hashmap;
	/**
	 * Reference point for every distance in marker titles; seeded from preferences in GUI and
	 * replaced on each location change.
	 */
	Location loc;
	

	public NearbyFragment() {
		Log.v("fendatra", "created NearbyFragment");
	}
	boolean firsttime = true;
	/**
	 * Does nothing once mMap is set. getMap can still return null while the map is not ready,
	 * which is why onResume, refresh and doaddOneMarker call this again.
	 */
	private void setupMap() {
		if (mMap == null) {
			mMap = mMapFragment.getMap();
			if (mMap != null) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				mMap.setMyLocationEnabled(true);
				mMap.setOnMyLocationChangeListener(this);
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(S.prefs.getLocation(mContext), 15));
				mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			
					// Splits the title built in doAddMarkers, e.g. "Cafe|2x1;0.50 KM away" gives
					// rows "Cafe", "2x1" and "0.50 KM away". A missing separator throws, null is
					// returned, and the map falls back to its default window.
					@Override
					public View getInfoWindow(Marker marker) {
						View view = null;
						try {
	
							view = getActivity().getLayoutInflater()
									.inflate(R.layout.map_popup, null);
	
							// title is "row1|row2;row3"
							String textToGet = marker.getTitle();
							String row1_ = textToGet.substring(0, textToGet.indexOf("|"));
							String row2_ = textToGet.substring(textToGet.indexOf("|")+1, textToGet.indexOf(";"));
							String row3_= textToGet.substring(textToGet.indexOf(";")+1, textToGet.length());
							TextView row1 = (TextView) view.findViewById(R.id.row1);
							row1.setText(row1_);
							TextView row2 = (TextView) view.findViewById(R.id.row2);
							row2.setText(row2_);
							TextView row3 = (TextView) view.findViewById(R.id.row3);
							row3.setText(row3_);
						} catch (Exception ex) {
							view = null;
						}
						return view;
					}
	
					@Override
					public View getInfoContents(Marker marker) {
						return null;
					}

				});

			}
		}
	}
	
	public void onDestroy()
	{ 
		if (downloadPinstask != null)
		{ 
			// Passing false lets the current download finish, but the loop in doInBackground
			// checks isCancelled and stops before the next venue.
			downloadPinstask.cancel(false);

		}
		downloadPinstask = null;
		super.onDestroy();
	}
	/**
	 * Markers are built only when venues and the map both exist, and then only if none are built
	 * yet or a rebuild is forced; onResume passes false so existing markers survive a resume.
	 */
	@SuppressLint("NewApi")
	private void addMarkersIfPossible(boolean refreshing)
	{
		// If we already have markers and we are not refreshing we won't do anything
		if (Session.get().getVenueItems()== null)
			return;
		if(mMap==null)
			return;
		if (hashmap==null || refreshing)
			doAddMarkers();
	}
	
	@SuppressLint("NewApi")
	private void doAddMarkers(){
		// Clearing the map and replacing hashmap together keeps every map entry pointing at a live
		// marker.
		mMap.clear();

		hashmap = new HashMap<VenueItem, Marker>();
		
		ArrayList<VenueItem> venueItems = Session.get().getVenueItems();
		if (venueItems != null)
    	{
			for (int i = 0;i<venueItems.size() ; i++) {
				try {
					
					VenueItem d = venueItems.get(i);
					// Each venue has its own try, so one with bad coordinates or a null venue_type
					// is skipped and gets no hashmap entry.
					LatLng latlng_ = new LatLng(new Double(d.lat.trim()),
							new Double(d.lon.trim()));

					// choose icon by venue type
					BitmapDescriptor icon = null;
					
					// The checks are independent and the strings distinct, so at most one matches;
					// an unlisted type leaves icon null, which gives the map's default marker.
					if (d.venue_type.equals("1"))
							icon =BitmapDescriptorFactory
									.fromResource(R.drawable.cinema);
					if (d.venue_type.equals("2"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.rest);
					if (d.venue_type.equals("3"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.coffee);

					if (d.venue_type.equals("4"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.shirt);

					if (d.venue_type.equals("5"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.star);

					if (d.venue_type.equals("6"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.sport);

					if (d.venue_type.equals("7"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.shisha);

					if (d.venue_type.equals("13"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.sport);

					if (d.venue_type.equals("9"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.cupcake);

					if (d.venue_type.equals("11"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.shake);

					if (d.venue_type.equals("16"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.haircut);

					if (d.venue_type.equals("14"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.icecream);

					if (d.venue_type.equals("8"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.nailsalon);

					if (d.venue_type.equals("15"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.printer);

					if (d.venue_type.equals("12"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.fashion);

					if (d.venue_type.equals("10"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.sushi);

					if (d.venue_type.equals("17"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.sun);

					if (d.venue_type.equals("18"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.meditation);

					if (d.venue_type.equals("19"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.laundry);

					if (d.venue_type.equals("20"))
						icon =BitmapDescriptorFactory
								.fromResource(R.drawable.dff);
					
					
					// get distance in KM...
					Location venue = new Location("");
					venue.setLatitude(Double.parseDouble(d.lat));
					venue.setLongitude(Double.parseDouble(d.lon));
					// distanceTo gives meters, e.g. 2350 becomes 2.35 and is printed through
					// S.distanceFormat followed by " KM".
					Float meters = loc.distanceTo(venue);
					if (meters != null)
						meters = meters/1000;

					Marker mk = mMap.addMarker(new MarkerOptions()
							.position(latlng_)
							// Adds distance to the title
							.title(d.venueName+"|"+d.gift+";"+S.distanceFormat.format(meters) +" KM "+getActivity().getString(R.string.away))
							.icon(icon));
					hashmap.put(d, mk);
	
				} catch (Exception e) {
	
				}
			}
			// first display the built-in icons, then replace them with the downloaded ones
			if (Session.get().getVenueItems()!=null
					&& Session.get().getVenueItems().size()>0){
				// Any earlier download is cancelled so two tasks do not swap the same venues'
				// markers.
				if (downloadPinstask != null)
					downloadPinstask.cancel(true);
				downloadPinstask = new DownloadThePinIcons();
				
				// From Honeycomb on, plain execute runs tasks one after another, so the thread
				// pool is named explicitly to keep downloads from queuing behind other AsyncTasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					
					downloadPinstask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						Session.get().getVenueItems().toArray(new VenueItem[Session.get().getVenueItems().size()]));
				}
				else
					downloadPinstask.execute(Session.get().getVenueItems().toArray(new VenueItem[Session.get().getVenueItems().size()]));
				}

			}
		}

	/**
	 * Carries a venue and its cached icon path from the worker thread to onProgressUpdate.
	 */
	public class venueItemAndPath{
		VenueItem d;
		String path;
		public venueItemAndPath(VenueItem d,String path){
			this.d = d;
			this.path = path;
		}
	}
	
		// Downloads the venue type icons into the cache dir
		private class DownloadThePinIcons extends AsyncTask<VenueItem, venueItemAndPath, Boolean>
		{
			VenueItem d;
			
		    /**
		     * The cache file is named after the URL's last segment, e.g. a URL ending in
		     * /coffee.png maps to cacheDir/coffee.png. Venues sharing an icon therefore download
		     * it once, and files already present are reused without a network call.
		     */
		    protected Boolean doInBackground(VenueItem... params)
		    {
		    	
			    
		        for(int i=0; i<params.length && !isCancelled(); i++)
		        {
		        	d = params[i];
		        	String outputFile ="";
		        	
		            try 
		            {
		            	
		            	 
		                outputFile=getActivity().getCacheDir().getAbsolutePath()+File.separator+params[i].venueTypeIconUrl.substring(params[i].venueTypeIconUrl.lastIndexOf("/")+1);
		                File f = new File(outputFile);
		                if (!f.exists())
		                {
		                	f.createNewFile();
		                	URL u = new URL(params[i].venueTypeIconUrl);
			                URLConnection conn = u.openConnection();
			                int contentLength = conn.getContentLength();
			                // a chunked reply has no length (-1), so read to the end
			                ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(contentLength, 0));
			                try (DataInputStream stream = new DataInputStream(u.openStream())) {
			                	byte[] chunk = new byte[4096];
			                	for (int n; (n = stream.read(chunk)) != -1; )
			                		buffer.write(chunk, 0, n);
			                }
			                // write the output files 
			                try (DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputFile))) {
			                	fos.write(buffer.toByteArray());
			                	fos.flush();
			                }
		                }
		                // Progress is published for cached files too, so every venue with a
		                // readable icon gets its marker swapped.
		                publishProgress(new venueItemAndPath(d,outputFile));
		               
		            }
		            catch(FileNotFoundException e)
		            {
		            	// The file was created empty before downloading; deleting it on failure
		            	// stops the next run from treating it as cached.
		            	new File(outputFile).delete();
		            }
		            catch(IOException e)
		            {
		            	new File(outputFile).delete();
		            }

		        }

		        return true;
		    }

	        @Override
	        protected void onProgressUpdate(venueItemAndPath... values)
	        {
	            // Runs on the UI thread. Markers are only touched while the fragment is still
	            // added, because the task can outlive it, and each publish carries exactly one
	            // item.
	            super.onProgressUpdate(values);

	            // updating ui, replacing icons one at the time
	            
		        if (NearbyFragment.this.isAdded())
		        	doaddOneMarker(values[0].d,values[0].path);
		        	
	        }
		}

	

		/**
		 * Removes the venue's current marker and adds one at the same spot and title using the
		 * cached icon, then records it in hashmap. A venue with no marker makes hashmap.get return
		 * null, and the exception is swallowed, so no marker is added for it.
		 */
		private void doaddOneMarker(
				VenueItem d, String iconpath) {
			// create 1 marker

			try {
				
				LatLng latlng_ = new LatLng(new Double(d.lat.trim()),
						new Double(d.lon.trim()));

				// icon from the downloaded file
				BitmapDescriptor icon = BitmapDescriptorFactory.fromPath(iconpath);
				
				// get distance in KM...
				Location venue = new Location("");
				venue.setLatitude(Double.parseDouble(d.lat));
				venue.setLongitude(Double.parseDouble(d.lon));
				Float meters = loc.distanceTo(venue);
				if (meters != null)
					meters = meters/1000;
				hashmap.get(d).remove();
				
				Marker mk = mMap.addMarker(new MarkerOptions()
						.position(latlng_)
						// Adds distance to the title
						.title(d.venueName+"|"+d.gift+";"+S.distanceFormat.format(meters) +" KM "+getActivity().getString(R.string.away))
						.icon(icon));
				
				hashmap.put(d, mk);

			} catch (Exception e) {

			}
		
		setupMap();
		}
		// Updates markers when GPS position moves
		private void doUpdateMarkers(){
			if (Session.get().getVenueItems()!=null){

				ArrayList<VenueItem> venueItems = Session.get().getVenueItems();

				for (int i = 0;i<venueItems.size() ; i++) {
					try {
						
						VenueItem d = venueItems.get(i);


						// get distance in KM...
						Location venue = new Location("");
						venue.setLatitude(Double.parseDouble(d.lat));
						venue.setLongitude(Double.parseDouble(d.lon));
						Float meters = loc.distanceTo(venue);
						if (meters != null)
							meters = meters/1000;

						Marker mk = hashmap.get(d);
						mk.setTitle(d.venueName+"|"+d.gift+";"+S.distanceFormat.format(meters) +" KM"+" "+getString(R.string.away));
						
					} catch (Exception e) {
						
					}
				}
			}
		}


	@Override
	public void GUI(Bundle state) {
		if (downloadPinstask != null)
			downloadPinstask.cancel(true);
		hashmap=null;	
		if (loc == null){
			loc = new Location("");
			LatLng ll = S.prefs.getLocation(mContext);
			loc.setLatitude(ll.latitude);
			loc.setLongitude(ll.longitude);
		}
		
		
		
		
			
		// On a fresh start a new map fragment is added; after a restore the one the child manager
		// recreated is looked up instead of adding a second.
		if (state==null)
		{
			mMapFragment =  new SupportMapFragment();
			 getChildFragmentManager().beginTransaction()
			.add(R.id.container_map, mMapFragment).commit();
		}
		else
			mMapFragment =(SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.container_map);
		
		
		// With venues already in Session nothing is fetched here; onResume draws them once the map
		// is available.
		if (Session.get().getVenueItems() == null){
			Petition.getNearestDealsFlat(mContext).setListener(
					new PetitionListener((NormalActivity) getActivity(), false) {
	
						public void onSuccessfull(Object result) {
							super.onSuccessfull(result);
							GetNearestDealsFlatHandler handler = (GetNearestDealsFlatHandler) result;
							ArrayList<VenueItem> venueItems = new ArrayList<VenueItem>();
	
							// Entries that fail to parse are logged and left out, so the list can
							// be shorter than the result array.
							for (int i = 0; i < handler.getResult().length(); i++) {
								try {
									VenueItem item = new VenueItem(handler.getResult()
											.getJSONObject(i));
									venueItems.add(item);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							Session.get().setVenueItems(venueItems);
							// The map is retried first because it may not have been ready earlier,
							// and the rebuild is forced since these are new venues.
							setupMap();
							addMarkersIfPossible(true);
						}
	
					}).run();
		}

		

	}

	@Override
	public int getContentView(Bundle state) {
		return R.layout.map;
	}
	
	@Override
	public void preGUI(Bundle state) {
		
	}

	@Override
	public void postGUI(Bundle state) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		setupMap();
		// false keeps any markers already built, including ones whose icons were swapped.
		addMarkersIfPossible(false);
	}

	/**
	 * Rebuilds markers from the venues currently in Session; nothing is fetched again.
	 */
	public void refresh() {
		setupMap();
		addMarkersIfPossible(true);
	}


@Override
public void onMyLocationChange(Location location) {
	loc = location;
	S.prefs.setLocation(getActivity(), loc);
	if (firsttime){
		doAddMarkers();
		mMap.moveCamera(CameraUpdateFactory.newLatLng(S.prefs.getLocation(mContext)));
		firsttime = false;
		}
	else
		doUpdateMarkers();
}



//Deletes a dir including all its content
public  boolean deleteDirectory(File path) {
    if( path.exists() ) {
    	File[] files = path.listFiles();
        if (files == null) {
        	return true;
        }
        for(int i=0; i<files.length; i++) {
        	if(files[i].isDirectory()) {
        		deleteDirectory(files[i]);
        	}
        	else {
        		files[i].delete();
        	}
        }
    }
    return( path.delete() );
}
}
