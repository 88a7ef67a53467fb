/*
 * Holds the shared logger used by FrontendRestartDialog, keyed to that class.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(FrontendRestartDialog::class.java)
