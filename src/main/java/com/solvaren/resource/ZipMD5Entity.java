/*
 * Keeps one string value, the resource MD5 per the existing docs, for each of 18 fixed resource
 * paths under /eval, plus a resource type and a saved flag. An instance is filled from a JSON
 * string keyed by those paths, read one path at a time with getResource, and updated one path at a
 * time with saveResource. Each saveResource call rewrites the whole set as a single JSON string
 * under the "ssound_sdk" key of the given SharedPreferences. getFileList supplies which paths
 * belong to each resource type. The entity is also Parcelable, using a fixed field order shared by
 * the Parcel constructor and writeToParcel.
 */
package com.solvaren.resource;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 文件MD5实体类
 */
public class ZipMD5Entity implements Parcelable {
    
    /**
     * Set only by the Parcel constructor or by callers; JSON loading and saveResource never touch
     * it. It is parceled by ordinal, so reordering the SourceType constants changes what
     * already-written parcels decode to.
     */
    public SourceType shareType;                //资源类型
    /**
     * Not parceled and not filled by loadFromJson; the JSONObject built in saveResource is a local
     * variable of the same name. This field changes only if a caller assigns it, and toString is
     * the only shown reader.
     */
    public JSONObject resourceJson;             //资源JSON
    /**
     * Loaded from the "isSaveSuccess" key. saveResource stores true under that key but leaves this
     * field unchanged, so the flag reads true only after reloading from the stored string.
     */
    public boolean saveSuccess = false;         //资源MD5是否保存成功
    /**
     * Each of these 18 string fields holds the value for one path key. The key-to-field mapping is
     * repeated in loadFromJson, saveResource, getResource, the Parcel constructor, writeToParcel
     * and toString, so adding or renaming a resource means editing all six.
     */
    public String combDb;                       //combdb
    public String commonBin;                    //common.bin
    public String simpleDictTxt;                //simpleDict.txt
    public String chnCharUtf8Db;                //chnCharUtf8Db
    public String chnPchaPydnnBin;              //chnPchaPydnnBin
    public String chnPchaPydnnCfg;              //chnPchaPydnnCfg
    public String chnSntPydnnBin;               //chnSntPydnnBin
    public String chnSntPydnnCfg;               //chnSntPydnnCfg
    public String chnWrdPydnnBin;               //chnWrdPydnnBin
    public String chnWrdPydnnCfg;               //chnWrdPydnnCfg
    public String engPchaPydnnBin;              //engPchaPydnnBin
    public String engPchaPydnnCfg;              //engPchaPydnnCfg
    public String engPredPydnnBin;              //engPredPydnnBin
    public String engPredPydnnCfg;              //engPredPydnnCfg
    public String engSntPydnnBin;               //engSntPydnnBin
    public String engSntPydnnCfg;               //engSntPydnnCfg
    public String engWrdPydnnBin;               //engWrdPydnnBin
    public String engWrdPydnnCfg;               //engWrdPydnnCfg

    /**
     * Reads values in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored on the other. An int of -1 means a null type. Any other int is used as an index
     * into SourceType.values() and must be a valid ordinal. resourceJson is not restored.
     */
    protected ZipMD5Entity(Parcel in) {
        int tmpShareType = in.readInt();
        shareType = tmpShareType == -1 ? null : SourceType.values()[tmpShareType];
        saveSuccess = in.readByte() != 0;
        combDb = in.readString();
        commonBin = in.readString();
        simpleDictTxt = in.readString();
        chnCharUtf8Db = in.readString();
        chnPchaPydnnBin = in.readString();
        chnPchaPydnnCfg = in.readString();
        chnSntPydnnBin = in.readString();
        chnSntPydnnCfg = in.readString();
        chnWrdPydnnBin = in.readString();
        chnWrdPydnnCfg = in.readString();
        engPchaPydnnBin = in.readString();
        engPchaPydnnCfg = in.readString();
        engPredPydnnBin = in.readString();
        engPredPydnnCfg = in.readString();
        engSntPydnnBin = in.readString();
        engSntPydnnCfg = in.readString();
        engWrdPydnnBin = in.readString();
        engWrdPydnnCfg = in.readString();
    }

    /**
     * Leaves every string null and saveSuccess false, so getResource returns null for any known
     * path until it is set.
     */
    public ZipMD5Entity(){}

    /**
     * A null or empty string leaves the same defaults as the no-argument constructor.
     */
    public ZipMD5Entity(String resourceJsonStr) {
        loadFromJson(resourceJsonStr);
    }

