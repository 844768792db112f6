/*
 * Lists other apps using three parallel string-array resources: drawable names, titles and package
 * names. A row position indexes all three, so they must have the same order, and none may be
 * shorter than the names array, which sets the row count. Each row shows the icon and title for
 * its position. A tap closes this screen and opens the store page for the matching package.
 */
package com.bridemex.drivingtest;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.driversedfreemium.R;

import driving.ui.SoundPlayer;

public class MoreAppsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView appList;
	AppListAdapter adapter;
	String [] iconNames;
	String [] appNames;
	String [] packageNames;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.moreapps);
        iconNames = getResources().getStringArray(R.array.more_app_icons);
        appNames = getResources().getStringArray(R.array.more_app_names);
        packageNames = getResources().getStringArray(R.array.more_app_packages);
        
        appList = (ListView) findViewById(R.id.AppList);
        appList.setOnItemClickListener(this);
        adapter = new AppListAdapter();
        appList.setAdapter(adapter);
	}

	protected void onDestroy() {
        super.onDestroy();
    }
	
	public void onItemClick(AdapterView adapterView,View view,int position,long id) {
		this.finish();
		String appUrl = "market://details?id=" + packageNames[position];

		SoundPlayer.playSound(R.raw.click, this);
		Intent goToAppMarket = new Intent(Intent.ACTION_VIEW);
		goToAppMarket.setData(Uri.parse(appUrl));
		startActivity(goToAppMarket);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
        super.onStart();
    }

	 protected void onStop() {
        super.onStop();
    }
	 
	 private class AppListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
	 	public AppListAdapter() {
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	 	}
	 	
	 	public String getItem(int position) {
	 		return null;
	 	}
	 	
	 	public int getCount() {
	 		return appNames.length;
	 	}
	 	
	 	/**
	 	 * Reuses convertView when the list supplies one, so row layouts are inflated only while
	 	 * the visible rows fill. The icon is looked up by name among this package's drawables on
	 	 * every call; getIdentifier returns 0 when no drawable has that name.
	 	 */
	 	public View getView(int position, View convertView, ViewGroup parent) {
	 		View container;
	 		if(convertView == null) {
	 			container = inflater.inflate(R.layout.row_index, parent, false);
	 		} else {
	 			container = convertView;
	 		}
	 		
	 		ImageView imageTopic = ((ImageView)container.findViewById(R.id.imageTopic));
	 		Resources res = getResources();
	 		int id = res.getIdentifier(iconNames[position], "drawable", getPackageName());
	 		imageTopic.setImageResource(id);
	 		
	 		TextView textTopic = ((TextView)container.findViewById(R.id.titleTopic));
	 		textTopic.setText(appNames[position]);
	 		
	 		return container;
	 	}

		/**
		 * The id is the position itself, the same index onItemClick uses for packageNames.
		 */
		public long getItemId(int position) {
			return position;
		}
	 }
}
