/*
 * Supplies the label for a next button on each call.
 */
package io.pridevia.pridevia.presentation.fragments.application;

public interface NextLabelProvider {
    String getNextLabel();
}
