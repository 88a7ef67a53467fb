/*
 * Runs `chatter observe` about once a minute, on an IO coroutine, for every open project. start
 * launches a loop that calls observeAllProjects on each tick. observeAllProjects checks the
 * chatter-active flag and whether a runner can be obtained, then calls observeProject for each
 * project. observeProject builds the command arguments and runs them with a 30 second limit tied
 * to activationDisposable. Errors in a tick or in one project are logged and swallowed, while
 * cancellation is rethrown so the loop stops.
 */
package com.intellij.code.provenance.core.fus.chatter

import com.intellij.code.provenance.core.ProvenanceRegistry
import com.intellij.code.provenance.core.chatter.ChatterRunner
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private val LOG = Logger.getInstance(ChatterObserveService::class.java)

/**
 * `chatter observe` を IntelliJ ライフサイクルの Coroutine で定期実行するサービス。
 * 開いている各プロジェクトに対して観測ループを回す。
 */
class ChatterObserveService {

    /** バックグラウンド Coroutine を起動する */
    fun start(scope: CoroutineScope, activationDisposable: Disposable) {
        LOG.debug("[CHATTER-PIPELINE] ChatterObserveService started")
        // The loop runs until the scope is cancelled, and delay is also a cancellation point, so
        // cancelling the scope ends it between ticks.
        scope.launch(Dispatchers.IO) {
            while (isActive) {
                try {
                    observeAllProjects(activationDisposable)
                } catch (e: CancellationException) {
                    // This is rethrown so that cancellation ends the loop instead of being logged
                    // as a failed tick.
                    throw e
                } catch (e: Exception) {
                    LOG.warn("chatter observe tick failed", e)
                }
                // The delay follows every tick, whether it succeeded or not, so a failing tick is
                // retried a minute later rather than in a tight loop.
                delay(OBSERVE_INTERVAL)
            }
        }
    }

    private fun observeAllProjects(activationDisposable: Disposable) {
        // Both checks run on every tick, so enabling chatter or making the binary available takes
        // effect within one interval.
        if (!ProvenanceRegistry.isChatterActive) {
            LOG.debug("[CHATTER-PIPELINE] observe skipped: chatterActive=false")
            return
        }

        val runner = ChatterRunner.fromProvider()
        if (runner == null) {
            LOG.debug("[CHATTER-PIPELINE] observe skipped: chatter binary unavailable")
            return
        }

        val chatterBaseDir = ChatterMailbox.systemBaseDir()

        for (project in ProjectManager.getInstance().openProjects) {
            // Disposed projects are skipped, and a failure in one project is logged without
            // stopping the remaining projects.
            if (project.isDisposed) continue
            try {
                observeProject(project, runner, chatterBaseDir, activationDisposable)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LOG.warn("chatter observe failed for project=${project.name}", e)
            }
        }
    }

    private fun observeProject(
        project: Project,
        runner: ChatterRunner,
        chatterBaseDir: Path,
        activationDisposable: Disposable,
    ) {
        val basePath = project.basePath ?: run {
            LOG.debug("[CHATTER-PIPELINE] observe skipped: project.basePath is null for project=${project.name}")
            return
        }
        val repo = Paths.get(basePath)
        if (!Files.isDirectory(repo)) {
            LOG.debug("[CHATTER-PIPELINE] observe skipped: $repo is not a directory")
            return
        }

        LOG.debug("[CHATTER-PIPELINE] observe running: project=${project.name} repo=$repo logBaseDir=$chatterBaseDir")
        val args = listOf(
            "observe",
            "--filter=ROLLOUT",
            "--repo=$repo",
            "--analytics=true",
            "--log-basedir=$chatterBaseDir",
        )
        // The repo directory is also passed as the working directory, and the 30 000 ms limit is
        // narrowed to Int for the runner.
        val result = runner.run(args, repo, OBSERVE_TIMEOUT_MS.toInt(), disposable = activationDisposable)
        LOG.debug("[CHATTER-PIPELINE] observe done: exit=${result.exitCode} timedOut=${result.timedOut} stdoutLen=${result.stdout.length} stderr=${result.stderr.take(200)}")
        // A failed or timed-out run is only logged at debug level and is tried again on the next
        // tick.
        if (!result.isSuccess) {
            LOG.debug("chatter observe failed: exit=${result.exitCode} timedOut=${result.timedOut} stderr=${result.stderr}")
        }
    }

    companion object {
        /** `chatter observe` の定期実行間隔 (1 分)。 */
        private val OBSERVE_INTERVAL: Duration = 1.minutes

        /** `chatter observe` 1 回の許容時間 (30 秒)。 */
        private val OBSERVE_TIMEOUT_MS: Long = 30.seconds.inWholeMilliseconds
    }
}
