/*
 * Holds a role record parsed by Gson. SerializedName maps snake_case keys, and fields without the
 * annotation use their Java name as the JSON key. The class is Parcelable so it can be nested
 * inside ReadboyInfoEntity when that is passed between components. Its Parcel layout is a fixed
 * sequence of 6 strings, 7 ints and 7 strings, which writeToParcel and the Parcel constructor must
 * keep identical.
 */
package com.galnerex.caidou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadboyRoleInfoEntity implements Parcelable {

    /**
     * No SerializedName here, so Gson matches the JSON key "id" directly, as it does for created,
     * updated, state, period, aname and memo.
     */
    public String id;

    @SerializedName(value = "client_id")
    public String clientId;

    @SerializedName(value = "create_id")
    public String createId;

    public String created;

    @SerializedName(value = "update_id")
    public String updateId;

    public String updated;

    /**
     * If a JSON document lacks this key, Gson leaves the int at its default of 0, so 0 cannot be
     * told apart from a missing value; the same holds for every int field here.
     */
    public int state;

    @SerializedName(value = "user_id")
    public int userId;

    @SerializedName(value = "version_id")
    public int versionId;

    @SerializedName(value = "school_id")
    public int schoolId;

    @SerializedName(value = "class_id")
    public int classId;

    @SerializedName(value = "grade_id")
    public int gradeId;

    public int period;

    public String aname;

    @SerializedName(value = "in_date")
    public String inDate;

    @SerializedName(value = "out_date")
    public String outDate;

    public String memo;

    @SerializedName(value = "is_batch")
    public String isBatch;

    @SerializedName(value = "school_name")
    public String schoolName;

    @SerializedName(value = "class_name")
    public String className;

    /**
     * Gson can build instances through this no-argument constructor before it fills in the fields.
     */
    public ReadboyRoleInfoEntity() {
    }

    /**
     * Android looks up this CREATOR by name when it unparcels the object, for example through
     * readParcelable in ReadboyInfoEntity.
     */
    public static final Creator<ReadboyRoleInfoEntity> CREATOR
            = new Creator<ReadboyRoleInfoEntity>() {
        @Override
        public ReadboyRoleInfoEntity createFromParcel(Parcel source) {
            return new ReadboyRoleInfoEntity(source);
        }

        @Override
        public ReadboyRoleInfoEntity[] newArray(int size) {
            return new ReadboyRoleInfoEntity[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly: id through updated as strings, state
     * through period as ints, then aname through className as strings. Reordering either side
     * would shift every later value into the wrong field.
     */
    protected ReadboyRoleInfoEntity(Parcel in) {
        this.id = in.readString();
        this.clientId = in.readString();
        this.createId = in.readString();
        this.created = in.readString();
        this.updateId = in.readString();
        this.updated = in.readString();
        this.state = in.readInt();
        this.userId = in.readInt();
        this.versionId = in.readInt();
        this.schoolId = in.readInt();
        this.classId = in.readInt();
        this.gradeId = in.readInt();
        this.period = in.readInt();
        this.aname = in.readString();
        this.inDate = in.readString();
        this.outDate = in.readString();
        this.memo = in.readString();
        this.isBatch = in.readString();
        this.schoolName = in.readString();
        this.className = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused because every field is a plain string or int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.clientId);
        dest.writeString(this.createId);
        dest.writeString(this.created);
        dest.writeString(this.updateId);
        dest.writeString(this.updated);
        dest.writeInt(this.state);
        dest.writeInt(this.userId);
        dest.writeInt(this.versionId);
        dest.writeInt(this.schoolId);
        dest.writeInt(this.classId);
        dest.writeInt(this.gradeId);
        dest.writeInt(this.period);
        dest.writeString(this.aname);
        dest.writeString(this.inDate);
        dest.writeString(this.outDate);
        dest.writeString(this.memo);
        dest.writeString(this.isBatch);
        dest.writeString(this.schoolName);
        dest.writeString(this.className);
    }

    /**
     * Strings are printed in single quotes and ints without them, with every field in declaration
     * order.
     */
    @Override
    public String toString() {
        return "ReadboyRoleInfoEntity{" +
                "id='" + id + '\'' + ", clientId='" + clientId + '\'' + ", createId='" + createId + '\'' +
                ", created='" + created + '\'' + ", updateId='" + updateId + '\'' + ", updated='" + updated + '\'' +
                ", state=" + state + ", userId=" + userId + ", versionId=" + versionId + ", schoolId=" + schoolId +
                ", classId=" + classId + ", gradeId=" + gradeId + ", period=" + period + ", aname='" + aname + '\'' +
                ", inDate='" + inDate + '\'' + ", outDate='" + outDate + '\'' + ", memo='" + memo + '\'' +
                ", isBatch='" + isBatch + '\'' + ", schoolName='" + schoolName + '\'' + ", className='" + className +
                '\'' +
                '}';
    }
}
