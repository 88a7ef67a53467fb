/*
 * Reports whether setting a permission succeeded, together with an accompanying message.
 */
package com.intellij.junie.rpc.ide.android.api

data class SetPermissionResult(
  val isSuccessful: Boolean,
  val message: String
)
