/*
 * A Question subtype that groups child questions keyed by integer with a QuestionCanvas and two
 * flags. It reports fixed type and answer-type strings in place of the stored ones. It moves
 * between components as a Parcelable, writing its own fields after everything Question writes. The
 * parcel constructor and writeToParcel must therefore change together.
 */
package com.ralsatra.inspection.ViewQuestion.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicQuestion extends Question {

    public static final Parcelable.Creator<PicQuestion> CREATOR = new Parcelable.Creator<PicQuestion>() {
        @Override
        public PicQuestion createFromParcel(Parcel in) {
            return new PicQuestion(in);
        }

        @Override
        public PicQuestion[] newArray(int size) {
            return new PicQuestion[size];
        }
    };

    @Override
    public String getType() {
        return "picture_question";
    }

    /**
     * Overrides Question.getAnswerType, so an answerType set through setAnswerType or read from
     * JSON is still stored but never returned through this method.
     */
    @Override
    public String getAnswerType() {
        return "acknowledgement";
    }

    @Expose
    private HashMap<Integer, Question> questions;

    @Expose
    private QuestionCanvas questionCanvas;

    @Expose
    private boolean autoOpen;

    private List<String> innerTGId;
    private boolean isInner = false;

    /**
     * Starts with an empty child map and id list so callers can add entries at once;
     * questionCanvas stays null until set.
     */
    public PicQuestion() {
        super();
        innerTGId = new ArrayList<>();
        questions = new HashMap<>();
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: the superclass fields,
     * then questions, canvas, autoOpen, innerTGId, isInner.
     */
    protected PicQuestion(Parcel in) {
        super(in);
        questions = in.readHashMap(Question.class.getClassLoader());
        questionCanvas = in.readParcelable(QuestionCanvas.class.getClassLoader());
        autoOpen = in.readByte() != 0;
        // innerTGId has no initializer and only the no-argument constructor creates it, so it is
        // still null here. readStringList fills an existing list and needs one to exist.
        if (innerTGId == null) {
            innerTGId = new ArrayList<>();
        }
        in.readStringList(innerTGId);
        isInner = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeMap(questions);
        dest.writeParcelable(questionCanvas, flags);
        dest.writeByte((byte) (autoOpen ? 1 : 0));
        // A null list is swapped for an empty one before writing, so the reader always finds a
        // list, for example zero strings instead of a missing value.
        if (innerTGId == null)
            innerTGId = new ArrayList<>();
        dest.writeStringList(innerTGId);
        dest.writeByte((byte) (isInner ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers alter this question.
     */
    public HashMap<Integer, Question> getQuestions() {
        return questions;
    }

    public void setQuestions(HashMap<Integer, Question> questions) {
        this.questions = questions;
    }

    public QuestionCanvas getQuestionCanvas() {
        return questionCanvas;
    }

    public void setQuestionCanvas(QuestionCanvas questionCanvas) {
        this.questionCanvas = questionCanvas;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }


    public List<String> getInnerTGId() {
        return innerTGId;
    }

    public void setInnerTGId(List<String> innerTGId) {
        this.innerTGId = innerTGId;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isInner() {
        return isInner;
    }

    public void setInner(boolean inner) {
        isInner = inner;
    }

    @Override
    public String toString() {
        return "PicQuestion{" +
                "questions=" + questions +
                ", questionCanvas=" + questionCanvas +
                ", autoOpen=" + autoOpen +
                ", innerTGId=" + innerTGId +
                ", isInner=" + isInner +
                '}';
    }
}
