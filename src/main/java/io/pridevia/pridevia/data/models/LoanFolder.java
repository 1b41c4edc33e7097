/*
 * Holds a loan folder as the server answers it. Callers can reach its milestones as condition
 * groups, or look up one condition by id across all of them. The getters return the stored lists
 * and map themselves rather than copies, so a change made through them changes the folder.
 * Parceling hands the object to JsonParcel in both directions.
 */
package io.pridevia.pridevia.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.pridevia.pridevia.data.model.conditions.Condition;
import io.pridevia.pridevia.data.model.conditions.ConditionGroup;
import io.pridevia.pridevia.data.model.user.ContactInfo;
import io.pridevia.pridevia.data.models.task.Milestone;
import io.pridevia.pridevia.data.models.task.Task;

/**
 * A loan folder: its main contact, participants, milestones (the condition groups, whose
 * conditions are the folder's tasks), the files sent for it and its loan data (label to value).
 */
public class LoanFolder implements Parcelable {

    private String id;
    private String name;
    private ContactInfo contactInfo;
    private List<ContactInfo> participants;
    private List<ContactInfo> additionalContacts;
    private List<Milestone> milestones;
    private List<LoanFile> files;
    private LinkedHashMap<String, String> loanData;

    public LoanFolder() {
    }

    /**
     * Builds a folder known only by its id, as Task.folder() does; every other field stays null.
     */
    public LoanFolder(String id) {
        this.id = id;
    }

    /**
     * These four accessors all answer the same id field.
     */
    public String getId() { return id; }
    public String id() { return id; }
    public String folderId() { return id; }
    public String getFolderId() { return id; }
    public String getName() { return name; }
    public ContactInfo getContactInfo() { return contactInfo; }
    /** The folder's main contact. */
    public ContactInfo getDefaultContact() { return contactInfo; }
    public List<ContactInfo> getParticipants() { return participants; }
    public List<ContactInfo> getAdditionalContacts() { return additionalContacts; }
    public List<Milestone> getMilestones() { return milestones; }
    public void setMilestones(List<Milestone> milestones) { this.milestones = milestones; }
    public List<LoanFile> getFiles() { return files; }
    public Map<String, String> getLoanData() { return loanData; }

    /**
     * Copies milestones into a new list typed as ConditionGroup, which Milestone extends. Adding
     * to or removing from the copy leaves milestones unchanged, but its elements are the same
     * objects. Answers null when milestones is null.
     */
    public List<ConditionGroup> getConditionGroups() {
        return milestones == null ? null : new ArrayList<ConditionGroup>(milestones);
    }

    /** The condition (task) with this id in any milestone, or null. */
    public Task findTask(String taskId) {
        // taskId must not be null, because equals is called on it. Milestones are searched in
        // order and the first match wins, so a duplicate id in a later milestone is never
        // returned. Milestones whose conditions are null are skipped.
        if (milestones != null) {
            for (Milestone milestone : milestones) {
                if (milestone.getConditions() != null) {
                    for (Condition condition : milestone.getConditions()) {
                        if (taskId.equals(condition.id())) {
                            return condition;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { JsonParcel.write(dest, this); }

    public static final Creator<LoanFolder> CREATOR = JsonParcel.creator(LoanFolder.class);
}
