/*
 * Coverage suite for PHP results that ties a name, project, runner, file provider and timestamp to
 * the shared PhpCoverageEngine instance.
 */
package com.intellij.php.coverage;

import com.intellij.coverage.BaseCoverageSuite;
import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageFileProvider;
import com.intellij.coverage.CoverageRunner;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class PhpCoverageSuite extends BaseCoverageSuite {
  /**
   * Leaves myTrackTestFolders at the base class default, unlike the full constructor.
   */
  public PhpCoverageSuite() {
    super();
  }

  public PhpCoverageSuite(final String name,
                          Project project,
                          CoverageRunner runner,
                          CoverageFileProvider fileProvider,
                          long lastCoverageTimeStamp) {
    super(name, project, runner, fileProvider, lastCoverageTimeStamp);
    // Makes the suite include test folders.
    myTrackTestFolders = true;
  }

  @NotNull
  @Override
  public CoverageEngine getCoverageEngine() {
    // Every suite returns the same shared engine object, whichever engine created the suite.
    PhpCoverageEngine engine = PhpCoverageEngine.INSTANCE;
    return engine;
  }
}
