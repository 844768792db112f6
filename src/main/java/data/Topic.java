package data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic of a license class. title and progress are what the statistics list shows: progress is
 * the percentage of the topic's questions answered right at least once.
 */
public class Topic implements Parcelable {
    public int id;
    public String name;
    public String title;
    public String iconName;
    public float progress;

    public Topic(int id, String name, String iconName) {
        this.id = id;
        this.name = this.title = name;
        this.iconName = iconName;
    }

    Topic(Parcel in) {
        this(in.readInt(), in.readString(), in.readString());
        progress = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(iconName);
        out.writeFloat(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
