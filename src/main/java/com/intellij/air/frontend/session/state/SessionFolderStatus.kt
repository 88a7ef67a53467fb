/*
 * Folder states; snapshot folder queries leave out DONE folders unless includeDone is set.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class SessionFolderStatus {
  IN_PROGRESS,
  DONE,
}
