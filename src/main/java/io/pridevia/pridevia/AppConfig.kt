package io.pridevia.pridevia

/**
 * The signed-in user's role, read from AppSettings.
 */
object AppConfig {

    enum class AppMode {
        MODE_BORROWER, MODE_LENDER, MODE_THIRD_PARTY_AGENT, MODE_REAL_ESTATE_AGENT, MODE_UNDEFINED
    }

    @JvmStatic
    fun getMode(): AppMode =
        AppMode.values().firstOrNull { it.name == AppSettings.appMode() } ?: AppMode.MODE_UNDEFINED

    /** Lenders see restricted conditions too. */
    @JvmStatic
    fun hasFullAccess(): Boolean = getMode() == AppMode.MODE_LENDER
}
