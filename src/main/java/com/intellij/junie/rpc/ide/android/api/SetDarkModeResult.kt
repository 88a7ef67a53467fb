/*
 * Reports whether switching dark mode succeeded, together with an accompanying message.
 */
package com.intellij.junie.rpc.ide.android.api

data class SetDarkModeResult(
  val isSuccessful: Boolean,
  val message: String,
)
