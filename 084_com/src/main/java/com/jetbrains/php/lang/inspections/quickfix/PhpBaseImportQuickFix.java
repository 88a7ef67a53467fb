/*
 * Resolves an unresolved PHP reference by adding a use statement, by reusing an alias the file
 * already imports, or by rewriting a reference that sits inside a use statement. applyFix with a
 * problem descriptor takes the reference from the flagged element's parent and collects candidates
 * through getAllCandidates: existing aliased imports come first, then subclass-supplied
 * definitions ranked by vendor location, shared namespace depth and stub placement. One candidate
 * is applied at once; several open a chooser popup. Each path ends in the three-argument applyFix
 * inside a write action, and the popup path also wraps it in a named command. Subclasses supply
 * the candidates, import keyword, titles and reference replacement.
 */
package com.jetbrains.php.lang.inspections.quickfix;

import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.codeInsight.navigation.ItemWithPresentation;
import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.codeInsight.navigation.PsiTargetNavigator;
import com.intellij.codeInsight.navigation.impl.PsiTargetPresentationRenderer;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.PopupChooserBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpStormAttributesDeclarationFilter;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.config.library.PhpRuntimeLibraryRootsProvider;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.intentions.PhpReplaceWithAliasIntention;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpGroupUseElement;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.impl.PhpNamedElementImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpUseImpl;
import com.jetbrains.php.refactoring.PhpAliasImporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides basic functionality to handle case when {@link PhpReference} is unresolved but it can be eventually resolved after
 * necessary use statement added.
 * <p>Supports import of classes, interfaces, traits, constants and functions.</p>
 * <p>If there are multiple way to resolve the reference, it will show popup to help user to choose appropriate one.</p>
 *
 * @param <E> type for the elements to be imported
 */
public abstract class PhpBaseImportQuickFix<E extends PhpNamedElement> extends PhpQuickFixBase {
  /**
   * Puts elements outside the vendor directory first: outside maps to -1 and inside to 1, so two
   * vendor elements compare equal.
   */
  private static final Comparator<PhpNamedElement> VENDOR_COMPARATOR = Comparator.comparingInt(c ->
                                                                                                 PhpStormAttributesDeclarationFilter
                                                                                                   .isInsideVendorDir(c) ? 1 : -1);

  /**
   * Ranks only elements from the runtime stub roots: a global-namespace stub gets -1, a non-stub
   * 0, and a namespaced stub 1. A global stub function therefore sorts ahead of project code, and
   * a namespaced stub sorts after it.
   */
  private static final Comparator<PhpNamedElement> GLOBAL_STUB_ELEMENTS_COMPARATOR = Comparator.comparingInt((PhpNamedElement c) -> {
    VirtualFile file = c.getContainingFile().getVirtualFile();
    if (!PhpRuntimeLibraryRootsProvider.isInStubRoots(c.getProject(), file)) {
      return 0;
    }
    return PhpLangUtil.isGlobalNamespaceName(PhpLangUtil.getParentQualifiedName(c.getFQN()))? -1 : 1;
  });

  /**
   * Counts aliases as well as definitions, so an existing aliased import alone makes the fix
   * applicable.
   */
  @ApiStatus.Internal
  public boolean isApplicable(PsiElement element) {
    PhpReference classReference = getReference(element);
    if (classReference == null) return false;

    return !getAllCandidates(element.getProject(), classReference).isEmpty();
  }

  /**
   * True only for exactly one candidate in the combined list of aliases and definitions.
   */
  @ApiStatus.Internal
  public boolean isAutomaticallyApplicable(PsiElement element) {
    PhpReference classReference = getReference(element);
    if (classReference == null) return false;

    return getAllCandidates(element.getProject(), classReference).size() == 1;
  }

  @ApiStatus.Internal
  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // The descriptor points at a child of the reference, which is why getReference inspects the
    // parent.
    PhpReference classReference = getReference(element);
    if (classReference == null) {
      return;
    }

    // Candidate lookup needs indexes, which are unavailable in dumb mode, so the user only gets a
    // message.
    if (DumbService.getInstance(project).isDumb()) {
      showIsInDumpModeMessage(project, element);
      return;
    }

    List<PhpNamedElement> allCandidates = getAllCandidates(project, classReference);
    if (allCandidates.isEmpty()) {
      return;
    }

