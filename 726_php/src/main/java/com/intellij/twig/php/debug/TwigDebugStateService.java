/*
 * Project-level service holding the Twig debug settings, with all behavior inherited from the
 * shared PHP template-debug state. Its state is persisted under the name TwigDebugConfiguration in
 * php.xml.
 */
package com.intellij.twig.php.debug;

import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.debug.template.PhpTemplateDebugStateService;

@State(name = "TwigDebugConfiguration", storages = {@Storage("php.xml")})
public class TwigDebugStateService extends PhpTemplateDebugStateService {

  public TwigDebugStateService(Project project) {
    super(project);
  }

  public static TwigDebugStateService getInstance(Project project) {
    return project.getService(TwigDebugStateService.class);
  }
}
