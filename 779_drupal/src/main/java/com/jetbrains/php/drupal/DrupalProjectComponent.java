/*
 * Wires Drupal support into a project. When the component is initialized it registers a listener
 * on the project's Drupal settings service. Each later settings change is handed, with both the
 * new and the previous state, to include-path refresh, hook reindexing, a formatting offer and a
 * file-type association check, in that order. Opening the project separately offers integration
 * setup, whether or not the settings ever change.
 */
package com.jetbrains.php.drupal;

import com.intellij.openapi.components.AbstractProjectComponent;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.drupal.hooks.DrupalHooksIndex;
import com.jetbrains.php.drupal.init.DrupalExtensionMappingChecker;
import com.jetbrains.php.drupal.init.DrupalFormattingManager;
import com.jetbrains.php.drupal.init.DrupalIncludePathsManager;
import com.jetbrains.php.drupal.init.DrupalModuleDetectionManager;
import com.jetbrains.php.drupal.settings.DrupalDataService;

public class DrupalProjectComponent extends AbstractProjectComponent {

  protected DrupalProjectComponent(Project project) {
    super(project);
  }


  @Override
  public void initComponent() {
    final DrupalDataService drupalDataService = DrupalDataService.getInstance(myProject);
    // The anonymous listener captures myProject, so the static stateChanged receives the project
    // without holding a reference to this component.
    DrupalDataService.DrupalDataListener drupalDataListener = new DrupalDataService.DrupalDataListener() {
      @Override
      public void stateChanged(DrupalDataService.State newState, DrupalDataService.State oldState) {
        DrupalProjectComponent.stateChanged(newState, oldState, myProject);
      }
    };
    drupalDataService.addListener(drupalDataListener);
  }


  /**
   * Both states go to the first three handlers so each can compare old and new settings. The
   * file-type check gets only the project, so it runs on every settings change.
   */
  private static void stateChanged(DrupalDataService.State newState,
                                   DrupalDataService.State oldState,
                                   Project project) {
    DrupalIncludePathsManager.getInstance().refreshIncludePaths(newState, oldState, project);
    DrupalHooksIndex.reindexIfNeeded(newState, oldState);
    DrupalFormattingManager.offerDrupalFormatting(newState, oldState, project);
    DrupalExtensionMappingChecker.checkFileTypeAssociation(project);
  }


  @Override
  public void projectOpened() {
    DrupalModuleDetectionManager.offerIntegrationSetup(myProject);
  }
}
