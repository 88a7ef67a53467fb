/*
 * Maps a session source to its sourceKey. The result is null when the source has no key.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey

private val SourceKeyOf: (AgentSessionSource) -> AgentThreadSourceKey? = { it.sourceKey }
