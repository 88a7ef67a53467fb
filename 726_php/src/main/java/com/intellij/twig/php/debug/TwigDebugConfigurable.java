/*
 * Settings page for Twig template debugging: it reuses the shared PHP template-debug settings UI,
 * backed by the project's Twig debug state service, under a title read from the Twig message
 * bundle.
 */
package com.intellij.twig.php.debug;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.debug.template.PhpTemplateDebugConfigurable;
import com.jetbrains.twig.TwigBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class TwigDebugConfigurable extends PhpTemplateDebugConfigurable {

  public TwigDebugConfigurable(@NotNull Project project) {
    super(project, TwigDebugStateService.getInstance(project));
  }

  @Override
  public @Nls String getDisplayName() {
    return TwigBundle.message("twig.debug");
  }
}
