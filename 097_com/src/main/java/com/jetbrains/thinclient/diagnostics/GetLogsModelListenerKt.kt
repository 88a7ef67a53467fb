/*
 * Provides a private file-level logger categorized under GetLogsModelListener.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val logger: Logger = logger<GetLogsModelListener>()
