/*
 * Holds a private logger, LOG, scoped to the code in this source file.
 */
package com.intellij.figma.frontend.ui

import com.intellij.openapi.diagnostic.fileLogger

private val LOG = fileLogger()
