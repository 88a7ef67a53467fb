package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import org.jetbrains.annotations.ApiStatus

/**
 * One page read off the store: the rows to project, plus the refs that could not be read.
 */
@ApiStatus.Internal
internal class AirAhpCatalogueReads(val rows: List<AirAhpCatalogueRow>, val unreadable: List<SessionRef>)
