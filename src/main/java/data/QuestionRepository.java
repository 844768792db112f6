package data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridemex.drivingtest.DrivingApp;
import com.bridemex.drivingtest.GlobalHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

import driving.ui.GraphConstants;

/**
 * The question bank (assets/questions.json) and what is saved of it on the device: each
 * question's attempts and successes, the mock test results and the topic progress, in
 * SharedPreferences. A test's questions are fresh copies with no answer state, left in
 * GlobalHelper.cachedQuestions for TestActivity.
 */
public abstract class QuestionRepository {

    private static JSONObject bank;

    private static JSONObject bank() {
        if (bank == null) {
            try (InputStream is = GlobalHelper.openAsset("questions.json")) {
                bank = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                throw new IllegalStateException("questions.json cannot be read", e);
            }
        }
        return bank;
    }

    private static JSONObject licenseClass(String code) throws JSONException {
        return bank().getJSONObject("classes").getJSONObject(code);
    }

    private static SharedPreferences prefs() {
        return DrivingApp.getContext().getSharedPreferences("question_stats", Context.MODE_PRIVATE);
    }

    public static ArrayList<StateInfo> getStates() {
        ArrayList<StateInfo> states = new ArrayList<>();
        JSONArray names = bank().optJSONArray("states");
        for (int i = 0; i < names.length(); i++) {
            states.add(new StateInfo(names.optString(i)));
        }
        return states;
    }

    /** The topics of a license class, whose questions the tests then draw from. */
    public static ArrayList loadTopicsFor(String code) {
        return getTopics(code);
    }

    public static ArrayList getTopics(String code) {
        ArrayList<Topic> topics = new ArrayList<>();
        try {
            JSONArray list = licenseClass(code).getJSONArray("topics");
            for (int i = 0; i < list.length(); i++) {
                JSONObject t = list.getJSONObject(i);
                topics.add(new Topic(t.getInt("id"), t.getString("name"), t.getString("icon")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return topics;
    }

    /** Every question of the class, read anew from the bank with its saved statistics. */
    static ArrayList<QuestionGroup> loadQuestions(String code) {
        ArrayList<QuestionGroup> questions = new ArrayList<>();
        SharedPreferences prefs = prefs();
        try {
            JSONArray list = licenseClass(code).getJSONArray("questions");
            for (int i = 0; i < list.length(); i++) {
                JSONObject q = list.getJSONObject(i);
                QuestionGroup group = new QuestionGroup();
                group.id = i;
                group.topicId = q.getInt("topic");
                group.text = q.getString("text");
                group.imageAnswers = q.optBoolean("imageAnswers");
                group.imagePath = q.optString("image", null);
                group.videoName = q.optString("video", null);
                group.explanation = q.optString("explanation", null);
                JSONArray texts = q.getJSONArray("answers");
                JSONArray correct = q.getJSONArray("correct");
                for (int j = 0; j < texts.length(); j++) {
                    group.answers.add(new Answer(texts.getString(j), false));
                }
                for (int j = 0; j < correct.length(); j++) {
                    group.answers.get(correct.getInt(j)).correct = true;
                }
                group.requiredAnswers = correct.length();
                group.attempts = prefs.getInt(code + "_" + i + "_attempts", 0);
                group.successes = prefs.getInt(code + "_" + i + "_successes", 0);
                questions.add(group);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return questions;
    }

    private static void select(ArrayList<QuestionGroup> questions, int count) {
        GlobalHelper.cachedQuestions = new ArrayList(questions.subList(0, Math.min(count, questions.size())));
    }

    /** A new mock test: GraphConstants.questionCount random questions of the current class. */
    public static void reset() {
        ArrayList<QuestionGroup> questions = loadQuestions(GlobalHelper.permission);
        Collections.shuffle(questions);
        select(questions, GraphConstants.questionCount);
    }

    /** A test of the count questions failed most often. */
    public static void selectMostFailed(int count) {
        ArrayList<QuestionGroup> questions = loadQuestions(GlobalHelper.permission);
        Collections.sort(questions, (q1, q2) -> (q2.attempts - q2.successes) - (q1.attempts - q1.successes));
        select(questions, count);
    }

    /** A practice test of up to count random questions of the given topics. */
    public static void selectPractice(ArrayList categories, int count) {
        ArrayList<QuestionGroup> questions = new ArrayList<>();
        for (QuestionGroup q : loadQuestions(GlobalHelper.permission)) {
            for (Object topic : categories) {
                if (((Topic) topic).id == q.topicId) questions.add(q);
            }
        }
        Collections.shuffle(questions);
        select(questions, count);
    }

    /**
     * Adds the topic's questions that pass the filter, by its position in filter_spinner_values:
     * 0 all, 1 failed at least once, 2 never answered.
     */
    public static void search(Topic topic, int filter, ArrayList results) {
        for (QuestionGroup q : loadQuestions(GlobalHelper.permission)) {
            if (q.topicId != topic.id) continue;
            if (filter == 0 || (filter == 1 && q.attempts > q.successes) || (filter == 2 && q.attempts == 0)) {
                results.add(q);
            }
        }
    }

    /** Counts one attempt for each question, and a success for each one answered right. */
    public static void saveAnswers(String code, ArrayList questions) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Object o : questions) {
            QuestionGroup q = (QuestionGroup) o;
            q.attempts++;
            if (q.isAnsweredRight()) q.successes++;
            editor.putInt(code + "_" + q.id + "_attempts", q.attempts);
            editor.putInt(code + "_" + q.id + "_successes", q.successes);
        }
        editor.apply();
    }

    /** Results are kept in order as "right,wrong,passed;" records. */
    public static void saveResult(String code, TestResult result) {
        String key = code + "_results";
        prefs().edit().putString(key, prefs().getString(key, "") + result.right + "," + result.wrong + "," + result.passed + ";").apply();
    }

    public static TestSummary loadSummary(String code) {
        TestSummary summary = new TestSummary();
        for (String record : prefs().getString(code + "_results", "").split(";")) {
            if (record.isEmpty()) continue;
            String[] fields = record.split(",");
            summary.results.add(new TestResultItem(Integer.parseInt(fields[0])));
            summary.testsTaken++;
            if (Boolean.parseBoolean(fields[2])) summary.testsPassed++;
        }
        if (summary.testsTaken > 0) summary.percentPassed = summary.testsPassed * 100f / summary.testsTaken;
        return summary;
    }

    /** Each topic's progress: the share of its questions answered right at least once. */
    public static ArrayList<Topic> loadStats(String code) {
        ArrayList<Topic> topics = getTopics(code);
        ArrayList<QuestionGroup> questions = loadQuestions(code);
        for (Topic topic : topics) {
            int total = 0, right = 0;
            for (QuestionGroup q : questions) {
                if (q.topicId != topic.id) continue;
                total++;
                if (q.successes > 0) right++;
            }
            if (total > 0) topic.progress = right * 100f / total;
        }
        return topics;
    }

    public static void saveStats(String code, ArrayList<Topic> stats) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Topic topic : stats) {
            editor.putFloat(code + "_topic_" + topic.id + "_progress", topic.progress);
        }
        editor.apply();
    }
}
