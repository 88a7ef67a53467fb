/*
 * Launches an ACP agent process for a project directory, refusing to start unless the directory
 * passes the trust check. After that, the command and any managed runtime are resolved through
 * AcpCommandResolver using the stored EEL descriptor, the resolved executable is validated, and
 * the process is spawned through AcpServerProcessHandlerImpl. The steps run in a fixed order on
 * Dispatchers.IO, each timed with a monotonic mark and logged. Spawn failures are wrapped in
 * AcpProcessLaunchException subtypes.
 */
package com.intellij.air.acp.runtime.process

import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpProcessLaunchException
import com.intellij.air.acp.api.AcpProcessLauncher
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.shared.session.isAgentProjectDirectoryTrusted
import com.intellij.air.shared.session.logUntrustedAgentProject
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.util.io.NioFiles
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.ExecuteProcessException
import com.intellij.platform.eel.path.EelPathException
import java.nio.file.Files
import java.nio.file.Path
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The EEL descriptor is used only by the command resolver. The spawn step receives only the
 * resolved config and runtime info.
 */
internal class AcpProcessLauncherImpl(
    private val eelDescriptor: EelDescriptor,
) : AcpProcessLauncher {

    /**
     * The returned handler is tied to processLifetimeCoroutineScope, passed as parentScope, rather
     * than to the calling coroutine.
     */
    override suspend fun startProcess(
        agentName: String,
        config: AcpAgentStartConfig,
        projectDir: Path,
        processLifetimeCoroutineScope: CoroutineScope,
    ): AcpServerProcessHandler = withContext(Dispatchers.IO) {
        // Require explicit trust before launching any agent process.
        if (!isAgentProjectDirectoryTrusted(projectDir)) {
            // This check runs before the launch timer starts, so an untrusted directory never
            // produces a "launch started" log line.
            logUntrustedAgentProject("Cannot launch agent '$agentName': the project directory is not trusted: $projectDir")
            throw AcpProcessLaunchException.ProjectNotTrusted(
                agentName = agentName,
                projectDir = projectDir.toString(),
            )
        }
        val launchStartedAt = TimeSource.Monotonic.markNow()

        logger.info("[$agentName] ACP process launch started: command='${config.command}', argsCount=${config.args.size}, projectDir=$projectDir")

        // Resolve runtime availability and find the executable command
        logger.info("[$agentName] resolve runtime and command started")
        val resolveCommandStartedAt = TimeSource.Monotonic.markNow()
        val resolved = try {
            AcpCommandResolver.ensureRuntimeAndResolveCommand(
                eelDescriptor = eelDescriptor,
                inputConfig = config,
                agentName = agentName,
                projectDir = projectDir,
            )
        } catch (throwable: Throwable) {
            // Any resolver failure, including cancellation, is logged with its elapsed time and
            // rethrown unchanged. It is not wrapped the way spawn failures are below.
            logger.info("[$agentName] resolve runtime and command failed after ${resolveCommandStartedAt.elapsedNow().inWholeMilliseconds}ms: ${throwable.javaClass.simpleName}: ${throwable.message}")
            throw throwable
        }
        logger.info("[$agentName] resolve runtime and command finished in ${resolveCommandStartedAt.elapsedNow().inWholeMilliseconds}ms")
        // Only the resolved command is checked; a blank input command may be replaced by the
        // resolver.
        if (resolved.config.command.isBlank()) {
            val exception = AcpProcessLaunchException.CommandIsBlank(agentName)
            logger.warn(exception.message)
            throw exception
        }

        val commandPath = NioFiles.toPath(resolved.config.command)
        // Existence is checked only for absolute paths. A bare name such as "node" passes here and
        // is left to PATH lookup at spawn time. A string NioFiles cannot convert, which gives
        // null, is reported as not found.
        if (commandPath == null || (commandPath.isAbsolute && !Files.exists(commandPath))) {
            val exception = AcpProcessLaunchException.ExecutableNotFound(
                agentName = agentName,
                command = resolved.config.command,
            )
            logger.warn(exception.message)
            throw exception
        }
        if (commandPath != null && !commandPath.isAbsolute && logger.isDebugEnabled) {
            logger.debug("Command '${resolved.config.command}' is not absolute, will search in PATH")
        }

        // When the resolver supplies no runtime info, "none" is logged.
        logger.info(
            "[$agentName] ACP launch command ready: command='${resolved.config.command}', managedRuntime=${resolved.runtimeInfo?.type?.commandName ?: "none"}",
        )

        // Start the ACP agent process
        val spawnStartedAt = TimeSource.Monotonic.markNow()
        logger.info("[$agentName] spawn ACP process started")
        try {
            val result = AcpServerProcessHandlerImpl.startProcess(
                agentName = agentName,
                config = resolved.config,
                projectDir = projectDir,
                parentScope = processLifetimeCoroutineScope,
                runtimeInfo = resolved.runtimeInfo,
            )
            logger.info("[$agentName] spawn ACP process finished in ${spawnStartedAt.elapsedNow().inWholeMilliseconds}ms")
            logger.info("[$agentName] ACP process launch completed in ${launchStartedAt.elapsedNow().inWholeMilliseconds}ms")
            result
        } catch (e: ExecuteProcessException) {
            // The elapsed time is measured from the start of the whole launch, not from the spawn
            // mark.
            logLaunchFailure(agentName, launchStartedAt.elapsedNow().inWholeMilliseconds, e)
            throw AcpProcessLaunchException.ProcessSpawnFailed(agentName, e)
        } catch (e: EelPathException) {
            logLaunchFailure(agentName, launchStartedAt.elapsedNow().inWholeMilliseconds, e)
            throw AcpProcessLaunchException.InvalidPath(agentName, e)
        } catch (e: Exception) {
            // Control-flow exceptions are let through unwrapped so they are not reported as
            // Unknown. Errors that are not Exceptions bypass all three handlers.
            rethrowControlFlowException(e)
            logLaunchFailure(agentName, launchStartedAt.elapsedNow().inWholeMilliseconds, e)
            throw AcpProcessLaunchException.Unknown(agentName, e)
        }
    }

    /**
     * Every spawn failure kind is logged at info level. The caller receives the wrapped exception
     * carrying the original cause.
     */
    private fun logLaunchFailure(agentName: String, elapsedMs: Long, error: Throwable) {
        logger.info(
            "[$agentName] ACP process launch failed after ${elapsedMs}ms: ${error.javaClass.simpleName}: ${error.message}",
        )
    }
}
