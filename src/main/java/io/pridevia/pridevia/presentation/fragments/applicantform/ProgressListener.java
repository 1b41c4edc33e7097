/*
 * Lets a host show or clear a busy state when asked.
 */
package io.pridevia.pridevia.presentation.fragments.applicantform;

public interface ProgressListener {
    void setBusy(Boolean visible);
}
