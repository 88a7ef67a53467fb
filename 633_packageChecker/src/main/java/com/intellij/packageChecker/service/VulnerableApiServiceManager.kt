/*
 * Project service that keeps one VulnerableApiService per module, creates it on first request and
 * drops it when the module is disposed. A listener on the project library table asks every live
 * service to refresh when a library is added or is about to be removed. The listener is registered
 * with this manager as its parent, so it lives as long as the manager. Each service is registered
 * as a disposable child of its module, so its lifetime follows the module's.
 */
package com.intellij.packageChecker.service

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.libraries.Library
import com.intellij.openapi.roots.libraries.LibraryTable
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar
import com.intellij.openapi.util.Disposer
import com.intellij.serviceContainer.AlreadyDisposedException
import com.intellij.util.IncorrectOperationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

@Service(Service.Level.PROJECT)
class VulnerableApiServiceManager(project: Project) : Disposable {
  private val services: ConcurrentMap<Module, VulnerableApiService> = ConcurrentHashMap()

  init {
    LibraryTablesRegistrar.getInstance().getLibraryTable(project).addListener(object : LibraryTable.Listener {
      override fun afterLibraryAdded(newLibrary: Library) {
        refreshAll()
      }

      override fun beforeLibraryRemoved(library: Library) {
        refreshAll()
      }
    }, this)
  }

  override fun dispose() {}
  private fun refreshAll() {
    for (service in services.values) {
      service.requestRefresh()
    }
  }

  fun getVulnerableApiService(module: Module): VulnerableApiService {
    if (module.isDisposed) throw AlreadyDisposedException("Module ${module.name} is already disposed")
    // computeIfAbsent makes concurrent callers asking for the same module share one service
    // instead of each creating its own.
    return services.computeIfAbsent(module) { createVulnerableApiService(module) }
  }

  private fun createVulnerableApiService(module: Module): VulnerableApiService {
    @Suppress("UnstableApiUsage")
    val service = VulnerableApiService(module)
    // If registration fails with IncorrectOperationException, the new service is disposed at once
    // and the caller gets AlreadyDisposedException, the same error as for a module found disposed
    // up front.
    try {
      Disposer.register(module, service)
      // Removes the map entry when the module is disposed, so the map never keeps services for
      // modules that are gone.
      Disposer.register(module) { services.remove(module) }
    } catch (e: IncorrectOperationException) {
      Disposer.dispose(service)
      throw AlreadyDisposedException("Module ${module.name} is already disposed")
    }

    return service
  }

  companion object {
    fun getInstance(project: Project): VulnerableApiServiceManager = project.service<VulnerableApiServiceManager>()
  }
}
