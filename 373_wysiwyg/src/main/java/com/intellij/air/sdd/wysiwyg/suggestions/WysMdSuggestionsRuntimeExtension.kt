/*
 * Defines one constant descriptor for the "suggestions" runtime extension, giving its boot script,
 * bundle base folder, script files, stylesheet and root container class as fixed strings.
 */
package com.intellij.air.sdd.wysiwyg.suggestions

import com.intellij.air.sdd.wysiwyg.platform.WysMdRuntimeExtensionDescriptor

/**
 * As a top-level val, this descriptor is built once, when its file class is first initialized, and
 * is then shared by every reader.
 */
val WYS_MD_SUGGESTIONS_RUNTIME_EXTENSION_DESCRIPTOR = WysMdRuntimeExtensionDescriptor(
  extensionId = "suggestions",
  bootPath = "suggestion-plugin.js",
  bundleBase = "web/suggestions",
  scripts = listOf(
    "diagnostics.js",
    "notes-integration.js",
    "outbound-messages.js",
    "overlay-ui.js",
    "patch-edit-controller.js",
    "patch-error-popup.js",
    "quick-fix-resolution.js",
    "state.js",
    "suggestion-actions.js",
    "suggestion-apply.js",
    "suggestion-context.js",
    "suggestion-controller.js",
    "suggestion-text-edit-state.js",
    "tracked-ranges.js",
    "update-payload.js",
  ),
  styles = listOf("suggestions.css"),
  containerRootClass = listOf("suggestions"),
)
