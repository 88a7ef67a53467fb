package com.intellij.air.backend.mobile

import kotlin.time.ComparableTimeMark

/** A turn end as heard here. */
private class TurnEnd(val seq: Long, val kind: AirMobileAttentionKind, val start: ComparableTimeMark)
