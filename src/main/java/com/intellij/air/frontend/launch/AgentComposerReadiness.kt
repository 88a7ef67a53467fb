package com.intellij.air.frontend.launch

import org.jetbrains.annotations.ApiStatus

/**
 * A capability token on an open composer.
 *
 * It does not itself expose whether the composer is ready.
 */
@ApiStatus.Internal
class AgentComposerReadiness internal constructor()
