package com.intellij.air.frontend.session.view.gui.media

import java.nio.file.Path

/**
 * A journal of media pipeline steps: a step is recorded when it begins and closed when it ends,
 * so steps that never ended can be reported later.
 */
internal interface NativeMediaStepStore {
  /** Steps that were begun but never closed. */
  val unendedSteps: List<String>

  /** Whether the previous process crashed. */
  val lastProcessCrashed: Boolean

  /**
   * Records the start of a step and returns an [AutoCloseable] that closes it.
   */
  fun begin(kind: NativeMediaStepKind, file: Path?): AutoCloseable
}
