/*
 * Declares a file-private logger bound to the DaemonConnectionPanel class.
 */
@file:JvmName("DaemonConnectionPanelKt")

package com.intellij.platform.daemon.connection.api

import com.intellij.openapi.diagnostic.Logger

private val LOG: Logger = Logger.getInstance(DaemonConnectionPanel::class.java)
