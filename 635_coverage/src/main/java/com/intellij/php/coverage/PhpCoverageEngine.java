/*
 * Connects PHP to the platform coverage framework. Subclasses decide which run configurations
 * apply, and the engine then supplies PHP coverage settings, suites, the shared annotator and a
 * directory-based coverage view. A source file is identified by the canonical path of its virtual
 * file, which serves as the qualified name that coverage data is matched against. Editor
 * highlighting is offered only for PHP PSI files. Project view statistics are offered only for
 * non-directory files of the PHP file type. The coverage view hides any node named ".idea".
 */
package com.intellij.php.coverage;

import com.intellij.coverage.CoverageAnnotator;
import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageFileProvider;
import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageSuite;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageViewExtension;
import com.intellij.coverage.view.DirectoryCoverageViewExtension;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.testFramework.run.PhpTestRunConfiguration;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhpCoverageEngine extends CoverageEngine {
  /**
   * Predicate for the coverage view that keeps every node except those named ".idea".
   */
  private static final Condition<AbstractTreeNode<?>> NODE_TO_COVERAGE = node -> isNotIdeaNode(node);
  /**
   * A shared instance that reports itself inapplicable to every run configuration, so it is never
   * chosen for a run.
   */
  public static final PhpCoverageEngine INSTANCE = new PhpCoverageEngine() {
    @Override
    public boolean isApplicableTo(@NotNull RunConfigurationBase conf) {
      return false;
    }
  };

  public static final String PRESENTABLE_TEXT = "PhpCoverage";

  public abstract boolean isApplicableTo(@NotNull RunConfigurationBase conf);

  @Override
  @NotNull
  public CoverageEnabledConfiguration createCoverageEnabledConfiguration(@NotNull RunConfigurationBase conf) {
    // The cast throws ClassCastException for any configuration that is not a
    // PhpTestRunConfiguration.
    return new PhpCoverageEnabledConfiguration((PhpTestRunConfiguration)conf);
  }

  @Override
  @NotNull
  public CoverageSuite createCoverageSuite(@NotNull String name,
                                           @NotNull Project project,
                                           @NotNull CoverageRunner runner,
                                           @NotNull CoverageFileProvider fileProvider,
                                           long timestamp) {
    return new PhpCoverageSuite(name, project, runner, fileProvider, timestamp);
  }

  @Override
  public CoverageSuite createCoverageSuite(@NotNull String name,
                                           @NotNull Project project,
                                           @NotNull CoverageRunner runner,
                                           @NotNull CoverageFileProvider fileProvider,
                                           long timestamp,
                                           @NotNull CoverageEnabledConfiguration config) {
    // Only configurations created by this engine get a suite; any other configuration yields null
    // instead of a suite.
    if (config instanceof PhpCoverageEnabledConfiguration) {
      return new PhpCoverageSuite(name, project, runner, fileProvider, timestamp);
    }
    return null;
  }

  @Override
  public CoverageSuite createEmptyCoverageSuite(@NotNull CoverageRunner coverageRunner) {
    // The runner argument is not used; the suite is built with its no-argument constructor.
    return new PhpCoverageSuite();
  }

  @Override
  @NotNull
  public CoverageAnnotator getCoverageAnnotator(@NotNull Project project) {
    return PhpCoverageAnnotator.getInstance(project);
  }

  @Override
  public boolean coverageEditorHighlightingApplicableTo(@NotNull PsiFile psiFile) {
    return psiFile instanceof PhpFile;
  }

  @Override
  public String getQualifiedName(@NotNull Path outputFile, @NotNull final PsiFile sourceFile) {
    // outputFile is ignored; the name depends only on the source file's path.
    return getQName(sourceFile);
  }

  @Override
  @NotNull
  public Set<String> getQualifiedNames(@NotNull PsiFile sourceFile) {
    final String qName = getQName(sourceFile);
    // A null name becomes an empty set, so callers never see a set holding null.
    return qName != null ? Collections.singleton(qName) : Collections.emptySet();
  }

  @Nullable
  private static String getQName(PsiFile sourceFile) {
    // PSI files without a backing virtual file have no name. getCanonicalPath can itself return
    // null, and that is treated the same way.
    final VirtualFile file = sourceFile.getVirtualFile();
    if (file == null) {
      return null;
    }
    return file.getCanonicalPath();
  }

  @Override
  public @Nls String getPresentableText() {
    return PRESENTABLE_TEXT;
  }

  @Override
  public boolean coverageProjectViewStatisticsApplicableTo(VirtualFile fileOrDir) {
    // Directories are excluded, so statistics are computed only for individual PHP files.
    return !fileOrDir.isDirectory() && fileOrDir.getFileType() instanceof PhpFileType;
  }

  @Override
  public CoverageViewExtension createCoverageViewExtension(Project project, CoverageSuitesBundle suiteBundle) {
    return new DirectoryCoverageViewExtension(project, suiteBundle.getAnnotator(project), suiteBundle) {
      @Override
      public List<AbstractTreeNode<?>> getChildrenNodes(AbstractTreeNode node) {
        // Filtering is applied to the children at every level. A ".idea" directory and everything
        // under it therefore never appear in the view.
        return ContainerUtil.filter(super.getChildrenNodes(node), NODE_TO_COVERAGE);
      }
    };
  }

  private static boolean isNotIdeaNode(AbstractTreeNode node) {
    // Exact, case-sensitive comparison. A node with a null name compares unequal and is kept.
    return !StringUtil.equals(node.getName(), ".idea");
  }
}
