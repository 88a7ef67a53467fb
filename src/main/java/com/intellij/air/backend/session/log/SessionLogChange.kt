package com.intellij.air.backend.session.log

/**
 * A change published through [SessionLogChangeBus].
 */
sealed interface SessionLogChange
