package io.pridevia.pridevia.data.model.conditions;

import io.pridevia.pridevia.data.models.JsonParcel;
import io.pridevia.pridevia.data.models.task.StatefulTask;

/**
 * A condition of the loan: a task assigned to one contact, with a status. Its key names the
 * documents that satisfy it. Restricted conditions are shown only to users with full access.
 */
public class Condition extends StatefulTask {

    /** In order of urgency. */
    public enum Status { ISSUE, OPEN, LENDER_REVIEWING, COMPLETE }

    private String key;
    private Status status;
    private boolean restricted;

    public Condition() {
    }

    public Condition(String name, Kind kind, String contactId) {
        this.name = name;
        this.kind = kind;
        this.contactId = contactId;
    }

    public String getKey() { return key; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
    public String getAssigneeId() { return contactId; }
    public boolean isRestricted() { return restricted; }

    public static final Creator<Condition> CREATOR = JsonParcel.creator(Condition.class);
}
