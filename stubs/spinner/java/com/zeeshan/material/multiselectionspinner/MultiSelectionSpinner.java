package com.zeeshan.material.multiselectionspinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MultiSelectionSpinner of the Material MultiSelection Spinner library
 * (com.github.zeeshan5422), which no registry reachable here serves. It holds only what the app
 * calls (setItems, setSelection, getSelectedItems): a text field that shows the selected items,
 * and a tap on it opens a multiple-choice dialog of all the items.
 */
public class MultiSelectionSpinner extends TextInputEditText {
    private final List<Object> items = new ArrayList<>();
    private boolean[] selected = new boolean[0];

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setOnClickListener(v -> showChoices());
    }

    /** Replaces the items; none is selected. */
    public void setItems(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
        selected = new boolean[items.size()];
        showSelection();
    }

    /** Toggles the item at index. */
    @Override
    public void setSelection(int index) {
        selected[index] = !selected[index];
        showSelection();
    }

    /** The selected items, in item order (empty when none is). */
    public List<Object> getSelectedItems() {
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                result.add(items.get(i));
            }
        }
        return result;
    }

    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (Object item : getSelectedItems()) {
            text.append(text.length() == 0 ? "" : ", ").append(item);
        }
        setText(text);
    }

    private void showChoices() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(labels, selected, (dialog, which, isChecked) -> {
                    selected[which] = isChecked;
                    showSelection();
                })
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
