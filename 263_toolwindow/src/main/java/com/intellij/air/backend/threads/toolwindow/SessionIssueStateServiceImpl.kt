/*
 * Declares a file-private logger registered under the SessionIssueStateServiceImpl class.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.openapi.diagnostic.Logger

private val LOG: Logger =
  Logger.getInstance(SessionIssueStateServiceImpl::class.java)
