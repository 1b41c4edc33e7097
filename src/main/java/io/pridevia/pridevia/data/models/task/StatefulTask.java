package io.pridevia.pridevia.data.models.task;

import io.pridevia.pridevia.data.models.JsonParcel;
import io.pridevia.pridevia.data.models.survey.SurveyInstance;

/**
 * A task done by one contact, with the state of its questionnaire (null unless it is a survey).
 */
public class StatefulTask extends Task {

    protected String contactId;
    protected SurveyInstance surveyInstance;

    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public SurveyInstance surveyInstance() { return surveyInstance; }

    public static final Creator<StatefulTask> CREATOR = JsonParcel.creator(StatefulTask.class);
}
