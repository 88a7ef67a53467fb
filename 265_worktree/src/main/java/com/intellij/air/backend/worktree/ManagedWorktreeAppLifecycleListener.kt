/*
 * Application lifecycle hooks that bring up the managed worktree services: creating the frame
 * clears managed paths from recent projects, and app start forces the activation manager to be
 * created.
 */
package com.intellij.air.backend.worktree

import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.RecentProjectsManager
import com.intellij.openapi.application.ApplicationManager.getApplication
import com.intellij.openapi.components.service

internal class ManagedWorktreeAppLifecycleListener : AppLifecycleListener {
  // feature state サービスを先に初期化し、管理対象ワークツリーのパスを最近のプロジェクトから外す
  override fun appFrameCreated(commandLineArgs: List<String>) {
    getApplication().service<AirWorktreeFeatureState>()
    val identityService = getApplication().service<ManagedWorktreeIdentityService>()
    val recentProjectsManager = RecentProjectsManager.getInstance()
    // Checking hasPath before removePath means only paths actually in the recent list are removed.
    identityService.getWorkspacePaths()
      .filter { recentProjectsManager.hasPath(it) }
      .forEach { recentProjectsManager.removePath(it) }
  }

  override fun appStarted() {
    // The service is fetched only so that it gets created; the return value is discarded.
    getApplication().service<ManagedWorktreeActivationManager>()
  }
}
