/*
 * Reports whether changing the network setting succeeded, with an accompanying message.
 */
package com.intellij.junie.rpc.ide.android.api

data class SetNetworkResult(
  val isSuccessful: Boolean,
  val message: String
)
