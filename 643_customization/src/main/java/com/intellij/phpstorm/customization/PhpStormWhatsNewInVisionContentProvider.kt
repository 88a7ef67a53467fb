/*
 * Configures the inherited What's New vision content provider with one JSON file name and a base
 * class-loader resource path.
 */
package com.intellij.phpstorm.customization

import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider

internal class PhpStormWhatsNewInVisionContentProvider : WhatsNewInVisionContentProvider() {
  override val visionJsonFileNames: List<String> = listOf("phpstorm2026.1.json")

  override val baseResourcePathInClassLoader: String = "whatsNew"
}
