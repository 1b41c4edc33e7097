/*
 * Runs a seven-step loan application flow inside one fragment: steps 0 to 5 are form tabs and step
 * 6 is the loan product list. showCurrentStep creates each step's fragment once, caches it by key
 * and swaps it into R.id.content. The flow starts at the product list with the tabs hidden. A host
 * calls getNextLabel to move forward; it advances step, keeps the tab strip in sync and returns
 * the label for the host's next button, wrapping from the product list back to the first tab. Tab
 * taps set step directly. A contact spinner is filled from the folder's participants and eligible
 * additional contacts. Static listeners set by the host receive busy, button-enable and refresh
 * signals.
 */
package io.pridevia.pridevia.presentation.fragments.applicantform;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Observable;

import io.pridevia.homescout.R;
import io.pridevia.pridevia.AppConfig;
import io.pridevia.pridevia.binding.ApplicationBinding;
import io.pridevia.pridevia.data.models.LoanFolder;
import io.pridevia.pridevia.data.model.conditions.Condition;
import io.pridevia.pridevia.data.model.conditions.ConditionGroup;
import io.pridevia.pridevia.data.model.user.ContactInfo;
import io.pridevia.pridevia.data.session.FolderProvider;
import io.pridevia.pridevia.ui.adapters.PairSpinnerAdapter;
import io.pridevia.pridevia.presentation.fragments.BaseFragment;
import io.pridevia.pridevia.presentation.fragments.application.LoanFolderFragment;
import io.pridevia.pridevia.presentation.fragments.application.NextLabelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Steps through the application form tabs and the loan product list.
 */
