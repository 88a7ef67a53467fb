/*
 * Optimizes PHP imports: processFile treats the file and each of its namespaces as separate scopes
 * and turns each scope into a PhpImportSection through processImports. processImports drops unused
 * and unnecessary use declarations, rebuilds the rest as plain or group PhpImport values, and
 * sorts them by the file's import-sorting code style. The runnable returned by processFile reports
 * removed or checked counts, and when run it commits the document and applies every section that
 * is not already optimized. One comparator class orders both group elements and whole imports; the
 * two uses differ only in the length function they supply.
 */
package com.jetbrains.php.codeInsight;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.ImportOptimizer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.formatter.PhpCodeStyleSettings;
import com.jetbrains.php.lang.inspections.PhpUnusedAliasInspection;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpGroupUseElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.impl.PhpUseImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpUseListImpl;
import com.jetbrains.php.tools.quality.QualityToolExternalFormatter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.ToIntFunction;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * processFile casts its argument to PhpFile, so it expects only files for which supports returns
 * true.
 */
@ApiStatus.Internal
public final class PhpImportOptimizer implements ImportOptimizer {

  @Override
  public boolean supports(@NotNull PsiFile file) {
    return file instanceof PhpFile;
  }

  /*
   1. Find all namespaces (PhpFile is also a namespace)
   2. Process each namespace separately and return information that will be useful for a notification and later invocation of run()
   3. In addition to the information specified above, rendered import text is cached because it may take some time.
   */
  @Override
  public @NotNull Runnable processFile(@NotNull PsiFile file) {
    final PhpFile phpFile = (PhpFile)file;

    // When this returns true, a no-op runnable is returned, so nothing is counted, reported or
    // rewritten.
    if (QualityToolExternalFormatter.consumeOptimizeImportsHandledFlag(phpFile.getVirtualFile())) {
      return EmptyRunnable.getInstance();
    }

    final List<PhpPsiElement> scopes = new SmartList<>();
    // The file itself is the first scope, followed by its namespaces; each scope's imports are
    // collected, counted and sorted independently.
    scopes.add(phpFile);
    scopes.addAll(PhpCodeInsightUtil.collectNamespaces(phpFile));

    final List<PhpImportSection> outdated = new SmartList<>();
    int unusedCount = 0;
    int checkedCount = 0;

    for (PhpPsiElement scope : scopes) {
      final PhpImportSection section = processImports(scope);

      // processImports returns null for a scope with no use lists, so such a scope adds nothing to
      // either count.
      if (section == null) {
        continue;
      }

      unusedCount += section.unusedCount();
      checkedCount += section.checkedCount();

      // Only sections needing changes are kept for run(); the counts still include every scope
      // that has imports.
      if (!section.isAlreadyOptimized()) {
        outdated.add(section);
      }
    }

    // The loop reassigns the counters, so they cannot be captured by the anonymous class; these
    // final copies can.
    final int effectivelyFinalRemoved = unusedCount;
    final int effectivelyFinalChecked = checkedCount;

    return new CollectingInfoRunnable() {

      @NotNull
      @Override
      public String getUserNotificationInfo() {
        if (effectivelyFinalRemoved > 0) {
          // The third argument picks the message form: 0 when more than one declaration was
          // removed, 1 for exactly one. For example, 3 removed gives (3, 0).
          return PhpBundle.message("hint.text.use.statement.choice.s.removed", effectivelyFinalRemoved, effectivelyFinalRemoved > 1 ? 0 : 1);
        }
        return PhpBundle.message("hint.text.use.statements.checked.nothing.was.removed", effectivelyFinalChecked);
      }

      @Override
      public void run() {
        if (outdated.isEmpty()) {
          return;
        }

        // Pending document edits are committed first so that the PSI matches the document text
        // before the sections rewrite it.
        commitDocument(phpFile);
        for (PhpImportSection section : outdated) {
          section.apply();
        }
      }
    };
  }

  /*
  Commits pending document changes of the file, if it has a document.
   */
  private static void commitDocument(@NotNull PsiFile file) {
    final PsiDocumentManager manager = PsiDocumentManager.getInstance(file.getProject());
    final Document document = manager.getDocument(file);

    if (document != null) {
      manager.commitDocument(document);
    }
  }

