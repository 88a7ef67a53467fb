/*
 * Starts a connection session in the background and keeps it running through a retry loop. connect
 * records the URI in ConnectionFlowService and launches runConnectionWithTracing in that service's
 * coroutine scope, so connect returns without waiting. Each pass of the loop opens a
 * "reconnecting" telemetry span and runs doRun on the EDT. doRun sets the user name, waits until
 * the initial-connection flow holds true, writes a client fingerprint, then suspends until
 * cancelled. Terminal exceptions and cancellation end the loop; any other failure is logged and
 * the loop starts again.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionSession(private val sessionId: String, private val uri: URI) : ConnectionInfo {
  override fun getSessionId(): String {
    return sessionId
  }

  /**
   * The loop's lifetime is tied to the service's scope, not to the caller's, so cancelling the
   * caller does not stop it.
   */
  override suspend fun connect() {
    ConnectionFlowService.getInstance().originalUrl = uri

    ConnectionFlowService.getInstance().coroutineScope.launch {
      val initialConnectionFlow = MutableStateFlow(false)
      runConnectionWithTracing(initialConnectionFlow)
    }
  }

  // Keeps reconnecting until a terminal exception or a cancellation ends the loop.
  private suspend fun runConnectionWithTracing(initialConnectionFlow: StateFlow<Boolean>): Nothing {
    // Set once before the loop, not on each attempt.
    ConnectionFlowService.getInstance().initialConnection = true
    while (true) {
      // Stops the loop between attempts if the scope was cancelled, since failures other than
      // cancellation are swallowed below.
      currentCoroutineContext().ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = "reconnecting"

        // A zero-length span marks the start of each attempt; the second span covers the whole
        // attempt.
        tracer.spanBuilder("$spanName started").startSpan().end()

        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          span.makeCurrent().use {
            initializeOnEdt(initialConnectionFlow)
          }
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (e: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        logger.info("Got a terminal exception during lifetime processing: ${e.message}. Session reconnections will not be attempted")
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // Falls through to the next loop pass, which retries at once with no delay.
        logger.info("Got a non-terminal exception during lifetime processing: ${e.message}. Session reconnections will be attempted")
      }
      catch (e: CancellationException) {
        logger.info("Connection was cancelled")
        throw e
      }
      catch (e: Throwable) {
        // Logged, then retried like a non-terminal exception.
        logger.error("Connection closed", e)
      }
    }
  }

  private suspend fun initializeOnEdt(initialConnectionFlow: StateFlow<Boolean>): Nothing = withContext(Dispatchers.EDT) {
    // Collecting a StateFlow never completes on its own, which is why this returns Nothing; doRun
    // also never returns normally, so only the first collected value reaches it.
    initialConnectionFlow.collect {
      doRun(initialConnectionFlow, sessionId)
    }
  }

  suspend fun doRun(initialConnectionFlow: StateFlow<Boolean>, userName: String): Nothing {
    LocalUserSettings.userName = userName

    coroutineScope {
      // Suspends until the flow holds true; if it already does, this returns at once.
      initialConnectionFlow.first { it }
      writeFingerprint(uri)
      awaitCancellation()
    }
  }

  private fun writeFingerprint(uri: URI) {
    // A failed host-name lookup does not stop the fingerprint from being written; the placeholder
    // text is used instead.
    val hostName = try {
      ThinClientConnectionManager.getHostName()
    }
    catch (e: Throwable) {
      "unknown hostname"
    }
    val clientFingerprint = ClientFingerprint.from(uri, hostName)
    val jsonManager = FingerprintJsonManager()
    jsonManager.writeSessionFingerprint(clientFingerprint)
  }

  companion object {
    private val logger = Logger.getInstance(Companion::class.java)
  }

}
