/*
 * Opens one air-ide connection for the whole application on the first call, and keeps the result,
 * including a failure as null, so that later calls reuse it instead of opening again. Disposal
 * closes the connection and makes every later call return null.
 */
package com.intellij.air.shared.airIde

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.ApiStatus

/** Keeps, and reports, the shared message connection of the air-ide library of the application. */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AirIdeConnectionManager : Disposable {

  companion object {
    private val LOG = logger<AirIdeConnectionManager>()

    fun getInstance(): AirIdeConnectionManager = service<AirIdeConnectionManager>()
  }

  private var connection: AirIdeConnection? = null
  /**
   * This is set before opening, so a failed open is not retried.
   */
  private var tried: Boolean = false
  private var disposed: Boolean = false

  @Synchronized
  fun connection(): AirIdeConnection? {
    if (disposed) return null
    if (!tried) {
      tried = true
      connection = open()
    }
    return connection
  }

  @Synchronized
  override fun dispose() {
    disposed = true
    connection?.close()
    connection = null
  }

  private fun open(): AirIdeConnection? {
    // Without the library there is no connection, and because tried is already set, null stays the
    // answer.
    val library = AirIdeLibrary.getInstance() ?: return null
    return try {
      openAirIdeConnection(
        transport = library.connect(),
        clientId = "ide",
        pumpThreadName = AIR_IDE_APP_PUMP_THREAD_NAME,
      )
    }
    catch (e: Exception) {
      // Control-flow exceptions propagate instead of being logged.
      rethrowControlFlowException(e)
      LOG.error("Cannot open the message connection of the air-ide library ${library.path}", e)
      null
    }
  }
}
