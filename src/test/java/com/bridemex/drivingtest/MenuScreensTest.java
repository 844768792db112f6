/*
 * Tests the secondary screens reached from the main menu: practice by category, the handbook link,
 * settings and more apps. Each step builds the next activity from the intent the previous one
 * started. The practice test repeats a category from the result screen. The settings test changes
 * the preference fragment's values and checks them through the PreferencesManager singleton, the
 * topic list in GlobalHelper and a mock test run with auto-advance off.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.driversedfreemium.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import data.QuestionGroup;
import data.Topic;
import driving.ui.PreferencesManager;

/** Practice by category, the handbook, settings and more apps. */
public class MenuScreensTest extends RobolectricApp {

    @Test
    public void practiceACategoryThenAnotherOfTheSameKind() {
        startMain().findViewById(R.id.Bt_Practice).performClick();
        // The category list is the first child of the content frame. Five categories are expected,
        // with "Right of way" at position 1.
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class, nextStarted()).setup().get();
        ListView list = (ListView) ((ViewGroup) categories.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, list.getCount());
        assertEquals("Right of way", list.getItemAtPosition(1));

        // Clicks position 1 with id 1 and no view. The test then expects practice mode 2 with
        // seven questions, all from topic id 2.
        list.performItemClick(null, 1, 1);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, nextStarted()).setup().get();
        assertEquals(2, test.mode);
        assertEquals(7, test.questions.size());
        for (Object q : test.questions) assertEquals(2, ((QuestionGroup) q).topicId);

        // The score menu item opens a confirmation. Its negative button leads to the result
        // screen.
        shadowOf(test).clickMenuItem(R.id.mnu_opc_score);
        tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, nextStarted()).setup().get();
        // "New test" is expected to repeat mode 2 and to pass the same category in the
        // "m_Categorias" list.
        result.findViewById(R.id.btNewTest).performClick();
        Intent again = nextStarted();
        assertEquals(2, again.getIntExtra("Mode", -1));
        ArrayList<Topic> topics = again.getParcelableArrayListExtra("m_Categorias");
        assertEquals(2, topics.get(0).id);
    }

    @Test
    public void handbookOpensThePdfLink() {
        startMain().findViewById(R.id.Bt_Book).performClick();
        // Setting up the book screen is enough to make it start the handbook's ACTION_VIEW link
        // and finish itself.
        ActivityController<IndexBookActivity> book = Robolectric.buildActivity(IndexBookActivity.class, nextStarted()).setup();
        Intent pdf = nextStarted();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://www.dmv.ca.gov/portal/file/california-driver-handbook-pdf/", pdf.getDataString());
        assertTrue(book.get().isFinishing());
    }

    @Test
    public void settingsChangeTheLicenseClassStateSoundAndAutoAdvance() {
        MainActivity main = startMain();
        main.findViewById(R.id.Bt_Settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        ListPreference license = (ListPreference) screen.findPreference("pref_key_select_permission");
        // The change listener is called by hand, as the framework would before storing, and the
        // value is set only if the listener accepts "M". Accepting it also reloads the topic list,
        // so "Riding basics" comes first.
        if (license.getOnPreferenceChangeListener().onPreferenceChange(license, "M")) license.setValue("M");
        assertEquals("Riding basics", ((Topic) GlobalHelper.topicList.get(0)).name);
        assertEquals("M", PreferencesManager.getInstance(app).getSelectPermission());

        ListPreference state = (ListPreference) screen.findPreference("pref_key_change_state");
        // The state list shows "California" at entry 1. The string "4" stored by setValue reads
        // back as the int 4 from getChangeState.
        assertEquals("California", state.getEntries()[1]);
        state.setValue("4");
        assertEquals(4, PreferencesManager.getInstance(app).getChangeState());

        ((CheckBoxPreference) screen.findPreference("pref_key_sound")).setChecked(true);
        // Checking the box writes pref_key_sound, and isSoundEnabled reads it back right away
        // without going through the fragment.
        assertTrue(PreferencesManager.getInstance(app).isSoundEnabled());

        // With auto-advance off a mock test starts at once and a full answer does not advance.
        ((CheckBoxPreference) screen.findPreference("pref_key_auto_advance")).setChecked(false);
        // Row 0 of the count list starts a 10-question test.
        main.findViewById(R.id.Bt_Mock).performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        AlertDialog counts = latestDialog();
        // counts holds the count dialog from before TestActivity was built. If it is still the
        // latest dialog afterwards, the test screen showed no instructions dialog of its own.
        TestActivity test = Robolectric.buildActivity(TestActivity.class, nextStarted()).setup().get();
        assertEquals(counts, latestDialog());
        QuestionGroup q = (QuestionGroup) test.questions.get(0);
        ListView list = test.findViewById(R.id.listQuestions);
        // Answer i is list row i + 1. Every correct row is tapped, and after idling the question
        // index must still be 0.
        for (int i = 0; i < q.answers.size(); i++) if (q.answers.get(i).correct) list.performItemClick(null, i + 1, i + 1);
        idle();
        assertEquals(0, test.questionIndex);
    }

    @Test
    public void moreAppsOpensTheStoreAndAMarketLink() {
        startMain().findViewById(R.id.Bt_SelectPermission).performClick();
        // The button with id Bt_SelectPermission is expected to open the store's developer page.
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", nextStarted().getDataString());

        // Built without an intent, since the screen needs no extras.
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        ListView list = more.findViewById(R.id.AppList);
        assertEquals(3, list.getCount());
        // getView with a null convertView inflates a fresh row for position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("CDL Test", ((TextView) row.findViewById(R.id.titleTopic)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageTopic)).getDrawable());

        list.performItemClick(row, 1, 1);
        assertEquals("market://details?id=com.example.cdltest", nextStarted().getDataString());
        assertTrue(more.isFinishing());
    }
}
