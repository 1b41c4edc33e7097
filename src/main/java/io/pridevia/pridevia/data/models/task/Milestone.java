package io.pridevia.pridevia.data.models.task;

import java.util.ArrayList;

import io.pridevia.pridevia.data.model.conditions.Condition;
import io.pridevia.pridevia.data.model.conditions.ConditionGroup;

/**
 * A stage of the loan with its conditions; the folder's milestones are its condition groups.
 */
public class Milestone extends ConditionGroup {

    public Milestone() {
    }

    public Milestone(String id, String name, ArrayList<Condition> conditions) {
        this.id = id;
        this.name = name;
        this.conditions = conditions;
    }
}
