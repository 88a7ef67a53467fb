/*
 * Opaque identity token for a tracked composer. Instances compare by reference.
 */
package com.intellij.air.frontend.prompt.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentNewSessionComposerKey
