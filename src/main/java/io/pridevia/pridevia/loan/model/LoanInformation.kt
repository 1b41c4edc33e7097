/*
 * Holds the loan terms a pricing request describes, from purpose and amount to underwriting system
 * and origination channel. Gson reads it from JSON through the @SerializedName keys, or the
 * thirteen-argument constructor sets every field at once. Each nested enum maps its constants to
 * wire strings through @SerializedName and keeps the same string in value for getValue. As a
 * Parcelable, writeToParcel and the Parcel constructor must visit the thirteen fields in the same
 * order: enums travel as ordinals with -1 for null, numbers and the flag go through writeValue,
 * and the terms go as a string list.
 */
package io.pridevia.pridevia.loan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LoanInformation : Parcelable
{
    @SerializedName("loanPurpose")
    private var loanPurpose: LoanPurpose? = null

    @SerializedName("baseLoanAmount")
    private var baseLoanAmount: Int? = null

    // Term entries stay strings as received, and nothing here parses them.
    @SerializedName("loanTerms")
    private var loanTerms: ArrayList<String>? = null

    @SerializedName("amortizationType")
    private var amortizationType: AmortizationType? = null

    @SerializedName("interestOnly")
    private var interestOnly: Boolean? = null

    @SerializedName("units")
    private var units: Int? = null

    @SerializedName("lienType")
    private var lienType: LienType? = null

    @SerializedName("amortizationTerm")
    private var amortizationTerm: Int? = null

    @SerializedName("debtRatio")
    private var debtRatio: Float? = null

    @SerializedName("appraisedValue")
    private var appraisedValue: Float? = null

    @SerializedName("compensationType")
    private var compensationType: CompensationType? = null

    @SerializedName("underwritingSystem")
    private var underwritingSystem: UnderwritingSystem? = null

    @SerializedName("originationChannel")
    private var originationChannel: OriginationChannel? = null

    override fun toString(): String
    {
        return "LoanInformation{loanPurpose='$loanPurpose', loanTerms=$loanTerms', " +
               "baseLoanAmount=$baseLoanAmount', " +
               "amortizationType='$amortizationType', " +
               "interestOnly=$interestOnly', " +
               "units='$units', " +
               "lienType=$lienType', " +
               "amortizationTerm='$amortizationTerm', " +
               "debtRatio=$debtRatio', " +
               "appraisedValue='$appraisedValue', " +
               "baseLoanAmount=$baseLoanAmount', " +
               "compensationType='$compensationType', " +
               "underwritingSystem=$underwritingSystem', " +
               "originationChannel='$originationChannel}"
    }

    // Enum values are stored by ordinal, -1 standing for null
    protected constructor(inputParcel: Parcel)
    {
        // Must read in the exact order of writeToParcel. An ordinal maps back through values(), so
        // 2 gives REFINANCE_CASHOUT. Reordering or inserting constants in an enum therefore
        // changes what an already written ordinal means.
        loanPurpose = inputParcel.readInt().let { if (it == -1) null else LoanPurpose.values()[it] }
        // readValue reads back the type tag that writeValue stored, so a null amount stays null
        // rather than becoming 0.
        baseLoanAmount = inputParcel.readValue(Int::class.java.classLoader) as Int?
        loanTerms = inputParcel.createStringArrayList()
        amortizationType = inputParcel.readInt().let { if (it == -1) null else AmortizationType.values()[it] }
        // interestOnly travels the same way, so a null flag stays distinct from false.
        interestOnly = inputParcel.readValue(Boolean::class.java.classLoader) as Boolean?
        units = inputParcel.readValue(Int::class.java.classLoader) as Int?
        lienType = inputParcel.readInt().let { if (it == -1) null else LienType.values()[it] }
        // amortizationTerm, debtRatio and appraisedValue use the same tagged reads. readValue
        // returns whatever type was written, so these casts hold only while writeToParcel keeps
        // passing Int and Float values.
        amortizationTerm = inputParcel.readValue(Int::class.java.classLoader) as Int?
        debtRatio = inputParcel.readValue(Float::class.java.classLoader) as Float?
        appraisedValue = inputParcel.readValue(Float::class.java.classLoader) as Float?
        compensationType = inputParcel.readInt().let { if (it == -1) null else CompensationType.values()[it] }
        underwritingSystem = inputParcel.readInt().let { if (it == -1) null else UnderwritingSystem.values()[it] }
        originationChannel = inputParcel.readInt().let { if (it == -1) null else OriginationChannel.values()[it] }
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // Enums are written as their ordinals, e.g. REFINANCE as 1, and a null purpose as -1.
        // Numbers and the flag go through writeValue, which keeps a null as null.
        dest.writeInt(loanPurpose?.ordinal ?: -1)
        dest.writeValue(baseLoanAmount)
        // Keeps the list between baseLoanAmount and amortizationType, because the constructor
        // reads it third.
        dest.writeStringList(loanTerms)
        dest.writeInt(amortizationType?.ordinal ?: -1)
        dest.writeValue(interestOnly)
        dest.writeValue(units)
        dest.writeInt(lienType?.ordinal ?: -1)
        dest.writeValue(amortizationTerm)
        dest.writeValue(debtRatio)
        dest.writeValue(appraisedValue)
        // The three trailing enums follow the same ordinal scheme and must stay last, in the same
        // order the constructor reads them.
        dest.writeInt(compensationType?.ordinal ?: -1)
        dest.writeInt(underwritingSystem?.ordinal ?: -1)
        dest.writeInt(originationChannel?.ordinal ?: -1)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoanInformation>
    {
        override fun createFromParcel(parcel: Parcel): LoanInformation
        {
            return LoanInformation(parcel)
        }

        override fun newArray(size: Int): Array<LoanInformation?>
        {
            return arrayOfNulls(size)
        }
    }

    // Sets every field from the caller's arguments and keeps the list reference as given rather
    // than copying it.
    constructor(loanPurpose: LoanPurpose?,
                baseLoanAmount: Int?,
                loanTerms: ArrayList<String>?,
                amortizationType: AmortizationType?,
                interestOnly: Boolean?,
                units: Int?,
                lienType: LienType?,
                amortizationTerm: Int?,
                debtRatio: Float?,
                appraisedValue: Float?,
                compensationType: CompensationType?,
                underwritingSystem: UnderwritingSystem?,
                originationChannel: OriginationChannel?)
    {
        this.loanPurpose = loanPurpose
        this.baseLoanAmount = baseLoanAmount
        this.loanTerms = loanTerms
        this.amortizationType = amortizationType
        this.interestOnly = interestOnly
        this.units = units
        this.lienType = lienType
        this.amortizationTerm = amortizationTerm
        this.debtRatio = debtRatio
        this.appraisedValue = appraisedValue
        this.compensationType = compensationType
        this.underwritingSystem = underwritingSystem
        this.originationChannel = originationChannel
    }

    // The @SerializedName strings decide what Gson reads and writes, and value holds the same text
    // for getValue and fromValue.
    enum class LoanPurpose(private val value: String)
    {
        @SerializedName("Purchase") PURCHASE("Purchase"),
        @SerializedName("Refinance") REFINANCE("Refinance"),
        @SerializedName("Refinance Cashout") REFINANCE_CASHOUT("Refinance Cashout"),
        @SerializedName("Construct") CONSTRUCT("Construct"),
        @SerializedName("Construct Permanent") CONSTRUCT_PERMANENT("Construct Permanent"),
        @SerializedName("Other") OTHER("Other"),
        @SerializedName("FHA Streamlined Refinance") FHA_STREAMLINED_REFINANCE("FHA Streamlined Refinance"),
        @SerializedName("VA IRRRL") VA_IRRRL("VA IRRRL"),
        @SerializedName("Home Equity") HOME_EQUITY("Home Equity"),
        @SerializedName("NONE") NONE("NONE");

        /**
         * Lookup strings for getFromString and getLoanPurposeString. They match the constant
         * values except for NONE, which maps to an empty string here.
         */
        private val PURCHASE_STRING_PARAMETER = "Purchase"
        private val REFINANCE_STRING_PARAMETER = "Refinance"
        private val REFINANCE_CASHOUT_STRING_PARAMETER = "Refinance Cashout"
        private val CONSTRUCT_STRING_PARAMETER = "Construct"
        private val CONSTRUCT_PERMANENT_STRING_PARAMETER = "Construct Permanent"
        private val OTHER_STRING_PARAMETER = "Other"
        private val FHA_STREAMLINED_REFINANCE_STRING_PARAMETER = "FHA Streamlined Refinance"
        private val VA_IRRRL_STRING_PARAMETER = "VA IRRRL"
        private val HOME_EQUITY_STRING_PARAMETER = "Home Equity"
        private val NONE_STRING_PARAMETER = ""

        fun getValue() : String
        {
            return this.value
        }
        /**
         * Matches the exact, case-sensitive text, so "Refinance Cashout" gives REFINANCE_CASHOUT,
         * while "refinance", null or any other text gives NONE. It is an instance method, so it
         * must be called on some constant, but the result does not depend on which one.
         */
        fun getFromString(value: String?): LoanPurpose = when(value)
        {
            PURCHASE_STRING_PARAMETER -> PURCHASE
            REFINANCE_STRING_PARAMETER -> REFINANCE
            REFINANCE_CASHOUT_STRING_PARAMETER -> REFINANCE_CASHOUT
            CONSTRUCT_STRING_PARAMETER -> CONSTRUCT
            CONSTRUCT_PERMANENT_STRING_PARAMETER -> CONSTRUCT_PERMANENT
            OTHER_STRING_PARAMETER -> OTHER
            FHA_STREAMLINED_REFINANCE_STRING_PARAMETER -> FHA_STREAMLINED_REFINANCE
            VA_IRRRL_STRING_PARAMETER -> VA_IRRRL
            HOME_EQUITY_STRING_PARAMETER -> HOME_EQUITY
            else -> NONE
        }
        companion object
        {
            // Scans values() in declaration order and returns the first constant whose value
            // equals the input, so "VA IRRRL" gives VA_IRRRL. Both "NONE" and any unmatched text
            // give NONE.
            fun fromValue(value: String) : LoanPurpose
            {
                for(purpose in values())
                {
                    if(purpose.getValue() == value)
                    {
                        return purpose
                    }
                }
                return NONE
            }
        }
        /**
         * Inverse of getFromString for the nine named purposes. NONE yields the empty string, not
         * the "NONE" that getValue returns.
         */
        fun getLoanPurposeString(): String
        {
            var loanPurposeString = NONE_STRING_PARAMETER
            when(this)
            {
                PURCHASE -> loanPurposeString = PURCHASE_STRING_PARAMETER
                REFINANCE -> loanPurposeString = REFINANCE_STRING_PARAMETER
                REFINANCE_CASHOUT -> loanPurposeString = REFINANCE_CASHOUT_STRING_PARAMETER
                CONSTRUCT -> loanPurposeString = CONSTRUCT_STRING_PARAMETER
                CONSTRUCT_PERMANENT -> loanPurposeString = CONSTRUCT_PERMANENT_STRING_PARAMETER
                OTHER -> loanPurposeString = OTHER_STRING_PARAMETER
                FHA_STREAMLINED_REFINANCE -> loanPurposeString = FHA_STREAMLINED_REFINANCE_STRING_PARAMETER
                VA_IRRRL -> loanPurposeString = VA_IRRRL_STRING_PARAMETER
                HOME_EQUITY -> loanPurposeString = HOME_EQUITY_STRING_PARAMETER
                NONE -> loanPurposeString = NONE_STRING_PARAMETER
            }
            return loanPurposeString
        }
    }

    // Gson maps an empty JSON string to NONE through its empty @SerializedName.
    enum class AmortizationType (private val value: String)
    {
        @SerializedName("fixed") FIXED("fixed"),
        @SerializedName("arm") ARM("arm"),
        @SerializedName("") NONE("");

        fun getValue() : String
        {
            return this.value
        }
    }

    // As with AmortizationType, an empty JSON string maps to NONE.
    enum class LienType (private val value: String)
    {
        @SerializedName("primary_loan") PRIMARY_LOAN("primary_loan"),
        @SerializedName("secondary_loan") SECONDARY_LOAN("secondary_loan"),
        @SerializedName("") NONE("");

        fun getValue() : String
        {
            return this.value
        }
    }

    // An empty JSON string maps to NONE.
    enum class CompensationType (private val value: String)
    {
        @SerializedName("borrower_paid_compensation") BORROWER_PAID_COMPENSATION("borrower_paid_compensation"),
        @SerializedName("lender_paid_compensation") LENDER_PAID_COMPENSATION("lender_paid_compensation"),
        @SerializedName("") NONE("");

        fun getValue() : String
        {
            return this.value
        }
    }

    // NONE is declared first, so in a parcel ordinal 0 means NONE while -1 means the field was
    // null.
    enum class UnderwritingSystem (private val value: String)
    {
        @SerializedName("none") NONE("none"),
        @SerializedName("fannie_mae") FANNIE_MAE("fannie_mae"),
        @SerializedName("freddie_mac") FREDDIE_MAC("freddie_mac"),
        @SerializedName("manual_underwrite") MANUAL_UNDERWRITE("manual_underwrite"),
        @SerializedName("other") OTHER("other"),
        @SerializedName("usdagus") USDAGUS("usdagus");

        fun getValue() : String
        {
            return this.value
        }
    }

    // NONE is read from and written to JSON as "none", but getValue returns an empty string for
    // it.
    enum class OriginationChannel (private val value: String)
    {
        @SerializedName("wholesale") WHOLESALE("wholesale"),
        @SerializedName("retail") RETAIL("retail"),
        @SerializedName("brokered") BROKERED("brokered"),
        @SerializedName("correspondent_delegated") CORRESPONDENT_DELEGATED("correspondent_delegated"),
        @SerializedName("correspondent_non_delegated") CORRESPONDENT_NON_DELEGATED("correspondent_non_delegated"),
        @SerializedName("none") NONE("");

        fun getValue() : String
        {
            return this.value
        }
    }
}
