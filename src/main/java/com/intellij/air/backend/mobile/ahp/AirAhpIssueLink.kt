package com.intellij.air.backend.mobile.ahp

import org.jetbrains.annotations.ApiStatus

/** One linked occurrence: its [range], the covered [text], the [targetUrl]. */
@ApiStatus.Internal
internal class AirAhpIssueLink(val range: IntRange, val text: String, val targetUrl: String)
