/*
 * Declares a file-private logger keyed to the AcpAgentInstallationDiagnostics class.
 */
package com.intellij.air.acp

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AcpAgentInstallationDiagnostics::class.java)
