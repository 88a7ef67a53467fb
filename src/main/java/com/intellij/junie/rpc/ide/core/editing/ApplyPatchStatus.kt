/*
 * Lists patch-application outcomes; IdePatchService.applyPatch produces only SUCCESS.
 */
package com.intellij.junie.rpc.ide.core.editing

enum class ApplyPatchStatus {
  SUCCESS,
  PARTIAL,
  ALREADY_APPLIED,
  SKIP,
  FAILURE,
  ABORT
}
