/*
 * Holds a file-level logger named after the text control host class.
 */
package com.jetbrains.thinclient.editors

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(ThinClientTextControlHost::class.java)
