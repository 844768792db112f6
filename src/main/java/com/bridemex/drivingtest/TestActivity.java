/*
 * Runs a question-by-question quiz screen in one of four modes: review, timed mock test, practice,
 * or a pass over the questions the user flagged. onCreate takes the mode, start index and question
 * list from saved state or the launching Intent, binds the views, calls setMode and then
 * showQuestion, which feeds the current question to the list adapter and the labels. Button, menu,
 * key and list taps go through onNavigationClick and onItemClick, which change the selected and
 * marked flags on the shared QuestionGroup and Answer objects and move questionIndex or
 * flaggedIndex. In test mode a SecondsTimer counts elapsed time upward, and a 10 ms CountDownTimer
 * acts as a short delay before auto-advance. Ending the test stops both timers and opens the
 * result screen with the mode, categories and question count.
 */
package com.bridemex.drivingtest;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import interstitial.InterstitialAds;
import com.bridemex.driversedfreemium.R;
import data.Answer;
import data.QuestionGroup;
import data.Topic;
import timer.SecondsTimer;
import driving.ui.PreferencesManager;
import driving.ui.RemoteConfigHelper;
import driving.ui.SoundPlayer;
import views.QuestionHeaderView;
import views.QuestionImageView;

public class TestActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Screen modes kept in mode, saved under "Mode" and passed to the result screen; MODE_MARKED
	 * is entered from test or practice when Next is pressed on the last question while some
	 * questions are flagged.
	 */
	private final static int MODE_REVIEW			= 0;
	private final static int MODE_TEST				= 1;
	private final static int MODE_PRACTICE			= 2;
	private final static int MODE_MARKED			= 3;

	/**
	 * Internal action codes dispatched by onNavigationClick; menu items are matched by their
	 * resource ids in onOptionsItemSelected and mapped onto these codes.
	 */
	private final static int MNU_EXIT_TEST			= 0;
	private final static int MNU_PREV_QUESTION		= 1;
	private final static int MNU_NEXT_QUESTION		= 2;
	private final static int MNU_MARK_QUESTION		= 3;
	private final static int MNU_EXPLANATION		= 4;
	private final static int MNU_STATISTICS			= 6;
	private final static int MNU_VIEW_VIDEO			= 7;
	
	TextView timeLabel;
	TextView sectionLabel;
	TextView questionLabel;
	ImageView questionImage;
	ImageButton playVideoButton;
	ImageButton explainButton;
	ImageButton infoButton;
	Button prevButton;
	Button nextButton;
	LinearLayout imageLayout;
	ListView listQuestions;
	QuestionAdapter adapter;
	/**
	 * Raw list of QuestionGroup objects, cast wherever an element is read; the user's selected and
	 * marked flags live on these objects, so saving this list in onSaveInstanceState also keeps
	 * the answers given so far.
	 */
	public ArrayList questions;
	public int mode;
	/**
	 * Always an index into questions, also in MODE_MARKED, where flaggedIndex separately counts
	 * the position among flagged questions.
	 */
	public int questionIndex;
	public boolean reviewFromSearch;
	private QuestionGroup currentQuestion;
	/**
	 * Rows for the adapter: one header row plus either one row per answer or a single row for an
	 * image-answer question.
	 */
	private int rowCount;
	private int totalQuestions;
    /**
     * Set from countMarkedQuestions just before switching to MODE_MARKED; bounds flaggedIndex for
     * the Next button in that mode.
     */
    private int flaggedCount;
    /**
     * Zero-based position among the marked questions, in list order.
     */
    private int flaggedIndex;
	/**
	 * Elapsed time shown by updateTimeLabel; advanced by the SecondsTimer and restored by
	 * restoreTime.
	 */
	private int minutes;
	private int seconds;
	private long elapsedMillis;

	// ad banner containers
	FrameLayout	topBanner;
	FrameLayout bottomBanner;
	/**
	 * Set in onCreate before bindViews, because the adapter constructor and the image touch
	 * listener use it as a Context.
	 */
	public static TestActivity instance;
	
	private ArrayList categories;
	private int testQuestionCount;
	
	/**
	 * Stays null until startTimer runs; stopTimers cancels it and sets it back to null.
	 */
	SecondsTimer        elapsedTimer   = null;
	/**
	 * A 10 ms countdown whose onTick does nothing; it works as a short delay, so onFinish runs
	 * autoAdvance on a later main-thread turn after the tap has been handled and the list
	 * refreshed. It is restarted in onItemClick and cancelled whenever the question changes or
	 * another screen opens.
	 */
	CountDownTimer answerTimer = new CountDownTimer(10, 10) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			autoAdvance();
		}
	};

	/**
	 * Always returns true, so the Next branches that check it never block navigation.
	 */
	private boolean canNavigate() {
		
		return true;
	}

	/**
	 * Checks the selection count again when the delay ends and only then moves on; for a question
	 * with requiredAnswers 2, having two answers selected triggers Next, while one selected leaves
	 * the question on screen.
	 */
	void autoAdvance()
	{
		if(countSelectedAnswers() == currentQuestion.requiredAnswers)
		{
			onNavigationClick(MNU_NEXT_QUESTION);
		}
	}

	/**
	 * Row 0 is the question header; rows 1 to count-1 are text answers, or, for image-answer
	 * questions, a single shared QuestionImageView row.
	 */
	private class QuestionAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * A single QuestionImageView is built once and returned for every image-answer row, so its
		 * contents are replaced on each bindQuestion.
		 */
		private QuestionImageView imageView;
		private QuestionGroup question;
		private int count;
		private int mode;

        public QuestionAdapter() {
            this.inflater = (LayoutInflater) TestActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.imageView = new QuestionImageView(TestActivity.instance);
        }

        /**
         * count is expected to be the activity's rowCount; getCount returns it, and getView
         * indexes answers with position-1.
         */
        public void bindQuestion(QuestionGroup question, int count, int mode) {
			this.question = question;
			this.count = count;
            this.mode = mode;

            // Reads the activity's currentQuestion rather than the parameter; showQuestion passes
            // currentQuestion as question, so both are the same object.
            if(TestActivity.this.currentQuestion.imageAnswers){
                // 2: opened from search, 1: review, 0: answering
                int innerMode;
                // Opening from search takes precedence over mode when choosing the image view's
                // mode.
                if(TestActivity.this.reviewFromSearch)
                    innerMode = 2;
                else
                    innerMode = (mode == MODE_REVIEW) ? 1 : 0;

                imageView.setQuestion(currentQuestion, innerMode);

            }

			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

        /**
         * Three view types: header, image-answer row and text-answer row, so the ListView never
         * hands a header view to an answer row as convertView, or the reverse.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
		public int getItemViewType(int position) {
            if(position == 0)
                return 0;
            else
                return  question.imageAnswers ? 1 : 2;
		}

		@Override
        public boolean isEnabled(int position) {
            // The header row can't be tapped; onItemClick also ignores position 0.
            return (position != 0);
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row;

            // The shared image view is returned directly and convertView is ignored for
            // image-answer rows.
            if(position != 0 && question.imageAnswers)
                return imageView;

			if(position == 0) {
				row = convertView;

                if(row == null) {
                    Context context = getApplicationContext();
                    row = new QuestionHeaderView(context);
                }


                ((QuestionHeaderView) row).bind(question, 1);

                return row;
            }
            else {
                ImageView correct;
                row = convertView;
                if(row == null){
                    row = inflater.inflate(R.layout.row_answer, parent, false);
                }

                LinearLayout bcCell = (LinearLayout) row.findViewById(R.id.backCell);
                TextView label = (TextView) row
                        .findViewById(R.id.LST_TITLE_QUESTION);
                correct = (ImageView) row.findViewById(R.id.LST_ICON_CORRECT);
                ImageView image = (ImageView) row.findViewById(R.id.ImageCenter);
                ImageView letterView = (ImageView) row.findViewById(R.id.letter);

                label.setTypeface(Typeface.DEFAULT);
                // Row position p shows answer p-1, because row 0 is the header.
                Answer answer = question.answers.get(position - 1);
                letterView.setVisibility(View.VISIBLE);

                // Letter icons for the answers in order; row p takes icons[p-1], so answer rows
                // are limited to the four icons listed here.
                int icons[] = new int[]{R.drawable.ra, R.drawable.rb, R.drawable.rc, R.drawable.rd};
                letterView.setVisibility(View.VISIBLE);
                letterView.setBackgroundResource(icons[position - 1]);

                // A blue background marks selected answers while answering; in review the colours
                // below replace it.
                if(answer.selected && mode != MODE_REVIEW)
                    bcCell.setBackgroundResource(R.drawable.bluegradient);
                else
                    bcCell.setBackgroundResource(R.drawable.defaultgradient);


                label.setVisibility(View.VISIBLE);
                label.setText(answer.text);

                image.setVisibility(View.GONE);

                // In review, every correct answer is shown green with a tick whether or not it was
                // chosen, a wrongly chosen answer is red with a cross, and an unchosen wrong
                // answer keeps the default background and no icon.
                if(mode == MODE_REVIEW){
                    if(answer.correct) {
                        correct.setVisibility(View.VISIBLE);
                        correct.setImageResource(R.drawable.right);
                        bcCell.setBackgroundResource(R.drawable.greengradient);
                    } else {
                        if(answer.selected)
                        {
                            correct.setVisibility(View.VISIBLE);
                            correct.setImageResource(R.drawable.bad);
                            bcCell.setBackgroundResource(R.drawable.redgradient);
                        }
                        else
                            correct.setVisibility(View.GONE);
                    }
                } else {
                    correct.setVisibility(View.GONE);
                }

                return row;
            }
		}
	}

	/**
	 * Central handler for every button, menu and key action; the click sound plays first, for
	 * every action.
	 */
	private void onNavigationClick(int id) {

		SoundPlayer.playSound(R.raw.click, this);

		switch(id) {
		case MNU_EXIT_TEST:
			// Review leaves at once; in other modes a confirmation dialog runs, and only its Yes
			// handler sets GlobalHelper.pendingPermission to "test_cancel" before finishing.
			if (mode == MODE_REVIEW)
				finish();
			else
				GlobalHelper.showDialogWithButtons(this, getString(R.string.exit), getString(R.string.exit_confirm), getString(R.string.no), getString(R.string.yes), null, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GlobalHelper.pendingPermission = "test_cancel";
						finish();
					}
				});

		break;

		case MNU_PREV_QUESTION:
			if(mode == MODE_MARKED) {
				// In MODE_MARKED, Previous steps back by flagged position instead of by list
				// index.
				showMarkedQuestion(flaggedIndex - 1);
			} else {
				showQuestion(questionIndex - 1);
			}
		break;

		case MNU_NEXT_QUESTION:
			switch(mode) {
			case MODE_REVIEW:
				showQuestion(questionIndex + 1);
			break;

			case MODE_PRACTICE:
			case MODE_TEST:
				// Shows an interstitial on leaving every question whose index is a multiple of the
				// remote interval, except index 0; with an interval of 5, leaving index 5 (the
				// sixth question) shows the ad before index 6 appears.
				if(questionIndex != 0 && questionIndex < totalQuestions  && (questionIndex % RemoteConfigHelper.getIntervalAdTest()) == 0 ) {
					InterstitialAds.show(TestActivity.this,getString(R.string.admob_interstitial_id),"",null);
				}
				if (canNavigate()) {
					// On the last question, Next counts the flagged questions; if there are any,
					// setMode(MODE_MARKED) shows the first one and a dialog explains the pass,
					// otherwise the test ends.
					if(questionIndex < (totalQuestions - 1)) {
						showQuestion(questionIndex + 1);
					} else {
						flaggedCount = countMarkedQuestions();
						if(flaggedCount > 0) {
							setMode(MODE_MARKED);
							GlobalHelper.showDialog(this, getString(R.string.flagged_questions_title), getString(R.string.flagged_questions_text), getString(R.string.ok));
						} else {
							finishTest();
						}
					}
				}

			break;

			case MODE_MARKED:
				if (canNavigate()) {
					// In MODE_MARKED, Next after the last flagged question ends the test.
					if(flaggedIndex < (flaggedCount - 1))
						showMarkedQuestion(flaggedIndex + 1);
					else
						finishTest();
				}
			break;

			} // switch mode
		break;

		case MNU_EXPLANATION:
			// The explanation button is disabled in showQuestion when explanation is null.
			GlobalHelper.showDialog(this, getString(R.string.explanation), currentQuestion.explanation, "OK");
		break;

		case MNU_STATISTICS:
			// The success rate is truncated to a whole percent: 3 successes in 4 attempts gives
			// 75, and 2 in 3 gives 66; zero attempts leaves 0 instead of dividing by zero.
			int perc = 0;
			if(currentQuestion.attempts != 0)
				perc = (int)(((float)currentQuestion.successes / (float)currentQuestion.attempts) * 100.0f);

			String message = getString(R.string.question_answered_fmt, currentQuestion.attempts);
			message += "\n" + getString(R.string.successes_fmt, currentQuestion.successes);
			message += "\n" + getString(R.string.fails_stats_fmt, currentQuestion.attempts - currentQuestion.successes);
			message += "\n" + getString(R.string.percent_rate_fmt, perc);
			GlobalHelper.showDialog(this, getString(R.string.statistics), message, "OK");
		break;

		case MNU_VIEW_VIDEO:
			// Cancels any pending auto-advance so the question can't change while the video screen
			// opens.
			answerTimer.cancel();
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("VideoName", currentQuestion.videoName);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_up_out);
			startActivity(intent);
		break;

		case MNU_MARK_QUESTION:
			// The flag is stored on the question object; countMarkedQuestions reads it when the
			// last question is passed.
			currentQuestion.marked = !currentQuestion.marked;
			updateButtons();
		break;

		} // case
	}

	/**
	 * Zeroes the shown time and, unless the activity in front reports the test finished, plays the
	 * alarm and shows the time-up dialog there.
	 */
	private void onTimeUp() {

		minutes = seconds = 0;
		updateTimeLabel();

		// Uses BaseActivity.currentActivity() rather than this, so the alert goes to whichever
		// screen is in front; any exception while showing it is printed and not rethrown.
		BaseActivity activity = BaseActivity.currentActivity();
		if(!activity.isTestFinished()) {

			try {
				SoundPlayer.playSound(R.raw.tic_tiempo, activity);
				GlobalHelper.showDialog(activity, getString(R.string.txt_time_up), getString(R.string.msg_overtime), getString(R.string.ok));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts flagged questions over the whole list; the result sets flaggedCount.
	 */
	private int countMarkedQuestions() {
		int count = 0;
		int qcount = questions.size();
		for(int i = 0; i < qcount; i++) {
			if( ((QuestionGroup)questions.get(i)).marked)
				count++;
		}

		return count;
	}

	private int countSelectedAnswers() {
		ArrayList answers = currentQuestion.answers;
		int count = 0;
		for(int i = 0; i < answers.size(); i++) {
			if( ((Answer)answers.get(i)).selected ) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Previous is disabled at the first position (flaggedIndex in MODE_MARKED, questionIndex
	 * otherwise). Next becomes the finish label on the last question in test and practice, and is
	 * disabled there in review.
	 */
	private void updateButtons() {
		String nextText = getString(R.string.next_button);

		prevButton.setEnabled(true);
		if(mode == MODE_MARKED) {
			if(flaggedIndex == 0)
				prevButton.setEnabled(false);
		} else {
			if (questionIndex == 0)
				prevButton.setEnabled(false);
		}

		nextButton.setEnabled(true);
		if(questionIndex == totalQuestions - 1) {
			if(mode == MODE_TEST || mode == MODE_PRACTICE) {
				nextText = getString(R.string.finish_test);
			} else if(mode == MODE_REVIEW) {
				nextButton.setEnabled(false);
			}
		}

		nextButton.setText(nextText);


	}
	/**
	 * Walks the list, counting only marked questions, until the index-th one; with questions 2, 7
	 * and 9 marked, index 1 shows question 7. If index is past the last marked question,
	 * flaggedIndex is still updated but no question is shown.
	 */
	private void showMarkedQuestion(int index) {

		flaggedIndex = index;
		int count, i, k;

		count = questions.size();
		for(i = 0, k = 0; i < count; i++) {
			if( ((QuestionGroup)questions.get(i)).marked) {
				if(k == flaggedIndex) {
					showQuestion(i);
					break;
				}
				k++;
			}
		}
	}

	private void showQuestion(int index) {

		// Cancels a pending auto-advance so it can't act on the question about to be shown.
		answerTimer.cancel();

		questionIndex = index;
		currentQuestion = (QuestionGroup) questions.get(index);
		// One extra row for the header; the answers of an image-answer question share one row.
		rowCount = (currentQuestion.imageAnswers ? 1 : currentQuestion.answers.size()) + 1;

		// Stays empty if no topic in topicList matches the question's topicId.
		String topic = "";
		Iterator iterator = GlobalHelper.topicList.iterator();
		while (iterator.hasNext()) {
			Topic aux = (Topic) iterator.next();
			if (aux.id == currentQuestion.topicId) {
				topic = aux.name;
				break;
			}
		}
		// requiredAnswers both selects the plural form and indexes the numbers string array, so it
		// has to be a valid index into that array.
		int nAnswers = currentQuestion.requiredAnswers;

		Resources res = getResources();
		String[] numbers = res.getStringArray(R.array.numbers);

		String sectionText = res.getQuantityString(R.plurals.mark_texts_fmt, nAnswers, numbers[nAnswers]);
		sectionLabel.setText(sectionText);

		// Practice and review show position, total and topic name; MODE_MARKED shows position
		// among flagged questions; test mode shows position and total only.
		if(mode == MODE_PRACTICE || mode == MODE_REVIEW)
			questionLabel.setText(getString(R.string.question_cat_format, questionIndex + 1, totalQuestions, topic));
		else if(mode == MODE_MARKED)
			questionLabel.setText(getString(R.string.question_format, flaggedIndex + 1, flaggedCount));
		else
			questionLabel.setText(getString(R.string.question_format, questionIndex + 1, totalQuestions));

		// The adapter is rebound before the scroll is reset; image-answer questions use no list
		// choice mode, text questions allow multiple choices.
		adapter.bindQuestion(currentQuestion, rowCount, mode);
		listQuestions.setSelection(0);
		listQuestions.setChoiceMode(currentQuestion.imageAnswers ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);

		updateButtons();

		// The explanation button, image section and video button follow whether explanation,
		// imagePath and videoName are null.
		explainButton.setEnabled(currentQuestion.explanation != null);
		imageLayout.setVisibility(currentQuestion.imagePath != null ? View.VISIBLE : View.GONE);
		questionImage.setImageBitmap(currentQuestion.imagePath != null ? GlobalHelper.loadBitmapFromAssets(currentQuestion.imagePath) : null);
		playVideoButton.setVisibility(currentQuestion.videoName != null ? View.VISIBLE : View.GONE);

	}

	/**
	 * Each one-second tick adds a second and carries 60 into minutes: from 1:59 the next tick
	 * gives seconds 60, which becomes 0 with minutes 2. If minutes wraps negative, both reset to
	 * zero.
	 */
	void startTimer()
	{
		elapsedTimer = new SecondsTimer(0, 1000) {
			@Override
			public void onTick(long millis) {
				seconds += 1;
				if(seconds < 0 || seconds > 59)
				{
					seconds = seconds - 60;
					minutes += 1;
					if(minutes < 0) {
						minutes = seconds = 0;
					}
				}
				updateTimeLabel();
			}
			@Override
			public void onFinish() {
				onTimeUp();
			}
		};
		elapsedTimer.start();
	}

	/**
	 * Adds the wall-clock time since onSaveInstanceState to the saved time, so the clock keeps
	 * running while the activity is being recreated. For example, 2:30 saved and restored 45 s
	 * later gives 150000 + 45000 = 195000 ms, which is 195 s, or 3 minutes 15 seconds. Without a
	 * saved timestamp the stored minutes and seconds are kept as they are.
	 */
	private void restoreTime() {
		minutes = getSavedState().getInt("m_iMinutes", 0);
		seconds = getSavedState().getInt("m_iSeconds", 0);
		
		elapsedMillis = (minutes * 60L + seconds) * 1000L;
		long savedTime = getSavedState().getLong("savedTime");
		
		if(savedTime != 0) {
			long currentTime = System.currentTimeMillis();
			long dif = ((currentTime - savedTime) + elapsedMillis);
			
			elapsedMillis = dif;
			
			dif /= 1000; // milliseconds to seconds
			minutes = (int)(dif / 60);
			seconds = (int)( (dif)  - (minutes * 60) );
		}
	}

	private void updateTimeLabel() {
		timeLabel.setText(getString(R.string.time_fmt, minutes, seconds));
	}

	/**
	 * Both timers stop before the activity finishes, so no tick or auto-advance runs afterwards;
	 * the result screen gets mode, categories and testQuestionCount.
	 */
	private void finishTest() {
		
		stopTimers();
		finish();
		
		Intent intent = new Intent(this, TestResultActivity.class);
		intent.putExtra("Mode", mode);
		intent.putParcelableArrayListExtra("m_Categorias", categories);
		intent.putExtra("m_iTestQuestions", testQuestionCount);		
		
		startActivityForResult(intent, 0);
	}

	/**
	 * totalQuestions is refreshed from the list on every call, so it stays valid when onCreate and
	 * MODE_MARKED call this.
	 */
	void setMode(int newMode) {

		mode = newMode;

		totalQuestions = questions.size();

		switch(mode) {
		
		case MODE_REVIEW:
			setTitle(getString(R.string.test_review_title));
			listQuestions.setSelector(android.R.color.transparent);
			explainButton.setVisibility(View.GONE);
			timeLabel.setVisibility(View.GONE);
		break;

		case MODE_PRACTICE:
			setTitle(getString(R.string.test_practice_title));
			explainButton.setVisibility(View.GONE);
			timeLabel.setVisibility(View.GONE);
		break;

		case MODE_TEST:
			setTitle(getString(R.string.test_mock_title));

			GlobalHelper.incrementTestCount();
			explainButton.setVisibility(View.GONE);
			findViewById(R.id.TestTime).setVisibility(View.VISIBLE);
			restoreTime();
			updateTimeLabel();
			// With auto-advance on, the instructions dialog can't be dismissed without its button,
			// and the clock starts only when OK is tapped.
			if(PreferencesManager.getInstance(this).isAutoAdvance())
			{
				Dialog dialog = GlobalHelper.createDialogWithListener(this, getString(R.string.header_instructions), getString(R.string.instructions), getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startTimer();
					}
				});

				dialog.setCancelable(false);
				dialog.show();
			}
			else
			{
				startTimer();
			}
		break;
		
		case MODE_MARKED:
			setTitle(getString(R.string.test_flaged_title));
			// Enters the flagged pass by showing the first flagged question right away.
			showMarkedQuestion(0);

		break;
		}
	}

	/**
	 * Looks up the layout views and sends each button to onNavigationClick with its action code;
	 * the adapter is created last and needs instance to be set already.
	 */
	public void bindViews() {

		timeLabel = (TextView) findViewById(R.id.TestTime);
		sectionLabel = (TextView)findViewById(R.id.lblSection);
		questionLabel = (TextView)findViewById(R.id.lblMark);
		questionImage = (ImageView) findViewById(R.id.imageQuestion);
		playVideoButton = (ImageButton) findViewById(R.id.bt_play_video);
		playVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNavigationClick(MNU_VIEW_VIDEO);
			}
		});
		
		imageLayout = (LinearLayout) findViewById(R.id.layoutImage);
		
		topBanner = (FrameLayout) findViewById(R.id.topBannerContainer);
		bottomBanner = (FrameLayout) findViewById(R.id.bottomBannerContainer);
	
		// INFO
		infoButton = (ImageButton)findViewById(R.id.bt_info);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNavigationClick(MNU_STATISTICS);
			}
		});

		explainButton = (ImageButton) findViewById(R.id.bt_explain);
		explainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNavigationClick(MNU_EXPLANATION);
			}
		});

		prevButton = (Button)findViewById(R.id.PrevQuestion);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNavigationClick(MNU_PREV_QUESTION);
			}
		});

		nextButton = (Button)findViewById(R.id.NextQuestion);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNavigationClick(MNU_NEXT_QUESTION);
			}
		});

		// On ACTION_DOWN, opens the zoom screen for a question with an image, using a
		// shared-element transition on Lollipop and later; returning true consumes every touch on
		// the image.
		questionImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(currentQuestion.imagePath != null) {
						answerTimer.cancel();
						SoundPlayer.playSound(R.raw.click, instance);
						Intent intent = new Intent(instance, ImageZoomActivity.class );
						intent.putExtra("Image_Zoom", currentQuestion.imagePath);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(TestActivity.this, questionImage, "image");
							startActivity(intent, options.toBundle());
						} else {
							startActivity(intent);
						}

					}
				}
				return true;
			}
		});
		listQuestions = (ListView) findViewById(R.id.listQuestions);
		listQuestions.setOnItemClickListener(this);
		
		adapter = new QuestionAdapter();
		listQuestions.setAdapter(adapter);
	}

	/**
	 * Can run more than once: the null check skips an elapsed timer that was already cancelled,
	 * and the 10 ms timer is cancelled every time.
	 */
	void stopTimers()
	{
		if(elapsedTimer != null)
		{
			elapsedTimer.cancel();
			elapsedTimer = null;
		}
		answerTimer.cancel();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		
		// Must come before bindViews, since the adapter constructor reads instance.
		instance = this;
		// Saved state takes priority over the launching Intent. The restored list is also written
		// back to GlobalHelper.cachedQuestions so both refer to the same questions.
		if (savedInstanceState != null) {
			mode = savedInstanceState.getInt("Mode");
			questionIndex = savedInstanceState.getInt("Question");
			reviewFromSearch = savedInstanceState.getBoolean("ReviewFromSearch");
			// Saved state wins over the Intent; the restored list is also written back to
			// GlobalHelper.cachedQuestions.
			questions = GlobalHelper.cachedQuestions = savedInstanceState.getParcelableArrayList("List_Questions");
			categories = savedInstanceState.getParcelableArrayList("m_Categorias");
			testQuestionCount = savedInstanceState.getInt("m_iTestQuestions");
		}
		else {
			// On a fresh launch the Intent must carry extras, and the caller must have filled
			// GlobalHelper.cachedQuestions beforehand.
			mode = getIntent().getExtras().getInt("Mode");
			questionIndex = getIntent().getExtras().getInt("Question");
			reviewFromSearch = getIntent().getExtras().getBoolean("ReviewFromSearch");
			questions = GlobalHelper.cachedQuestions;	
			categories = getIntent().getExtras().getParcelableArrayList("m_Categorias");
			testQuestionCount = getIntent().getExtras().getInt("m_iTestQuestions");

		}

		bindViews();

		// setMode runs before showQuestion because showQuestion uses totalQuestions and mode for
		// the labels and buttons.
		setMode(mode);
		updateTimeLabel();
		
		showQuestion(questionIndex);

		InterstitialAds.load(this,getString(R.string.admob_interstitial_id),getString(R.string.app_amazon_interstitial_uuid),"",null, true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options menu (score and mark) exists only in test and practice.
		if(mode == MODE_TEST || mode == MODE_PRACTICE ) {
			getMenuInflater().inflate(R.menu.menu_test, menu);
			return true;
		}
		else
			return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timers here keeps ticks and auto-advance from reaching a destroyed screen.
		stopTimers();
	}

	@Override
	public void onItemClick(AdapterView parent, View obj, int position,
			long id) {
		// Header taps and any tap in review mode change nothing.
		if(position > 0 && mode != MODE_REVIEW) {
			Answer a;
			int count, i, pos;

			pos = position - 1;
			if(position > 0) {
				a = currentQuestion.answers.get(pos);

				// Tapping a selected answer deselects it. If a new selection exceeds
				// requiredAnswers, the first other selected answer in list order is dropped: with
				// requiredAnswers 1, A selected and C tapped, C becomes selected and A is cleared.
				if(a.selected)
					a.selected = false;
				else {
					a.selected = true;

					// too many selected: drop the first other selected answer
					if(countSelectedAnswers() > currentQuestion.requiredAnswers) {
						for(i = 0, count = currentQuestion.answers.size(); i < count; i++) {
							a = currentQuestion.answers.get(i);
							if(i != pos) {
								if(a.selected) {
									a.selected = false;
									break;
								}
							}
						}
					}

					// Auto-advance is armed only when the selection count reaches requiredAnswers,
					// the preference is on, the question isn't the last, and the mode isn't
					// MODE_MARKED; cancelling first restarts the 10 ms delay.
					if(countSelectedAnswers() == currentQuestion.requiredAnswers) {
						if(PreferencesManager.getInstance(instance).isAutoAdvance())
						{
							if(questionIndex < (totalQuestions - 1) && (mode != MODE_MARKED))
							{
									answerTimer.cancel();
									answerTimer.start();
							}
						}
					}

				}
				// Redraws the rows so the selection colours match the new flags.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same exit handling as the exit action, including the confirmation
		// outside review.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			onNavigationClick(MNU_EXIT_TEST);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Scoring asks for confirmation first; the pending auto-advance is cancelled so the
		// question can't change behind the dialog.
		if(item.getItemId() == R.id.mnu_opc_score) {
			answerTimer.cancel();
			SoundPlayer.playSound(R.raw.click, this);
			confirmScore();
		} else if(item.getItemId() == R.id.mnu_mark) {
			onNavigationClick(MNU_MARK_QUESTION);
		}

		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves everything onCreate reads back, plus the timestamp that restoreTime uses to add
		// the time spent away.
		outState.putInt("Mode", mode);
		outState.putInt("Question", questionIndex);
		outState.putBoolean("ReviewFromSearch", reviewFromSearch);
		outState.putParcelableArrayList("List_Questions", questions);
		outState.putInt("m_iMinutes", minutes);
		outState.putInt("m_iSeconds", seconds);
		outState.putLong("savedTime", System.currentTimeMillis());
		outState.putParcelableArrayList("m_Categorias", categories);
		outState.putInt("m_iTestQuestions", testQuestionCount);
		
		super.onSaveInstanceState(outState);
	}

	private void confirmScore() {
		// Only Yes ends the test; No closes the dialog and the test goes on.
		GlobalHelper.showDialogWithButtons(this, getString(R.string.attention), getString(R.string.score_confirmation), getString(R.string.no), getString(R.string.yes), null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishTest();
			}
		});
	}
}
