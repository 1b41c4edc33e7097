package io.pridevia.pridevia.presentation.fragments.applicantform

/**
 * Keys for key value pairs when sending data to fragment.
 */

val PRODUCT_KEY = "product"
/**
 * The two keys must stay distinct, or the second putParcelable overwrites the first in the Bundle.
 */
val PROGRAM_KEY = "program"
