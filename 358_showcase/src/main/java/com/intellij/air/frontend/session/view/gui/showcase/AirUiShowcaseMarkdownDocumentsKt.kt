/*
 * Holds the mock image name, file link, pixel size and accent color that cloudImages uses to draw
 * and reference its screenshot.
 */
@file:JvmName("AirUiShowcaseMarkdownDocumentsKt")

package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.ui.JBColor

/** Mock data for the image reference example. */
internal const val CLOUD_SCREENSHOT_NAME = "02-marked-done-mocked.png"
internal const val CLOUD_FILE_IMAGE_LINK =
  // gitleaks:allow
  "air-file://4sj2ke10ujhjbdgt326q/workspace/jcp-air/screenshots/02-marked-done-mocked.png?type=file&root=%252F"
internal const val CLOUD_SCREENSHOT_WIDTH = 400
internal const val CLOUD_SCREENSHOT_HEIGHT = 300
/**
 * The same value for both arguments keeps the accent identical in light and dark themes.
 */
internal val CLOUD_SCREENSHOT_ACCENT = JBColor(0x4ADE80, 0x4ADE80)
