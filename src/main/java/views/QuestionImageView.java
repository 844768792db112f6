package views;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridemex.driversedfreemium.R;
import com.bridemex.drivingtest.GlobalHelper;

import data.Answer;
import data.QuestionGroup;

/**
 * The answers of an image-answer question, side by side. While answering (mode 0) a tap on an
 * image is handed to the test screen as a tap on that answer's row; in review (1) and from search
 * (2) the correct image is green and a wrong selected one red.
 */
public class QuestionImageView extends LinearLayout {
    private QuestionGroup question;
    private int mode;

    public QuestionImageView(Context context) {
        super(context);
        // Taps between the images must not reach the list as a tap on the row.
        setClickable(true);
    }

    public void setQuestion(QuestionGroup question, int mode) {
        this.question = question;
        this.mode = mode;
        removeAllViews();
        for (int i = 0; i < question.answers.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(GlobalHelper.loadBitmapFromAssets(question.answers.get(i).text));
            image.setPadding(12, 12, 12, 12);
            final int row = i + 1;
            if (mode == 0) image.setOnClickListener(v -> {
                ((AdapterView.OnItemClickListener) getContext()).onItemClick(null, v, row, row);
                showSelection();
            });
            addView(image, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            Answer answer = question.answers.get(i);
            int background = R.drawable.defaultgradient;
            if (mode == 0 && answer.selected) background = R.drawable.bluegradient;
            else if (mode != 0 && answer.correct) background = R.drawable.greengradient;
            else if (mode != 0 && answer.selected) background = R.drawable.redgradient;
            getChildAt(i).setBackgroundResource(background);
        }
    }
}
