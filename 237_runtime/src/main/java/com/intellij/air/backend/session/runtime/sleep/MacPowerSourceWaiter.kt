/*
 * Runs on its own thread and polls the notification descriptor and the wake pipe's read end
 * together. Each notification is drained and signalled on the channel, and a readable wake end
 * ends the loop.
 */
package com.intellij.air.backend.session.runtime.sleep

import java.lang.foreign.Arena

import kotlinx.coroutines.channels.SendChannel

/** Forwards notifications from [notify] to [changes] until [wakeReadFd] becomes readable. */
internal class MacPowerSourceWaiter(
  private val notify: MacNotifyRegistration,
  private val wakeReadFd: Int,
  private val changes: SendChannel<Unit>,
) : Runnable {

  override fun run() {
    try {
      Arena.ofConfined().use { arena ->
        waitForChanges(arena)
      }
    }
    catch (t: Throwable) {
      // A failure closes the channel with its cause, so the receiving side sees it.
      changes.close(t)
    }
    finally {
      notify.cancel()
      LibSystem.close(wakeReadFd)
    }
  }

  private fun waitForChanges(arena: Arena) {
    val fds = arena.allocate(LibSystem.POLL_FD, 2L)
    LibSystem.setPollFd(fds, 0L, notify.fd)
    LibSystem.setPollFd(fds, 1L, wakeReadFd)
    val throwaway = arena.allocate(64L)
    val callState = arena.allocate(LibSystem.CAPTURED_STATE)
    while (true) {
      if (!LibSystem.poll(callState, fds)) {
        continue
      }
      // The wake end is checked first, so stopping wins over a pending notification.
      if (LibSystem.returnedEvents(fds, 1L) != 0) {
        return
      }
      if (LibSystem.returnedEvents(fds, 0L) != 0) {
        LibSystem.read(notify.fd, throwaway)
        changes.trySend(Unit)
      }
    }
  }
}
