/*
 * Project service that gives each composer.json other than the main one its own
 * ComposerLibraryService, cached by path. A null or main config gets the shared
 * MainComposerLibraryService instead. Each new per-path service loads its main files and gets a
 * listener that reloads them when its own config path changes. It is also registered for disposal
 * with ComposerDataService. remove reverses this setup and reloads the service's libraries with an
 * empty set.
 */
package com.jetbrains.php.composer.lib

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.jetbrains.php.composer.ComposerConfigListener
import com.jetbrains.php.composer.ComposerDataService
import com.jetbrains.php.composer.configData.ComposerConfigManager
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.annotations.ApiStatus
import kotlin.jvm.JvmStatic

@Service(Service.Level.PROJECT)
class ComposerLibraryServiceFactory(private val project: Project) {
  private val instances: ConcurrentHashMap<String, ComposerLibraryService> = ConcurrentHashMap()
  private val composerConfigListeners: ConcurrentHashMap<ComposerLibraryService, ComposerConfigListener> = ConcurrentHashMap()

  private fun getOrCreate(configFile: VirtualFile?): ComposerLibraryService {
    // Only configs that are present and not the main one get per-path instances.
    if (configFile != null && configFile != ComposerConfigManager.getInstance(project).mainConfig) {
      val newInstance = ComposerLibraryService(project, configFile)

      val oldInstance = instances.putIfAbsent(configFile.path, newInstance)
      // Only the caller whose putIfAbsent stored the instance runs this setup. So each path gets
      // one main-files load, one listener and one Disposer registration. A caller that loses the
      // race returns oldInstance, and its own newInstance goes unused.
      if (oldInstance == null) {
        newInstance.reloadMainFiles()
        // reload the service's main files when its own composer.json changes
        val composerConfigListener = object : ComposerConfigListener {
          override fun configPathChanged(oldPath: String?, newPath: String?, isWellConfigured: Boolean) {
            // The listener compares oldPath with the service's current config path, so a change to
            // any other composer.json is ignored.
            if (oldPath != null && oldPath == newInstance.config?.path) {
              newInstance.reloadMainFiles()
            }
          }
        }
        ComposerDataService.getInstance(project).addConfigListener(composerConfigListener)
        composerConfigListeners[newInstance] = composerConfigListener
        // The service is disposed together with ComposerDataService even if remove is never called
        // for its path.
        Disposer.register(ComposerDataService.getInstance(project), newInstance)
      }

      return oldInstance ?: newInstance
    }

    return project.getService(MainComposerLibraryService::class.java)
  }

  @ApiStatus.Internal
  fun remove(configPath: String) {
    val instance = instances[configPath] ?: return
    // An entry whose service has no config is left in the map, with its listener still registered.
    if (instance.config == null) {
      return
    }

    // The listener is unregistered before the map entry goes, so a later config change no longer
    // reloads this service.
    composerConfigListeners.remove(instance)
      ?.let { ComposerDataService.getInstance(project).removeConfigListener(it) }
    instances.remove(configPath)
    // The service's current isUpdatingLibrary value is passed through unchanged.
    instance.reloadLibraries(true, emptySet(), instance.isUpdatingLibrary, false)
  }

  /**
   * Both overloads resolve the config for the context and return a non-null service, since a
   * missing config falls back to the main service.
   */
  companion object {
    @JvmStatic
    fun getInstance(project: Project, context: PsiElement?): ComposerLibraryService {
      val configFile = ComposerConfigManager.getInstance(project).getConfig(context)
      return project.service<ComposerLibraryServiceFactory>().getOrCreate(configFile)
    }

    @JvmStatic
    fun getInstance(project: Project, context: VirtualFile?): ComposerLibraryService {
      val configFile = ComposerConfigManager.getInstance(project).getConfig(context)
      return project.service<ComposerLibraryServiceFactory>().getOrCreate(configFile)
    }

    @JvmStatic
    fun remove(project: Project, configPath: String) {
      project.service<ComposerLibraryServiceFactory>().remove(configPath)
    }
  }
}
