package com.intellij.air.acp

/** Whether the working tree needs to be refreshed. */
sealed interface AcpWorkingTreeRefresh {
  /** No refresh is needed. */
  data object None : AcpWorkingTreeRefresh

  /** A refresh is needed. */
  data object Required : AcpWorkingTreeRefresh
}
