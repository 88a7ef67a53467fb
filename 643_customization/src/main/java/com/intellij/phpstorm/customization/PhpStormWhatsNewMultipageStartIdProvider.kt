/*
 * Makes the multipage What's New start-id provider return the fixed id "page-1" for every project,
 * never null.
 */
package com.intellij.phpstorm.customization

import com.intellij.openapi.project.Project
import com.intellij.platform.whatsNew.WhatsNewMultipageStartIdProvider

internal class PhpStormWhatsNewMultipageStartIdProvider(project: Project) : WhatsNewMultipageStartIdProvider(project) {
  override suspend fun getId(): String? {
    return "page-1"
  }
}