    /**
     * Parcelable requires this factory; it rebuilds entities through the Parcel constructor.
     */
    public static final Creator<ZipMD5Entity> CREATOR = new Creator<ZipMD5Entity>() {
        @Override
        public ZipMD5Entity createFromParcel(Parcel in) {
            return new ZipMD5Entity(in);
        }

        @Override
        public ZipMD5Entity[] newArray(int size) {
            return new ZipMD5Entity[size];
        }
    };

    /**
     * Accepts the format saveResource produces: a flat JSON object keyed by resource path plus
     * "isSaveSuccess". A null or empty input is skipped entirely.
     */
    private void loadFromJson(String resourceJsonStr) {
        if (!TextUtils.isEmpty(resourceJsonStr)) {
            try {
                // Only this parse can throw here. If the text is malformed, the catch runs before
                // any field is assigned, so the entity keeps its prior values.
                JSONObject jsonObject = new JSONObject(resourceJsonStr);
                // optString returns "" for a missing key, so after a successful parse no string
                // field is null. Absent paths come back as empty strings rather than null.
                combDb = jsonObject.optString("/eval/db/comb.db");
                commonBin = jsonObject.optString("/eval/db/common.bin");
                simpleDictTxt = jsonObject.optString("/eval/db/simple_dict.txt");
                chnCharUtf8Db = jsonObject.optString("/eval/db/chn.char_utf8.db");
                chnPchaPydnnBin = jsonObject.optString("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin");
                chnPchaPydnnCfg = jsonObject.optString("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg");
                chnSntPydnnBin = jsonObject.optString("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin");
                chnSntPydnnCfg = jsonObject.optString("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg");
                chnWrdPydnnBin = jsonObject.optString("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin");
                chnWrdPydnnCfg = jsonObject.optString("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg");
                engPchaPydnnBin = jsonObject.optString("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin");
                engPchaPydnnCfg = jsonObject.optString("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg");
                engPredPydnnBin = jsonObject.optString("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin");
                engPredPydnnCfg = jsonObject.optString("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg");
                engSntPydnnBin = jsonObject.optString("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin");
                engSntPydnnCfg = jsonObject.optString("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg");
                engWrdPydnnBin = jsonObject.optString("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin");
                engWrdPydnnCfg = jsonObject.optString("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg");
                // optBoolean yields false when the key is absent or not a boolean.
                saveSuccess = jsonObject.optBoolean("isSaveSuccess");
            } catch (JSONException jsonException) {
                // Parse failures are only logged; the constructor still returns a usable entity.
                jsonException.printStackTrace();
            }
        }
    }

