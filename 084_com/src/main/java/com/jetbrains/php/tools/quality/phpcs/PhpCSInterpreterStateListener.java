/*
 * Forwards interpreter updates to the project's PHP_CodeSniffer configuration manager.
 */
package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.config.interpreters.PhpInterpretersStateListener;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpCSInterpreterStateListener implements PhpInterpretersStateListener {
  @Override
  public void onInterpretersUpdate(@NotNull Project project) {
    // Runs on every interpreter update for the given project.
    PhpCSConfigurationManager.getInstance(project).onInterpretersUpdate();
  }
}
