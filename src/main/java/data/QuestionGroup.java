/*
 * Holds one question copied from the bank together with the user's selections, and carries it
 * across screens as a Parcelable. TestResultActivity counts the right answers with
 * isAnsweredRight, and QuestionRepository.saveAnswers uses the same check to raise attempts and
 * successes.
 */
package data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A question with its answers and the answering state of the test it is in. id is its position in
 * its license class in the bank; attempts and successes are its saved statistics.
 */
public class QuestionGroup implements Parcelable {
    public int id;
    public int topicId;
    public String text;
    public ArrayList<Answer> answers = new ArrayList<>();
    /**
     * The number of correct answers, set from the length of the bank's "correct" list.
     */
    public int requiredAnswers;
    /**
     * When true, each answer's text is an asset image name, and QuestionImageView shows the
     * answers as images.
     */
    public boolean imageAnswers;
    /**
     * imagePath, videoName and explanation stay null when the bank entry lacks that key.
     */
    public String imagePath;
    public String videoName;
    public String explanation;
    /**
     * attempts minus successes is the failure count that selectMostFailed sorts by, most failures
     * first.
     */
    public int attempts;
    public int successes;
    public boolean marked;

    public QuestionGroup() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later field.
     */
    QuestionGroup(Parcel in) {
        id = in.readInt();
        topicId = in.readInt();
        text = in.readString();
        answers = in.createTypedArrayList(Answer.CREATOR);
        requiredAnswers = in.readInt();
        imageAnswers = in.readInt() != 0;
        imagePath = in.readString();
        videoName = in.readString();
        explanation = in.readString();
        attempts = in.readInt();
        successes = in.readInt();
        marked = in.readInt() != 0;
    }

    /** Right when exactly the correct answers are selected. */
    public boolean isAnsweredRight() {
        // With answers A and C correct and only A selected, C differs, so the result is false. An
        // empty answer list counts as right.
        for (Answer answer : answers) {
            if (answer.selected != answer.correct) return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(topicId);
        out.writeString(text);
        // This pairs with createTypedArrayList(Answer.CREATOR) in the parcel constructor.
        out.writeTypedList(answers);
        out.writeInt(requiredAnswers);
        out.writeInt(imageAnswers ? 1 : 0);
        out.writeString(imagePath);
        out.writeString(videoName);
        out.writeString(explanation);
        out.writeInt(attempts);
        out.writeInt(successes);
        out.writeInt(marked ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionGroup> CREATOR = new Creator<QuestionGroup>() {
        public QuestionGroup createFromParcel(Parcel in) {
            return new QuestionGroup(in);
        }

        public QuestionGroup[] newArray(int size) {
            return new QuestionGroup[size];
        }
    };
}
