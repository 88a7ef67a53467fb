/*
 * Reports whether launching the app succeeded, together with an accompanying message.
 */
package com.intellij.junie.rpc.ide.android.api

data class LaunchAppResult(
  val isSuccessful: Boolean,
  val message: String
)
