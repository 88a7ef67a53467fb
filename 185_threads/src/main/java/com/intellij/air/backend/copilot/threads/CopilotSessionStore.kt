/*
 * Turns file changes under a Copilot session root into store signals and builds a per-machine
 * store from them. copilotWatchSignals puts non-recursive watchers on the root, on each session
 * directory and on each directory inside those. It adds watchers for directories that appear later
 * and maps every change to a one-session signal or a full rescan. copilotMachineStore feeds those
 * signals, plus an index over the same normalized root, into a CopilotSessionStore and shares its
 * state flow.
 */
package com.intellij.air.backend.copilot.threads

import com.intellij.air.shared.core.machine.AgentMachine
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelDescriptor

import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

private val LOG = Logger.getInstance(CopilotSessionStore::class.java)

internal val COPILOT_WATCH_COALESCE_DELAY: Duration = 300.milliseconds

internal val COPILOT_FULL_PASS_INTERVAL: Duration = 60.seconds

internal fun copilotWatchSignals(root: Path): Flow<CopilotStoreSignal> = callbackFlow {
  // Watches the root, every session directory and its subdirectories, each without recursion.
  fun setChangeInstanceFor(path: Path): ChangeInstance? = runCatching {
    // Files and entries that have vanished get no watcher, so the caller skips them.
    if (!Files.isDirectory(path)) {
      return@runCatching null
    }
    val instance = ChangeInstance()
    instance.setWatchList(path, emptySet(), false, false)
    instance
  }.onFailure { failure ->
    LOG.warn("Cannot watch a Copilot session directory", failure)
  }.getOrNull()

  // A change in a session directory or one level below it concerns that session; anything else asks for a full rescan.
  fun signalOf(path: Path): CopilotStoreSignal {
    // Example: "abc/log" has two names, so it yields SessionChanged when "abc" is a valid id.
    // "abc/log/x" (three names), an absolute path or an invalid id yields FullRescan.
    val sessionId = if (!path.isAbsolute && path.nameCount in 1..2) copilotSessionIdOf(path.getName(0).toString()) else null
    return if (sessionId != null) CopilotStoreSignal.SessionChanged(sessionId = sessionId) else CopilotStoreSignal.FullRescan
  }

  var rootInstance: ChangeInstance? = null
  // Keys are "session" or "session/child" names; they stop the same directory from being watched
  // twice.
  val sessionInstances = mutableMapOf<String, ChangeInstance>()
  // A failed initial scan is only logged, so the flow keeps running with whatever watchers were
  // set before the failure.
  try {
    rootInstance = setChangeInstanceFor(root)
    Files.newDirectoryStream(root).use { roots ->
      for (entry in roots) {
        val instance = setChangeInstanceFor(entry) ?: continue
        sessionInstances[entry.fileName.toString()] = instance
        Files.newDirectoryStream(entry).use { children ->
          for (child in children) {
            setChangeInstanceFor(child)?.let { sessionInstances["${entry.fileName}/${child.fileName}"] = it }
          }
        }
      }
    }
  }
  catch (failure: Throwable) {
    LOG.warn("Cannot watch Copilot session directories", failure)
  }

  rootInstance?.addVfsListener(object : VfsListener {
    override fun fileUpdated(path: String) {
      relative(root = root, path = path)?.let { item ->
        if (item.path.nameCount == 1 && item.path.fileName.toString() !in sessionInstances) {
          rootInstance?.let { instance ->
            val name = item.path.fileName.toString()
            sessionInstances[name] = setChangeInstanceFor(root.resolve(name)) ?: return@let
          }
        }
        val nested = item.path.nameCount == 2 && "${item.path.getName(0)}/${item.path.getName(1)}" !in sessionInstances
        if (nested) {
          setChangeInstanceFor(root.resolve(item.path))?.let { sessionInstances["${item.path.getName(0)}/${item.path.getName(1)}"] = it }
        }
        // The callback cannot suspend, so it uses trySend rather than send.
        trySend(signalOf(item.path))
      }
    }
  })
  launch {
    while (true) {
      // Each receive yields a batch of changed names; with no root watcher the loop ends at once.
      for (name in rootInstance?.changeChannel?.receive() ?: break) {
        if (name !in sessionInstances && Files.isDirectory(root.resolve(name))) {
          rootInstance?.let { instance ->
            sessionInstances[name] = setChangeInstanceFor(root.resolve(name)) ?: continue
          }
        }
        if (name.contains('/') && name !in sessionInstances) {
          setChangeInstanceFor(root.resolve(name))?.let { sessionInstances[name] = it }
        }
        // send suspends until the collector takes the signal, so change batches are read no faster
        // than they are consumed.
        relative(root = root, path = root.resolve(name).toString())?.let { item -> send(signalOf(item.path)) }
      }
    }
  }
  // Runs when the collector cancels, and releases every watcher the flow created.
  awaitClose {
    sessionInstances.values.forEach(ChangeInstance::dispose)
    rootInstance?.dispose()
  }
}

internal fun copilotMachineStore(scope: CoroutineScope, root: Path, caseSensitivePaths: Boolean, awaitMachine: suspend () -> Unit = {}): CopilotMachineStore {
  // The index and the watcher use the same absolute, normalized root, so relative paths line up
  // with the index.
  val store = CopilotSessionStore(
    index = CopilotSessionIndex(root = root.toAbsolutePath().normalize(), caseSensitivePaths = caseSensitivePaths),
    watchSignals = copilotWatchSignals(root = root.toAbsolutePath().normalize()),
    awaitMachine = awaitMachine,
  )
  return CopilotMachineStore(
    root = root.toAbsolutePath().normalize(),
    caseSensitivePaths = caseSensitivePaths,
    states = store.states().shareIn(scope, SharingStarted.WhileSubscribed(5_000), 1),
    requestRead = store::requestRead,
  )
}

/**
 * Loads the application service without blocking, then returns the root of the store for this
 * environment's machine.
 */
internal suspend fun copilotSessionStateRootOn(environment: EelDescriptor): Path =
  (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(CopilotSessionListService::class.java).stores
    .storeOn(machine = AgentMachine.of(environment)).root
