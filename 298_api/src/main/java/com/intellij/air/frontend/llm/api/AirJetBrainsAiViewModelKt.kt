/*
 * Finds enabled card actions by checking the state presentation first and then the account
 * presentation, returning the first match or null when neither is present or matches.
 */
@file:JvmName("AirJetBrainsAiViewModelKt")

package com.intellij.air.frontend.llm.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AirJetBrainsAiViewModel.enabledAction(kind: AirAiProviderCardActionKind): AirAiProviderCardAction? =
  listOfNotNull(state.value.presentation, accountPresentation.value)
    .firstNotNullOfOrNull { presentation -> presentation.enabledAction(kind) }

/**
 * Takes the first enabled action that carries terms of service.
 */
@ApiStatus.Internal
fun AirJetBrainsAiViewModel.enabledTermsAction(): AirAiProviderCardAction? =
  listOfNotNull(state.value.presentation, accountPresentation.value)
    .firstNotNullOfOrNull { presentation ->
      presentation.actions.firstOrNull { action -> action.enabled && action.termsOfService != null }
    }
