/*
 * Holds one catalog state flow per lookup key and fills it by loading generation settings details
 * in the background. catalogState and requestCatalog both go through stateFor, so a caller can
 * collect the flow first and then trigger a load whose outcome lands in that same flow. Flows are
 * keyed by the lookup key alone, so calls that differ only in projectDirectory share one flow.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentPromptGenerationSettingsDetailsApi
import com.intellij.air.shared.session.AgentPromptGenerationSettingsDetailsRequest
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupResult
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class DirectPreferencesCatalogAccess(
  private val project: Project,
  private val scope: CoroutineScope,
) : CatalogPreferencesCatalogAccess {
  /**
   * Entries are created lazily, start at Loading, and are never removed here, so a key's flow
   * lives as long as this object.
   */
  private val states = ConcurrentHashMap<AgentPromptGenerationSettingsLookupKey, MutableStateFlow<AgentPromptGenerationSettingsCatalogState>>()

  override fun catalogState(
    key: AgentPromptGenerationSettingsLookupKey,
    projectDirectory: String,
  ): StateFlow<AgentPromptGenerationSettingsCatalogState> = stateFor(key)

  override fun requestCatalog(
    key: AgentPromptGenerationSettingsLookupKey,
    projectDirectory: String,
  ) {
    val state = stateFor(key)
    // requestCatalog returns at once and the flow keeps its current value until the load finishes;
    // if it is called repeatedly, the load that finishes last sets the value.
    scope.launch {
      try {
        val result = AgentPromptGenerationSettingsDetailsApi.getInstance().load(
          AgentPromptGenerationSettingsDetailsRequest(project.projectId(), key, projectDirectory),
        )
        state.value = when (result) {
          is AgentPromptGenerationSettingsLookupResult.Hit -> {
            // A hit whose snapshot needs authentication still carries the snapshot, so the UI can
            // show what was found.
            if (result.snapshot.authRequired) {
              AgentPromptGenerationSettingsCatalogState.AuthRequired(result.snapshot)
            }
            else {
              AgentPromptGenerationSettingsCatalogState.Loaded(result.snapshot)
            }
          }

          is AgentPromptGenerationSettingsLookupResult.LaunchBlocked -> AgentPromptGenerationSettingsCatalogState.Failed(result.message)
          // A miss or a null result becomes Failed with no message, unlike LaunchBlocked, which
          // passes its message on.
          AgentPromptGenerationSettingsLookupResult.Miss, null -> AgentPromptGenerationSettingsCatalogState.Failed()
        }
      }
      catch (e: Throwable) {
        // Cancellation and other control-flow exceptions propagate here instead of being logged
        // and turned into Failed.
        rethrowControlFlowException(e)
        LOG.warn("Direct generation settings failed for ${key.route.targetId}", e)
        // Any other error still ends in Failed, so observers are not left on Loading.
        state.value = AgentPromptGenerationSettingsCatalogState.Failed()
      }
    }
  }

  /**
   * computeIfAbsent is atomic, so concurrent callers with the same key get the same flow.
   */
  private fun stateFor(
    key: AgentPromptGenerationSettingsLookupKey,
  ): MutableStateFlow<AgentPromptGenerationSettingsCatalogState> = states.computeIfAbsent(key) {
    MutableStateFlow(AgentPromptGenerationSettingsCatalogState.Loading)
  }

  private companion object {
    private val LOG = logger<DirectPreferencesCatalogAccess>()
  }
}
