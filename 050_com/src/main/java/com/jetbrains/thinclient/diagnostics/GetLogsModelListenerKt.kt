/*
 * Creates a file-private IntelliJ logger whose category is the GetLogsModelListener class.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.logger

private val logger = logger<GetLogsModelListener>()
