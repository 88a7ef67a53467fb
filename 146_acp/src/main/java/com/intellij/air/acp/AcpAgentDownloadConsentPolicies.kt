/*
 * Maps agent ids to the terms a user must accept before that agent is downloaded. Lookup is by the
 * id's full string, and an agent missing from the map has no policy at all.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.shared.AcpAgentDownloadConsentDocumentKind

object AcpAgentDownloadConsentPolicies {
  /**
   * Keys must equal AcpAgentId.fullId exactly. The version is what gets stored on acceptance, so
   * raising an entry's version makes an older stored acceptance differ and the consent service's
   * isReconsent report true.
   */
  private val policies: Map<String, AcpAgentDownloadConsentPolicy> = mapOf(
    "acp.registry.claude-acp" to AcpAgentDownloadConsentPolicy(
      version = "v1",
      documentKind = AcpAgentDownloadConsentDocumentKind.TERMS_OF_SERVICE,
      document = AcpAgentConsentDocument.Fixed("https://code.claude.com/docs/en/legal-and-compliance"),
    ),
    "acp.registry.codex-acp" to AcpAgentDownloadConsentPolicy(
      version = "v1",
      documentKind = AcpAgentDownloadConsentDocumentKind.LICENSE,
      document = AcpAgentConsentDocument.Fixed("https://github.com/openai/codex/?tab=Apache-2.0-1-ov-file#readme"),
    ),
    "acp.registry.gemini" to AcpAgentDownloadConsentPolicy(
      version = "v2",
      documentKind = AcpAgentDownloadConsentDocumentKind.LICENSE,
      document = AcpAgentConsentDocument.Fixed("https://github.com/google-gemini/gemini-cli/blob/main/LICENSE"),
    ),
    "acp.registry.github-copilot" to AcpAgentDownloadConsentPolicy(
      version = "v1",
      documentKind = AcpAgentDownloadConsentDocumentKind.LICENSE,
      document = AcpAgentConsentDocument.Fixed("https://github.com/github/copilot-cli?tab=License-1-ov-file"),
    ),
    "acp.registry.junie" to AcpAgentDownloadConsentPolicy(
      version = "download-v1",
      documentKind = AcpAgentDownloadConsentDocumentKind.TERMS_OF_SERVICE,
      document = AcpAgentConsentDocument.JetBrainsAiTerms,
    ),
  )

  /**
   * Null for unknown ids, which the consent service treats as no consent being required.
   */
  fun policyFor(agentId: AcpAgentId): AcpAgentDownloadConsentPolicy? = policies[agentId.fullId]
}
