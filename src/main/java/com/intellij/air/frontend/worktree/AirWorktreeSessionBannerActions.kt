/*
 * Callbacks for the five actions a worktree session banner exposes.
 */
package com.intellij.air.frontend.worktree

interface AirWorktreeSessionBannerActions {
  fun review()
  fun commit()
  fun cherryPickAll()
  fun commitAndCherryPickAll()
  fun push()
}
