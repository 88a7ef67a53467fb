/*
 * Holds a file-private logger under the SessionTreeChangedFileHunksState category.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.openapi.diagnostic.logger

private val LOG = logger<SessionTreeChangedFileHunksState>()
