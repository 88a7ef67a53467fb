/*
 * Adapts AI Assistant's provider catalog and custom-model settings to the next-edit BYOK host
 * contract; each call reads current state and keeps none of its own.
 */
package com.intellij.ml.llm.nextEdits.agents.byok.aia.backend

import com.intellij.ml.llm.core.providers.LlmCustomModelsSettingsManager
import com.intellij.ml.llm.core.providers.ThirdPartyCompletionModelCatalog
import com.intellij.ml.llm.core.settings.LLMThirdPartyAiProvidersConfigurable
import com.intellij.ml.llm.nextEdits.agents.byok.common.NextEditByokHost
import com.intellij.ml.llm.nextEdits.agents.byok.common.NextEditByokModelId
import com.intellij.ml.llm.nextEdits.agents.byok.common.NextEditByokProvider
import com.intellij.openapi.options.Configurable
import org.jetbrains.annotations.ApiStatus

/**
 * Backs NES BYOK with AI Assistant's third-party completion provider catalog and its custom
 * model settings. Feature sections are opened through AI Assistant's providers configurable.
 */
@ApiStatus.Internal
class NesAiaByokHost : NextEditByokHost {
  override val id: String = ID

  /**
   * Yields null when the catalog has no available provider for this id; otherwise wraps the
   * catalog entry in NesAiaByokProvider.
   */
  override fun findCompletionProvider(providerId: String): NextEditByokProvider? {
    return ThirdPartyCompletionModelCatalog.findAvailableCompletionProvider(providerId)
      ?.let { NesAiaByokProvider(it) }
  }

  override fun legacyCompletionModelId(): NextEditByokModelId? {
    // Null when no editor model is saved in custom model settings; otherwise its provider and
    // profile ids form the model id.
    val editorModel = LlmCustomModelsSettingsManager.getInstance().editorModelId ?: return null
    return NextEditByokModelId(editorModel.providerId, editorModel.profileId)
  }

  override fun openFeatureSection(configurable: Configurable, sectionId: String): Boolean {
    // Any other configurable returns false without navigating.
    val providersPage = configurable as? LLMThirdPartyAiProvidersConfigurable ?: return false
    providersPage.navigateToFeatureSettings(sectionId)
    return true
  }

  private companion object {
    private const val ID = "AI Assistant"
  }
}
