/*
 * Describes the notes web bundle: its entry script, resource root, the scripts, icon and
 * stylesheet it loads, and the "notes" plugin id that uses it.
 */
package com.intellij.air.sdd.wysiwyg.notes

import com.intellij.air.sdd.wysiwyg.platform.WysMdRuntimeExtensionDescriptor

internal val WYS_MD_NOTES_RUNTIME_EXTENSION_DESCRIPTOR: WysMdRuntimeExtensionDescriptor =
  WysMdRuntimeExtensionDescriptor(
    id = "notes",
    bundlePath = "notes-plugin.js",
    resourceRoot = "web/notes",
    scriptPaths = listOf(
      "notes-plugin.js",
      "notes-feature.js",
      "notes-coordinator.js",
      "notes-popup.js",
      "block-hover-icon.js",
      "note-comment-icon.svg",
    ),
    stylePaths = listOf("notes.css"),
    consumerPluginIds = listOf("notes"),
  )
