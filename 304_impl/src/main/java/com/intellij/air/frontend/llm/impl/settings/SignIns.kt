/*
 * Holds the running sign-in job, if any, with the count of sign-ins started.
 */
package com.intellij.air.frontend.llm.impl.settings

import kotlinx.coroutines.Job

private data class SignIns(
  val running: Job?,
  val started: Int,
)
