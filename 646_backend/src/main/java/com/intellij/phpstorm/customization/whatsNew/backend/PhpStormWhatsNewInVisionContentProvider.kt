/*
 * Chooses the What's New vision JSON file by the configured region and always returns exactly one
 * name, resolved relative to the fixed resource folder set below.
 */
package com.intellij.phpstorm.customization.whatsNew.backend

import com.intellij.ide.Region
import com.intellij.ide.RegionSettings
import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider

internal class PhpStormWhatsNewInVisionContentProvider : WhatsNewInVisionContentProvider() {
  override val baseResourcePathInClassLoader: String = "whatsNew"

  /**
   * Every region other than China, including an unset one, gets the default file.
   */
  override fun getVisionJsonFileNames(): List<String> =
    // China uses its own localized content file
    if (RegionSettings.getRegion() == Region.CHINA) listOf("phpstorm2026.2_china.json")
    else listOf("phpstorm2026.2.json")
}
