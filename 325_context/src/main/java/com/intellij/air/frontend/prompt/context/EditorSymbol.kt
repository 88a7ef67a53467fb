package com.intellij.air.frontend.prompt.context

import com.intellij.openapi.util.NlsSafe
import javax.swing.Icon

/**
 * A symbol with its name and its already resolved icon.
 */
internal class EditorSymbol(
  @JvmField val name: @NlsSafe String,
  @JvmField val icon: Icon?,
)
