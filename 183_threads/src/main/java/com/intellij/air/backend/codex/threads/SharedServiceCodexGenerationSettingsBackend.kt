/*
 * Resolves generation settings for an optional project directory through the application-wide
 * shared app server service, returning a source whose model list, config and account reads all go
 * to the client of that service's binding connection.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexAccountState
import com.intellij.air.backend.codex.common.CodexGenerationModel
import com.intellij.air.backend.codex.common.CodexResolvedConfig
import com.intellij.air.backend.codex.threads.backend.appserver.SharedCodexAppServerService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

import java.nio.file.Path

internal object SharedServiceCodexGenerationSettingsBackend : CodexGenerationSettingsBackend {
  override suspend fun resolve(projectDirectory: Path?): CodexGenerationSettingsSource {
    val service = ApplicationManager.getApplication().serviceAsync<SharedCodexAppServerService>()
    // A null directory stays null, so the binding and Codex home are requested without a project
    // path.
    val settingsProjectDirectory = projectDirectory?.toString()
    val binding = service.generationSettingsBinding(settingsProjectDirectory)
    val resolvedCodexHome = service.codexHome(settingsProjectDirectory)
    // The home path is captured once at resolve time, while each read walks the binding's
    // connection to its client anew on every call.
    return object : CodexGenerationSettingsSource {
      override val codexHome: Path = resolvedCodexHome

      override suspend fun listModels(): List<CodexGenerationModel> = binding.connection.client.listModels()

      override suspend fun readConfig(): CodexResolvedConfig = binding.connection.client.readConfig()

      override suspend fun readAccount(): CodexAccountState = binding.connection.client.readAccount()
    }
  }
}