  /**
   * Returns null when the scope has no use lists; otherwise returns a section with the original
   * lists, the rebuilt and sorted imports, and the number of dropped declarations. Declarations
   * from all lists are gathered before filterUnused so that it sees the whole scope at once. A
   * list whose declarations are all dropped contributes no import.
   */
  @Nullable
  static PhpImportSection processImports(@NotNull PhpPsiElement scope) {
    final List<PhpUseList> useLists = PhpCodeInsightUtil.collectImports(scope);
    if (useLists.isEmpty()) {
      return null;
    }

    final List<PhpUse> allDeclarations = new ArrayList<>();
    for (PhpUseList useList : useLists) {
      ContainerUtil.addAll(allDeclarations, useList.getDeclarations());
    }

    final Set<PhpUse> unusedDeclarations = PhpUnusedAliasInspection.filterUnused(scope, allDeclarations);
    int removed = 0;
    final List<PhpImport> imports = new ArrayList<>();

    for (PhpUseList useList : useLists) {
      final PhpUse[] declarations = useList.getDeclarations();
      final List<PhpUse> usedDeclarations = ContainerUtil.filter(
        declarations, declaration -> !unusedDeclarations.contains(declaration) && !PhpCodeInsightUtil.isUnnecessary(declaration)
      );
      // For example, a list with 3 declarations of which 1 is unused keeps 2 and adds 1 to
      // removed.
      removed += declarations.length - usedDeclarations.size();

      if (usedDeclarations.isEmpty()) {
        continue;
      }

      if (isGroupUseList(useList)) {
        // The reference was non-null in isGroupUseList; requireNonNull throws NullPointerException
        // if this second call returns null.
        final PhpNamespaceReference namespaceReference = Objects.requireNonNull(useList.getNamespaceReference());
        processGroupUseDeclarations(useList, usedDeclarations, namespaceReference, imports);
      }
      else {
        processUseDeclarations(useList, usedDeclarations, imports);
      }
    }

    // Imports are ordered as whole statements, so in by-length mode a group counts its full
    // rendered text.
    ContainerUtil.sort(imports, getRenderedComparator(sortingOf(scope.getContainingFile())));

    return new PhpImportSection(useLists, imports, removed);
  }

  /*
  A use list with a namespace reference is a group use list.
   */
  private static boolean isGroupUseList(PhpUseList useList) {
    return useList.getNamespaceReference() != null;
  }

  /**
   * Estimates the rendered length of one group element from its name, its optional alias and its
   * optional keyword. For example, name Foo, alias Bar and keyword function give 3 + (3 + 3) + (8
   * + 1) = 18.
   */
  private static int getGroupUseElementLength(@NotNull PhpGroupUseElement element) {
    int length = element.name.length();
    // 3 is for space and keyword
    length += element.alias != null ? element.alias.length() + 3 : 0;
    length += element.keyword != null ? element.keyword.length() + 1 : 0;
    return length;
  }

  private static void processGroupUseDeclarations(@NotNull PhpUseList useList,
                                                  @NotNull List<PhpUse> usedDeclarations,
                                                  @NotNull PhpNamespaceReference namespaceReference,
                                                  @NotNull List<PhpImport> imports) {
    final List<PhpGroupUseElement> uses = new ArrayList<>();
    for (PhpUse declaration : usedDeclarations) {
      final String name = PhpUseImpl.getReferenceText(declaration);
      final String alias = declaration.getAliasName();
      final String keyword = PhpGroupUseElement.getKeyword(declaration, null);

      uses.add(new PhpGroupUseElement(keyword, name, alias));
    }

    if (!uses.isEmpty()) {
      // Elements inside a group are ordered by their estimated lengths; the finished group is then
      // ordered among the scope's other imports by its rendered text.
      ContainerUtil.sort(uses, getComparator(useList.getContainingFile()));

      // The group keyword comes from the list itself, not from any single declaration, because the
      // first argument is null.
      final String keyword = PhpGroupUseElement.getKeyword(null, useList);
      final String fqn = PhpLangUtil.toFQN(namespaceReference.getFullName());
      // A trailing comma in the source list is kept in the rebuilt group.
      imports.add(PhpImport.group(keyword, fqn, uses, PhpUseListImpl.getTrailingComma(useList) != null));
    }
  }

