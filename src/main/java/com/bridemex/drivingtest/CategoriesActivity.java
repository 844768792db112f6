/*
 * Lists the topics of GlobalHelper.topicList by name and starts a practice test on the tapped one.
 * startPractice first has QuestionRepository fill GlobalHelper.cachedQuestions, then opens
 * TestActivity in mode 2 at question 0. The topic list and question count go along as extras,
 * which TestResultActivity reads back to repeat the same practice.
 */
package com.bridemex.drivingtest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bridemex.driversedfreemium.R;

import java.util.ArrayList;

import data.QuestionRepository;
import data.Topic;
import driving.ui.GraphConstants;
import driving.ui.SoundPlayer;

/**
 * The topics of the license class; a tap practises that topic.
 */
public class CategoriesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.categories_title);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.app_spinner_item);
        // Rows are added in topicList order, so a list position in onItemClick indexes topicList
        // directly.
        for (Object topic : GlobalHelper.topicList) {
            adapter.add(((Topic) topic).name);
        }
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundPlayer.playSound(R.raw.click, this);
        ArrayList<Topic> categories = new ArrayList<>();
        // A one-topic list, because startPractice takes a list: the results screen passes it
        // several topics when repeating a practice.
        categories.add((Topic) GlobalHelper.topicList.get(position));
        startPractice(this, categories, GraphConstants.questionCount);
    }

    /**
     * Practice mode over up to count questions of the categories.
     */
    static void startPractice(Activity activity, ArrayList categories, int count) {
        // This must run before TestActivity starts, since the selected questions are handed over
        // in GlobalHelper.cachedQuestions and not in the intent.
        QuestionRepository.selectPractice(categories, count);
        Intent intent = new Intent(activity, TestActivity.class);
        intent.putExtra("Mode", 2);
        intent.putExtra("Question", 0);
        // Topic is Parcelable, so the raw list can travel as a parcelable array extra.
        intent.putParcelableArrayListExtra("m_Categorias", categories);
        intent.putExtra("m_iTestQuestions", count);
        activity.startActivity(intent);
    }
}