public class ApplicationWizardFragment extends BaseFragment
    implements TabLayout.OnTabSelectedListener, NextLabelProvider, LoanFolderFragment.OnMissingToggleListener {
    /**
     * Read from the arguments in onCreate. Every list, eligibility and issue check reads it, so it
     * must be set before onCreateView runs.
     */
    private LoanFolder loanFolder = null;
    private ApplicationBinding binding;
    private List<String> selectedNames;
    /**
     * Contacts shown in the spinner, in spinner order, so a spinner position indexes this list.
     * buildItemList rebuilds it on every start.
     */
    private ArrayList<ContactInfo> items;
    /**
     * The current contact. Its default is chosen in onCreateView only while it is null, so a
     * selection survives view recreation and restarts.
     */
    private ContactInfo selectedItem;
    /**
     * These static listener fields are shared by every instance and set through the static setters
     * at the end, where the last call wins. Each is used without a null check, so the host must
     * set it before it is reached; the progress listener is needed by onStart.
     */
    static ProgressListener progressListener;
    static ButtonStateListener buttonListener;
    static StepRefreshListener refreshListener;

    /**
     * Mirrors the tab strip's visibility as set by setTabsVisible.
     */
    boolean loading = false;

    /**
     * Steps 0 to 5 are the form tabs and 6 is the product list. getNextLabel and onTabSelected
     * change this value, and showCurrentStep reads it.
     */
    private int step = 0;
    public interface ButtonStateListener {
        void setEnabled(Boolean enabled);
    }

    /**
     * Keyed by step group, so revisiting a step reuses the same fragment instance instead of
     * creating a new one.
     */
    private Map<String, Fragment> stepFragments = new HashMap<>();

    /**
     * Resolves the fragment for step and replaces R.id.content with it. Steps 1 and 2 map to the
     * one "Loan" fragment, and steps 3 to 5 map to the one "Property" fragment. Moving between
     * steps in a group therefore swaps in the same instance. A step outside 0 to 6 leaves the
     * content as it is.
     */
    private void showCurrentStep() {
        Fragment fragment = null;
        switch (step) {
            case 0:
                fragment = stepFragments.get("Applicant");
                if (fragment == null) {
                    fragment = ApplicantFormFragment.Factory.create();

                    stepFragments.put("Applicant", fragment);
                }
                break;
            case 1:
                fragment = stepFragments.get("Loan");
                if (fragment == null) {
                    fragment = FormFragment.Companion.newInstance();

                    stepFragments.put("Loan", fragment);
                }
                break;
            case 2:
                fragment = stepFragments.get("Loan");
                if (fragment == null) {
                    fragment = FormFragment.Companion.newInstance();

                    stepFragments.put("Loan", fragment);
                }
                break;
            case 3:
                fragment = stepFragments.get("Property");
                if (fragment == null) {
                    fragment = LoanFormFragment.Companion.newInstance();

                    stepFragments.put("Property", fragment);
                }
                break;
            case 4:
                fragment = stepFragments.get("Property");
                if (fragment == null) {
                    fragment = LoanFormFragment.Companion.newInstance();

                    stepFragments.put("Property", fragment);
                }
                break;
            case 5:
                fragment = stepFragments.get("Property");
                if (fragment == null) {
                    fragment = LoanFormFragment.Companion.newInstance();

                    stepFragments.put("Property", fragment);
                }
                break;

            case 6:
                fragment = stepFragments.get("Register");
                if (fragment == null) {
                    fragment = ProductListFragment.Factory.newInstance();

                    stepFragments.put("Register", fragment);
                }
                break;

        }

        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.content, fragment);
            transaction.commit();
        }

        // The refresh listener is told about every form step but not about the product list, so it
        // need not be set while step is 6.
        if (step != 6) {
            refreshListener.refresh();
        }
    }

    /**
     * True when some condition in the folder is assigned to this contact's id and is either
     * unrestricted or viewed with full access. Example: a contact whose only assigned condition is
     * restricted is eligible only under full access. A null id or a null group list gives false;
     * the contact itself must not be null.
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
     * Points the spinner at the contact and stores it. With an empty list, position stays -1 and
     * the given contact is stored unchanged.
     */
    private void selectItem(ContactInfo contactInfo) {
        int position = items.indexOf(contactInfo);
        // A default contact the spinner does not list gives way to the first one it does.
        if (position < 0 && !items.isEmpty()) {
            position = 0;
            contactInfo = items.get(0);
        }
        binding.contactSpinner.setSelection(position);
        setSelectedItem(contactInfo);
    }

    private void setSelectedItem(ContactInfo contactInfo) {
        selectedItem = contactInfo;
        if (!hasIssueCondition(contactInfo)) {
            // Looks for another contact with an open issue; the match is not used further.
            for (ContactInfo item : items) {
                if (!item.equals(contactInfo)) {
                    if (hasIssueCondition(item)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The folder travels as a Parcelable argument under "loan_folder", which onCreate reads back,
     * so it is restored when the system recreates the fragment.
     */
    public static ApplicationWizardFragment newInstance(LoanFolder loanFolder) {
        ApplicationWizardFragment fragment = new ApplicationWizardFragment();
        Bundle args = new Bundle();
        args.putParcelable("loan_folder", loanFolder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on every start. It hides the tabs and reports not busy, rebuilds the contact list and
     * spinner, applies the current contact, then resets the flow to the product list at step 6.
     */
    private void initViews() {
        setTabsVisible(false);
        buildItemList();

        // One pair per contact, in list order, holding its display name and whether it has an open
        // issue. Because the order matches, spinner positions line up with items. fromIterable
        // without a scheduler runs on this thread, so blockingGet returns at once.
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
                // Picking the contact that is already selected is ignored. So the callback fired
                // for the same contact by selectItem's setSelection changes nothing.
                ContactInfo contactInfo = items.get(position);
                if (selectedItem == null || !contactInfo.equals(selectedItem)) {
                    setSelectedItem(items.get(position));
                    selectedNames = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        selectItem(selectedItem);

        step = 6;
        showCurrentStep();
    }

    /**
     * Linear scan by id. Every listed contact needs a non-null id, since getId() is called on each
     * one.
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
     * Same rules as in TasksFragment. Participants are deduplicated by id and borrowers are
     * always listed. Eligible additional contacts are appended without the duplicate check.
     */
    private void buildItemList() {
        // Example: participants A (borrower), A again, B (eligible) and C (not eligible), plus the
        // eligible additional contact B, give [A, B, B].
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
     * Registers this fragment for tab taps, selects the first tab, then shows the current step.
     * getNextLabel calls it when leaving the product list.
     */
    private void setupTabs() {
        binding.tabLayout.addOnTabSelectedListener(this);
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0));
        showCurrentStep();
    }

    /**
     * True when any condition group reports ISSUE status for the contact; a null group list gives
     * false. The result is the Boolean paired with each spinner entry.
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

    /**
     * Re-registers this wizard on every child attach, so LoanFolderFragment holds the most
     * recently attached wizard.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        LoanFolderFragment.Companion.setNextLabelProvider(this);
        LoanFolderFragment.Companion.setMissingListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the folder only when it is not already set, so a value this instance already holds
        // is kept.
        if (loanFolder == null && getArguments() != null) {
            loanFolder = getArguments().getParcelable("loan_folder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated from the context's inflater without the container, and its root is returned as
        // this fragment's view.
        binding = ApplicationBinding.inflate(LayoutInflater.from(getContext()));

        // Default contact as in TasksFragment: self for borrowers; otherwise self if
        // eligible, then the first participant, then the folder default.
        if (selectedItem == null) {
            ContactInfo currentUserContact = FolderProvider.getCurrentUserContact();

            AppConfig.AppMode mode = AppConfig.getMode();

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
    public void onStart() {
        super.onStart();

        // Because this runs on every start, returning to this fragment always lands on the product
        // list with the tabs hidden.
        initViews();
    }

    /**
     * The busy flag follows visibility: showing the tabs reports busy, and hiding them reports not
     * busy.
     */
    public void setTabsVisible(boolean visible) {
        loading = visible;
        binding.tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            progressListener.setBusy(true);
        } else {
            progressListener.setBusy(false);
        }
    }

    /**
     * Moves one step forward and returns the label for the host's next button, so each call
     * changes state. Steps 0 to 4 select the next tab; that runs onTabSelected, which sets the
     * same step, shows it and disables the button. Step 5 hides the tabs and moves to the product
     * list with the pricing label. Step 6 shows and sets up the tabs and restarts at step 0.
     * Example: at step 5 the call returns the price_loan_products string and step becomes 6.
     */
    @Override
    public String getNextLabel() {
        String label;
        switch (step) {
            case 0:
                step = 1;
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(step));
                label = getResources().getString(R.string.next);
                break;
            case 1:
                step = 2;
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(step));
                label = getResources().getString(R.string.next);
                break;
            case 2:
                step = 3;
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(step));
                label = getResources().getString(R.string.next);
                break;
            case 3:
                step = 4;
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(step));
                label = getResources().getString(R.string.next);
                break;
            case 4:
                step = 5;
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(step));
                label = getResources().getString(R.string.next);
                break;
            case 5:
                setTabsVisible(false);
                step = 6;
                label = getResources().getString(R.string.price_loan_products);
                break;
            case 6:
                setTabsVisible(true);
                setupTabs();
                step = 0;
                label = getResources().getString(R.string.next);
                break;
            // Any step outside 0 to 6 yields an empty label.
            default:
                label = "";
                break;
        }

        // Shows the step just reached. For steps 0 to 4, the tab selection above has already shown
        // it once.
        showCurrentStep();
        return label;
    }

    /**
     * Tab positions map straight to steps, so the tab strip must hold its tabs in step order.
     * Every tab change disables the next button until onMissingChanged enables it.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        step = tab.getPosition();
        showCurrentStep();
        buttonListener.setEnabled(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    public static void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Passes the flag straight through, so the button is enabled when missing is true and disabled
     * when it is false.
     */
    @Override
    public void onMissingChanged(Boolean missing) {
        buttonListener.setEnabled(missing);
    }

    public static void setButtonListener(ButtonStateListener listener) {
        buttonListener = listener;
    }

    public static void setRefreshListener(StepRefreshListener listener) {
        refreshListener = listener;
    }
}
