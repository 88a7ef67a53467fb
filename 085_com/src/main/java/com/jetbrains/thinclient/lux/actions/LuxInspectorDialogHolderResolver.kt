/*
 * Maps text back to a component holder; it returns null for every string.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder

internal object LuxInspectorDialogHolderResolver : (String) -> LuxFrontendComponentHolder? {

  override fun invoke(it: String): LuxFrontendComponentHolder? {
    return null
  }
}
