/*
 * Parses fast-mode config values leniently and picks the select option whose value means the
 * requested flag.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.SessionConfigSelectOption
import com.intellij.air.shared.session.isAgentFastModeOptionId

internal fun List<SessionConfigSelectOption>.findByFastMode(
  optionId: String?,
  requestedValue: String,
): SessionConfigSelectOption? {
  if (optionId == null || !optionId.isAgentFastModeOptionId()) return null
  val requested = requestedValue.toFastModeFlag() ?: return null
  // "on" matches an option valued "true"; null when no option matches or two options, such as "1"
  // and "true", match.
  return singleOrNull { option -> option.value.value.toFastModeFlag() == requested }
}

/**
 * Fast-mode ids accept the lenient spellings; other ids accept only "true" or "false", in any
 * letter case.
 */
internal fun String.toAcpConfigBoolean(optionId: String): Boolean? =
  if (optionId.isAgentFastModeOptionId()) toFastModeFlag() else toBooleanStrictOrNull()

internal fun String.toFastModeFlag(): Boolean? = when (trim().lowercase()) {
  "1", "true", "on", "yes", "enabled" -> true
  "0", "false", "off", "no", "disabled" -> false
  else -> null
}
