/*
 * Callbacks through which a survey form reports values, validation, added rows, address input,
 * rule-driven visibility and requests to open another screen.
 */
package io.pridevia.pridevia.presentation.views.loanfields

import android.content.Intent
import io.pridevia.pridevia.data.models.Address
import io.pridevia.pridevia.data.models.survey.SurveyElement
import io.pridevia.pridevia.data.models.survey.SurveyTarget
import java.util.UUID

/** What a SectionView reports: every change of its fields, by group name and repetition index. */
interface ElementListener {
    fun onElementChanged(newValue: String?, groupName: String?, index: Int, key: String?, isValid: Boolean)
    fun onFieldChanged(newValue: String?, groupName: String?, index: Int, key: String?, isValid: Boolean)
    fun onElementValidated(groupName: String?, index: Int, element: SurveyElement?)
    fun onGroupRepeated(groupName: String?, count: Int)
    /**
     * In SectionView the addressId is fixed per address field, so typed parts and a picked address
     * share one id.
     */
    fun onAddressPartChanged(newValue: String?, groupName: String?, part: Address.AddressPart?, index: Int, addressId: UUID?)
    fun onAddressChanged(newValue: Address?, groupName: String?, index: Int, addressId: UUID?)
    fun onAddressLineChanged(newValue: String?, groupName: String?, index: Int, addressId: UUID?): Boolean
    /**
     * isVisible is already resolved from the rule's action and condition: true means the target
     * should be shown.
     */
    fun onTargetChanged(target: SurveyTarget?, isVisible: Boolean)
    fun onStartActivity(intent: Intent?, element: SurveyElement?, groupName: String?, index: Int)
}
