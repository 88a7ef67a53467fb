package com.intellij.air.acp.runtime.registry

/** Identity of the generic catalog cache state represented by [LocalCatalogEntry] itself. */
internal data class LocalCatalogEntryFingerprint(
  @JvmField val config: Any?,
  @JvmField val policyPending: Boolean,
  @JvmField val applicationWorkspace: String?,
)
