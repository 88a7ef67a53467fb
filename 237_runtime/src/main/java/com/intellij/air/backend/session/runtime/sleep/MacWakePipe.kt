package com.intellij.air.backend.session.runtime.sleep

/** Pipe whose read end wakes the waiting thread up so that it stops. */
internal class MacWakePipe(
  val readFd: Int,
  val writeFd: Int,
) {
  //writeFd is closed before readFd
  fun close(): Unit = with(LibSystem) {
    close(writeFd)
    close(readFd)
  }
}
