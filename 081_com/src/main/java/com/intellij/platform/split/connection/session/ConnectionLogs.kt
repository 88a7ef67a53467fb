/*
 * Gives session code in this package one internal logger, named after ConnectionSession.
 */
package com.intellij.platform.split.connection.session

import com.intellij.openapi.diagnostic.Logger

internal val log: Logger = Logger.getInstance(ConnectionSession::class.java)
