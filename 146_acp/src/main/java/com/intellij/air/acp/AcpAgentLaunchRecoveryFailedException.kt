/*
 * Exception that keeps the catalog entry left pending when launch recovery failed, as a public
 * field.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AcpAgentLaunchRecoveryFailedException(
  @JvmField val pendingEntry: AcpCatalogEntry,
  message: String,
  cause: Throwable,
) : IllegalStateException(message, cause)
