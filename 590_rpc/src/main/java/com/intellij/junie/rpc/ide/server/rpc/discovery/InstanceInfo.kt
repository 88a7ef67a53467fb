/*
 * Serializable connection record for one IDE instance; snake_case JSON keys come from SerialName,
 * and schemaVersion falls back to the current version when absent.
 */
package com.intellij.junie.rpc.ide.server.rpc.discovery

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 单个 IDE 实例的连接信息
@Serializable
data class InstanceInfo(
  @SerialName("schema_version") val schemaVersion: Int = CURRENT_SCHEMA_VERSION,
  @SerialName("plugin_version") val pluginVersion: String,
  @SerialName("project_path") val projectPath: String,
  @SerialName("project_id") val projectId: String,
  val port: Int,
  val pid: Long,
  @SerialName("rpc_token") val rpcToken: String,
) {
  companion object {
    /**
     * Default for schemaVersion when decoding input that lacks the schema_version key.
     */
    const val CURRENT_SCHEMA_VERSION = 2
  }
}
