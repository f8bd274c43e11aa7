/*
 * Holds a v0 paper as a tree: each node has scalar fields plus child lists and single child nodes
 * of the same type. AnswerHomeActivity walks all of these children to collect audio. The whole
 * tree can pass through a Parcel, with each nested node written and rebuilt recursively by the
 * same two methods, so the cost grows with the size of the tree.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One node of a v0 paper: a question, a prompt or a section, with its timing (seconds), its audio
 * (a path relative to the audio host) and its children. The view controller writes the typed
 * answer into {@link #answer}.
 */
public class TestPaperEntity implements Parcelable {
    public String id;
    public int category;
    public int categoryFlag;
    public int stitleType;
    public String title;
    public String content;
    public String pic;
    /**
     * answer is parcelled with the other fields, so a typed answer survives the trip to another
     * screen.
     */
    public String answer;
    public String soundEng;
    public String soundEngPieces;
    public String engPiecesUrl;
    public double waitTime;
    public double answerTime;
    public double playtime;
    public int playnumber;
    public int pageFlag;
    public boolean isPlayer;
    public boolean addViewFlag;
    /**
     * The child lists and single child fields below may each be null; collectAudio checks each one
     * before using it.
     */
    public List<TestPaperEntity> child;
    public List<TestPaperEntity> promptChilds;
    public List<TestPaperEntity> questionDesFor161;
    public List<TestPaperEntity> questionFor171;
    public List<TestPaperEntity> questionFor173;
    public TestPaperEntity description;
    public TestPaperEntity sectionStr;
    public TestPaperEntity bigQuestion;
    public TestPaperEntity bigQuestionDes;
    public TestPaperEntity bigQuestionDes2;
    public TestPaperEntity dialogueFor171;
    public TestPaperEntity questionFor174;

    public TestPaperEntity() {
    }

    /**
     * Reads back strictly in writeToParcel's order. A field added, removed or moved in one method
     * but not the other shifts every later read.
     */
    protected TestPaperEntity(Parcel in) {
        id = in.readString();
        category = in.readInt();
        categoryFlag = in.readInt();
        stitleType = in.readInt();
        title = in.readString();
        content = in.readString();
        pic = in.readString();
        answer = in.readString();
        soundEng = in.readString();
        soundEngPieces = in.readString();
        engPiecesUrl = in.readString();
        waitTime = in.readDouble();
        answerTime = in.readDouble();
        playtime = in.readDouble();
        playnumber = in.readInt();
        pageFlag = in.readInt();
        // Booleans travel as one byte each: 1 for true and 0 for false.
        isPlayer = in.readByte() != 0;
        addViewFlag = in.readByte() != 0;
        // createTypedArrayList gives null where writeTypedList wrote a null list, so absent lists
        // stay null after the trip rather than becoming empty.
        child = in.createTypedArrayList(CREATOR);
        promptChilds = in.createTypedArrayList(CREATOR);
        questionDesFor161 = in.createTypedArrayList(CREATOR);
        questionFor171 = in.createTypedArrayList(CREATOR);
        questionFor173 = in.createTypedArrayList(CREATOR);
        // readParcelable needs a class loader to find TestPaperEntity by the class name that
        // writeParcelable stored before each node.
        ClassLoader loader = TestPaperEntity.class.getClassLoader();
        description = in.readParcelable(loader);
        sectionStr = in.readParcelable(loader);
        bigQuestion = in.readParcelable(loader);
        bigQuestionDes = in.readParcelable(loader);
        bigQuestionDes2 = in.readParcelable(loader);
        dialogueFor171 = in.readParcelable(loader);
        questionFor174 = in.readParcelable(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(category);
        dest.writeInt(categoryFlag);
        dest.writeInt(stitleType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(pic);
        dest.writeString(answer);
        dest.writeString(soundEng);
        dest.writeString(soundEngPieces);
        dest.writeString(engPiecesUrl);
        dest.writeDouble(waitTime);
        dest.writeDouble(answerTime);
        dest.writeDouble(playtime);
        dest.writeInt(playnumber);
        dest.writeInt(pageFlag);
        dest.writeByte((byte) (isPlayer ? 1 : 0));
        dest.writeByte((byte) (addViewFlag ? 1 : 0));
        dest.writeTypedList(child);
        dest.writeTypedList(promptChilds);
        dest.writeTypedList(questionDesFor161);
        dest.writeTypedList(questionFor171);
        dest.writeTypedList(questionFor173);
        // A null single node is written as a null marker and read back as null.
        dest.writeParcelable(description, flags);
        dest.writeParcelable(sectionStr, flags);
        dest.writeParcelable(bigQuestion, flags);
        dest.writeParcelable(bigQuestionDes, flags);
        dest.writeParcelable(bigQuestionDes2, flags);
        dest.writeParcelable(dialogueFor171, flags);
        dest.writeParcelable(questionFor174, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TestPaperEntity> CREATOR = new Creator<TestPaperEntity>() {
        @Override
        public TestPaperEntity createFromParcel(Parcel in) {
            return new TestPaperEntity(in);
        }

        @Override
        public TestPaperEntity[] newArray(int size) {
            return new TestPaperEntity[size];
        }
    };

    /**
     * Only id, category, stitleType and title are printed. Children are left out, so printing a
     * node does not walk its subtree.
     */
    @Override
    public String toString() {
        return "TestPaperEntity{id=" + id + ", category=" + category + ", stitleType=" + stitleType
                + ", title=" + title + "}";
    }
}
