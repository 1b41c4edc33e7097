/*
 * Holds one contact's name, email, phone, postal address and party role, and travels between
 * screens as a Parcel. Its display name falls back from the full name to the email, and equality
 * and hashing depend only on id. Writing to a Parcel and reading back both go through JsonParcel,
 * so a parcelled contact is stored in its JSON form.
 */
package io.pridevia.pridevia.data.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import io.pridevia.pridevia.data.models.JsonParcel;

/**
 * A person on a loan folder (the signed-in user, a participant or an additional contact).
 * Two contacts are equal when their ids are equal.
 */
public class ContactInfo implements Parcelable {

    public enum PartyRole { BORROWER, CO_BORROWER, LENDER, REAL_ESTATE_AGENT, THIRD_PARTY_AGENT }

    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    private PartyRole role;

    public ContactInfo() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public PartyRole getRole() { return role; }
    public void setRole(PartyRole role) { this.role = role; }

    /** First and last name; the email when both are empty. */
    public String getDisplayName() {
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        // For example, "Ann" and null give "Ann". Null and null give " ", which trims to "", so
        // the email is returned, and it may itself be null.
        return name.isEmpty() ? email : name;
    }

    /** The folder's contact as FileReviewPresenter reads it. */
    public String getContactId() { return id; }
    /**
     * Returns the same text as getDisplayName, including its email fallback.
     */
    public String getContactName() { return getDisplayName(); }

    @Override
    public boolean equals(Object other) {
        // Two contacts without an id are never equal unless they are the same object. Ids are
        // compared exactly, so case matters.
        return this == other || other instanceof ContactInfo && id != null && id.equals(((ContactInfo) other).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { JsonParcel.write(dest, this); }

    public static final Creator<ContactInfo> CREATOR = JsonParcel.creator(ContactInfo.class);
}
