package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey

/** Signals that a session-log rescan is needed, optionally for one path. */
data class SessionLogRescan(val pathKey: SessionLogPathKey?) : SessionLogChange
