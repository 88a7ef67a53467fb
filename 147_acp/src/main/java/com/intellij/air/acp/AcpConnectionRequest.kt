/*
 * Carries the inputs for one connection attempt to a catalog agent in a project directory.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import java.nio.file.Path

/**
 * Only entry and projectDir are required; every other option defaults to false or null.
 */
data class AcpConnectionRequest(
  val entry: AcpCatalogEntry,
  val projectDir: Path,
  val allowFreshContinuationAfterFailure: Boolean = false,
  val importIntent: AcpSessionHistoryReplayIntent? = null,
  val checkProxyConfiguration: Boolean = false,
  val authenticationMethodId: String? = null,
  val resumeAuthentication: Boolean = false,
  val authenticationUrlPresenter: AcpAuthUrlPresenter? = null,
)
