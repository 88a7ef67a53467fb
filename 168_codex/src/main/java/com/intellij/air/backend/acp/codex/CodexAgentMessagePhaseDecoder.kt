/*
 * Translates the phase string that Codex puts under meta.codex.phase into an agent message phase,
 * so commentary counts as ongoing work and a final answer as final.
 */
package com.intellij.air.backend.acp.codex

import com.intellij.air.acp.AcpAgentMessagePhase
import com.intellij.air.acp.AcpAgentMessagePhaseDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class CodexAgentMessagePhaseDecoder : AcpAgentMessagePhaseDecoder {
  override fun decode(meta: JsonElement?): AcpAgentMessagePhase? =
    when ((((meta as? JsonObject)?.get("codex") as? JsonObject)?.get("phase") as? JsonPrimitive)?.contentOrNull) {
      COMMENTARY_PHASE -> AcpAgentMessagePhase.Working
      FINAL_ANSWER_PHASE -> AcpAgentMessagePhase.Final
      else -> null
    }
}

private const val COMMENTARY_PHASE: String = "commentary"

private const val FINAL_ANSWER_PHASE: String = "final_answer"
