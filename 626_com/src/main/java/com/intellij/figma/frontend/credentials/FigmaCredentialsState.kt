/*
 * Persisted flag, default false, marking whether any token was approved; the tokens themselves
 * live in Password Safe.
 */
package com.intellij.figma.frontend.credentials

import com.intellij.openapi.components.BaseState

class FigmaCredentialsState : BaseState() {
  var hasApprovedTokens by property(false)
}
