/*
 * Holds one shared Logger, registered under the LogCategory class rather than LoggerHolder itself.
 */
package com.jetbrains.thinclient.logging

import com.intellij.openapi.diagnostic.Logger

object LoggerHolder {
    val logger: Logger = Logger.getInstance(LogCategory::class.java)
}
