package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpListedSession

/** Entry listed its agent's sessions. */
private class ListedRead(val rows: List<AirAhpListedSession>) : CandidateRead
