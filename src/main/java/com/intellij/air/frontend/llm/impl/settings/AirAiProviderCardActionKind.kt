/*
 * Lists the actions a provider card can offer, from signing in and retrying to EDIT_BYOK.
 */
package com.intellij.air.frontend.llm.impl.settings

internal enum class AirAiProviderCardActionKind {
  SIGN_IN,
  SIGN_IN_AGAIN,
  SIGN_IN_MANUALLY,
  CANCEL_SIGN_IN,
  RETRY,
  MANAGE_SUBSCRIPTIONS,
  OPEN_ACCOUNT_PAGE,
  OPEN_TERMS_OF_SERVICE,
  ACCEPT_TERMS_OF_SERVICE,
  EDIT_BYOK,
}
