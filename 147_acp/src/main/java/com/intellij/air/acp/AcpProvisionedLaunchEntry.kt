package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import kotlin.jvm.JvmField

/**
 * Launch-time availability of a provisioned ACP catalog entry.
 */
sealed interface AcpProvisionedLaunchEntry {
  class Launchable(@JvmField val entry: AcpCatalogEntry) : AcpProvisionedLaunchEntry

  /** Entry that is not yet ready to launch. */
  class Pending(@JvmField val pendingEntry: AcpCatalogEntry) : AcpProvisionedLaunchEntry

  /**
   * Carries no catalog entry, unlike Launchable and Pending.
   */
  data object Unavailable : AcpProvisionedLaunchEntry
}
