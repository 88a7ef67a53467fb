/*
 * Routes ACP logging into files under an acp folder in the IDE log directory. On first access the
 * init block attaches one rolling FINER handler to the runtime and library loggers. Then two
 * transport loggers are built that skip parent handlers and get their own files only when a
 * registry flag is on. The first transport logger also feeds an in-memory handler whose text
 * callers can read or dump to a path.
 */
package com.intellij.air.acp.runtime.diagnostic

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.IdeaLogRecordFormatter
import com.intellij.openapi.diagnostic.JulLogger
import com.intellij.openapi.diagnostic.RollingFileHandler
import com.intellij.openapi.util.registry.Registry
import java.nio.file.Files
import java.nio.file.Path
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Factory for creating ACP-related loggers.
 * Initializes file handlers at class load time.
 */
internal object AcpLoggerFactory {

  init {
    // Configure main ACP logger to also write to a file in the IDE log directory
    val logDir = getAcpLogsDirectory()
    // Creates the acp folder before any file handler is made, so the handler has a directory to
    // write into.
    Files.createDirectories(logDir)
    // One handler instance serves both loggers below, so their records interleave in a single
    // acp.log.
    val fileHandler = createRollingFileHandler(logDir.resolve(ACP_LOG_FILE), Level.FINER)

    // Log library-wide at finer level plus IDE messages
    val acpLogger = Logger.getLogger(ACP_PACKAGE)
    acpLogger.level = Level.FINER
    acpLogger.addHandler(fileHandler)

    val acpAllLogger = Logger.getLogger(ACP_LIBRARY_PACKAGE)
    acpAllLogger.level = Level.FINER
    acpAllLogger.addHandler(fileHandler)
  }

  /**
   * Object properties initialize in declaration order, after the init block above.
   */
  val transportLogger: Logger = createTransportLogger(getAcpLogsDirectory(), TRANSPORT_LOGGER_NAME, TRANSPORT_LOG_FILE)

  /**
   * Must follow transportLogger, which would still be null if this line came first.
   */
  private val inMemoryHandler = createInMemoryLogHandlerFor(transportLogger)

  val webSocketTransportLogger: Logger =
    createTransportLogger(getAcpLogsDirectory(), WEBSOCKET_TRANSPORT_LOGGER_NAME, WEBSOCKET_TRANSPORT_LOG_FILE)

  /**
   * Returns both paths even when file logging is off and the files were never created.
   */
  fun getTransportLogPaths(): List<Path> = listOf(getAcpLogsDirectory().resolve(TRANSPORT_LOG_FILE), getAcpLogsDirectory().resolve(WEBSOCKET_TRANSPORT_LOG_FILE))

  fun getAcpLogsDirectory(): Path = PathManager.getLogDir().resolve(ACP_LOGS_DIR)

  fun getTransportLogContent(): String = inMemoryHandler.content

  fun writeInMemoryTransportLogTo(path: Path) {
    inMemoryHandler.writeTo(path)
  }

  fun getInMemoryTransportLogFileName(): String = IN_MEMORY_TRANSPORT_LOG_FILE

  private fun createInMemoryLogHandlerFor(logger: Logger): InMemoryLogHandler {
    val handler = InMemoryLogHandler().apply {
      // FINEST lets this handler keep every record the FINEST transport logger passes on.
      level = Level.FINEST
    }
    logger.addHandler(handler)
    return handler
  }

  private fun createTransportLogger(
    logDir: Path,
    loggerName: String,
    logFileName: String,
  ): Logger {
    val logger = Logger.getLogger(loggerName)
    logger.level = Level.FINEST
    // Keeps transport traffic out of the parent handlers, so it never reaches the main IDE log.
    logger.useParentHandlers = false

    // The flag is read only here, once per logger, so toggling it later adds or removes no file
    // handler.
    if (LOG_TRANSPORT_TO_FILE) {
      val logPath = logDir.resolve(logFileName)
      val fileHandler = createRollingFileHandler(logPath, Level.FINEST)
      logger.addHandler(fileHandler)
    }

    return logger
  }

  private fun createRollingFileHandler(
    logPath: Path,
    level: Level,
  ): RollingFileHandler {
    return RollingFileHandler(
      logPath,
      JulLogger.LOG_FILE_SIZE_LIMIT,
      JulLogger.LOG_FILE_COUNT,
      true,
    ).apply {
      setLevel(level)
      setFormatter(IdeaLogRecordFormatter())
    }
  }

  private val LOG_TRANSPORT_TO_FILE: Boolean
    get() = Registry.`is`("air.acp.transport.file.log", false)

  private const val TRANSPORT_LOGGER_NAME = "AcpTransport"
  private const val TRANSPORT_LOG_FILE = "acp-transport.log"

  private const val WEBSOCKET_TRANSPORT_LOGGER_NAME = "AcpWebSocketTransport"
  private const val WEBSOCKET_TRANSPORT_LOG_FILE = "acp-transport-websocket.log"

  private const val IN_MEMORY_TRANSPORT_LOG_FILE = "acp-transport-memory.log"

  private const val ACP_LOG_FILE = "acp.log"
  private const val ACP_LOGS_DIR = "acp"

  private const val ACP_PACKAGE = "#com.intellij.air.acp.runtime"

  private const val ACP_LIBRARY_PACKAGE = "com.agentclientprotocol"
}
