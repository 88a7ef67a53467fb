/*
 * Selects a model for a one-shot agent session from the session's config options, then optionally
 * asks for low reasoning effort. configure waits until the session projection has caught up with
 * appended events. It then scans the model-category select options, asks findModelByFamilies for a
 * value from the requested families, and dispatches that value as a preference update. Only after
 * the model update succeeds does it call applyEffort, which waits again and sends a low
 * reasoning-effort preference.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentOneShotEffortPolicy
import com.intellij.air.backend.session.api.AgentOneShotModelChoice
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionPromptDispatch
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.explicitReasoningIdOrNull
import com.intellij.air.shared.prompt.findModelByFamilies
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate
import com.intellij.air.shared.session.core.acpCategory
import com.intellij.air.shared.session.events.SessionConfigOptionType
import com.intellij.openapi.diagnostic.Logger

class AcpOneShotModelSelectionServiceImpl(private val dispatch: SessionPromptDispatch) : AcpOneShotModelSelectionService {

  override suspend fun configure(
    ref: SessionRef,
    choice: AgentOneShotModelChoice.Families,
  ): Boolean {
    val projection = ref.getSessionProjection()
    projection.awaitAppended(ref.getSessionId())
    // The first model option that offers a choice from the requested families is used.
    for (modelOption in projection.projection(ref.getSessionId()).configOptions.values) {
      // Skips options outside the "model" category and ids that are blank or carry surrounding
      // whitespace, so only usable ids reach configOption.
      if (modelOption.acpCategory() != "model" || modelOption.id.isBlank() || modelOption.id != modelOption.id.trim()) continue
      when (modelOption.type) {
        SessionConfigOptionType.Select -> {
          // When no value in this option matches the families, the loop moves on to the next model
          // option.
          val model =
            findModelByFamilies(
              modelOption.options,
              choice.families,
              { it.value },
              { it.name },
            )
            ?: continue
          val modelApplied = dispatch.setPreference(
            ref,
            SessionPromptPreferenceUpdate(
              SessionPromptPreferenceTarget.configOption(modelOption.id),
              model.value,
            ),
          )
          // A rejected model update ends the search with false rather than trying later options,
          // and effort is left untouched.
          if (!modelApplied) return false
          applyEffort(ref, choice.effortPolicy)
          return true
        }
        SessionConfigOptionType.Boolean -> continue
      }
    }
    // Reached when there is no model option or none offers a matching family.
    return false
  }

  override suspend fun applyEffort(ref: SessionRef, policy: AgentOneShotEffortPolicy) {
    when (policy) {
      AgentOneShotEffortPolicy.KEEP_AGENT_DEFAULT -> return
      AgentOneShotEffortPolicy.PREFER_LOW -> {
        // Waits for the projection again because applyEffort is public and can be called without
        // configure.
        ref.getSessionProjection().awaitAppended(ref.getSessionId())
        val changed = dispatch.setPreference(
          ref,
          SessionPromptPreferenceUpdate(
            SessionPromptPreferenceTarget.REASONING_EFFORT,
            AgentPromptReasoningEffort.LOW.explicitReasoningIdOrNull(),
          ),
        )
        // A rejected effort change is only logged and does not change what configure returns.
        if (!changed) {
          LOG.info("[$ref] the agent did not apply the preferred low effort")
        }
      }
    }
  }

  private companion object {
    val LOG = Logger.getInstance(AcpOneShotModelSelectionServiceImpl::class.java)
  }
}
