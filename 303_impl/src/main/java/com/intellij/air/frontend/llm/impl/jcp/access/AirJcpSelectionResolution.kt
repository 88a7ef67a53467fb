/*
 * Resolves a stored access selection, the available options and whether terms are accepted into
 * one of four outcomes. A matched or sole option becomes Ready, or SelectedAccessTermsRequired if
 * it is not Workspace and terms are not accepted. Otherwise the free outcome depends only on the
 * terms flag.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

sealed interface AirJcpSelectionResolution {
  val selection: AirJcpAiAccessSelection?

  data class Ready(val option: AirJcpAiAccessOption) : AirJcpSelectionResolution {
    override val selection: AirJcpAiAccessSelection
      get() = getSelection(option)
  }

  data class SelectedAccessTermsRequired(val option: AirJcpAiAccessOption) : AirJcpSelectionResolution {
    override val selection: AirJcpAiAccessSelection
      get() = getSelection(option)
  }

  data class FreeAccessAvailable(override val selection: AirJcpAiAccessSelection?) : AirJcpSelectionResolution

  data class FreeTermsRequired(override val selection: AirJcpAiAccessSelection?) : AirJcpSelectionResolution
}

fun resolveAirJcpSelection(
  stored: AirJcpAiAccessSelection?,
  options: List<AirJcpAiAccessOption>,
  termsAccepted: Boolean,
): AirJcpSelectionResolution {
  // A stored Disabled choice skips option matching, so it gives a free outcome even when options
  // exist.
  if (stored == AirJcpAiAccessSelection.Disabled) {
    return freeResolution(selection = AirJcpAiAccessSelection.Disabled, termsAccepted = termsAccepted)
  }

  // With nothing stored, an option is picked only if exactly one exists; zero or several give
  // null.
  val selected = if (stored != null) options.firstOrNull { option -> getSelection(option) == stored } else options.singleOrNull()
  return when {
    selected == null -> freeResolution(selection = null, termsAccepted = termsAccepted)
    // Workspace options are Ready whether or not terms are accepted.
    selected !is AirJcpAiAccessOption.Workspace && !termsAccepted -> AirJcpSelectionResolution.SelectedAccessTermsRequired(selected)
    else -> AirJcpSelectionResolution.Ready(selected)
  }
}

private fun freeResolution(selection: AirJcpAiAccessSelection?, termsAccepted: Boolean): AirJcpSelectionResolution {
  return if (termsAccepted) {
    AirJcpSelectionResolution.FreeAccessAvailable(selection)
  }
  else {
    AirJcpSelectionResolution.FreeTermsRequired(selection)
  }
}
