package io.pridevia.pridevia.data.model.conditions;

import java.util.List;

import io.pridevia.pridevia.data.model.user.ContactInfo;

/**
 * A named group of conditions.
 */
public class ConditionGroup {

    protected String id;
    protected String name;
    protected List<Condition> conditions;

    public String getId() { return id; }
    public String getName() { return name; }
    public List<Condition> getConditions() { return conditions; }

    /**
     * The most urgent status among the conditions assigned to the contact (ISSUE before OPEN
     * before LENDER_REVIEWING before COMPLETE); null when none is assigned to it.
     */
    public Condition.Status getStatusFor(ContactInfo contact) {
        Condition.Status result = null;
        if (contact != null && contact.getId() != null && conditions != null) {
            for (Condition condition : conditions) {
                Condition.Status status = condition.getStatus();
                if (contact.getId().equals(condition.getAssigneeId()) && status != null
                        && (result == null || status.ordinal() < result.ordinal())) {
                    result = status;
                }
            }
        }
        return result;
    }
}
