/*
 * Builds the coverage summary text for PHP files and directories, reusing the remapping annotator
 * from the coverage platform for the figures themselves. Directory summaries pass through
 * unchanged and are only logged at debug level. File summaries become a localized line percentage,
 * or nothing when no line is covered.
 */
package com.intellij.php.coverage;

import com.intellij.coverage.BaseCoverageAnnotator;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.RemappingCoverageAnnotator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.PhpBundle;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpCoverageAnnotator extends RemappingCoverageAnnotator {
  private static final Logger LOG = Logger.getInstance(PhpCoverageAnnotator.class);

  /**
   * The engine's getCoverageAnnotator hands out this project-level service, so one annotator is
   * shared per project.
   */
  public static PhpCoverageAnnotator getInstance(@NotNull Project project) {
    return project.getService(PhpCoverageAnnotator.class);
  }

  public PhpCoverageAnnotator(Project project) {
    super(project);
  }

  @Override
  public @Nullable String getDirCoverageInformationString(@NotNull Project project,
                                                          @NotNull VirtualFile directory,
                                                          @NotNull CoverageSuitesBundle currentSuite,
                                                          @NotNull CoverageDataManager manager) {
    String coverageResult = super.getDirCoverageInformationString(project, directory, currentSuite, manager);
    // The guard means the string is only built when debug logging is on; a null result is logged
    // as "null".
    if (LOG.isDebugEnabled()) {
      LOG.debug("Covered " + coverageResult + " in " + directory.getPath());
    }
    return coverageResult;
  }

  @Override
  protected @Nullable String getLinesCoverageInformationString(@NotNull BaseCoverageAnnotator.FileCoverageInfo info) {
    // Yields null when the file has no counted lines or none of them is covered, so 0 of 10 lines
    // shows no label instead of a zero percentage. Files with zero counted lines never reach
    // calcCoveragePercentage. Otherwise, for example, 3 covered of 4 total goes through
    // calcCoveragePercentage into the percentage.lines message.
    return info.totalLineCount != 0 && info.coveredLineCount != 0 ? PhpBundle.message("percentage.lines", calcCoveragePercentage(info)) : null;
  }
}
