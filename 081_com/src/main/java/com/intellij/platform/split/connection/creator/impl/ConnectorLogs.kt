/*
 * Gives connector implementation code in this package one internal logger, named after
 * TransportConnector.
 */
package com.intellij.platform.split.connection.creator.impl

import com.intellij.openapi.diagnostic.Logger

internal val log: Logger = Logger.getInstance(TransportConnector::class.java)
