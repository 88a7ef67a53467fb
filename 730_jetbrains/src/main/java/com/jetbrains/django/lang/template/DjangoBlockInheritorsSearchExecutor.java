/*
 * Answers definition searches for a Django template block name by finding the templates that
 * override it. The index yields the files that declare a block with the same name. The base
 * template's own file is skipped, and each remaining candidate is walked with a hierarchy visitor
 * that can enter further template files. Entering the base file marks the candidate as an
 * inheritor, and the matching blocks it collected are passed to the consumer. Files walked by
 * candidates that never reach the base go into a skippedFiles set shared by all candidates, so
 * later walks stop at them. The whole search holds a read lock that the finally block releases.
 */
package com.jetbrains.django.lang.template;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;
import com.intellij.util.indexing.FileBasedIndex;
import com.jetbrains.django.lang.template.psi.impl.DjangoBlockNameImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoTemplateFileImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoTemplateHierarchyVisitor;
import com.jetbrains.django.lang.template.tags.DjangoBlockTag;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DjangoBlockInheritorsSearchExecutor implements QueryExecutor<PsiElement, PsiElement> {
  @Override
  public boolean execute(@NotNull PsiElement queryParameters, @NotNull Processor<PsiElement> consumer) {
    // Other query elements are left alone, and returning true lets other executors continue.
    if (queryParameters instanceof DjangoBlockNameImpl) {
      return searchInheritors((DjangoBlockNameImpl) queryParameters, consumer);
    }
    return true;
  }

  private static boolean searchInheritors(final DjangoBlockNameImpl queryElement,
                                          final Processor<PsiElement> consumer) {
    // Index lookups and PSI traversal both require read access, and token.finish in the finally
    // block releases it on every path, including early returns.
    final AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();

    try {
      final String name = queryElement.getName();

      final Project project = queryElement.getProject();
      final DjangoTemplateFileImpl file = (DjangoTemplateFileImpl)queryElement.getContainingFile();
      // A block with no containing file, or one whose file has no virtual file, has no base to
      // compare against, so the search ends with no results.
      if (file == null || file.getVirtualFile() == null) {
        return true;
      }
      // baseFiles stays a single-element set, while skippedFiles grows as candidates fail and is
      // shared by all the visitors created below.
      final Set<VirtualFile> baseFiles = Sets.newHashSet(file.getVirtualFile());
      final Set<VirtualFile> skippedFiles = Sets.newHashSet();
      FileBasedIndex.getInstance().getFilesWithKey(
        DjangoBlockInheritanceIndex.DJANGO_BLOCK_INHERITANCE_INDEX,
        Sets.newHashSet(name),
        new Processor<VirtualFile>() {
          @Override
          public boolean process(VirtualFile virtualFile) {
            // the base template itself is not one of its inheritors
            if (virtualFile.equals(file.getVirtualFile())) {
              return true;
            }
            // Candidate files that have no PSI are skipped.
            final PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
            if (psiFile == null) {
              return true;
            }
            // A new visitor is created per candidate because it accumulates per-walk state: the
            // blocks found, the files visited and the inherits flag.
            final Visitor visitor = new Visitor(name, baseFiles, skippedFiles);
            psiFile.accept(visitor);
            if (visitor.isInheritsBase()) {
              for (DjangoBlockNameImpl psiElement : visitor.getBlockNames()) {
                // The consumer's return value is ignored, so every match from this candidate is
                // delivered.
                consumer.process(psiElement);
              }
            }
            else {
              // Example: candidate A extends B, and B never reaches the base, so {A, B} are added.
              // A later candidate C whose walk enters B then stops there instead of walking B
              // again.
              skippedFiles.addAll(visitor.getVisited());
            }
            return true;
          }
        },
        GlobalSearchScope.allScope(project)
      );
    } finally {
      token.finish();
    }
    // Always true, so this search never stops other executors.
    return true;
  }

  /**
   * Per-candidate walker. It records which files it descends into, whether the base file was
   * reached, and every block with the searched name.
   */
  static class Visitor extends DjangoTemplateHierarchyVisitor {
    private final String blockName;
    private final Set<VirtualFile> baseFiles;
    private final Set<VirtualFile> skippedFiles;

    private List<DjangoBlockNameImpl> blockNameElements = Lists.newArrayList();
    private final Set<VirtualFile> visitedFiles = Sets.newHashSet();
    private boolean inheritsBase = false;

    Visitor(final String blockName, final Set<VirtualFile> baseFiles, final Set<VirtualFile> skippedFiles) {
      this.blockName = blockName;
      this.baseFiles = baseFiles;
      this.skippedFiles = skippedFiles;
    }

    @Override
    public void visitFile(PsiFile file) {
      VirtualFile vfile = file.getVirtualFile();
      // The base check comes first, and the walk does not descend into the base file, so the
      // base's own blocks are never collected. Files in skippedFiles are not entered and do not
      // set the flag.
      if (baseFiles.contains(vfile)) {
        inheritsBase = true;
      } else if (skippedFiles.contains(vfile)) {
        return ;
      } else {
        visitedFiles.add(vfile);
        super.visitFile(file);
      }
    }

    @Override
    public void visitBlockTag(DjangoBlockTag tag) {
      final DjangoBlockNameImpl element = tag.getBlockNameElement();
      // Blocks are collected from every file the walk descends into, not only the candidate file.
      // Tags without a name element are ignored.
      if (element != null && blockName.equals(element.getName())) {
        blockNameElements.add(element);
      }
    }

    public List<DjangoBlockNameImpl> getBlockNames() {
      return blockNameElements;
    }

    public boolean isInheritsBase() {
      return inheritsBase;
    }

    public Set<VirtualFile> getVisited() {
      return visitedFiles;
    }
  }
}
