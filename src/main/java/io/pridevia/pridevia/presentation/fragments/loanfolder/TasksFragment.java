/*
 * Shows a loan folder in three tabs (checklist, contacts and details), and showCurrentTab swaps
 * each tab's fragment into R.id.content. Non-borrower users also get a contact spinner built from
 * the folder's participants and eligible additional contacts. Picking a contact rebuilds the
 * checklist for that contact. The default contact is chosen in onCreateView. initViews runs on
 * every start: it builds the list and spinner, applies that contact and shows the selected tab. A
 * static listener set by the host is told the key of every tab shown.
 */
package io.pridevia.pridevia.presentation.fragments.loanfolder;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvishew.xlog.XLog;
import com.google.android.material.tabs.TabLayout;

import io.pridevia.homescout.R;
import io.pridevia.pridevia.AppConfig;
import io.pridevia.pridevia.binding.TasksBinding;
import io.pridevia.pridevia.data.models.LoanFolder;
import io.pridevia.pridevia.data.model.conditions.Condition;
import io.pridevia.pridevia.data.model.conditions.ConditionGroup;
import io.pridevia.pridevia.data.model.user.ContactInfo;
import io.pridevia.pridevia.data.session.FolderProvider;
import io.pridevia.pridevia.ui.adapters.PairSpinnerAdapter;
import io.pridevia.pridevia.ui.dialogs.NewConditionDialog;
import io.pridevia.pridevia.presentation.fragments.BaseFragment;
import io.pridevia.pridevia.presentation.fragments.LoanDetailsFragment;
import io.pridevia.pridevia.presentation.fragments.application.conditions.checklist.ChecklistFragment;
import io.pridevia.pridevia.presentation.fragments.contacts.ContactsFragment;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the checklist, contacts and details of a loan folder in tabs.
 */
