/*
 * Points the platform's What's New vision content provider at a classloader resource folder and
 * one JSON file name.
 */
package com.intellij.phpstorm.customization.backend

import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider

internal class PhpStormWhatsNewInVisionContentProvider : WhatsNewInVisionContentProvider() {
  override val baseResourcePathInClassLoader: String = "whatsNew"
  override val visionJsonFileNames: List<String> = listOf(
    "phpstorm2025.3.1.json"
  )
}
