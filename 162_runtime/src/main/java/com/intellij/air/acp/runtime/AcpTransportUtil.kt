/*
 * Builds an ACP SDK StdioTransport on top of Eel process channels and adds line-level diagnostics
 * in both directions. The handler overload takes stdout and stdin from the handler's process and
 * delegates to the channel overload, with the handler acting as the stray-stdout sink. Inbound
 * lines pass through masking, logging, debug-bus tapping and stray detection, but the SDK still
 * receives them unchanged. Outbound lines are logged in masked form, then newline-terminated and
 * written as UTF-8. When the input flow ends, both channels are closed and the sink is notified,
 * so the write side's lifetime follows the read side.
 */
package com.intellij.air.acp.runtime

import com.agentclientprotocol.transport.StdioTransport
import com.agentclientprotocol.transport.Transport
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.api.AcpStrayStdoutSink
import com.intellij.air.acp.runtime.diagnostic.AcpLoggerFactory
import com.intellij.air.acp.runtime.diagnostic.AcpLoggerSetup
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDirection
import com.intellij.platform.eel.channels.EelReceiveChannel
import com.intellij.platform.eel.channels.EelSendChannel
import com.intellij.platform.eel.channels.EelSendChannelException
import com.intellij.platform.eel.channels.sendWholeBuffer
import com.intellij.platform.eel.provider.utils.lines
import java.io.IOException
import java.nio.ByteBuffer
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * 为 ACP Kotlin SDK 提供基于 Eel 的 stdio transport。
 */
internal object AcpTransportUtil {

    /**
     * The handler overload always passes this as the name, so it becomes the tap key whenever
     * procId is null.
     */
    private const val DEFAULT_NAME = "EelStdioTransport"

    /**
     * 基于 AcpServerProcessHandler ，并复用内部的 EelProcess 的 stdin/stdout
     * 构建 stdio transport。
     *
     * @param coroutineScope transport 与 flow 的协程作用域
     * @param handler ACP 进程句柄，提供底层 EelProcess
     * @param procId 用于诊断输出的进程标识（缺省使用 DEFAULT_NAME）
     */
    fun createEelStdioTransport(
        coroutineScope: CoroutineScope,
        handler: AcpServerProcessHandler,
        procId: String? = null,
    ): Transport {
        // Direction is reversed from the process's view: its stdout is what the transport reads,
        // and its stdin is what it writes.
        val eelProcess = handler.eelProcess
        return createEelStdioTransport(
            coroutineScope = coroutineScope,
            input = eelProcess.stdout,
            output = eelProcess.stdin,
            name = DEFAULT_NAME,
            procId = procId,
            strayStdout = handler,
        )
    }

