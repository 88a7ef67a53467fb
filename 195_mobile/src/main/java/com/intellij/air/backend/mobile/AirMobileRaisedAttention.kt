package com.intellij.air.backend.mobile

import kotlin.time.ComparableTimeMark

/**
 * One attention episode the bridge currently holds raised against a session —
 * the dedup key ([payload]'s identity) plus [conditionStart]: the monotonic mark
 * the condition began at, from the attention clock this episode was raised on
 * (never the payload's wall-clock second).
 */
internal class AirMobileRaisedAttention(
  val payload: AirMobileAttentionPayload,
  val conditionStart: ComparableTimeMark,
)
