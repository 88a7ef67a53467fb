/*
 * Tells whether the IDE runs in FRONTEND product mode, where a separate backend process exists.
 */
package com.intellij.air.frontend.split

import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.platform.productMode.ProductMode

internal fun hasBackendProcess(): Boolean =
  IdeProductMode.getInstance().currentMode == ProductMode.FRONTEND