    // The preview takes only the top-ranked candidate, so it can show a concrete result without a
    // popup.
    if (IntentionPreviewUtils.isPreviewElement(element)) {
      allCandidates = Collections.singletonList(ContainerUtil.getFirstItem(allCandidates));
    }

    if (allCandidates.size() > 1) {
      // Several candidates need an editor to anchor the popup; without one the fix does nothing.
      Editor editor = PsiEditorUtil.findEditor(classReference);
      if (editor == null) {
        return;
      }

      // Tests skip the popup and take the first candidate, which is an existing alias whenever one
      // matched.
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        applyDirectly(project, classReference, allCandidates.iterator().next());
        return;
      }

      showPopup(project, classReference, allCandidates, editor);
    }
    else {
      applyDirectly(project, classReference, allCandidates.iterator().next());
    }
  }

  @ApiStatus.Internal
  protected void applyDirectly(@NotNull Project project, PhpReference classReference, PhpNamedElement candidate) {
    // A write action is opened here because startInWriteAction returns false.
    WriteAction.run(() -> applyFix(project, classReference, candidate));
  }

  @ApiStatus.Internal
  protected void showPopup(@NotNull Project project, PhpReference classReference, List<PhpNamedElement> allCandidates, Editor editor) {
    PsiTargetPresentationRenderer renderer = new PsiTargetPresentationRenderer<PhpNamedElement>() {
      @Override
      public @Nls @NotNull String getElementText(@NotNull PhpNamedElement e) {
        String presentableFQN = PhpLangUtil.toPresentableFQN(e.getFQN());
        // An existing alias is shown as its full name followed by the alias in parentheses, so it
        // is not mistaken for the definition it aliases.
        String s = e instanceof PhpUse ? presentableFQN + " (" + e.getName() + ")" : presentableFQN;
        return s;
      }

      @Override
      public @Nullable @Nls String getContainerText(@NotNull PhpNamedElement element) {
        return null;
      }
    };

    PsiTargetNavigator<PhpNamedElement> navigator = new PsiTargetNavigator<>(allCandidates)
      .presentationProvider(renderer)
      .builderConsumer(builder -> {
        builder.setFont(EditorUtil.getEditorFont()).withHintUpdateSupply();
        builder.setItemChosenCallback((item) -> {
          // The chosen item wraps a PSI pointer; if it no longer dereferences to a named element,
          // the choice is ignored.
          PhpNamedElement psi = ObjectUtils.tryCast(((ItemWithPresentation)item).dereference(), PhpNamedElement.class);
          if (psi == null) return;

          chooseElement(project, psi, classReference, allCandidates);
        });
        // The builder is cast to reach its scroll pane and strip the borders; if there is no pane,
        // the popup keeps them.
        JScrollPane pane = ((PopupChooserBuilder<?>)builder).getScrollPane();
        if (pane == null) return;
        pane.setBorder(null);
        pane.setViewportBorder(null);
      });

    JBPopup popup = navigator.createPopup(project, getImportPopupTitle());
    // The popup closes if indexing starts, since its candidates came from the indexes.
    NavigationUtil.hidePopupIfDumbModeStarts(popup, project);
    popup.showInBestPositionFor(editor);
  }

  @ApiStatus.Internal
  protected void chooseElement(@NotNull Project project,
                               @NotNull PhpNamedElement element,
                               PhpReference classReference,
                               List<PhpNamedElement> allCandidates) {
    // Subclasses can override this hook; by default it applies the chosen element directly.
    applyFixFromPopup(project, classReference, element, allCandidates);
  }

  @ApiStatus.Internal
  @Override
  public boolean startInWriteAction() {
    // No write action is opened for applyFix, so the popup can be shown first; each editing path
    // opens its own.
    return false;
  }

  @ApiStatus.Internal
  protected void applyFixFromPopup(@NotNull Project project, PhpReference classReference, @NotNull PhpNamedElement element, List<PhpNamedElement> allCandidates) {
    // The popup callback runs outside the original command, so the edit gets its own undoable
    // command named by getCommandName and then a write action.
    CommandProcessor.getInstance().executeCommand(
      project,
      () -> ApplicationManager.getApplication().runWriteAction(() -> applyFix(project, classReference, element)),
      getCommandName(),
      this
    );
  }

  private @NotNull List<PhpNamedElement> getAllCandidates(@NotNull Project project, PhpReference classReference) {
    PhpPsiElement scopeForUseOperator = PhpCodeInsightUtil.findScopeForUseOperator(classReference);
    // Without a scope that can hold use statements there is nowhere to import, so the list is
    // empty and the fix is not applicable.
    if (scopeForUseOperator == null) return Collections.emptyList();

    List<E> candidates = new ArrayList<>(getCandidates(project, classReference));
    if (candidates.size() > 1) {
      ContainerUtil.sort(candidates, getCandidatesComparator(scopeForUseOperator));
    }

    // Looks for existing aliased imports of these candidates; they go before the definitions so
    // reusing an alias is offered first.
    Collection<PhpUse> aliasesCandidates = getImportedAliasesCandidates(PhpCodeInsightUtil.findScopeForUseOperator(classReference), candidates);

    List<PhpNamedElement> allCandidates = new SmartList<>();
    allCandidates.addAll(aliasesCandidates);
    allCandidates.addAll(candidates);
    return allCandidates;
  }

  private static Comparator<PhpNamedElement> getCandidatesComparator(PhpPsiElement scopeForUseOperator) {
    // Order: non-vendor first, then more leading namespace segments shared with the current scope,
    // then global stubs.
    return VENDOR_COMPARATOR
      .thenComparing(getCommonNamespaceComparator(scopeForUseOperator))
      .thenComparing(GLOBAL_STUB_ELEMENTS_COMPARATOR);
  }

  private static Comparator<PhpNamedElement> getCommonNamespaceComparator(PhpPsiElement scopeForUseOperator) {
    // Reversed so that a higher count of shared segments sorts earlier.
    return Comparator.comparingInt((PhpNamedElement c) -> countCommonNamespaceParts(c, scopeForUseOperator)).reversed();
  }

  private static <E extends PhpNamedElement> int countCommonNamespaceParts(E element, PhpPsiElement scope) {
    // Counts leading namespace segments that match exactly, case-sensitively. For example, a scope
    // in App\Http\Controllers and an element in App\Http\Middleware share App and Http, giving 2.
    List<String> currentNamespaceParts = getNamespaceParts(scope);
    List<String> elementNamespaceParts = getNamespaceParts(element);

    int i;
    // Bounding by the shorter list stops the loop at the end of either namespace; a full match
    // returns that list's length.
    for (i = 0; i < Math.min(currentNamespaceParts.size(), elementNamespaceParts.size()); i++) {
      if (!currentNamespaceParts.get(i).equals(elementNamespaceParts.get(i))) break;
    }
    return i;
  }

  private static @NotNull List<String> getNamespaceParts(PhpPsiElement scope) {
    // The namespace is split on backslashes into its segments.
    return StringUtil.split(PhpLangUtil.toPresentableFQN(PhpNamedElementImpl.getNamespace(scope)), "\\");
  }

  @NlsContexts.Command
  @ApiStatus.Internal
  protected abstract @NotNull String getCommandName();

  @ApiStatus.Internal
  public static @Nullable PhpReference getReference(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    // Only the direct parent is checked; deeper ancestors are not searched.
    if (!(parent instanceof PhpReference)) return null;
    return (PhpReference)parent;
  }

  @NlsContexts.PopupTitle
  @ApiStatus.Internal
  protected abstract @NotNull String getImportPopupTitle();

  /**
   * Adds a use statement for the definition if needed. When the reference is itself part of a use statement,
   * the reference is rewritten relative to its group namespace, or the use is removed after importing the definition.
   */
  @ApiStatus.Internal
  public void applyFix(@NotNull Project project, @NotNull PhpReference referenceToImport, @NotNull PhpNamedElement definition) {
    // Outside a preview, a read-only file aborts the edit; the preview works on a copy and skips
    // the check.
    if (!IntentionPreviewUtils.isPreviewElement(referenceToImport) && !CommonRefactoringUtil.checkReadOnlyStatus(referenceToImport)) return;

    if (definition instanceof PhpUse) {
      // An existing alias was chosen, so the reference is rewritten to the alias name and no use
      // statement is added.
      PhpReplaceWithAliasIntention.replaceReference(project, referenceToImport, definition.getName());
      return;
    }

    String fqn = definition.getFQN();
    // Only fully qualified names are imported; anything else leaves the file untouched.
    if (!PhpLangUtil.isFqn(fqn)) return;

    PhpPsiElement scopeForUseOperator = PhpCodeInsightUtil.findScopeForUseOperator(referenceToImport);
    if (scopeForUseOperator == null) {
      return;
    }
    // The keyword comes from the kind of reference: function, constant, or class for everything
    // else.
    final PhpGroupUseElement.PhpUseKeyword useKeyword = getKeyword(referenceToImport);
    PhpUseList useList = PhpUseImpl.getUseList(referenceToImport);
    // A reference outside any use list, or inside a trait use in a class body, gets a new
    // top-level import.
    if (useList == null || useList.isTraitImport()) {
      importIfNeeded(scopeForUseOperator, fqn, useKeyword);
    }
    else {
      PhpNamespaceReference namespaceReference = useList.getNamespaceReference();
      if (namespaceReference == null){
        // A plain use statement without a group prefix gets the reference replaced by the full
        // name.
        replaceReference(project, referenceToImport, fqn);
      }
      else {
        String globalName = PhpLangUtil.toFQN(namespaceReference.getFullName());
        // In a group use whose prefix is a plain string prefix of the full name, the reference
        // keeps only the part after the prefix.
        if (fqn.startsWith(globalName)) {
          replaceReference(project, referenceToImport, fqn.substring(globalName.length()));
        }
        else {
          // The name lies outside the group prefix, so it is imported separately and the use entry
          // holding the reference is deleted, or the whole list if deleting the entry leaves it
          // empty.
          importIfNeeded(scopeForUseOperator, fqn, useKeyword);
          PhpUse use = PhpPsiUtil.getParentByCondition(referenceToImport, PhpUse.INSTANCEOF, Statement.INSTANCEOF);
          PhpCodeEditUtil.deleteUseOrUseList(use, useList);
        }
      }
    }
  }

  private void importIfNeeded(@NotNull final PhpPsiElement scopeForUseOperator,
                              @NotNull final String fqn,
                              PhpGroupUseElement.PhpUseKeyword keyword) {
    // No new import is added for names in the same namespace or already imported under their short
    // name. A name imported only under a different alias still gets a new import.
    String alias = PhpCodeInsightUtil.findImportedName(scopeForUseOperator, fqn, keyword);
    if (!PhpCodeInsightUtil.isSameNamespace(scopeForUseOperator, fqn) && !PhpLangUtil.equalsClassNames(alias, PhpLangUtil.toShortName(fqn))) {
      // The new statement uses the subclass's keyword and has no alias.
      PhpAliasImporter.insertUseStatementWithKeyword(getImportKeyword(), fqn, null, scopeForUseOperator);
    }
  }

  @ApiStatus.Internal
  protected abstract @Nullable String getImportKeyword();

  @ApiStatus.Internal
  protected abstract void replaceReference(@NotNull Project project, @NotNull PhpReference referenceToImport, @NotNull String name);

  @ApiStatus.Internal
  public abstract @NotNull Collection<E> getCandidates(@NotNull Project project, @NotNull PhpReference classReference);

  private @NotNull Collection<PhpUse> getImportedAliasesCandidates(@Nullable PhpPsiElement scope, @NotNull final Collection<E> candidates) {
    if (scope == null) return Collections.emptyList();
    // Full names are compared case-insensitively, matching PHP's case-insensitive class names.
    Set<String> candidatesFqns =
      CollectionFactory.createCaseInsensitiveStringSet(ContainerUtil.map(candidates, candidate->((PhpNamedElement)candidate).getFQN()));
    final Collection<PhpUse> result = new SmartList<>();
    for (PhpUseList anImport : PhpCodeInsightUtil.collectImports(scope)) {
      for (PhpUse declaration : anImport.getDeclarations()) {
        // nullize turns an empty keyword into null so a plain class import can match a null
        // getImportKeyword.
        String importKeyword = StringUtil.nullize(PhpGroupUseElement.getKeyword(declaration, anImport));
        // Only declarations with an explicit alias, a full name among the candidates and the same
        // import keyword count as alias candidates.
        if (declaration.getAliasName() != null &&
            candidatesFqns.contains(declaration.getFQN()) &&
            StringUtil.equalsIgnoreCase(importKeyword, getImportKeyword())) {
          result.add(declaration);
        }
      }
    }
    return result;
  }

  public static PhpGroupUseElement.PhpUseKeyword getKeyword(PhpReference element) {
    // Any reference that is neither a function nor a constant reference is treated as a class
    // import.
    if (element instanceof FunctionReference) return PhpGroupUseElement.PhpUseKeyword.FUNCTION;
    if (element instanceof ConstantReference) return PhpGroupUseElement.PhpUseKeyword.CONSTANT;
    return PhpGroupUseElement.PhpUseKeyword.CLASS;
  }
}
