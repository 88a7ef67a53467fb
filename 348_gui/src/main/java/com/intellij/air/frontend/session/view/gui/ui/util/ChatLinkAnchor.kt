package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.HeadlessException
import java.awt.MouseInfo
import java.awt.Point

object ChatLinkAnchor {
  /**
   * Uses the pointer's screen location when available, and falls back to the component center when
   * pointer info is null.
   */
  fun forComponent(component: Component): RelativePoint =
    // Headless runs have no pointer; fall back to the component center.
    try {
      MouseInfo.getPointerInfo()?.location?.let { RelativePoint(it) }
    }
    catch (e: HeadlessException) {
      null
    }
    ?: RelativePoint(component, Point(component.width / 2, component.height / 2))
}
