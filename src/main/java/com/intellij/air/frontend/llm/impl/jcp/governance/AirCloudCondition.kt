package com.intellij.air.frontend.llm.impl.jcp.governance

/** Availability of one cloud condition; each state other than [Met] carries a diagnostic reason. */
internal sealed interface AirCloudCondition {
  /**
   * Data object, so toString prints "Met" and all references compare equal.
   */
  data object Met : AirCloudCondition
  data class Unread(val reason: String) : AirCloudCondition
  data class DeniedByOrganization(val reason: String) : AirCloudCondition
  data class NotRolledOut(val reason: String) : AirCloudCondition
}
