/*
 * Requires each implementer to expose one string property, wireName, and nothing else.
 */
package com.intellij.air.backend.session.log.models

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public interface SessionEventWireNamed {
    public val wireName: String
}
