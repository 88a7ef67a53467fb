/*
 * Lets callers start an account sign-in; @RequiresEdt means requestSignIn must run on the event
 * dispatch thread.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.util.concurrency.annotations.RequiresEdt

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirAiAccountsConfigurable {
  @RequiresEdt
  fun requestSignIn()
}
