package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.IdeaLogRecordFormatter
import com.intellij.openapi.diagnostic.JulLogger
import com.intellij.openapi.diagnostic.RollingFileHandler
import java.nio.file.Files
import java.util.logging.Level
import java.util.logging.Logger

/**
 * FigmaProtocolLogger is an internal utility for low-level transport diagnostics.
 * It installs a dedicated [LOG_FILE] (rotating, sized by the IDE log limits) under [FIGMA_LOGS_DIR]
 * in the standard IDE log directory, in the same format as `idea.log`.
 *
 * When [FigmaRegistry.isProtocolLoggingEnabled] is `false`, the logger is still
 * created but routes all records to the parent handlers and leaves its level
 * unset, so it is inherited from its ancestors.
 */
internal object FigmaProtocolLogger {

	private const val LOGGER_NAME = "FigmaTransport"
	private const val LOG_FILE = "figma-transport.log"
	private const val FIGMA_LOGS_DIR = "figma"

	@Suppress("LoggerInitializedWithForeignClass")
	val logger: Logger = run {
		// Created on first access even when protocol logging is disabled; an existing directory is
		// left as is.
		val logDir = PathManager.getLogDir().resolve(FIGMA_LOGS_DIR).also { Files.createDirectories(it) }
		java.util.logging.Logger.getLogger(LOGGER_NAME).apply {
			if (FigmaRegistry.isProtocolLoggingEnabled) {
				level = Level.FINEST
				// Keeps FINEST transport records out of the parent handlers, so they reach only
				// the dedicated file.
				useParentHandlers = false
				addHandler(
					RollingFileHandler(
						logDir.resolve(LOG_FILE),
						JulLogger.LOG_FILE_SIZE_LIMIT,
						JulLogger.LOG_FILE_COUNT,
						true
					).apply {
						// Both the logger and the handler levels must admit FINEST, or finer
						// records are dropped before reaching the file.
						level = Level.FINEST
						formatter = IdeaLogRecordFormatter()
					}
				)
			} else {
				useParentHandlers = true
				// level stays null → inherited from the ancestor loggers
			}
		}
	}
}
