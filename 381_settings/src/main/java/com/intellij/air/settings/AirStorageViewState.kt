package com.intellij.air.settings

/**
 * Presentation state of the Disk space settings page: the latest [AirStorageUsageDto] snapshot, when it
 * was taken, whether an operation is running and whether the last one failed.
 */
data class AirStorageViewState(
  val usage: AirStorageUsageDto? = null,
  /**
   * `0` means "not checked yet" — [AirStorageViewModelImpl] constructs its initial state with this value and then
   * kicks off a refresh right away.
   */
  val checkedAtMillis: Long = 0,
  /** A refresh or an attachment deletion is running. */
  val busy: Boolean = false,
  /** The last operation failed; [usage] still holds the previous snapshot. */
  val failed: Boolean = false,
)
