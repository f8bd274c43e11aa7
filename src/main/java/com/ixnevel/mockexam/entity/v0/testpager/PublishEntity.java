/*
 * Carries a task's id, paper id and title from the paper response to an exam screen as an Intent
 * extra. The SerializedName names map the snake-case JSON keys onto the fields, and the Parcelable
 * methods copy the three strings across.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The task a paper is answered in, handed to the exam screens.
 */
public class PublishEntity implements Parcelable {
    @SerializedName("task_id") public String taskId;
    @SerializedName("paper_id") public String paperId;
    public String title;

    public PublishEntity() {
    }

    /**
     * Reads in the order writeToParcel wrote: task, then paper, then title. A new field must be
     * added at the same place in both methods.
     */
    protected PublishEntity(Parcel in) {
        taskId = in.readString();
        paperId = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(paperId);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublishEntity> CREATOR = new Creator<PublishEntity>() {
        @Override
        public PublishEntity createFromParcel(Parcel in) {
            return new PublishEntity(in);
        }

        @Override
        public PublishEntity[] newArray(int size) {
            return new PublishEntity[size];
        }
    };
}
