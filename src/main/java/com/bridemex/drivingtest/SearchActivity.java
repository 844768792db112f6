/*
 * Searches questions by topic and filter. onCreate fills the two spinners. The search button shows
 * a progress dialog and starts a thread, and the results are collected into searchResults and
 * shown through a QuestionAdapter. Tapping a result shares that list through
 * GlobalHelper.cachedQuestions and opens TestActivity at the tapped position with the
 * ReviewFromSearch flag set.
 */
package com.bridemex.drivingtest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridemex.driversedfreemium.R;

import driving.ui.QuestionAdapter;
import driving.ui.SoundPlayer;

import java.util.ArrayList;

import data.QuestionRepository;
import data.Topic;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	Spinner topicSpinner; 
	Spinner filterSpinner;
	Button searchButton;
	TextView resultText;
	ListView resultList;
	QuestionAdapter resultAdapter;
		
	public Handler handler;
	ProgressDialog progressDialog;
	ArrayList searchResults;

	/**
	 * The worker thread only posts back to handler, which onCreate created on the main thread. So
	 * runSearch, showResults and the dialog dismissal all run on the main thread, in that order,
	 * and the dialog closes only after the list is updated.
	 */
	Runnable searchTask = new Runnable()
	{
		public void run() 
		{
			handler.post(new Runnable() {
				public void run() 
				{
					runSearch();
					showResults();
					progressDialog.dismiss();
				}
			});
		}
	};
	
	public void runSearch()
	{										
		// The list is cleared in place, so GlobalHelper.cachedQuestions, which holds the same
		// list after a tap, sees each new search.
		if(searchResults != null) searchResults.clear();
		else searchResults = new ArrayList();

        // The topic spinner was filled from the same getTopics call, in the same order, so its
        // selected position indexes this list as long as GlobalHelper.permission has not changed
        // since onCreate. The filter spinner's position is passed on as a plain number.
        ArrayList list = QuestionRepository.getTopics(GlobalHelper.permission);
        Topic topic = (Topic) list.get(topicSpinner.getSelectedItemPosition());
		QuestionRepository.search(topic,
                filterSpinner.getSelectedItemPosition(), searchResults);
	}
	
	public void startSearch()
	{		
		// Indeterminate and not cancelable, so the user cannot dismiss it while the search runs;
		// only searchTask closes it.
		progressDialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait), true, false);
		new Thread(searchTask).start();			
	}
	
    public void onCreate(Bundle bundle)
    {
    	super.onCreate(bundle);
    	this.setContentView(R.layout.searchq);
    	
    	handler = new Handler();
    	
    	topicSpinner = (Spinner) findViewById(R.id.topic_spinner);
    	ArrayList listTopics = QuestionRepository.getTopics(GlobalHelper.permission);
		ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.app_spinner_item);
		adapter.setDropDownViewResource(R.layout.app_spinner_dropdown_item);
		for(Object tmp : listTopics)
		{
			Topic topic = (Topic)tmp;
			adapter.add(topic.name);
		}
		topicSpinner.setAdapter(adapter);    	
    	
		filterSpinner = (Spinner) findViewById(R.id.filter_spinner);
    	adapter = ArrayAdapter.createFromResource(this, R.array.filter_spinner_values, R.layout.app_spinner_item);
    	adapter.setDropDownViewResource(R.layout.app_spinner_dropdown_item);
    	filterSpinner.setAdapter(adapter);	
		
		resultText = (TextView) findViewById(R.id.search_result_text);
    	
    	searchButton = (Button) findViewById(R.id.btSearchQ);
    	resultList = (ListView) findViewById(R.id.QuestResults);
    	resultList.setOnItemClickListener(this);
    	resultAdapter = new QuestionAdapter(this);
    	resultList.setAdapter(resultAdapter);
    	
    	searchButton.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View v) {
				startSearch();
			}
    	});    	
    }
        
    /**
     * position is a row of the adapter that shows searchResults, so TestActivity opens at that
     * same question in the shared list.
     */
    public void onItemClick(AdapterView v, View view, int position, long id)
    {
		GlobalHelper.cachedQuestions = this.searchResults;
		
		SoundPlayer.playSound(R.raw.click, this);
		Intent i = new Intent(this, TestActivity.class);
		i.putExtra("Question", position);
		i.putExtra("Mode", 0);
		i.putExtra("ReviewFromSearch", true);
		startActivityForResult(i, 0);
    }
    
    /**
     * With no results, the adapter is cleared, a dialog says so and the count text is emptied.
     * Otherwise the list scrolls to the top, and the plural form matching the result count under
     * the locale's rules is formatted with that count.
     */
    public void showResults()
    {
    	if(searchResults.isEmpty()) 
    	{
    		resultAdapter.setItems(null);
    		GlobalHelper.showDialog(this, getString(R.string.attention), getString(R.string.no_search_results), getString(R.string.ok));   		
    		resultText.setText(null);
    	}
    	else 
    	{
    		resultAdapter.setItems(searchResults);
    		resultList.setSelection(0);    		
    		
    		String res = getResources().getQuantityString(R.plurals.result_question, searchResults.size());
    		resultText.setText(String.format(res, searchResults.size()));
    	}
    }
}
