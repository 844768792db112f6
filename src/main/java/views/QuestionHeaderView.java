package views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.driversedfreemium.R;
import com.bridemex.drivingtest.GlobalHelper;

import data.QuestionGroup;

/**
 * A question's text, and its image in a search result (mode 0). In a test (mode 1) the test screen
 * shows the image above the list.
 */
public class QuestionHeaderView extends LinearLayout {
    private final TextView text;
    private final ImageView image;

    public QuestionHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.row_question, this);
        text = findViewById(R.id.txtQuestion);
        image = findViewById(R.id.imgQuestion);
    }

    public void bind(QuestionGroup question, int mode) {
        text.setText(question.text);
        boolean showImage = mode == 0 && question.imagePath != null;
        image.setVisibility(showImage ? VISIBLE : GONE);
        image.setImageBitmap(showImage ? GlobalHelper.loadScaledBitmap(question.imagePath, 200, 150) : null);
    }
}