  private static void processUseDeclarations(@NotNull PhpUseList useList,
                                             @NotNull List<PhpUse> usedDeclarations,
                                             @NotNull List<PhpImport> imports) {
    for (PhpUse use : usedDeclarations) {
      // Each kept declaration of a non-group list becomes its own plain PhpImport, carrying its
      // keyword, FQN and alias.
      imports.add(PhpImport.plain(PhpGroupUseElement.getKeyword(use, useList), use.getFQN(), use.getAliasName()));
    }
  }

  /**
   * Orders group elements using the estimated lengths from getGroupUseElementLength and the file's
   * import-sorting setting.
   */
  @NotNull
  public static Comparator<PhpGroupUseElement> getComparator(@NotNull PsiFile file) {
    return comparator(sortingOf(file), PhpImportOptimizer::getGroupUseElementLength);
  }

  /**
   * Orders whole imports, using the length of each rendered statement as the by-length key.
   */
  @NotNull
  static Comparator<PhpImport> getRenderedComparator(@NotNull PhpCodeStyleSettings.ImportSorting sorting) {
    return comparator(sorting, PhpImport::sortLength);
  }

  @NotNull
  private static PhpCodeStyleSettings.ImportSorting sortingOf(@NotNull PsiFile file) {
    return CodeStyle.getCustomSettings(file, PhpCodeStyleSettings.class).IMPORT_SORTING;
  }

  @NotNull
  private static <T extends PhpGroupUseElement> Comparator<T> comparator(@NotNull PhpCodeStyleSettings.ImportSorting sorting,
                                                                         @NotNull ToIntFunction<? super T> length) {
    return new PhpGroupUseComparator<>(sorting, length);
  }

  /**
   * Orders imports in the following steps. With DONT_SORT, every pair compares equal. Otherwise,
   * entries without a keyword come first and, among differing keywords, the longer one comes
   * first. Next, by-length mode compares lengths only. In any other mode, names are compared as
   * FQNs, with ties broken by alias, ignoring case.
   */
  private static final class PhpGroupUseComparator<T extends PhpGroupUseElement> implements Comparator<T> {

    private final PhpCodeStyleSettings.ImportSorting mySorting;
    @NotNull private final ToIntFunction<? super T> myLength;

    private PhpGroupUseComparator(PhpCodeStyleSettings.ImportSorting sorting, @NotNull ToIntFunction<? super T> length) {
      mySorting = sorting;
      myLength = length;
    }

    @Override
    public int compare(T phpImport1, T phpImport2) {
      if (mySorting == PhpCodeStyleSettings.ImportSorting.DONT_SORT) {
        return 0;
      }

      // Keywords that differ only in case fall through to the length or name comparison.
      if (!StringUtil.equalsIgnoreCase(phpImport1.keyword, phpImport2.keyword)) {
        if (StringUtil.isEmpty(phpImport1.keyword)) {
          return -1;
        }
        else if (StringUtil.isEmpty(phpImport2.keyword)) {
          return 1;
        }
        // Both keywords are non-empty here. The longer keyword sorts first: comparing function (8)
        // with const (5) gives 5 - 8 = -3, so function comes first. Different keywords of equal
        // length compare as 0.
        return phpImport2.keyword.length() - phpImport1.keyword.length();
      }

      if (mySorting == PhpCodeStyleSettings.ImportSorting.BY_LENGTH) {
        // Shorter entries sort first; entries of equal length compare as 0, with no name
        // tie-break.
        return myLength.applyAsInt(phpImport1) - myLength.applyAsInt(phpImport2);
      }

      int compare = PhpLangUtil.compareFQN(PhpLangUtil.toFQN(phpImport1.name), PhpLangUtil.toFQN(phpImport2.name));
      if (compare != 0) {
        return compare;
      }

      return StringUtil.compare(phpImport1.alias, phpImport2.alias, true);
    }
  }
}
