/*
 * Resolves Codex generation settings from the shared app server service. It takes the service's
 * generation settings binding and requires its identity and agent version. It then returns a
 * source whose model list and config are read live through that binding's connection client.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexCliUtils
import com.intellij.air.backend.codex.common.CodexGenerationModel
import com.intellij.air.backend.codex.common.CodexResolvedConfig
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path

object SharedServiceCodexGenerationSettingsBackend : CodexGenerationSettingsBackend {
  override suspend fun resolve(): CodexGenerationSettingsSource {
    val service = serviceAsync<SharedCodexAppServerService>()
      .generationSettingsBinding()
    // requireNotNull throws IllegalArgumentException when identity or agent version is still null,
    // so resolve fails until the binding has both.
    val identity = requireNotNull(service.identity)
    val agentVersion = requireNotNull(service.agentVersion)
    return object : CodexGenerationSettingsSource {
      override val executableIdentity: String = identity.cacheKey(agentVersion)
      override val codexHome: Path = CodexCliUtils.codexHomePath()

      override suspend fun listModels(): List<CodexGenerationModel> {
        return service.connection.client.listModels()
      }

      override suspend fun readConfig(): CodexResolvedConfig {
        return service.connection.client.readConfig()
      }
    }
  }
}
