/*
 * Moves the selected PHP class members from one class into another and rewrites each reference to
 * them so it names the target class. Usages are found by reference search, then checked for
 * conflicts and read-only files while the files to be edited are gathered. Each usage is then
 * rewritten, and only after that are the members themselves moved. The affectedFiles set is filled
 * only in preprocessUsages and read in performMainRefactoring for import optimization, so
 * preprocessing must run first for those files to be tidied. Public static helpers expose the
 * search, import and rewrite steps to other callers.
 */
package com.jetbrains.php.refactoring.move.member;

import com.intellij.ide.util.EditorHelper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewBundle;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.PhpTargetElementEvaluator;
import com.jetbrains.php.completion.PhpCompletionContributor;
import com.jetbrains.php.lang.PhpCallbackReferenceBase;
import com.jetbrains.php.lang.PhpDocRefReferenceContributor;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocRef;
import com.jetbrains.php.lang.intentions.PhpReplaceWithAliasIntention;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpGroupUseElement;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.refactoring.PhpAliasImporter;
import com.jetbrains.php.refactoring.PhpBaseRefactoringProcessor;
import com.jetbrains.php.refactoring.PhpMoveClassMemberBase;
import com.jetbrains.php.refactoring.move.statistics.PhpMoveRefactoringUsageCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the source class, the target class and the chosen members for one move. Static helpers
 * below take these as arguments instead, so they can run without an instance.
 */
public class PhpMoveMemberProcessor extends PhpBaseRefactoringProcessor {
  @ApiStatus.Internal
  @NotNull protected final Collection<PhpClassMember> mySelectedMembers;
  /**
   * When true, rewritten value reads get "->value" appended, and the member mover is created in
   * enum mode.
   */
  @ApiStatus.Internal protected final boolean myMoveConstantsAsEnum;
  /**
   * When true, the first element returned by the move is opened in an editor afterwards.
   */
  @ApiStatus.Internal protected final boolean myIsOpenInEditor;
  private final @NotNull PhpClass myFromClass;
  private final @NotNull PhpClass myTargetClass;
  /**
   * Starts empty. preprocessUsages fills it with every usage file plus the source and target class
   * files, and it is the set handed to optimizeImports.
   */
  private final @NotNull Set<PsiFile> affectedFiles;

  @ApiStatus.Internal
  public PhpMoveMemberProcessor(@NotNull Project project,
                                @NotNull PhpClass fromClazz,
                                @NotNull PhpClass targetClazz,
                                @NotNull Collection<PhpClassMember> selectedMemberInfos,
                                boolean moveConstantsAsEnum,
                                boolean isOpenInEditor) {
    super(project);
    myFromClass = fromClazz;
    myTargetClass = targetClazz;
    mySelectedMembers = selectedMemberInfos;
    myMoveConstantsAsEnum = moveConstantsAsEnum;
    myIsOpenInEditor = isOpenInEditor;
    affectedFiles = new HashSet<>();
  }

