/*
 * Watches local file system events that touch Composer config files or directories, and updates
 * Composer library state after each batch of changes. prepareChange runs before the change is
 * applied. It sorts each event into an Action, using the config paths from ComposerConfigManager,
 * and returns an Applier only when at least one action was collected. Applier.afterVfsChange then
 * carries out those actions on the ComposerLibraryServiceFactory services or on the config
 * manager. Both phases do nothing unless the registration has been started and the project is
 * still open, so start() must be called before any events are handled.
 */
package com.jetbrains.php.composer.lib

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.jetbrains.php.composer.ComposerFileListenerRegistration
import com.jetbrains.php.composer.ComposerUtils
import com.jetbrains.php.composer.configData.ComposerConfigManager

class AsyncComposerFileListener(private val project: Project, disposable: Disposable)
  : AsyncFileListener, IComposerFileListener, Disposable {

  companion object {
    private val logger = Logger.getInstance(AsyncComposerFileListener::class.java)
  }

  private val listenerRegistration: ComposerFileListenerRegistration

  init {
    // When the given parent is disposed, this listener is disposed too, and its dispose() stops
    // the registration.
    Disposer.register(disposable, this)
    // The registration receives this listener and also uses it as its disposable parent. start()
    // and stop() delegate to it, and its isStarted flag gates both phases.
    listenerRegistration = ComposerFileListenerRegistration(this, "ComposerFileListener registration", this)
  }

  override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
    if (!listenerRegistration.isStarted || project.isDisposed) {
      return null
    }
    val configManager = ComposerConfigManager.getInstance(project)
    val mainConfigPath = configManager.mainConfigPath

    val localFileSystem = StandardFileSystems.local()
    val actions = ArrayList<Action>()
    for (event in events) {
      // This lets the platform abandon a long batch of events if it cancels the preparation.
      ProgressManager.checkCanceled()

      if (event.fileSystem != localFileSystem) continue
      when (event) {
        is VFileContentChangeEvent -> {
          val path = event.path
          val configPath = configManager.getConfigPath(path)
          // Only an edit whose own path equals the config path returned for it counts; every other
          // content change is ignored.
          if (configPath != null && path == configPath) {
            actions.add(Action.ConfigContentChanged(configPath))
          }
        }
        is VFileCreateEvent -> {
          if (event.isDirectory) {
            // The config file is looked up now, before the change is applied, and it may be null
            // when no config path is found.
            actions.add(Action.ResetLibraries(resolveConfigFile(configManager.getConfigPath(event.path)), event, false))
          }
        }
        is VFileCopyEvent -> {
          if (event.file.isDirectory) {
            actions.add(Action.ResetLibraries(resolveConfigFile(configManager.getConfigPath(event.path)), event, false))
          }
        }
        is VFileDeleteEvent -> {
          val path = event.path
          val configPath = configManager.getConfigPath(path)
          // Deleting a config file other than the main one removes that subproject. Deleting the
          // main config falls through to the directory check, which a file fails, so nothing
          // happens.
          if (path != mainConfigPath && path == configPath) {
            actions.add(Action.RemoveSubproject(path))
          }
          else if (event.file.isDirectory) {
            // The deleted directory is stored as the snapshot, and fileAfterChange returns it for
            // deletions instead of reading the file from the event.
            actions.add(Action.ResetLibraries(resolveConfigFile(configPath), event, true, event.file))
          }
        }
      }
    }

    if (actions.isEmpty()) return null

    return Applier(actions)
  }

  private fun resolveConfigFile(configPath: String?): VirtualFile? =
    configPath?.let { StandardFileSystems.local().findFileByPath(it) }

  private inner class Applier(private val actions: List<Action>) : AsyncFileListener.ChangeApplier {
    override fun afterVfsChange() {
      // This is checked again because the listener may have been stopped, or the project disposed,
      // between preparation and application.
      if (!listenerRegistration.isStarted || project.isDisposed) return
      for (action in actions) {
        when (action) {
          is Action.ConfigContentChanged -> {
            val composerLibraryManager = ComposerLibraryServiceFactory.getInstanceByConfigPath(project, action.configPath)
            val config = composerLibraryManager.config
            // The service is notified only if its loaded config has the same path; a service with
            // no config is skipped.
            if (config?.path == action.configPath) {
              composerLibraryManager.configContentChanged()
            }
          }
          is Action.ResetLibraries -> {
            val file: VirtualFile? = fileAfterChange(action)
            // A null file, such as a copy whose created file cannot be found, skips the reset.
            if (file != null) {
              ComposerLibraryServiceFactory.getInstanceByConfigFile(project, action.configFile)
                .resetLibsIfNeeded(file, action.deleted)
            }
          }
          is Action.RemoveSubproject -> {
            ComposerConfigManager.getInstance(project).removeConfig(action.path)
            ComposerLibraryServiceFactory.remove(project, action.path)
          }
        }
      }
    }
  }

  private sealed interface Action {
    data class ConfigContentChanged(val configPath: String) : Action
    data class RemoveSubproject(val path: String) : Action

    /**
     * @param configFile composer.json file corresponding to the file containing the event; null if not found
     * @param event vfs event
     * @param deleted whether deleted
     * @param snapshotFile snapshot of deleted file
     */
    data class ResetLibraries(val configFile: VirtualFile?, val event: VFileEvent, val deleted: Boolean, val snapshotFile: VirtualFile? = null) : Action
  }

  /**
   * Deletions return the snapshot, creations return the event's file, and copies return the
   * created copy. Any other event kind throws an error, and prepareChange never produces such an
   * action.
   */
  private fun fileAfterChange(resetLibraries: Action.ResetLibraries): VirtualFile? = if (resetLibraries.deleted) {
    resetLibraries.snapshotFile
  }
  else when (val event = resetLibraries.event) {
    is VFileCreateEvent -> event.file
    is VFileCopyEvent -> event.findCreatedFile()
    else -> error("Unexpected event for non-deleted ResetLibraries: ${resetLibraries.event}")
  }

  override fun start() {
    // A trace message is logged only when start() returns true and trace logging is enabled.
    if (listenerRegistration.start() && logger.isTraceEnabled) {
      logger.trace("start composer file listener for project ${project.name}")
    }
  }

  override fun stop() {
    if (listenerRegistration.stop() && logger.isTraceEnabled) {
      logger.trace("stop composer file listener for project ${project.name}")
    }
  }

  override fun dispose() {
    if (logger.isTraceEnabled) {
      logger.trace("dispose composer file listener for project ${project.name}")
    }
    stop()
  }
}
