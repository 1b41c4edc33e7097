package io.pridevia.pridevia.presentation.activities.calculator

import android.os.Parcel
import android.os.Parcelable

/**
 * The loan values a caller hands to the calculator (CalculatorActivity.createIntent). Rates are in
 * percent units a year: downPaymentPercent of the price, the interest rate, property taxes and
 * homeowners insurance of the price, mortgage insurance of the loan amount.
 */
class CalculatorInfo(
  val price: Double,
  val downPaymentPercent: Double = DefaultCalculatorPresenter.DEFAULT_DOWN_PAYMENT_PERCENT,
  val interestRate: Double = DefaultCalculatorPresenter.DEFAULT_INTEREST_RATE,
  val loanLength: Int = DefaultCalculatorPresenter.DEFAULT_LOAN_LENGTH,
  val propertyTaxesRate: Double = DefaultCalculatorPresenter.DEFAULT_PROPERTY_TAXES_RATE,
  val homeownersInsuranceRate: Double = DefaultCalculatorPresenter.DEFAULT_HOMEOWNERS_INSURANCE_RATE,
  val mortgageInsuranceRate: Double = DefaultCalculatorPresenter.DEFAULT_MORTGAGE_INSURANCE_RATE
) : Parcelable {

  private constructor(parcel: Parcel) : this(
      parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readInt(),
      parcel.readDouble(), parcel.readDouble(), parcel.readDouble()
  )

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeDouble(price)
    dest.writeDouble(downPaymentPercent)
    dest.writeDouble(interestRate)
    dest.writeInt(loanLength)
    dest.writeDouble(propertyTaxesRate)
    dest.writeDouble(homeownersInsuranceRate)
    dest.writeDouble(mortgageInsuranceRate)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<CalculatorInfo> {
    override fun createFromParcel(parcel: Parcel): CalculatorInfo = CalculatorInfo(parcel)
    override fun newArray(size: Int): Array<CalculatorInfo?> = arrayOfNulls(size)
  }
}