  @ApiStatus.Internal
  @Override
  protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> ref) {
    UsageInfo[] usages = ref.get();
    // All checks add to one conflicts object, so every problem is shown to the user together
    // rather than one at a time.
    final PhpMoveMemberConflicts conflicts = new PhpMoveMemberConflicts(mySelectedMembers, myFromClass, myTargetClass);
    conflicts.checkAlreadyDefinedMembers(myTargetClass);
    conflicts.checkFinalMethods(myTargetClass);
    conflicts.checkUsagesForConflicts(usages);
    conflicts.checkEnumCases();
    // The usage files are collected together with both class files, so the read-only check covers
    // every file the refactoring will edit. A false result stops the refactoring before any
    // conflict dialog is shown.
    for (UsageInfo usageInfo : usages) {
      affectedFiles.add(usageInfo.getFile());
    }
    affectedFiles.add(myFromClass.getContainingFile());
    affectedFiles.add(myTargetClass.getContainingFile());
    if (!CommonRefactoringUtil.checkReadOnlyStatusRecursively(myProject, affectedFiles, true)) {
      return false;
    }
    // Internal references are checked only for members that are methods. Fields and constants are
    // skipped here.
    for (PhpClassMember member : mySelectedMembers) {
      if (member instanceof Method) {
        conflicts.checkInternalReferences((Method)member);
      }
    }
    // The result of showConflicts decides whether the refactoring goes ahead with these usages.
    return showConflicts(conflicts.getConflicts(), usages);
  }

  @ApiStatus.Internal
  @Override
  protected @NotNull UsageViewDescriptor createUsageViewDescriptor(UsageInfo @NotNull [] usages) {
    return new UsageViewDescriptor() {
      @Override
      public PsiElement @NotNull [] getElements() {
        return PsiUtilCore.toPsiElementArray(mySelectedMembers);
      }

      @Override
      public String getProcessedElementsHeader() {
        return PhpBundle.message("refactoring.move.members.preview.header");
      }

      @Override
      public @NotNull String getCodeReferencesText(int usagesCount, int filesCount) {
        // The references text reuses a message key from the make-method-static refactoring.
        return PhpBundle.message("refactoring.make.method.static.references.to.be.changed", UsageViewBundle.getReferencesString(usagesCount, filesCount));
      }
    };
  }

  @ApiStatus.Internal
  public static Collection<PsiReference> findReferences(PsiElement element) {
    // Only member references, PhpDoc element references and callback references are kept. Any
    // other reference kind the search finds is dropped, so it is never rewritten.
    Collection<PsiReference> references = ReferencesSearch.search(element).findAll();
    Collection<PsiReference> referenceCollection = new ArrayList<>(references.size());
    for (PsiReference reference : references) {
      if (reference instanceof MemberReference ||
          reference instanceof PhpDocRefReferenceContributor.PhpDocElementReference ||
          reference instanceof PhpCallbackReferenceBase) {
        referenceCollection.add(reference);
      }
    }
    return referenceCollection;
  }

  @Override
  @ApiStatus.Internal
  protected UsageInfo @NotNull [] findUsages() {
    return findUsages(mySelectedMembers);
  }

  @ApiStatus.Internal
  public static UsageInfo @NotNull [] findUsages(Collection<PhpClassMember> members) {
    // Makes one UsageInfo per kept reference, in member order, without removing duplicates. An
    // empty member collection gives an empty array.
    List<UsageInfo> result = new ArrayList<>();
    for (PhpClassMember member : members) {
      Collection<PsiReference> references = findReferences(member);
      for (PsiReference ref : references) {
        PsiElement element = ref.getElement();
        result.add(new UsageInfo(element));
      }
    }
    return result.toArray(UsageInfo.EMPTY_ARRAY);
  }

  @ApiStatus.Internal
  public static PhpClass getClass(PsiElement element) {
    // Returns the nearest enclosing PhpClass, or null when the element sits outside any class.
    return PhpPsiUtil.getParentOfClass(element, PhpClass.class);
  }

  /**
   * Runs only when the source is a trait. A method reference inside a trait use rule makes the
   * code remove that whole rule node from its use list, because the moved method is no longer part
   * of the trait.
   */
  private static void processTraitMembers(UsageInfo[] usages) {
    for (UsageInfo usage : usages) {
      // The cast assumes each usage element is a PhpPsiElement. A null element fails the
      // instanceof test and is skipped.
      PhpPsiElement element = (PhpPsiElement)usage.getElement();
      if (element instanceof MethodReference) {
        PhpNamedElement namedElement = PhpPsiUtil.getParentOfClass(element, false, PhpNamedElement.class);
        if (namedElement instanceof PhpTraitUseRule) {
          PhpTraitUseRule rule = (PhpTraitUseRule)namedElement;
          PhpUseList traitUseList = PhpPsiUtil.getParentOfClass(namedElement, false, PhpUseList.class);
          if (traitUseList != null) {
            traitUseList.getNode().removeChild(rule.getNode());
          }
        }
      }
    }
  }

  @ApiStatus.Internal
  @Override
  protected void performMainRefactoring(UsageInfo @NotNull [] usages) {
    // A copy of the selected members is passed, so the move and the usage rewriting work on their
    // own list.
    Collection<PsiElement> movedElements =
      performRefactoring(myProject, usages, new ArrayList<>(mySelectedMembers), myTargetClass, myFromClass, myMoveConstantsAsEnum);

    // Runs after the move, so the use statements added while rewriting usages are present when
    // imports are optimized.
    optimizeImports(affectedFiles);
    PhpMoveRefactoringUsageCollector.triggerMoveRefactoringFinished(myProject, "move.static.members");
    if (myIsOpenInEditor) {
      PsiElement firstItem = ContainerUtil.getFirstItem(movedElements);
      if (firstItem != null) {
        EditorHelper.openInEditor(firstItem);
      }
    }
  }

  @ApiStatus.Internal
  public static @NotNull Collection<PsiElement> performRefactoring(Project project,
                                                                   UsageInfo @NotNull [] usages,
                                                                   List<PhpClassMember> members,
                                                                   PhpClass targetClass,
                                                                   PhpClass fromClass) {
    // Same as the overload below, with moveConstantsAsEnum set to false.
    return performRefactoring(project, usages, members, targetClass, fromClass, false);
  }

  @ApiStatus.Internal
  public static @NotNull Collection<PsiElement> performRefactoring(Project project,
                                                                   UsageInfo @NotNull [] usages,
                                                                   List<PhpClassMember> members,
                                                                   PhpClass targetClass,
                                                                   PhpClass fromClass,
                                                                   boolean moveConstantsAsEnum) {
    // Same as the full overload, with the original members removed from the source class.
    return performRefactoring(project, usages, members, targetClass, fromClass, true, moveConstantsAsEnum);
  }

  @ApiStatus.Internal
  public static @NotNull Collection<PsiElement> performRefactoring(Project project, UsageInfo @NotNull [] usages,
                                                                   List<PhpClassMember> members,
                                                                   PhpClass targetClass,
                                                                   PhpClass fromClass,
                                                                   boolean shouldRemoveMethods,
                                                                   boolean moveConstantsAsEnum) {
    // Usages are rewritten before the move, while the member list still matches the original
    // members. targetCanBeReferencedAsSelf relies on this when it tests whether a usage sits
    // inside a moved method.
    processUsages(project, usages, fromClass, members, targetClass, moveConstantsAsEnum);
    List<PsiElement> elements = PhpMoveClassMemberBase.getInstance(targetClass, false, moveConstantsAsEnum)
      .move(members, PhpModifier.Access.PUBLIC, shouldRemoveMethods);
    return elements;
  }

  private static void processUsages(Project project,
                                    UsageInfo @NotNull [] usages,
                                    PhpClass fromClass,
                                    List<PhpClassMember> members,
                                    PhpClass targetClass,
                                    boolean moveConstantsAsEnum) {
    for (UsageInfo usage : usages) {
      PhpPsiElement usageElement = (PhpPsiElement)usage.getElement();
      if (usageElement != null) {
        // The class name is worked out for every usage, even one the branches below leave
        // unchanged. This step may already insert a use statement into the file.
        String name = importClassAndGetName(usageElement, members, targetClass.getFQN());
        if (usageElement instanceof PhpDocRef) {
          replaceDocReference((PhpDocRef)usageElement, name);
        }
        else if (usageElement instanceof MemberReference) {
          // For a member reference, the first child is the qualifier, such as a variable or class
          // name. The next non-whitespace sibling is the access operator.
          PsiElement firstChild = usageElement.getFirstChild();
          PsiElement sibling = PhpPsiUtil.getNextSiblingIgnoreWhitespace(firstChild, true);
          if (sibling != null) {
            // For a qualifier such as "(new Foo())->bar()", a standalone "new Foo();" statement is
            // inserted before the enclosing statement. This keeps the constructor call once the
            // qualifier is replaced by the target class name.
            if (firstChild instanceof ParenthesizedExpression) {
              PhpPsiElement arg = ((ParenthesizedExpression)firstChild).getArgument();
              if (arg instanceof NewExpression) {
                ClassReference classReference = ((NewExpression)arg).getClassReference();
                assert classReference != null;
                Statement newClassStatement = PhpPsiElementFactory.createStatement(project, "new " + classReference.getName() + "();");
                PsiElement elementStatement = PhpPsiUtil.getParentOfClass(usageElement, true, Statement.class);
                if (elementStatement != null) {
                  PsiElement prevStatement = elementStatement.getPrevSibling();
                  elementStatement.getParent().addAfter(newClassStatement, prevStatement);
                }
              }
            }
            // Only references written with "->" or "::" are rewritten. Any other shape keeps its
            // text.
            if (PhpPsiUtil.isOfType(sibling, PhpTokenTypes.ARROW) || PhpPsiUtil.isOfType(sibling, PhpTokenTypes.SCOPE_RESOLUTION)) {
              String elementText = usageElement.getText();
              // Example: for "$obj->foo()" with the qualifier starting at offset 100 and "->"
              // ending at 106, the cut is at 6. That gives the prefix "$obj->" and the rest
              // "foo()", so the result is "Target::foo()".
              int restTextOffset = sibling.getTextRange().getEndOffset();
              int startOffset = firstChild.getTextRange().getStartOffset();
              String restText = elementText.substring(restTextOffset - startOffset);
              // In enum mode, a constant read such as "Foo::BAR" becomes "Target::BAR->value".
              // Usages that isDefaultValue reports are left without the suffix.
              if (moveConstantsAsEnum && !PhpCompletionContributor.isDefaultValue(usageElement)) {
                restText += "->value";
              }
              String newReferenceText = elementText.substring(0, restTextOffset - startOffset)
                .replace(firstChild.getText(), name);
              if (PhpPsiUtil.isOfType(sibling, PhpTokenTypes.ARROW)) {
                // Instance access is turned into static access, so "Target->foo()" becomes
                // "Target::foo()".
                newReferenceText = newReferenceText.replaceFirst("->", "::");
              }
              // The "<?php " prefix lets the text parse as PHP code, and the first MemberReference
              // in that code replaces the old usage.
              usageElement.replace(PhpPsiElementFactory.createFirstFromText(project, MemberReference.class, "<?php " + newReferenceText + restText));
            }
          }
        }
      }
    }
    // Trait use rules are removed only after every usage has been rewritten.
    if (fromClass.isTrait()) {
      processTraitMembers(usages);
    }
  }

  /**
   * Picks the name a usage should use for the target class. It tries "self" first, then an
   * existing alias that can be pointed at the target, and finally a use statement that is found or
   * added.
   */
  public static @NotNull String importClassAndGetName(PhpPsiElement usageElement,
                                                      List<PhpClassMember> members,
                                                      @NotNull @NlsSafe String targetClassFQN) {
    if (targetCanBeReferencedAsSelf(usageElement, members, targetClassFQN)) {
      return "self";
    }
    if (usageElement instanceof MemberReference) {
      String importedClassName = importTargetClassInsteadOfOwnAndGetName((MemberReference)usageElement, targetClassFQN);
      if (importedClassName != null) {
        return importedClassName;
      }
    }
    return addImportStatementAndGetName(usageElement, PhpGroupUseElement.PhpUseKeyword.CLASS, targetClassFQN);
  }

  @ApiStatus.Internal
  public static boolean targetCanBeReferencedAsSelf(PhpPsiElement usageElement,
                                                    List<PhpClassMember> members,
                                                    @NotNull @NlsSafe String targetClassFQN) {
    //check self
    PhpClass containingClass = getClass(usageElement);
    // A usage already inside the target class can simply write "self".
    if (containingClass != null && PhpLangUtil.equalsClassNames(containingClass.getFQN(), targetClassFQN)) {
      return true;
    }
    // A "self::" reference inside one of the moved methods stays valid, because that method will
    // itself live in the target class.
    if (usageElement instanceof MemberReference) {
      Method containingMethod = PhpPsiUtil.getParentOfClass(usageElement, Method.class);
      if (containingClass != null && members.contains(containingMethod) &&
          ((MemberReference)usageElement).getClassReference().getName()
            .equalsIgnoreCase("self")) {
        return true;
      }
    }
    return false;
  }

  @ApiStatus.Internal
  public static void replaceDocReference(@NotNull PhpDocRef usageElement, @NotNull String className) {
    // Only a "Foo::bar" style doc reference is rewritten: a doc identifier followed by the static
    // token. A reference with no sibling after its first child is left unchanged.
    PsiElement firstChild = usageElement.getFirstChild();
    PsiElement sibling = PhpPsiUtil.getNextSiblingIgnoreWhitespace(firstChild, true);
    if (sibling == null) return;
    if (PhpPsiUtil.isOfType(firstChild, PhpDocTokenTypes.DOC_IDENTIFIER) &&
        PhpPsiUtil.isOfType(sibling, PhpDocTokenTypes.DOC_STATIC)) {
      // The identifier length marks where the class name ends. Only that leading part is replaced.
      replaceDocReferenceToOffset(usageElement.getProject(), usageElement, className, firstChild.getTextRange().getLength());
    }
  }

  @ApiStatus.Internal
  public static void replaceDocReferenceToOffset(Project project, PhpDocRef ref, String name, int endOffset) {
    String referenceString = ref.getText();
    // The first endOffset characters hold the class name. For "Foo::bar()" with endOffset 3 the
    // result is "Target::bar()". Only that leading class name part is replaced.
    referenceString = name + referenceString.substring(endOffset);
    // The new text is wrapped in an "@see" doc comment so it parses as a PhpDocRef, which then
    // replaces the old one.
    ref.replace(PhpPsiElementFactory.createPhpPsiFromText(project, PhpDocRef.class, "/** @see " + referenceString + "  */\n"));
  }

  /**
   * When the qualifier resolves to a use statement, that use statement can be retargeted instead
   * of adding a new import. Example: with "use A\Foo as F;" and only "F::bar()" usages, the use
   * now names the target class and the name F is kept. Returns null when no such use exists or
   * when the alias is also used for other things.
   */
  private static @Nullable String importTargetClassInsteadOfOwnAndGetName(@NotNull MemberReference reference, @NotNull @NlsSafe String targetClassFQN) {
    ClassReference classReference = ObjectUtils.tryCast(reference.getClassReference(), ClassReference.class);
    PhpUse targetAliasUse = classReference != null ? PhpTargetElementEvaluator.getElementByReference(classReference) : null;
    if (targetAliasUse != null) {
      String referenceName = reference.getName();
      // Each reference to the alias must sit in a member reference with the same member name,
      // compared case-insensitively. An alias with no references also passes, since allMatch is
      // true on an empty stream.
      boolean aliasReferencedOnlyToMovedMember =
        PhpCodeInsightUtil.collectReferencesToAlias(targetAliasUse).stream()
          .map(r -> r.getElement().getParent())
          .allMatch(
            r -> r instanceof MemberReference && StringUtil.equalsIgnoreCase(((MemberReference)r).getName(), referenceName));
      if (aliasReferencedOnlyToMovedMember) {
        replaceTargetReference(targetAliasUse, PhpLangUtil.toPresentableFQN(targetClassFQN));
        return targetAliasUse.getName();
      }
    }
    return null;
  }

  @ApiStatus.Internal
  public static @NotNull String addImportStatementAndGetName(@NotNull PhpPsiElement usage,
                                                             @NotNull PhpGroupUseElement.PhpUseKeyword keyword,
                                                             String targetFQN) {
    // If the target can be written relative to the usage's namespace scope without being fully
    // qualified, that name is returned and no import is added.
    PhpPsiElement scopeForUseOperator = PhpCodeInsightUtil.findScopeForUseOperator(usage);
    if (scopeForUseOperator != null) {
      String qualifiedName = PhpCodeInsightUtil.createQualifiedName(scopeForUseOperator, targetFQN);
      if (!PhpLangUtil.isFqn(qualifiedName)) {
        return qualifiedName;
      }
    }
    List<PhpUse> declarations = PhpCodeInsightUtil.collectImports(scopeForUseOperator).stream()
      .flatMap(use -> StreamEx.of(use.getDeclarations()))
      .toList();
    // An existing import with the same class name and the same use keyword is reused, returning
    // its alias or short name.
    PhpUse targetUse = (PhpUse)ContainerUtil.find(declarations, declaration ->
      PhpLangUtil.equalsClassNames(declaration.getFQN(), targetFQN) &&
      StringUtil.equals(PhpGroupUseElement.getKeyword(declaration, null), keyword.getValue()));
    if (targetUse != null) {
      return targetUse.getName();
    }
    // Adds a plain import when it is allowed, such as when the short name does not clash with
    // another name in that scope, and returns the short name.
    if (PhpCodeInsightUtil.canImport(scopeForUseOperator, targetFQN, keyword)) {
      PhpAliasImporter.insertUseStatementWithKeyword(StringUtil.nullize(keyword.getValue()), targetFQN, null, scopeForUseOperator);
      return PhpLangUtil.toShortName(targetFQN);
    }
    // Otherwise the code creates a unique alias for the scope and imports the target under it.
    String nameAlias = PhpReplaceWithAliasIntention.createUniqueClassAliasName(scopeForUseOperator, PhpLangUtil.toShortName(targetFQN),
                                                                               keyword);
    PhpAliasImporter.insertUseStatementWithKeyword(StringUtil.nullize(keyword.getValue()), targetFQN, nameAlias, scopeForUseOperator);
    return nameAlias;
  }

  /**
   * Swaps the class named by a use statement for the target, keeping the statement's alias. A use
   * with no target reference is left unchanged.
   */
  private static void replaceTargetReference(@NotNull PhpUse use, @NotNull String presentableFQN) {
    PhpReference targetReference = use.getTargetReference();
    if (targetReference != null) {
      targetReference.replace(PhpPsiElementFactory.createClassReference(use.getProject(), presentableFQN));
    }
  }

  @Override
  @ApiStatus.Internal
  protected @NotNull String getCommandName() {
    // The command name comes from the move-member delegate, so undo and history show the same
    // title as the refactoring action.
    return PhpMoveMemberDelegate.getRefactoringName();
  }
}
