/*
 * Serializable pair of nullable quota info and error, both defaulting to null; nothing stops both
 * being set.
 */
package com.intellij.air.shared.session.jbcentral

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class JbCentralQuotaFetchResult(
  @JvmField val quotaInfo: JbCentralQuotaInfo? = null,
  @JvmField val error: JbCentralQuotaError? = null,
)
