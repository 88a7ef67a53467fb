/*
 * Two ways to deliver a follow-up: inject it, or interrupt and resend.
 */
package com.intellij.air.acp

enum class AcpFollowUpPath {
  INJECT,
  INTERRUPT_RESEND,
}
