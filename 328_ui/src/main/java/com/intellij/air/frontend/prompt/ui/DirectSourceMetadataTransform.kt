package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// follow the current source's metadata, or a single null when there is no source
internal suspend fun FlowCollector<ThreadGuiSessionMetadata?>.directSourceMetadataTransform(source: CatalogPreferencesSource?) = emitAll(source?.metadataState ?: flowOf(null))
