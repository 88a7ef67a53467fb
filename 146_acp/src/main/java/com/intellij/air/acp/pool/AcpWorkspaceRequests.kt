/*
 * Answers the agent's `_workspaces/list` request with the base directories of the open IDE
 * projects. The handler is registered raw: the initialize serializers only serve to declare the
 * method, the request body is ignored, and the reply is a hand-built JSON object.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.InitializeRequest
import com.agentclientprotocol.model.InitializeResponse
import com.agentclientprotocol.protocol.RpcMethodsOperations
import com.agentclientprotocol.rpc.JsonRpcRequest
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.isAgentProjectDirectoryTrusted
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal class AcpWorkspaceRequests {
  fun registerOn(protocol: RpcMethodsOperations) {
    // Disposed projects, agent sessions windows and projects without a base path are skipped.
    // Paths are normalized before the trust check and deduplication, so two spellings of one
    // directory count once. At most 64 are returned, in open-project order.
    protocol.setRequestHandlerRaw(
      AcpMethod.AcpRequestResponseMethod("_workspaces/list", InitializeRequest.serializer(), InitializeResponse.serializer()),
    ) { _: JsonRpcRequest ->
      val directories = ProjectManager.getInstance().openProjects
        .filterNot { project -> project.isDisposed || isAgentSessionsWindow(project) }
        .mapNotNull { project -> project.airProjectBasePath() }
        .map(::normalizeAirPath)
        .filter { directory -> isAgentProjectDirectoryTrusted(Path.of(directory)) }
        .distinct()
        .take(64)
        .map { directory -> JsonPrimitive(directory) }
        .toList()
      // The reply shape is {"directories": [...]}, and the array is empty rather than absent when
      // no project qualifies.
      buildJsonObject { put("directories", JsonArray(directories)) }
    }
  }
}
