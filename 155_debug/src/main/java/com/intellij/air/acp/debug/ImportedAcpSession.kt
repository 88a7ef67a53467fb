/*
 * Pairs an imported session's thread id and title with an optional navigation context, which
 * defaults to null.
 */
package com.intellij.air.acp.debug

import com.intellij.air.backend.session.log.models.SessionId

internal data class ImportedAcpSession(
  val threadId: SessionId,
  val title: String,
  val navigationContext: ImportedAcpSessionNavigationContext? = null,
)
