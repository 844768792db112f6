package com.bridemex.drivingtest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bridemex.driversedfreemium.R;

import java.util.ArrayList;

import data.QuestionGroup;
import data.QuestionRepository;
import data.TestResult;

/**
 * The result of the test whose answered questions are in GlobalHelper.cachedQuestions. A test
 * passes with at most 5 wrong answers. A practice test comes with its categories (m_Categorias);
 * a mock test has none, and only a mock test's result is saved for the statistics graph.
 */
public class TestResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        setTitle(R.string.result_title);

        ArrayList questions = GlobalHelper.cachedQuestions;
        ArrayList categories = getIntent().getParcelableArrayListExtra("m_Categorias");
        int count = getIntent().getIntExtra("m_iTestQuestions", 0);
        int right = 0;
        for (Object q : questions) {
            if (((QuestionGroup) q).isAnsweredRight()) right++;
        }
        TestResult result = new TestResult();
        result.right = right;
        result.wrong = questions.size() - right;
        result.passed = result.wrong <= 5;

        // Saved once, not again when the screen is re-created.
        if (savedInstanceState == null) {
            QuestionRepository.saveAnswers(GlobalHelper.permission, questions);
            if (categories == null) QuestionRepository.saveResult(GlobalHelper.permission, result);
        }

        ((TextView) findViewById(R.id.lblScore)).setText(getString(R.string.result_score_fmt, right, questions.size()));
        ((TextView) findViewById(R.id.lblPassed)).setText(result.passed ? R.string.result_passed : R.string.result_failed);

        findViewById(R.id.btReview).setOnClickListener(v -> {
            Intent intent = new Intent(this, TestActivity.class);
            intent.putExtra("Mode", 0);
            intent.putExtra("Question", 0);
            startActivity(intent);
        });
        findViewById(R.id.btNewTest).setOnClickListener(v -> {
            if (categories == null) {
                GlobalHelper.startTest(this, true);
            } else {
                CategoriesActivity.startPractice(this, categories, count);
                finish();
            }
        });
    }

    @Override
    public boolean isTestFinished() {
        return true;
    }
}