public class TasksFragment extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /**
     * Tag for the XLog calls in this class.
     */
    private static final String TAG = TasksFragment.class.getSimpleName();
    private LoanFolder loanFolder = null;
    private TasksBinding binding;
    private List<String> selectedNames;
    private ArrayList<ContactInfo> items;
    private ContactInfo selectedItem;
    /**
     * Index of the shown tab: 0 checklist, 1 contacts, 2 details. It is set from tab.getPosition() when a
     * tab is picked.
     */
    private int selectedTab = 0;
    /**
     * Static and shared by every instance, and the last setTabListener call wins. showCurrentTab
     * calls it without a null check, so it must be set before the first tab is shown.
     */
    static TabSelectionListener tabListener;
    /**
     * Caches the contacts and details fragments by key, so revisiting those tabs reuses them. The
     * checklist entry is overwritten on each visit.
     */
    private Map<String, Fragment> tabFragments = new HashMap<>();

    public interface TabSelectionListener {
        void onTabSelected(String tab);
    }

    /**
     * Replaces R.id.content with the fragment for selectedTab and adjusts the spinner bar for it.
     * The checklist is created fresh each time from the current contact, so after a contact change
     * it shows that contact's checklist. The other two tabs hide the spinner bar.
     */
    private void showCurrentTab() {
        Fragment fragment = null;
        switch (selectedTab) {
            case 0:
                fragment = ChecklistFragment.newInstance(loanFolder, selectedItem);
                tabFragments.put("CHECKLIST_TAB", fragment);

                tabListener.onTabSelected("CHECKLIST_TAB");

                // Borrowers never see the spinner bar. Real estate agents see it without the add
                // condition button, and other modes see both.
                if (AppConfig.getMode().equals(AppConfig.AppMode.MODE_BORROWER)) {
                    binding.spinnerContainer.setVisibility(View.GONE);
                } else {
                    binding.spinnerContainer.setVisibility(View.VISIBLE);
                    if (AppConfig.getMode().equals(AppConfig.AppMode.MODE_REAL_ESTATE_AGENT)) {
                        binding.addConditionButton.setVisibility(View.GONE);
                    } else {
                        binding.addConditionButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                fragment = tabFragments.get("CONTACTS_TAB");
                if (fragment == null) {
                    fragment = ContactsFragment.newInstance(loanFolder);
                    tabFragments.put("CONTACTS_TAB", fragment);
                }

                binding.spinnerContainer.setVisibility(View.GONE);

                tabListener.onTabSelected("CONTACTS_TAB");

                break;

            case 2:

                fragment = tabFragments.get("DETAILS_TAB");
                if (fragment == null) {
                    fragment = LoanDetailsFragment.newInstance(loanFolder);
                    tabFragments.put("DETAILS_TAB", fragment);
                }

                binding.spinnerContainer.setVisibility(View.GONE);

                tabListener.onTabSelected("DETAILS_TAB");

                break;
        }

        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content, fragment);
            transaction.commit();
        }
    }

    /**
     * Eligible when some condition in the folder is assigned to this id and is unrestricted or
     * seen with full access. A null id or null groups give false; the contact itself must not be
     * null.
     */
    private boolean isEligible(ContactInfo contactInfo) {
        String contactId = contactInfo.getId();
        if (contactId != null && loanFolder.getConditionGroups() != null) {
            for (ConditionGroup conditionGroup : loanFolder.getConditionGroups()) {
                for (Condition condition : conditionGroup.getConditions()) {
                    if (contactId.equals(condition.getAssigneeId())) {
                        if (AppConfig.hasFullAccess() || !condition.isRestricted()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * For borrowers, a contact the spinner does not list is kept with position -1, so their own
     * contact stays selected.
     */
    private void selectItem(ContactInfo contactInfo) {
        int position = items.indexOf(contactInfo);
        // Non-borrowers pick from the spinner, so a default contact it does not list gives way to
        // the first one it does.
        if (position < 0 && !items.isEmpty() && !AppConfig.getMode().equals(AppConfig.AppMode.MODE_BORROWER)) {
            position = 0;
            contactInfo = items.get(0);
        }
        binding.contactSpinner.setSelection(position);
        setSelectedItem(contactInfo);
    }

    /**
     * Only stores the contact. Callers that need the checklist to follow it call showCurrentTab
     * themselves.
     */
    private void setSelectedItem(ContactInfo contactInfo) {
        selectedItem = contactInfo;
    }

    /**
     * The folder goes into the arguments under "loan_folder", which onCreate reads back.
     */
    public static TasksFragment newInstance(LoanFolder loanFolder) {
        TasksFragment fragment = new TasksFragment();
        Bundle args = new Bundle();
        args.putParcelable("loan_folder", loanFolder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The item list must exist before setupSpinner maps it to entries and before selectItem looks
     * the contact up in it. The final showCurrentTab then shows selectedTab with the contact just
     * applied.
     */
    private void initViews() {
        binding.tabLayout.addOnTabSelectedListener(this);
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0));

        buildItemList();
        setupSpinner();
        selectItem(selectedItem);

        showCurrentTab();
    }

    /**
     * Linear scan by id; every listed contact needs a non-null id.
     */
    private boolean hasContact(String contactId) {
        for (ContactInfo item : items) {
            if (item.getId().equals(contactId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Participants are added once per id: borrowers always, others only when eligible. Eligible
     * additional contacts are then appended with no duplicate check. Example: participants A
     * (borrower), A again and B (not eligible), plus the eligible additional contact A, give [A,
     * A].
     */
    private void buildItemList() {
        items = new ArrayList<>();

        for (ContactInfo contactInfo : loanFolder.getParticipants()) {
            if (!hasContact(contactInfo.getId())) {
                if (contactInfo.getRole() == ContactInfo.PartyRole.BORROWER || isEligible(contactInfo)) {
                    items.add(contactInfo);
                }
            }
        }

        for (ContactInfo contactInfo : loanFolder.getAdditionalContacts()) {
            if (isEligible(contactInfo)) {
                items.add(contactInfo);
            }
        }
    }

    /**
     * Borrowers get no spinner. For other modes, each entry pairs a contact's display name with
     * its issue flag, in list order, so spinner positions index items.
     */
    private void setupSpinner() {
        if (AppConfig.getMode().equals(AppConfig.AppMode.MODE_BORROWER)) {
            binding.spinnerContainer.setVisibility(View.GONE);
        } else {
            binding.spinnerContainer.setVisibility(View.VISIBLE);

            List<Pair<String, Boolean>> entries = Observable.fromIterable(items)
                    .map(i -> new Pair<>(i.getDisplayName(), hasIssueCondition(i)))
                    .toList()
                    .blockingGet();

            PairSpinnerAdapter adapter = new PairSpinnerAdapter(getContext(), R.layout.spinner_item_single_line, entries);
            adapter.setDropDownViewResource(R.layout.spinner_item_single_line);
            binding.contactSpinner.setAdapter(adapter);

            binding.contactSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only a different contact triggers a rebuild: it is stored and the current
                    // tab is shown again, which recreates the checklist for it. Reselecting the
                    // current contact, as selectItem's setSelection can cause, changes nothing.
                    ContactInfo contactInfo = items.get(position);
                    if (selectedItem == null || !contactInfo.equals(selectedItem)) {
                        setSelectedItem(contactInfo);
                        showCurrentTab();
                        selectedNames = null;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // do nothing
                }
            });

            // Real estate agents cannot add conditions. For other modes, the button opens
            // NewConditionDialog for this folder on the activity's fragment manager.
            if (AppConfig.getMode().equals(AppConfig.AppMode.MODE_REAL_ESTATE_AGENT)) {
                binding.addConditionButton.setVisibility(View.GONE);
            } else {
                binding.addConditionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewConditionDialog.newInstance(loanFolder)
                                .show(getActivity().getSupportFragmentManager(), "NewConditionDialogFragment");
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the folder only when it is not already set.
        if (loanFolder == null && getArguments() != null) {
            loanFolder = getArguments().getParcelable("loan_folder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container. The default contact is chosen only while selectedItem is
        // null, so a contact picked earlier survives view recreation.
        binding = TasksBinding.inflate(LayoutInflater.from(getContext()));

        if (selectedItem == null) {
            ContactInfo currentUserContact = FolderProvider.getCurrentUserContact();

            AppConfig.AppMode mode = AppConfig.getMode();

            // Borrowers default to themselves. Other modes take themselves if eligible, otherwise
            // the first participant, otherwise the folder's default contact.
            switch (mode) {
                case MODE_BORROWER:
                    selectedItem = currentUserContact;
                    break;
                case MODE_LENDER:
                case MODE_THIRD_PARTY_AGENT:
                case MODE_REAL_ESTATE_AGENT:
                case MODE_UNDEFINED:
                    if (isEligible(currentUserContact)) {
                        selectedItem = currentUserContact;
                    } else {
                        List<ContactInfo> participants = loanFolder.getParticipants();
                        if (participants != null && !participants.isEmpty()) {
                            selectedItem = participants.get(0);
                        } else {
                            selectedItem = loanFolder.getDefaultContact();
                        }
                    }
                    break;
            }
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, rebuilding the list and spinner and reapplying the current contact
        // and tab.
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        XLog.tag(TAG).d("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) { }    // No-op

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions map straight to selectedTab, so the tabs must stay in checklist, contacts,
        // details order.
        selectedTab = tab.getPosition();
        showCurrentTab();
    }

    /**
     * True when any condition group reports ISSUE status for the contact; a null group list gives
     * false.
     */
    boolean hasIssueCondition(ContactInfo contactInfo) {
        List<ConditionGroup> conditionGroups = loanFolder.getConditionGroups();
        if (conditionGroups != null) {
            for (ConditionGroup conditionGroup : conditionGroups) {
                if (conditionGroup.getStatusFor(contactInfo) == Condition.Status.ISSUE) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    public static void setTabListener(TabSelectionListener listener) {
        tabListener = listener;
    }

    /**
     * Shows an error dialog that cannot be cancelled. OK closes it and then triggers the
     * activity's back handling, leaving this screen, so it needs an attached activity and context.
     */
    @Override
    public void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.error);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.cancel();
            getActivity().onBackPressed();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
