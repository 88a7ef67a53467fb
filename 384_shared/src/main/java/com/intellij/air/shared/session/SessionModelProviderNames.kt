/*
 * Decides whether model choices show their provider group name, first for a whole list and then
 * for each choice.
 */
package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun List<SessionModelChoiceFacts>.showsProviderNames(): Boolean {
  val singleGroupId = mapNotNull { it.groupId ?: it.groupName }.distinct().singleOrNull()
  val singleProxyProvider = singleGroupId?.startsWith("proxy") == true
  val multipleModelCompanies = mapNotNull { it.modelName?.modelCompany() }.distinct().take(2).size > 1
  // Names are hidden only when every keyed choice shares one group key starting with "proxy" and
  // at most one model company is matched.
  return multipleModelCompanies || !singleProxyProvider
}

@ApiStatus.Internal
fun SessionModelChoiceFacts.shownProviderName(showProviderNames: Boolean): String? {
  val group = groupName ?: return null
  if (!showProviderNames) return null
  val groupId = groupId?.lowercase()
  // If either the lowercased groupId or the lowercased groupName is in the set, the group is not
  // shown.
  val providerHidden = (groupId == null || groupId !in PROVIDERS_WITHOUT_MODEL_SUFFIX) &&
                       group.lowercase() !in PROVIDERS_WITHOUT_MODEL_SUFFIX
  return group.takeIf { providerHidden }
}

/**
 * Returns null when no company, or more than one, matches the name.
 */
private fun String.modelCompany(): ModelCompany? =
  ModelCompany.entries.singleOrNull { company -> company.modelNames.any { contains(it, ignoreCase = true) } }

private val PROVIDERS_WITHOUT_MODEL_SUFFIX = setOf(
  "jetbrains-ai",
  "jetbrains ai",
  "ingrazzio",
)
