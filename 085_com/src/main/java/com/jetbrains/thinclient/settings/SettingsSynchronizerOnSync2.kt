/*
 * Holds a suspend action and, when invoked with a non-null session, runs that action from the
 * block passed to the session's collect; a null session returns at once.
 */
package com.jetbrains.thinclient.settings

private class SettingsSynchronizerOnSync2 {
  private val action: suspend () -> Unit


  constructor(action: suspend () -> Unit) {
    this.action = action
  }
  suspend operator fun invoke(session: SettingsSynchronizer.SynchronizationSession?) {
    if (session == null)
      return

    session.collect {
      this.action()
    }
  }
}
