package com.intellij.figma.frontend.ui.viewmodel

/**
 * Availability state of the Figma AI actions.
 */
sealed interface FigmaAiAvailability {
  /**
   * True only for Available. Every Unavailable carries a Reason.
   */
  val isAvailable: Boolean
    get() = this is Available

  data object Available : FigmaAiAvailability

  data class Unavailable(val reason: Reason) : FigmaAiAvailability

  enum class Reason {
    /**
     * The plugin providing the AI actions cannot be used.
     */
    PLUGIN_UNAVAILABLE,

    /**
     * Usage is restricted by policy.
     */
    POLICY_BLOCKED,
  }
}
