package com.intellij.air.frontend.session.view.gui.media

import java.time.Instant

/**
 * Reports whether a crash report exists for a native helper process that has already terminated.
 */
internal interface NativeMediaCrashReports {
  /**
   * [since] guards against pid reuse: only reports written at or after it are taken into account.
   * */
  fun exists(pid: Long, since: Instant): Boolean
}
