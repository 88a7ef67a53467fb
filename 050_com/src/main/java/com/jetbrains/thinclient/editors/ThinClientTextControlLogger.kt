/*
 * Module-wide logger, named after ThinClientTextControlHost, shared by this package.
 */
package com.jetbrains.thinclient.editors

import com.intellij.openapi.diagnostic.Logger

internal val logger: Logger = Logger.getInstance(ThinClientTextControlHost::class.java)