    /**
     * 保存资源验证文件路径MD5
     * @param sp            存储资源MD5的SharedPreferences
     * @param resKey        资源key
     * @param resValue      资源MD5
     */
    public void saveResource(SharedPreferences sp, String resKey, String resValue) {
        // Switching on a null String throws NullPointerException. A key matching no case changes
        // no field, but the full snapshot below is still written.
        switch (resKey) {
            case "/eval/db/comb.db":
                this.combDb = resValue;
                break;
            case "/eval/db/common.bin":
                this.commonBin = resValue;
                break;
            case "/eval/db/simple_dict.txt":
                this.simpleDictTxt = resValue;
                break;
            case "/eval/db/chn.char_utf8.db":
                this.chnCharUtf8Db = resValue;
                break;
            case "/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin":
                this.chnPchaPydnnBin = resValue;
                break;
            case "/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg":
                this.chnPchaPydnnCfg = resValue;
                break;
            case "/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin":
                this.chnSntPydnnBin = resValue;
                break;
            case "/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg":
                this.chnSntPydnnCfg = resValue;
                break;
            case "/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin":
                this.chnWrdPydnnBin = resValue;
                break;
            case "/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg":
                this.chnWrdPydnnCfg = resValue;
                break;
            case "/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin":
                this.engPchaPydnnBin = resValue;
                break;
            case "/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg":
                this.engPchaPydnnCfg = resValue;
                break;
            case "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin":
                this.engPredPydnnBin = resValue;
                break;
            case "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg":
                this.engPredPydnnCfg = resValue;
                break;
            case "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin":
                this.engSntPydnnBin = resValue;
                break;
            case "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg":
                this.engSntPydnnCfg = resValue;
                break;
            case "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin":
                this.engWrdPydnnBin = resValue;
                break;
            case "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg":
                this.engWrdPydnnCfg = resValue;
                break;
        }
        // The stored JSON is rebuilt from every field on each call, so it always reflects the
        // complete current state, not just the one key. put with a null value leaves that key out.
        // Example: on a new entity, saveResource(sp, "/eval/db/comb.db", "x") stores
        // {"/eval/db/comb.db":"x","isSaveSuccess":true}. Reloading that string gives combDb "x",
        // the other 17 fields "", and saveSuccess true.
        JSONObject resourceJson = new JSONObject();
        try {
            resourceJson.put("/eval/db/comb.db", combDb);
            resourceJson.put("/eval/db/common.bin", commonBin);
            resourceJson.put("/eval/db/simple_dict.txt", simpleDictTxt);
            resourceJson.put("/eval/db/chn.char_utf8.db", chnCharUtf8Db);
            resourceJson.put("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin", chnPchaPydnnBin);
            resourceJson.put("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg", chnPchaPydnnCfg);
            resourceJson.put("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin", chnSntPydnnBin);
            resourceJson.put("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg", chnSntPydnnCfg);
            resourceJson.put("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin", chnWrdPydnnBin);
            resourceJson.put("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg", chnWrdPydnnCfg);
            resourceJson.put("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin", engPchaPydnnBin);
            resourceJson.put("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg", engPchaPydnnCfg);
            resourceJson.put("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin", engPredPydnnBin);
            resourceJson.put("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg", engPredPydnnCfg);
            resourceJson.put("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin", engSntPydnnBin);
            resourceJson.put("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg", engSntPydnnCfg);
            resourceJson.put("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin", engWrdPydnnBin);
            resourceJson.put("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg", engWrdPydnnCfg);
            // Written as true on every call, whatever the earlier state was.
            resourceJson.put("isSaveSuccess", true);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. It replaces the whole previous string under this key.
            sp.edit().putString("ssound_sdk", resourceJson.toString()).apply();
        } catch (JSONException jsonException) {
            // Keys here are non-null constants and the values are strings, so this is reached only
            // if put rejects input for another reason. In that case nothing is written to
            // preferences.
            jsonException.printStackTrace();
        }
    }

    /**
     * 获取资源校验文件MD5
     * @param typeName      资源key
     * @return              资源MD5
     */
    public String getResource(String typeName) {
        // An unrecognised path returns this empty string. A recognised path returns its field,
        // which is null on a default-constructed entity and "" after loading JSON that lacks the
        // key.
        String resourceMd5 = "";
        // Like saveResource, a null typeName throws NullPointerException here.
        switch (typeName) {
            case "/eval/db/comb.db":
                resourceMd5 = this.combDb;
                break;
            case "/eval/db/common.bin":
                resourceMd5 = this.commonBin;
                break;
            case "/eval/db/simple_dict.txt":
                resourceMd5 = this.simpleDictTxt;
                break;
            case "/eval/db/chn.char_utf8.db":
                resourceMd5 = this.chnCharUtf8Db;
                break;
            case "/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin":
                resourceMd5 = this.chnPchaPydnnBin;
                break;
            case "/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg":
                resourceMd5 = this.chnPchaPydnnCfg;
                break;
            case "/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin":
                resourceMd5 = this.chnSntPydnnBin;
                break;
            case "/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg":
                resourceMd5 = this.chnSntPydnnCfg;
                break;
            case "/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin":
                resourceMd5 = this.chnWrdPydnnBin;
                break;
            case "/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg":
                resourceMd5 = this.chnWrdPydnnCfg;
                break;
            case "/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin":
                resourceMd5 = this.engPchaPydnnBin;
                break;
            case "/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg":
                resourceMd5 = this.engPchaPydnnCfg;
                break;
            case "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin":
                resourceMd5 = this.engPredPydnnBin;
                break;
            case "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg":
                resourceMd5 = this.engPredPydnnCfg;
                break;
            case "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin":
                resourceMd5 = this.engSntPydnnBin;
                break;
            case "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg":
                resourceMd5 = this.engSntPydnnCfg;
                break;
            case "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin":
                resourceMd5 = this.engWrdPydnnBin;
                break;
            case "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg":
                resourceMd5 = this.engWrdPydnnCfg;
                break;
        }
        return resourceMd5;
    }

