/*
 * One catalog entry; policyPending defaults to false and applicationWorkspace to null when
 * omitted.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

private data class AcpCatalogEntryFact(
  @JvmField val fullId: String,
  @JvmField val displayName: String,
  @JvmField val launchable: Boolean,
  @JvmField val policyPending: Boolean = false,
  @JvmField val applicationWorkspace: String? = null,
)
