/*
 * Gives multipage What's New a constant start page id that ignores the project, even though the
 * base class takes it.
 */
package com.intellij.phpstorm.customization.whatsNew.backend

import com.intellij.openapi.project.Project
import com.intellij.platform.whatsNew.WhatsNewMultipageStartIdProvider

internal class PhpStormWhatsNewMultipageStartIdProvider(project: Project) : WhatsNewMultipageStartIdProvider(project) {
  override suspend fun getId(): String = "page-1"
}
