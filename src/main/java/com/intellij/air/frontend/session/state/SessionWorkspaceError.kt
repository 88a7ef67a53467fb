/*
 * Carries the text of a session workspace failure as a value.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionWorkspaceError(val message: String)
