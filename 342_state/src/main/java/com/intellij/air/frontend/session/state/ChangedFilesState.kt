/*
 * Exposes the project's changed-files snapshot as a StateFlow and hands out read and write views
 * of it. Both accessors fetch the same project service, so readers see what the writer publishes.
 */
package com.intellij.air.frontend.session.state

import com.intellij.air.frontend.session.state.impl.ChangedFilesStateImpl
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface ChangedFilesState {
  val snapshot: StateFlow<ChangedFilesSnapshot>

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ChangedFilesState {
      // requireNotNull throws IllegalArgumentException when the service is absent.
      return requireNotNull(project.getService(ChangedFilesStateImpl::class.java))
    }

    @JvmStatic
    fun getWriter(project: Project): ChangedFilesStateWriter {
      return requireNotNull(project.getService(ChangedFilesStateImpl::class.java))
    }
  }
}
