/*
 * Routes diagnostic messages to two loggers at matching severities: the IDE logger passed in, and
 * the shared java.util.logging protocol logger, which also gets the throwable when one is given.
 */
package com.intellij.figma.frontend.websocket

import com.intellij.openapi.diagnostic.Logger
import java.util.logging.Level

/** Feeds events to the IDE log and the protocol log; [trace] goes to the protocol log only. */
class FigmaEventLogger(private val ideLogger: Logger) {
    /**
     * Level defaults to FINE, so the message is written only if the protocol logger accepts that
     * level.
     */
    fun trace(message: String, level: Level = Level.FINE) {
        PROTOCOL_LOG.log(level, message)
    }

    fun info(message: String) {
        ideLogger.info(message)
        PROTOCOL_LOG.info(message)
    }

    fun warn(message: String, t: Throwable? = null) {
        ideLogger.warn(message, t)
        if (t != null) PROTOCOL_LOG.log(Level.WARNING, message, t) else PROTOCOL_LOG.warning(message)
    }

    fun error(message: String, t: Throwable? = null) {
        ideLogger.error(message, t)
        if (t != null) PROTOCOL_LOG.log(Level.SEVERE, message, t) else PROTOCOL_LOG.severe(message)
    }

    companion object {
        private val PROTOCOL_LOG: java.util.logging.Logger = FigmaProtocolLogger.logger
    }
}
