/*
 * Declares a remote RPC interface for file-index queries on a project, where every call takes a
 * ProjectId and passes paths as plain strings. Callers get an implementation through the
 * companion's suspending lookup.
 */
package com.intellij.air.shared.session.view.gui

import com.intellij.air.shared.core.airRpcOrNull
import com.intellij.platform.project.ProjectId
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface ThreadGuiFileIndexApi : RemoteApi<Unit> {
  suspend fun findUnderContentRoots(projectId: ProjectId, path: String, directory: Boolean?, cachedOnly: Boolean): List<String>
  suspend fun findByName(projectId: ProjectId, path: String, directory: Boolean?): List<String>
  suspend fun containsAny(projectId: ProjectId, nativePaths: List<String>): Boolean
  suspend fun isInContent(projectId: ProjectId, nativePath: String): Boolean

  companion object {
    /**
     * The result is nullable, so callers must check it before calling any query.
     */
    suspend fun getInstanceOrNull(): ThreadGuiFileIndexApi? {
      return airRpcOrNull<ThreadGuiFileIndexApi>()
    }
  }
}
