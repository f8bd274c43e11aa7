/*
 * Holds a parsed login result: an access token, its expiry, and nested user and role records. Gson
 * maps the snake_case JSON keys to the fields through SerializedName. The class is Parcelable so
 * it can travel in an Intent or Bundle. The nested records are written and read through their own
 * Parcelable code.
 */
package com.galnerex.caidou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadboyInfoEntity implements Parcelable {

    @SerializedName(value = "access_token")
    public String accessToken;
    @SerializedName(value = "expire")
    public String expire;
    @SerializedName(value = "user_info")
    public ReadboyUserInfoEntity userInfo;
    @SerializedName(value = "role_info")
    public ReadboyRoleInfoEntity roleInfo;


    public ReadboyInfoEntity() {
    }

    /**
     * Android looks up this CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<ReadboyInfoEntity> CREATOR
            = new Creator<ReadboyInfoEntity>() {
        @Override
        public ReadboyInfoEntity createFromParcel(Parcel source) {
            return new ReadboyInfoEntity(source);
        }

        @Override
        public ReadboyInfoEntity[] newArray(int size) {
            return new ReadboyInfoEntity[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them: two strings, then the two
     * nested objects. A change to one method must be mirrored in the other.
     */
    protected ReadboyInfoEntity(Parcel in) {
        this.accessToken = in.readString();
        this.expire = in.readString();
        // Each nested class's own class loader is passed, so readParcelable can find that class's
        // CREATOR. A field written as null is read back as null.
        this.userInfo = in.readParcelable(ReadboyUserInfoEntity.class.getClassLoader());
        this.roleInfo = in.readParcelable(ReadboyRoleInfoEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeString(this.expire);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.roleInfo, flags);
    }


    @Override
    public String toString() {
        // Prints every field, the access token included, and calls the nested objects' own
        // toString.
        return "ReadboyInfoEntity{" + "accessToken='" + accessToken + '\''
                + ", expire='" + expire + '\''
                + ", userInfo=" + userInfo
                + ", roleInfo=" + roleInfo
                + '}';
    }


}
