/*
 * Keeps one shared instance of T for each composer.json path in a project, and the subclass builds
 * each one in createNewInstance. getOrCreateInstance finds the config for a context file and
 * stores the first instance made for that path. The first call also registers a listener that
 * moves or drops map entries when a config path changes.
 */
package com.jetbrains.php.composer.actions.update

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.php.composer.ComposerConfigListener
import com.jetbrains.php.composer.ComposerDataService
import com.jetbrains.php.composer.configData.ComposerConfigManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

abstract class ComposerConfigServiceFactory<T>(protected val project: Project) {
  private val instances = ConcurrentHashMap<String, T>() // composer.json path -> instance
  private val configListenerAdded = AtomicBoolean(false)

  fun getOrCreateInstance(context: VirtualFile?): T? {
    val config = ComposerConfigManager.getInstance(project).getConfig(context) ?: return null
    val newInstance = createNewInstance(config)
    // putIfAbsent returns the value already stored, so every caller for a path gets the same
    // instance and the one just built goes unused.
    val instance = instances.putIfAbsent(config.path, newInstance) ?: newInstance

    // make sure to keep the composer.json path -> instance map up to date
    val removeConfigListener = object : ComposerConfigListener {
      override fun configPathChanged(oldPath: String?, newPath: String?, isWellConfigured: Boolean) {
        if (oldPath == null) return

        // An entry follows a renamed config only when the new path is well configured; the old key
        // is removed either way.
        if (newPath != null && isWellConfigured) {
          instances[oldPath]?.let { instances[newPath] = it }
        }

        instances.remove(oldPath)
      }
    }
    // compareAndSet lets only the first call register the listener, even when calls run at the
    // same time.
    if (configListenerAdded.compareAndSet(false, true)) {
      ComposerDataService.getInstance(project).addConfigListener(removeConfigListener)
    }

    return instance
  }

  abstract fun createNewInstance(config: VirtualFile): T

  fun getAllInstances(): Collection<T> = instances.values
}
