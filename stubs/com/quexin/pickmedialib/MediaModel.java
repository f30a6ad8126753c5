package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the media picking library, which no registry serves: one picture or video of the
 * device, with its size, time and duration as shown text.
 */
public class MediaModel implements Parcelable {
    private final String path;
    private final String name;
    private final String size;
    private final String time;
    private final int width;
    private final int height;
    private final String duration;

    public MediaModel(String path, String name, String size, String time, int width, int height, String duration) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.time = time;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    protected MediaModel(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readString());
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(size);
        dest.writeString(time);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
