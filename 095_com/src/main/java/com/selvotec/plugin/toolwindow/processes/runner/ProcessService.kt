/*
 * Tracks processes by command id, one runtime per id that is reused across restarts until
 * destroyProcess removes it. startProcess validates the command, gets a handler from the launcher
 * for the command type, and passes it to attachAndStart. attachAndStart resets the runtime, then
 * hooks up the console and a listener before the process begins. Listener callbacks always run
 * later through invokeLater. Statistics updates are merged by a flag and a set of changed ids, so
 * a burst of updates leads to a single pass over the listeners.
 */
package com.selvotec.plugin.toolwindow.processes.runner

import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.toolwindow.processes.model.ProcessCommand
import com.selvotec.plugin.toolwindow.processes.model.ProcessStatus

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import javax.swing.JComponent

/**
 * Project-scoped service that owns all processes launched from the Processes
 * tool window.
 *
 * Each process keeps its own [ConsoleView], which is disposed together with
 * the service. Listeners are notified about state and statistics changes.
 */
@Service(Service.Level.PROJECT)
class ProcessService(private val project: Project) : Disposable {

    /**
     * Keyed by command id. getOrCreate adds an entry on the first start of an id, and only
     * destroyProcess and dispose take entries out.
     */
    private val processes = ConcurrentHashMap<String, ProcessRuntime>()
    private val listeners = mutableListOf<Listener>()
    /**
     * True while a stats flush is queued and has not yet started, so scheduleStatsUpdate queues at
     * most one flush at a time.
     */
    private val statsChanged = AtomicBoolean(false)
    /**
     * Ids whose counts changed since the last flush; it is a set, so repeated updates for one id
     * are stored once.
     */
    private val dirtyStatIds = ConcurrentHashMap.newKeySet<String>()

    interface Listener {
        /** The process was started or stopped. */
        fun onStateChanged(id: String)

        /** The processed or failed counts of the process changed. */
        fun onStatsChanged(id: String)
    }

    fun addListener(listener: Listener) = listeners.add(listener)
    fun removeListener(listener: Listener) = listeners.remove(listener)

    /**
     * An id with no runtime reports IDLE and zero counts, and does not throw.
     */
    fun statusOf(id: String): ProcessStatus = processes[id]?.status ?: ProcessStatus.IDLE
    fun isRunning(id: String): Boolean = statusOf(id) == ProcessStatus.RUNNING
    fun processedCount(id: String): Int = processes[id]?.processed?.get() ?: 0
    fun failedCount(id: String): Int = processes[id]?.failed?.get() ?: 0
    fun runningCount(): Int = processes.values.count { it.status == ProcessStatus.RUNNING }

    /** The console component for [id], or `null` if the process was never started. */
    fun getConsole(id: String): JComponent? = processes[id]?.console?.component

    fun clearConsole(id: String) {
        processes[id]?.console?.clear()
    }

    fun startProcess(command: ProcessCommand) {
        // Starting an id that is already running does nothing, so startAll skips commands that are
        // already up.
        if (isRunning(command.id)) return
        if (command.command.isBlank()) {
            showNotificationWarning(
                project = project,
                title = LaravelBundle.get("notification.running.failed.title"),
                content = LaravelBundle.get("notification.running.emptyCommand"),
            )
            return
        }

        // A null handler means the launcher declined, and the start ends before a runtime is
        // created or reset.
        val handler = ProcessLauncher.forType(command.type).buildHandler(project, command.command) ?: return
        attachAndStart(command, handler)
    }

    fun stopProcess(id: String) {
        val process = processes[id] ?: return
        val handler = process.handler ?: return
        // stoppedByUser is cleared on each start, so the banner is printed once per run even if
        // stop is requested several times.
        if (!process.stoppedByUser) {
            process.console.print("\n=== " + LaravelBundle.get("toolwindow.processes.stoppedByUser") + " ===\n",
                ConsoleViewContentType.SYSTEM_OUTPUT,
            )
        }
        process.stoppedByUser = true
        handler.destroyProcess()
        // Listeners are told as soon as termination is requested, which may be before the process
        // has actually exited.
        notifyStateChanged(id)
    }

    /**
     * Tear down a runtime: request process termination if it is still alive and
     * dispose its console. The runtime is removed immediately; when the process is
     * already terminated, the console is disposed right away.
     */
    fun destroyProcess(id: String) {
        // The entry is removed before termination finishes, so a later start with the same id gets
        // a fresh runtime and console.
        val process = processes.remove(id) ?: return
        val handler = process.handler
        if (handler != null && !handler.isProcessTerminated) {
            // The listener is added before destroyProcess is called, so the termination event
            // cannot pass before it is registered.
            handler.addProcessListener(DestroyProcessListener(process))
            handler.destroyProcess()
        } else {
            Disposer.dispose(process.console)
        }
    }

    fun startAll(commands: List<ProcessCommand>) = commands.forEach(::startProcess)
    fun stopAll() = processes.keys.forEach(::stopProcess)

    private fun attachAndStart(command: ProcessCommand, handler: ProcessHandler) {
        val process = getOrCreate(command.id)
        val outputParser = CommandOutputParser.forCommand(command)

        // Handler, flags, line buffer, counters and status are reset together on the runtime's
        // lock, and all of this happens before startNotify lets any output arrive.
        synchronized(process) {
            process.handler = handler
            process.stoppedByUser = false
            process.lineBuffer.setLength(0)
            process.processed.set(0)
            process.failed.set(0)
            process.status = ProcessStatus.RUNNING
        }

        // The console and the listener are attached before startNotify, so output written right at
        // startup still reaches them.
        process.console.attachToProcess(handler)
        handler.addProcessListener(
            AttachProcessListener(
                outputParser = outputParser,
                process = process,
                service = this,
                command = command,
                handler = handler,
            )
        )
        handler.startNotify()
        notifyStateChanged(command.id)
    }

    private fun getOrCreate(id: String): ProcessRuntime =
        processes.computeIfAbsent(id) {
            // There is one console per id, with this service as its Disposer parent, so disposing
            // the service also disposes every console that was not destroyed earlier.
            val console = TextConsoleBuilderFactory.getInstance().createBuilder(project).console
            Disposer.register(this, console)
            ProcessRuntime(id, console)
        }

    internal fun notifyStateChanged(id: String) {
        // No notifications are queued once the project is disposed.
        if (project.isDisposed) return
        invokeLater { listeners.forEach { it.onStateChanged(id) } }
    }

    internal fun scheduleStatsUpdate(id: String) {
        dirtyStatIds.add(id)
        // Example: updates for "a", "b", "a" arrive before the UI thread runs. Only the first call
        // queues a flush, and listeners get onStatsChanged once for "a" and once for "b".
        if (statsChanged.compareAndSet(false, true) && !project.isDisposed) {
            invokeLater {
                // The flag is cleared before the set is drained, so an id added during the flush
                // queues a new pass and is not lost.
                statsChanged.set(false)
                val ids = dirtyStatIds.toTypedArray()
                // Only the ids in the snapshot are removed, so ids added at the same time stay for
                // the next pass.
                ids.forEach { dirtyStatIds.remove(it) }
                ids.forEach { id -> listeners.forEach { it.onStatsChanged(id) } }
            }
        }
    }

    override fun dispose() {
        // Termination is requested for every handler. The consoles are disposed through their
        // Disposer registration with this service.
        processes.values.forEach { it.handler?.destroyProcess() }
        processes.clear()
    }
}
