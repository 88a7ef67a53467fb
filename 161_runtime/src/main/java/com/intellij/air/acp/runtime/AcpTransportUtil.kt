/*
 * Builds an ACP stdio transport over Eel byte channels, reading incoming bytes as UTF-8 lines and
 * writing each outgoing message as one newline-terminated line. Every line in either direction
 * passes through a diagnostics hook that masks secrets, logs a truncated copy at FINE and, when
 * enabled, mirrors it to the debug bus. Whenever the input flow completes, both channels are
 * closed, so the output side stops together with the input. Write failures on the Eel send channel
 * surface as IOException.
 */
package com.intellij.air.acp.runtime

import com.agentclientprotocol.transport.StdioTransport
import com.agentclientprotocol.transport.Transport
import com.intellij.air.acp.runtime.diagnostic.AcpLoggerFactory
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDirection
import com.intellij.platform.eel.EelProcess
import com.intellij.platform.eel.channels.EelChannelException
import com.intellij.platform.eel.channels.EelReceiveChannel
import com.intellij.platform.eel.channels.EelSendChannel
import com.intellij.platform.eel.channels.EelSendChannelException
import com.intellij.platform.eel.channels.sendWholeBuffer
import com.intellij.platform.eel.provider.utils.lines
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.AsynchronousCloseException
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

object AcpTransportUtil {
    /**
     * Uses the process's stdout as transport input and its stdin as output; the transport name
     * keeps its default.
     */
    fun createEelStdioTransport(coroutineScope: CoroutineScope, eelProcess: EelProcess, procId: String? = null): Transport {
        return createEelStdioTransport(coroutineScope, eelProcess.stdout, eelProcess.stdin, procId = procId)
    }

    private val transportLogger: Logger = AcpLoggerFactory.transportLogger
    private const val DEFAULT_NAME = "EelStdioTransport"
    private const val MAX_LOGGED_LINE_LENGTH = 8192

    fun createEelStdioTransport(
        coroutineScope: CoroutineScope,
        input: EelReceiveChannel,
        output: EelSendChannel,
        name: String = DEFAULT_NAME,
        procId: String? = null,
    ): Transport {
        // The log prefix appears only when procId is given, while the debug bus falls back to the
        // transport name so its entries always carry an identifier.
        val logPrefix = if (procId != null) "[$procId] " else ""
        val tapProcId = procId ?: name
        val inputFlow = input.lines(Charsets.UTF_8)
            .onEach { line -> recordTransportDiagnostics(logPrefix, tapProcId, AcpTransportDirection.IN, line) }
            .catch { e ->
                when (e) {
                    is EelChannelException, is AsynchronousCloseException -> {
                        transportLogger.log(Level.FINE, "Input channel closed", e)
                    }

                    else -> throw e
                }
            }
            .onCompletion {
                // Each close is wrapped on its own, so a failure closing the input still lets the
                // output be closed.
                runCatching { input.closeForReceive() }.onFailure { transportLogger.log(Level.FINE, "Failed to close input channel", it) }
                runCatching { output.close(null) }.onFailure { transportLogger.log(Level.FINE, "Failed to close output channel", it) }
            }

        return StdioTransport(
            coroutineScope,
            Dispatchers.IO,
            inputFlow,
            { line ->
                recordTransportDiagnostics(logPrefix, tapProcId, AcpTransportDirection.OUT, line)
                // The newline frames the message for a line-based reader; a message "{}" goes out
                // as the three bytes of "{}\n".
                val bytes = ("$line\n").toByteArray(Charsets.UTF_8)
                try {
                    output.sendWholeBuffer(ByteBuffer.wrap(bytes))
                } catch (e: EelSendChannelException) {
                    // Rewrapping gives the transport an IOException instead of the Eel-specific
                    // exception type.
                    throw IOException("Eel send channel closed", e)
                }
            },
            name
        )
    }

    /**
     * Diagnostic hook fired for every ACP line crossing the stdio boundary.
     *
     * Every line is secret-masked, truncated and logged at FINE. When the
     * [AcpTransportDebugBus] is enabled, the same secret-masked line is mirrored there too.
     */
    private fun recordTransportDiagnostics(logPrefix: String, procId: String?, direction: AcpTransportDirection, line: String) {
        val masked = maskAcpTransportSecrets(line)
        transportLogger.log(Level.FINE, "$logPrefix$direction: ${truncateForTransportLog(masked)}")
        tap(procId, direction, masked)
    }

    private fun tap(procId: String?, direction: AcpTransportDirection, line: String) {
        // A diagnostics bus failure must never break the live ACP transport.
        runCatching {
            // When the bus is disabled, takeIf yields null and record is never called.
            AcpTransportDebugBus.instance.takeIf { it.isEnabled }
                ?.record(procId, direction, line)
        }
    }

    /**
     * A 10000-character line keeps its first 8192 characters, followed by "…(+1808 chars)".
     */
    private fun truncateForTransportLog(s: String): String = if (s.length <= MAX_LOGGED_LINE_LENGTH) {
        s
    } else {
        "${s.take(MAX_LOGGED_LINE_LENGTH)}…(+${s.length - MAX_LOGGED_LINE_LENGTH} chars)"
    }
}
