/*
 * Serializable choice between following the IDE setting and a new window.
 */
package com.intellij.air.shared.core

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class WorkspaceProjectOpenMode {
  IDE_SETTING,
  NEW_WINDOW,
}
