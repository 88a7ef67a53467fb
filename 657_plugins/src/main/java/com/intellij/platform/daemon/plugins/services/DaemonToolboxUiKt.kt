/*
 * Logger keyed to the DaemonToolboxUi class, used by its error reports.
 */
package com.intellij.platform.daemon.plugins.services

import com.intellij.openapi.diagnostic.Logger

internal val LOG: Logger = Logger.getInstance(DaemonToolboxUi::class.java)
