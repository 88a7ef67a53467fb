package com.intellij.code.provenance.core.chatter

import com.intellij.execution.KillableProcess
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessRunner
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.io.BaseOutputReader
import java.nio.charset.StandardCharsets
import java.nio.file.Path

/**
 * Builds a [GeneralCommandLine] for the chatter binary, captures stdout/stderr, and handles teardown.
 */
class ChatterRunner(private val binaryPath: Path) {

    companion object {
        private const val DEFAULT_TIMEOUT_MS = 60_000
        /**
         * This is the grace period between the terminate request and a force kill.
         */
        private const val GRACEFUL_SHUTDOWN_TIMEOUT_MS = 3000L

        /**
         * Convenience factory that resolves the binary path from [ChatterBinaryProvider].
         * Returns null if no binary path is available.
         */
        fun fromProvider(): ChatterRunner? {
            // With no binary available there is no runner, so callers must handle null.
            val binaryPath = ChatterBinaryProvider.getInstance().getBinaryPath() ?: return null
            return ChatterRunner(binaryPath)
        }
    }

    /**
     * Run chatter with [args] in [workDir].
     *
     * @param args the command-line arguments.
     * @param workDir the working directory.
     * @param timeoutMs maximum time to wait for the process to finish. On timeout, stdout contains
     *        whatever was printed before the process was destroyed.
     * @param environment environment variables to merge into the process environment.
     * @param disposable the parent whose disposal destroys the child process.
     *
     * @return the [ChatterResult] with exit code, stdout, and stderr.
     */
    fun run(
        args: List<String>,
        workDir: Path,
        timeoutMs: Int = DEFAULT_TIMEOUT_MS,
        environment: Map<String, String> = emptyMap(),
        disposable: Disposable? = null,
    ): ChatterResult {
        val cmd = GeneralCommandLine()
            .withExePath(binaryPath.toString())
            .withParameters(args)
            .withWorkingDirectory(workDir)
            .withCharset(StandardCharsets.UTF_8)
            .withEnvironment(environment)

        // Reader options tuned for a mostly silent process.
        val handler = object : KillableProcessHandler(cmd) {
            override fun readerOptions() = BaseOutputReader.Options.forMostlySilentProcess()
        }

        // Disposing this object destroys the process handler
        val killSwitch = Disposable {
            // This blocks the disposing thread for up to GRACEFUL_SHUTDOWN_TIMEOUT_MS (3000 ms)
            // while it waits for the process to exit.
            destroyGracefullyThenEscalate(handler)
        }
        if (disposable != null) {
            // The parent's disposal runs the kill switch even while runProcess is still waiting,
            // so shutting down the parent stops the child. The finally block disposes the switch
            // either way, so each call's switch is released when run returns.
            Disposer.register(disposable, killSwitch)
        }
        try {
            // `CapturingProcessRunner` implements all default stuff (time-out and killing, waiting for output).
            val output = CapturingProcessRunner(handler).runProcess(timeoutMs)

            // On timeout the output is partial, and timedOut tells callers to treat the result as
            // incomplete.
            if (output.isTimeout) {
                logger.warn("chatter timed out after ${timeoutMs}ms (args=$args, cwd=$workDir)")
            }

            return ChatterResult(
                // A timed-out run reports exit code -1
                exitCode = if (output.isTimeout) -1 else output.exitCode,
                stdout = output.stdout,
                stderr = output.stderr,
                timedOut = output.isTimeout,
            )
        } finally {
            // If the process already exited by itself, disposing does nothing.
            Disposer.dispose(killSwitch)
        }
    }

    /**
     * Two-phase teardown:
     * 1. `destroyProcess()` asks the process to terminate.
     * 2. If the process is still alive after [GRACEFUL_SHUTDOWN_TIMEOUT_MS], force-kill it if possible.
     */
    private fun destroyGracefullyThenEscalate(handler: ProcessHandler) {
        // A process that already exited needs no teardown, so a normal run pays no shutdown wait
        // when the switch is disposed.
        if (handler.isProcessTerminated) return

        handler.destroyProcess()

        // If the process is still running after this wait, force-killing is tried only when the
        // handler supports it.
        val exited = handler.waitFor(GRACEFUL_SHUTDOWN_TIMEOUT_MS)
        if (exited) return

        if (handler is KillableProcess && handler.canKillProcess()) {
            logger.warn(
                "chatter process did not exit within ${GRACEFUL_SHUTDOWN_TIMEOUT_MS}ms " +
                "of graceful shutdown; force-killing: $handler"
            )
            handler.killProcess()
        } else {
            logger.warn(
                "chatter process did not exit within ${GRACEFUL_SHUTDOWN_TIMEOUT_MS}ms " +
                "of graceful shutdown and cannot be force-killed: $handler"
            )
        }
    }

}
