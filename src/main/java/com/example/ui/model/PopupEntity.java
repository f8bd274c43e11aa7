/*
 * A selectable option with an id, a title and optional nested options in twoDatas, passed between
 * components as a Parcelable. The nested list is written and read through the same CREATOR, so
 * each level parcels its own children in turn.
 */
package com.example.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PopupEntity implements Parcelable {
    public String id ;
    public String title ;
    public boolean selected ;
    public List<PopupEntity> twoDatas ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        // The boolean travels as one byte, 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.twoDatas);
    }

    public PopupEntity() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected PopupEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.selected = in.readByte() != 0;
        // A null list is written as a marker and comes back as null rather than an empty list.
        this.twoDatas = in.createTypedArrayList(PopupEntity.CREATOR);
    }

    public static final Parcelable.Creator<PopupEntity> CREATOR = new Parcelable.Creator<PopupEntity>() {
        @Override
        public PopupEntity createFromParcel(Parcel source) {
            return new PopupEntity(source);
        }

        @Override
        public PopupEntity[] newArray(int size) {
            return new PopupEntity[size];
        }
    };

    @Override
    public String toString() {
        return "PopupEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isSelect=" + selected +
                ", twoDatas=" + twoDatas +
                '}';
    }
}