    /**
     * 获取资源文件集合
     *
     * @param shareType     资源类型
     * @return              资源文件路径集合
     */
    public static List<String> getFileList(SourceType shareType) {
        // A new list is built on each call, so callers may modify it freely.
        List<String> fileList = new ArrayList<>();
        // A null shareType throws NullPointerException. Resulting sizes: SOURCE_BOTN gives 17
        // paths (3 base, 6 chn, 8 eng), SOURCE_CH gives 9, and any other constant falls to default
        // with 11. No branch includes "/eval/db/chn.char_utf8.db", so a caller walking these lists
        // never reads or saves that field.
        switch (shareType) {
            case SOURCE_BOTN:
                addBaseFiles(fileList);
                addChnFiles(fileList);
                addEngFiles(fileList);
                break;
            case SOURCE_CH:
                addBaseFiles(fileList);
                addChnFiles(fileList);
                break;
            default:
                addBaseFiles(fileList);
                addEngFiles(fileList);
                break;
        }
        return fileList;
    }

    /**
     * Base paths, added first in every branch.
     */
    private static void addBaseFiles(List<String> list) {
        list.add("/eval/db/comb.db");
        list.add("/eval/db/common.bin");
        list.add("/eval/db/simple_dict.txt");
    }

    /**
     * Six paths in bin/cfg pairs for the three chn model directories.
     */
    private static void addChnFiles(List<String> list) {
        list.add("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin");
        list.add("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg");
        list.add("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin");
        list.add("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg");
        list.add("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin");
        list.add("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg");
    }

    /**
     * Eight paths in bin/cfg pairs for the four eng model directories.
     */
    private static void addEngFiles(List<String> list) {
        list.add("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin");
        list.add("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg");
        list.add("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin");
        list.add("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg");
        list.add("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin");
        list.add("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg");
        list.add("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin");
        list.add("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg");
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is encoded as -1 so the reader can tell it apart from ordinal 0. The rest follows
        // the Parcel constructor's read order exactly.
        dest.writeInt(shareType == null ? -1 : shareType.ordinal());
        dest.writeByte((byte) (saveSuccess ? 1 : 0));
        dest.writeString(combDb);
        dest.writeString(commonBin);
        dest.writeString(simpleDictTxt);
        dest.writeString(chnCharUtf8Db);
        dest.writeString(chnPchaPydnnBin);
        dest.writeString(chnPchaPydnnCfg);
        dest.writeString(chnSntPydnnBin);
        dest.writeString(chnSntPydnnCfg);
        dest.writeString(chnWrdPydnnBin);
        dest.writeString(chnWrdPydnnCfg);
        dest.writeString(engPchaPydnnBin);
        dest.writeString(engPchaPydnnCfg);
        dest.writeString(engPredPydnnBin);
        dest.writeString(engPredPydnnCfg);
        dest.writeString(engSntPydnnBin);
        dest.writeString(engSntPydnnCfg);
        dest.writeString(engWrdPydnnBin);
        dest.writeString(engWrdPydnnCfg);
    }

    @Override
    public String toString() {
        // Labels here are display names, not the JSON keys or field names; they include
        // resourceJson, which parceling does not carry.
        return "ZipMD5Entity{" + "shareType=" + shareType + ", resourceJson=" + resourceJson + ", isSaveSuccess=" + saveSuccess + ", MD5_CombDB='" + combDb + '\'' + ", MD5_CommonBin='" + commonBin + '\'' + ", MD5_SimpleDictTxt='" + simpleDictTxt + '\'' + ", MD5_ShnCharUtf8Db='" + chnCharUtf8Db + '\'' + ", MD5_ChnPchaPydnnBin='" + chnPchaPydnnBin + '\'' + ", MD5_ChnPchaPydnnCfg='" + chnPchaPydnnCfg + '\'' + ", MD5_ChnSntPydnnBin='" + chnSntPydnnBin + '\'' + ", MD5_ChnSntPydnnCfg='" + chnSntPydnnCfg + '\'' + ", MD5_ChnWrdPydnnBin='" + chnWrdPydnnBin + '\'' + ", MD5_ChnWrdPydnnCfg='" + chnWrdPydnnCfg + '\'' + ", MD5_EngPchaPydnnBin='" + engPchaPydnnBin + '\'' + ", MD5_EngPchaPydnnCfg='" + engPchaPydnnCfg + '\'' + ", MD5_EngPredPydnnBin='" + engPredPydnnBin + '\'' + ", MD5_EngPredPydnnCfg='" + engPredPydnnCfg + '\'' + ", MD5_EngSntPydnnBin='" + engSntPydnnBin + '\'' + ", MD5_EngSntPydnnCfg='" + engSntPydnnCfg + '\'' + ", MD5_EngWrdPydnnBin='" + engWrdPydnnBin + '\'' + ", MD5_EngWrdPydnnCfg='" + engWrdPydnnCfg + '\'' + '}';
    }
}
