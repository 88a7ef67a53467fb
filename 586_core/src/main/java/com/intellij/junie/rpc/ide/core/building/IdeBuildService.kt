/*
 * Runs a build of all project modules and reports it as a cold Flow of build events. Each call to
 * build sends a start event, subscribes a progress listener to the project's BuildViewManager,
 * then starts ProjectTaskManager.buildAllModules and suspends until it completes. The final event
 * combines errors recorded by the listener's collector with the task result's error and abort
 * flags. If no task runners exist, the flow ends with an error event and no finished event. The
 * subscription is tied to a disposable released in finally, while registerBuildListener attaches a
 * caller-owned listener for as long as the caller's disposable lives.
 */
package com.intellij.junie.rpc.ide.core.building

import com.intellij.build.BuildProgressListener
import com.intellij.build.BuildViewManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.task.ProjectTaskManager
import com.intellij.task.ProjectTaskRunner
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import org.jetbrains.concurrency.await

class IdeBuildService {
    companion object {
        private val LOG = Logger.getInstance(IdeBuildService::class.java)
    }

    /**
     * Each collection starts a new build, so collecting the flow twice builds twice.
     */
    fun build(project: Project): Flow<IdeBuildEvent> = channelFlow {
        send(IdeBuildStartedEvent)
        val listenerDisposable = Disposer.newDisposable("IdeBuildService.build")
        try {
            // The listener is attached before the build starts so that its earliest events are not
            // missed.
            val buildEventCollector = setupBuildEventCollector(project, listenerDisposable, this)
            // A failure to read the extension list is treated like an empty list.
            val runners = runCatching { ProjectTaskRunner.EP_NAME.extensionList }
                .getOrElse {
                    LOG.warn("Build action request, but no ProjectTaskRunners are registered for project")
                    emptyList()
                }

            if (runners.isEmpty()) {
                LOG.warn("Build action request: no ProjectTaskRunners found")
                send(IdeBuildErrorEvent("Build is not supported in this IDE/project (no build runners available)"))
                return@channelFlow
            }

            val ptm = ProjectTaskManager.getInstance(project)
            val result = try {
                ptm.buildAllModules().await()
            } catch (e: UnsupportedOperationException) {
                LOG.warn("Build action request: no ProjectTaskRunner available")
                send(IdeBuildErrorEvent("Build is not supported in this IDE/project (no ProjectTaskRunner available)"))
                return@channelFlow
            }

            // For example, no collected errors and a clean result that was aborted still gives
            // true, so the WithTimeout status is sent.
            val hasErrors = buildEventCollector.hasErrors() || result.hasErrors() || result.isAborted()

            if (hasErrors) {
                send(IdeBuildFinishedEvent(resultStatus = IdeBuildResultStatus.WithTimeout))
            } else {
                send(IdeBuildFinishedEvent(resultStatus = IdeBuildResultStatus.Normally))
            }

        } finally {
            // Runs on every exit, including early returns, so this call's listener stops receiving
            // build events.
            Disposer.dispose(listenerDisposable)
        }
    }.buffer(Int.MAX_VALUE)

    fun registerBuildListener(project: Project, disposable: Disposable, listener: IdeBuildListener) {
        val buildProgressListener = createBuildProgressListener(listener)
        project.getService(BuildViewManager::class.java).addListener(
            buildProgressListener,
            disposable
        )
    }

    private fun createBuildProgressListener(listener: IdeBuildListener): BuildProgressListener =
        IdeBuildProgressListener(listener)

    private fun setupBuildEventCollector(
        project: Project,
        disposable: Disposable,
        channel: ProducerScope<IdeBuildEvent>
    ): BuildEventCollector {
        val collector = BuildEventCollector()

        val listener = BuildEventListener(collector, channel)
        val buildProgressListener = createBuildProgressListener(listener)

        val buildViewManager = project.getService(BuildViewManager::class.java)
        buildViewManager.addListener(buildProgressListener, disposable)

        return collector
    }

    // Remembers whether any build error was reported while the build was running.
    class BuildEventCollector {
        /**
         * The flag only moves from false to true, so repeated reports are harmless, and it is read
         * once after the build.
         */
        private val errorsDetected = AtomicBoolean(false)

        fun reportError() {
            errorsDetected.set(true)
        }

        fun hasErrors(): Boolean = errorsDetected.get()
    }
}
