/*
 * Public logger that the unqualified logger calls in FrontendRestartDialog resolve to.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger

val logger: Logger = Logger.getInstance(FrontendRestartDialog::class.java)
