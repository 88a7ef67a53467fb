/*
 * Holds the monthly and top-up credit sections; available adds the two, counting a missing section
 * as zero.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

data class AirJcpCredits(val monthly: AirJcpCreditsSection?, val topUp: AirJcpCreditsSection?) {
    val available: Float get() = (monthly?.available ?: 0F) + (topUp?.available ?: 0F)
}
