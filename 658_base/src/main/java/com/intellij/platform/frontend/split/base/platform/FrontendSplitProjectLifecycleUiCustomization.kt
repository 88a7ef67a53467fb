/*
 * Makes projects always open in a new window and never reopen on startup.
 */
package com.intellij.platform.frontend.split.base.platform

import com.intellij.platform.ide.core.customization.ProjectLifecycleUiCustomization

internal class FrontendSplitProjectLifecycleUiCustomization : ProjectLifecycleUiCustomization() {
  override val alwaysOpenProjectInNewWindow: Boolean
    get() = true

  override val canReopenProjectOnStartup: Boolean
    get() = false
}
