/*
 * Provides a top-level logger created under the ConnectionImpl class name.
 */
package com.intellij.platform.split.connection.socket

import com.intellij.openapi.diagnostic.Logger

val logger: Logger = Logger.getInstance(ConnectionImpl::class.java)
