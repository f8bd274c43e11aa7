/*
 * Holds a user record parsed by Gson. SerializedName maps snake_case keys, and unannotated fields
 * use their Java name as the JSON key. The class is Parcelable so it can travel nested inside
 * ReadboyInfoEntity. Its 29 fields are written and read in one fixed order that mixes strings with
 * four ints, and both directions must stay in step. The only behaviour beyond that mapping is
 * toString.
 */
package com.galnerex.caidou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadboyUserInfoEntity implements Parcelable {

    /**
     * Unannotated fields such as id, mobile, email, role and source are matched to JSON keys of
     * the same spelling, so the key for telphone must be spelled exactly "telphone".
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

    public String mobile;

    public String telphone;

    public String username;

    public String email;

    public String truename;

    public String sex;

    public String avatar;

    public String birthday;

    @SerializedName(value = "last_time")
    public String lastTime;

    @SerializedName(value = "last_ip")
    public String lastIp;

    public String role;

    /**
     * If the JSON lacks this key, Gson leaves the value at 0; the same holds for vipUseCode and
     * isVip, the other int fields.
     */
    public int state;

    @SerializedName(value = "is_batch")
    public String isBatch;

    /**
     * This holds a second access token, separate from the one in ReadboyInfoEntity, and it is read
     * from this record's own "access_token" key.
     */
    @SerializedName(value = "access_token")
    public String accessToken;

    @SerializedName(value = "vip_endtime")
    public String vipEndtime;

    public String comment;

    @SerializedName(value = "app_id")
    public String appId;

    @SerializedName(value = "app_account")
    public String appAccount;

    public String source;

    @SerializedName(value = "vip_use_code")
    public int vipUseCode;

    @SerializedName(value = "pub_task")
    public String pubTask;

    @SerializedName(value = "app_avatar")
    public String appAvatar;

    @SerializedName(value = "is_vip")
    public int isVip;


    /**
     * Gson can build instances through this no-argument constructor before it assigns the fields.
     */
    public ReadboyUserInfoEntity() {
    }

    /**
     * Android uses this CREATOR when ReadboyInfoEntity reads its userInfo field with
     * readParcelable.
     */
    public static final Creator<ReadboyUserInfoEntity> CREATOR
            = new Creator<ReadboyUserInfoEntity>() {
        @Override
        public ReadboyUserInfoEntity createFromParcel(Parcel source) {
            return new ReadboyUserInfoEntity(source);
        }

        @Override
        public ReadboyUserInfoEntity[] newArray(int size) {
            return new ReadboyUserInfoEntity[size];
        }
    };

    /**
     * The read order must match writeToParcel: 17 strings (id to role), the int state, 7 strings
     * (isBatch to source), the int vipUseCode, 2 strings (pubTask, appAvatar), and finally the int
     * isVip. Inserting a field on only one side would shift every later value, and could mix up
     * ints and strings.
     */
    protected ReadboyUserInfoEntity(Parcel in) {
        this.id = in.readString();
        this.clientId = in.readString();
        this.createId = in.readString();
        this.created = in.readString();
        this.updateId = in.readString();
        this.updated = in.readString();
        this.mobile = in.readString();
        this.telphone = in.readString();
        this.username = in.readString();
        this.email = in.readString();
        this.truename = in.readString();
        this.sex = in.readString();
        this.avatar = in.readString();
        this.birthday = in.readString();
        this.lastTime = in.readString();
        this.lastIp = in.readString();
        this.role = in.readString();
        this.state = in.readInt();
        this.isBatch = in.readString();
        this.accessToken = in.readString();
        this.vipEndtime = in.readString();
        this.comment = in.readString();
        this.appId = in.readString();
        this.appAccount = in.readString();
        this.source = in.readString();
        this.vipUseCode = in.readInt();
        this.pubTask = in.readString();
        this.appAvatar = in.readString();
        this.isVip = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must go into this sequence at the same position as its read in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.clientId);
        dest.writeString(this.createId);
        dest.writeString(this.created);
        dest.writeString(this.updateId);
        dest.writeString(this.updated);
        dest.writeString(this.mobile);
        dest.writeString(this.telphone);
        dest.writeString(this.username);
        dest.writeString(this.email);
        dest.writeString(this.truename);
        dest.writeString(this.sex);
        dest.writeString(this.avatar);
        dest.writeString(this.birthday);
        dest.writeString(this.lastTime);
        dest.writeString(this.lastIp);
        dest.writeString(this.role);
        dest.writeInt(this.state);
        dest.writeString(this.isBatch);
        dest.writeString(this.accessToken);
        dest.writeString(this.vipEndtime);
        dest.writeString(this.comment);
        dest.writeString(this.appId);
        dest.writeString(this.appAccount);
        dest.writeString(this.source);
        dest.writeInt(this.vipUseCode);
        dest.writeString(this.pubTask);
        dest.writeString(this.appAvatar);
        dest.writeInt(this.isVip);
    }

    @Override
    public String toString() {
        // Prints every field, the access token and contact details included. state is an int but
        // is printed in quotes.
        return "ReadboyUserInfoEntity{" +
                "id='" + id + '\'' + ", clientId='" + clientId + '\'' + ", createId='" + createId + '\'' +
                ", created='" + created + '\'' + ", updateId='" + updateId + '\'' + ", updated='" + updated + '\'' +
                ", mobile='" + mobile + '\'' + ", telphone='" + telphone + '\'' + ", username='" + username + '\'' +
                ", email='" + email + '\'' + ", truename='" + truename + '\'' + ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' + ", birthday='" + birthday + '\'' + ", lastTime='" + lastTime + '\'' +
                ", lastIp='" + lastIp + '\'' + ", role='" + role + '\'' + ", state='" + state + '\'' + ", isBatch='" +
                isBatch + '\'' + ", accessToken='" + accessToken + '\'' + ", vipEndtime='" + vipEndtime + '\'' +
                ", comment='" + comment + '\'' + ", appId='" + appId + '\'' + ", appAccount='" + appAccount + '\'' +
                ", source='" + source + '\'' + ", vipUseCode=" + vipUseCode + ", pubTask='" + pubTask + '\'' +
                ", appAvatar='" + appAvatar + '\'' + ", isVip=" + isVip + '}';
    }
}
