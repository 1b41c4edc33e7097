package io.pridevia.pridevia.data.models.task;

import android.os.Parcel;
import android.os.Parcelable;

import io.pridevia.pridevia.data.models.JsonParcel;
import io.pridevia.pridevia.data.models.LoanFolder;

/**
 * One thing to do in a loan folder. Its kind tells where it opens: a survey (questionnaire), a
 * document upload or an external quote.
 */
public class Task implements Parcelable {

    public enum Kind { SURVEY, DOCUMENT, EXTERNAL_QUOTE }

    protected String id;
    protected String name;
    protected Kind kind;
    protected String folderId;
    protected boolean wizard;

    public String id() { return id; }
    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Kind getKind() { return kind; }
    public void setKind(Kind kind) { this.kind = kind; }
    public boolean isWizard() { return wizard; }

    /** The folder this task belongs to, as far as the task knows it: its id. */
    public LoanFolder folder() {
        return folderId == null ? null : new LoanFolder(folderId);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { JsonParcel.write(dest, this); }

    public static final Creator<Task> CREATOR = JsonParcel.creator(Task.class);
}
