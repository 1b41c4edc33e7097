/*
 * Called when the wizard shows a form step, so the host can refresh.
 */
package io.pridevia.pridevia.presentation.fragments.applicantform;

public interface StepRefreshListener {
    void refresh();
}
