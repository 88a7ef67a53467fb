package com.intellij.air.acp

/** Lifecycle commands collected from a race, and whether they create a runtime owner. */
internal class AcpRacedCommands(
  @JvmField val commands: List<AcpSessionLifecycleCommand>,
  @JvmField val createsOwner: Boolean,
) {
  companion object {
    /**
     * Shared empty result with no commands collected and no runtime owner created.
     */
    val NONE: AcpRacedCommands = AcpRacedCommands(emptyList(), false)
  }
}
