/*
 * Why a game is paused: a session needs attention, or it finished.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

enum class SolitairePauseKind {
  ATTENTION,
  DONE,
}