    /**
     * 基于显式的 EEL 输入/输出通道构建 stdio transport。
     * transport 会按行读取输入、按行写入输出。
     *
     * diagnostic hooks 已内置在收发两端：
     * - 入站：stdout 行会被 [maskAcpTransportSecrets] 脱敏，记录到 [AcpLoggerFactory.getTransportLogger] 并
     *   通过 [AcpTransportDebugBus] 镜像，然后再交给 SDK；解析仍基于原始 payload。
     * - 出站：发送前同样脱敏 + tap，再写入 eel stdin（原始字节）。
     * - 异常处理：输入端异常会被记录到 transport logger 后继续抛出。
     * - 清理：流完成后（无论正常/异常）关闭输入/输出通道，并通知 [AcpStrayStdoutSink.strayStdoutEnded]。
     */
    fun createEelStdioTransport(
        coroutineScope: CoroutineScope,
        input: EelReceiveChannel,
        output: EelSendChannel,
        name: String = DEFAULT_NAME,
        procId: String? = null,
        strayStdout: AcpStrayStdoutSink = AcpStrayStdoutSink.Ignore,
    ): Transport {
        // Runs before the logger is fetched, so setup happens before this transport logs anything.
        AcpLoggerSetup.ensureInstalled()
        val transportLogger = AcpLoggerFactory.getTransportLogger()
        // For example, procId "agent-1" gives the prefix "[agent-1] ", while null gives an empty
        // prefix and a tap key of name.
        val logPrefix = if (procId != null) "[$procId] " else ""
        // Tap key 为 procId，缺省时退回 transport 名 `name`。
        val tapProcId = procId ?: name

        val inputFlow = input
            .lines(Charsets.UTF_8)
            .onEach { line ->
                // stdout 行先脱敏后用于日志与诊断 tap；stray 检查使用原始行。
                // 脱敏副本不传给 SDK。
                val masked = maskAcpTransportSecrets(line)
                recordTransportDiagnostics(transportLogger, logPrefix, tapProcId, AcpTransportDirection.IN, masked)
                // The stray test sees the raw line, but the sink is only given the masked copy.
                if (isStrayStdout(line)) {
                    strayStdout.recordStrayStdout(masked)
                }
            }
            .catch { e ->
                transportLogger.log(Level.FINE, "Input channel failed", e)
                // Rethrown after logging, so the SDK still sees the input failure.
                throw e
            }
            .onCompletion {
                // Each close has its own try, so a failure closing input cannot skip the output
                // close or the sink notification.
                try {
                    input.closeForReceive()
                } catch (t: Throwable) {
                    transportLogger.log(Level.FINE, "Failed to close input channel", t)
                }
                try {
                    // Closing stdin here means that once the process's stdout ends, later outbound
                    // sends target a closed channel.
                    output.close(null)
                } catch (t: Throwable) {
                    transportLogger.log(Level.FINE, "Failed to close output channel", t)
                }
                // Runs after both close attempts, whether the flow completed normally, failed or
                // was cancelled.
                strayStdout.strayStdoutEnded()
            }

        return StdioTransport(
            parentScope = coroutineScope,
            ioDispatcher = Dispatchers.IO,
            input = inputFlow,
            output = { line ->
                // 出站：记录脱敏副本，但仍按原始字节写入。
                recordTransportDiagnostics(
                    transportLogger,
                    logPrefix,
                    tapProcId,
                    AcpTransportDirection.OUT,
                    maskAcpTransportSecrets(line),
                )
                val withNewline = "$line\n"
                val bytes = withNewline.toByteArray(Charsets.UTF_8)
                try {
                    // For example, the line "{}" is sent as the 3 bytes "{}\n"; non-ASCII
                    // characters take several bytes each.
                    output.sendWholeBuffer(ByteBuffer.wrap(bytes))
                } catch (e: EelSendChannelException) {
                    // Turns the Eel-specific failure into an IOException and keeps the original
                    // exception as the cause.
                    throw IOException("Eel send channel closed", e)
                }
            },
            name = name,
        )
    }

    /** 将入站/出站 ACP 行记录到日志，并 tap 到诊断 bus。 */
    internal fun recordTransportDiagnostics(
        transportLogger: Logger,
        logPrefix: String,
        procId: String,
        direction: AcpTransportDirection,
        line: String,
    ) {
        // Only the log copy is truncated; the tap below receives the full masked line.
        transportLogger.log(Level.FINE, "$logPrefix$direction: ${truncateForTransportLog(line)}")
        tap(procId, direction, line)
    }

    /**
     * 若诊断 bus 已启用，则 tap 指定方向上的行。
     * 任何来自 bus 的异常都会被吞掉，从而保证绝不破坏 transport。
     */
    private fun tap(procId: String, direction: AcpTransportDirection, line: String) {
        // The instance lookup is inside the try as well, so a failure to obtain the bus is also
        // swallowed.
        try {
            val bus = AcpTransportDebugBus.instance
            if (bus.isEnabled) bus.record(procId, direction, line)
        } catch (_: Throwable) {
            // Tap 是 best-effort；绝不破坏 transport
        }
    }

    /**
     * 判断入站行是否需要通知 [AcpStrayStdoutSink]。
     * 非空白且 trim 后不以 `{` 开头的行（即非 JSON object 帧）视为 stray stdout。
     */
    internal fun isStrayStdout(line: String): Boolean {
        if (line.isBlank()) return false
        // For example, "  {\"id\":1}" is not stray, while "Starting..." and even "[1,2]" are
        // stray, since only a leading brace counts.
        return !line.trimStart().startsWith('{')
    }
}
