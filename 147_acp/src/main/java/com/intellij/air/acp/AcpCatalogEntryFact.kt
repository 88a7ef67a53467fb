/*
 * Holds one catalog entry's full id, display name and launchable flag as an immutable value.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

private data class AcpCatalogEntryFact(
  @JvmField val fullId: String,
  @JvmField val displayName: String,
  @JvmField val launchable: Boolean,
)
