package com.intellij.air.backend.mobile

import kotlin.time.ComparableTimeMark

/** A start signal as heard here. */
private class Start(val at: Long, val heard: ComparableTimeMark)
