/*
 * History replay materialization outcomes, each carrying a replaced flag.
 */
package com.intellij.air.acp

import kotlin.jvm.JvmField

/**
 * Only MATERIALIZED and REPLACED_INCOMPLETE set replaced to true.
 */
enum class AcpHistoryReplayMaterializationResult(@JvmField val replaced: Boolean) {
  MATERIALIZED(replaced = true),
  KEPT_COMPLETE(replaced = false),
  RETRY_REQUIRED(replaced = false),
  REPLACED_INCOMPLETE(replaced = true),
  KEPT_INCOMPLETE(replaced = false),
}
