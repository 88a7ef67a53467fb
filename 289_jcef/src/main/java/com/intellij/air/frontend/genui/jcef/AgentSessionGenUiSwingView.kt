package com.intellij.air.frontend.genui.jcef

import com.intellij.air.frontend.genui.GenUiSwingRendererProvider
import com.intellij.air.shared.core.genui.AgentSessionGenUiFlagValues

/**
 * True when the Swing renderer flag is on and a [GenUiSwingRendererProvider] is available.
 */
internal fun isGenUiSwingRendererEnabled(): Boolean =
  AgentSessionGenUiFlagValues.swingRenderer() && GenUiSwingRendererProvider.instanceOrNull != null
