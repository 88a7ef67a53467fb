package com.intellij.air.backend.mobile

/** A read that did not yield entries, as a candidate. */
private data object FailedRead : CandidateRead
