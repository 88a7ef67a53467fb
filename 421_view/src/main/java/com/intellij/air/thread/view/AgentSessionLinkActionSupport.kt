/*
 * Decides whether a session link can be copied, and copies it to the clipboard. The registry
 * option is checked first. Only after that is a link requested from AgentSessionLinks, and blank
 * links are dropped. So callers get null both when the feature is off and when there is no link.
 * Presentation updates reuse that null check to set visibility and enablement.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.util.registry.RegistryManager
import java.awt.datatransfer.StringSelection
import java.util.MissingResourceException
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val AGENT_SESSION_COPY_LINK_REGISTRY_KEY: String = "air.session.copy.link.enabled"

@ApiStatus.Internal
fun copyableAgentSessionLink(
  target: AgentSessionLinkTarget?,
  links: AgentSessionLinks = AgentSessionLinks.getInstance(),
): String? {
  if (!isAgentSessionCopyLinkEnabled()) {
    return null
  }

  val link = links.sessionLink(target)
  return link?.takeIf { it.isNotBlank() }
}

@ApiStatus.Internal
fun isAgentSessionCopyLinkEnabled(
  selectedOption: String? = selectedCopyLinkRegistryOption(),
  isEap: Boolean = ApplicationManager.getApplication().isEAP,
): Boolean {
  // Matching ignores case. "true" or "enabled" turns the feature on, "eap_enabled" or a missing
  // key follows isEap, and any other value, such as "disabled", turns it off.
  return when (selectedOption?.uppercase()) {
    "ENABLED", "TRUE" -> true
    "EAP_ENABLED" -> isEap
    null -> isEap
    else -> false
  }
}

private fun selectedCopyLinkRegistryOption(): String? {
  return try {
    // Uses the selected option of a choice-type key if there is one, and otherwise its raw string
    // value.
    RegistryManager.getInstance().get(AGENT_SESSION_COPY_LINK_REGISTRY_KEY).let { it.selectedOption ?: it.asString() }
  }
  catch (_: MissingResourceException) {
    null
  }
}

@ApiStatus.Internal
fun updateAgentSessionLinkPresentation(
  presentation: Presentation,
  visibleTarget: AgentSessionLinkTarget?,
  enabledTarget: AgentSessionLinkTarget?,
) {
  presentation.isVisible = copyableAgentSessionLink(visibleTarget) != null
  presentation.isEnabled = copyableAgentSessionLink(enabledTarget) != null
}

@ApiStatus.Internal
fun copyAgentSessionLink(link: String) {
  CopyPasteManager.getInstance().setContents(StringSelection(link))
}
