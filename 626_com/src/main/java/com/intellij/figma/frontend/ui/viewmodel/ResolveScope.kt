package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.figma.shared.FigmaMcpScope

/** Supplies the scope chosen for configuration. */
public fun resolveScope(scope: FigmaMcpScope): FigmaMcpScope = scope
