/*
 * Quick-fix actions that rewrite PHP type declarations are nested in the annotator visitor. One
 * turns the `?` nullable token into a `null` member of the type. One deletes one of two duplicated
 * references in a union or intersection and then unwraps parentheses that are left redundant. Two
 * deal with bracket-suffixed class references: one strips the brackets, and one swaps them for
 * pluralised types. Each fix first climbs from the element it is given to the enclosing type
 * declaration, then edits the PSI in place.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInsight.navigation.ItemWithPresentation;
import com.intellij.codeInsight.navigation.PsiTargetNavigator;
import com.intellij.codeInsight.unwrap.ScopeHighlighter;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.modcommand.ActionContext;
import com.intellij.modcommand.ModPsiUpdater;
import com.intellij.modcommand.PsiUpdateModCommandAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.platform.backend.presentation.TargetPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.inspections.quickfix.PhpQuickFixBase;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclarationOwner;
import com.jetbrains.php.lang.psi.elements.impl.PhpTypeDeclarationImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import java.util.Arrays;
import java.util.List;
import one.util.streamex.StreamEx;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Read once, when the class is loaded, from the application instance.
   */
  private static final boolean isUnitTestMode = ApplicationManager.getApplication().isUnitTestMode();

  /**
   * Built around the `?` token itself, so the element handed to invoke is that token and its
   * parent is the type declaration.
   */
  public static class PhpReplaceNullableNotationWithNullAsPartOfUnionType extends PsiUpdateModCommandAction<PsiElement> {
    protected PhpReplaceNullableNotationWithNullAsPartOfUnionType(PsiElement quest) {
      super(quest);
    }

    @Override
    protected void invoke(@NotNull ActionContext context, @NotNull PsiElement element, @NotNull ModPsiUpdater updater) {
      final PhpTypeDeclarationImpl typeDeclaration = ObjectUtils.tryCast(element.getParent(), PhpTypeDeclarationImpl.class);
      // Does nothing if the parent is not a PhpTypeDeclarationImpl, or if a null reference is
      // already listed; in that second case the `?` is left untouched rather than producing a
      // second null.
      if (typeDeclaration != null && typeDeclaration.findNullReference() == null) {
        replaceNullableNotationWithNullReference(typeDeclaration, element);
      }
    }

    /**
     * The null reference is added before the `?` token is deleted, so the declaration gains a null
     * type reference and loses the question-mark token.
     */
    public static void replaceNullableNotationWithNullReference(@NotNull PhpTypeDeclarationImpl typeDeclaration,
                                                                  @NotNull PsiElement nullableNotation) {
      typeDeclaration.addTypeReference("null");
      nullableNotation.delete();
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
      return PhpBundle.message("intention.name.replace.nullable.notation.with.null.as.part.union.type");
    }
  }

  /**
   * The start element is the reference to remove and the end element is its duplicate, as passed
   * to the constructor.
   */
  final static class PhpRemoveUnionTypeReference extends LocalQuickFixAndIntentionActionOnPsiElement {

    /**
     * Returns false because invoke may open a popup, so each edit is wrapped in its own
     * WriteAction instead.
     */
    @Override
    public boolean startInWriteAction() {
      return false;
    }

    private PhpRemoveUnionTypeReference(PsiElement reference, PsiElement duplicatedReference) {
      super(reference, duplicatedReference);
    }

    @Override
    public void invoke(@NotNull Project project,
                       @NotNull PsiFile psiFile,
                       @Nullable Editor editor,
                       @NotNull PsiElement startElement,
                       @NotNull PsiElement endElement) {
      // With no editor, in unit tests, or when both references have identical text (either removal
      // gives the same result), the start element is removed without asking.
      if (editor == null || startElement.textMatches(endElement) || ApplicationManager.getApplication().isUnitTestMode()) {
        WriteAction.run(() -> removeClassReference(startElement));
      }
      else {
        // The two references differ in text, so let the user choose which one to remove
        final ScopeHighlighter highlighter = new ScopeHighlighter(editor);
        final PsiTargetNavigator<PsiElement> navigator = new PsiTargetNavigator<>(Arrays.asList(startElement, endElement))
          .presentationProvider(e -> TargetPresentation.builder(
            PhpBundle.message("php.remove.doc.tag.quick.fix.family.name", e.getText())
          ).presentation())
          .builderConsumer(builder -> builder
            .setResizable(false)
            .setRequestFocus(true)
            .setItemChosenCallback(chosen -> {
              // The chosen item can dereference to null once its element is gone; otherwise the
              // removal runs as a command titled with the element's text.
              final PsiElement psi = ((ItemWithPresentation)chosen).dereference();
              if (psi == null) {
                return;
              }
              CommandProcessor.getInstance().executeCommand(
                project, () ->
                  WriteAction.run(() -> removeClassReference(psi)),
                psi.getText(),
                null
              );
            })
            .setItemSelectedCallback(selected -> {
              final ItemWithPresentation item = (ItemWithPresentation)selected;
              if (item == null) {
                return;
              }

              // The previous highlight is dropped before checking the new element, so at most one
              // reference is highlighted at a time.
              highlighter.dropHighlight();
              final PsiElement element = item.dereference();
              if (element == null) {
                return;
              }
              highlighter.highlight(element, List.of(element));
            }));
        final JBPopup popup = navigator
          .createPopup(project, PhpBundle.message("popup.title.select.reference.to.remove"));
        // Clears the highlight whenever the popup closes, whether or not an item was chosen.
        popup.addListener(new JBPopupListener() {
          @Override
          public void onClosed(@NotNull LightweightWindowEvent event) {
            highlighter.dropHighlight();
          }
        });
        popup.showInBestPositionFor(editor);
      }
    }

    @Override
    public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
      // The preview edits the matching element in the copy file and calls doRemoveClassReference
      // directly. It skips the writability check and the popup, so it always shows removal of the
      // start element.
      doRemoveClassReference(PsiTreeUtil.findSameElementInCopy(getStartElement(), psiFile));
      return IntentionPreviewInfo.DIFF;
    }

    public static void removeClassReference(final PsiElement element) {
      // Edits only if the file can be made writable.
      if (PhpQuickFixBase.ensureFileWritableInQuickFix(element.getProject(), element.getContainingFile().getVirtualFile())) {
        doRemoveClassReference(element);
      }
    }

    private static void doRemoveClassReference(final PsiElement element) {
      // The groups are collected before the deletion, so elementGroup is the group that strictly
      // contains the element, or null if none does.
      PhpTypeDeclaration typeDeclaration = (PhpTypeDeclaration)PhpPsiUtil.getParentOfClass(element, PhpTypeDeclaration.class);
      List<PsiElement> groups = PhpTypeDeclarationImpl.getClassReferenceGroups(typeDeclaration);
      PsiElement elementGroup = ContainerUtil.find(groups, group -> PsiTreeUtil.isAncestor((PsiElement)group, element, true));
      // The previous, then the next, non-whitespace sibling is checked, and the first that is `&`
      // or `|` is used. For `A|B` with B removed, the previous sibling `|` is found and passed on,
      // so the delimiter goes together with B.
      IElementType delimiterType = StreamEx.of(PhpPsiUtil.getPrevSiblingIgnoreWhitespace(element, true), PhpPsiUtil.getNextSiblingIgnoreWhitespace(element, true))
        .map(PsiUtilCore::getElementType).findFirst(e -> PhpTokenTypes.opBIT_AND.equals(e) || PhpTokenTypes.opBIT_OR.equals(e)).orElse(null);
      PhpCodeEditUtil.removeStatementWithDelivery(element, delimiterType);

      // Without an enclosing declaration there is nothing left to unwrap.
      if (typeDeclaration == null) {
        return;
      }

      // If the group now holds one direct reference, its parentheses are unwrapped. For `(A&B)|C`
      // with B removed, the group holds only A.
      if (PhpTypeDeclarationImpl.getDirectClassReferences(elementGroup).size() == 1) {
        PhpUnwrapClassReferenceQuickFix.unwrapGroup(elementGroup);
      }
      // If the declaration is left with a single group and no references outside it, the whole
      // declaration is just that group, so its outer wrapping is unwrapped.
      if (PhpTypeDeclarationImpl.getClassReferenceGroups(typeDeclaration).size() == 1) {
        if (PhpTypeDeclarationImpl.getDirectClassReferences(typeDeclaration).isEmpty()) {
          PhpUnwrapClassReferenceGroupQuickFix.unwrapTypeDeclarationWithSingleGroup(typeDeclaration);
        }
      }
    }

    @Override
    public @IntentionName @NotNull String getText() {
      return PhpBundle.message("intention.name.remove.duplicated.type");
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
      return PhpBundle.message("intention.name.remove.duplicated.type");
    }
  }

  /**
   * Strips brackets from the class reference under the caret, choosing among the declaration's
   * references by caret offset.
   */
  protected static class PhpRemoveBracketsFix extends PsiUpdateModCommandAction<PsiElement> {

    protected PhpRemoveBracketsFix() {
      super(PsiElement.class);
    }

    @Override
    public @NotNull @IntentionFamilyName String getFamilyName() {
      return PhpBundle.message("intention.name.remove.brackets");
    }

    @Override
    protected void invoke(@NotNull final ActionContext context,
                          @NotNull PsiElement elementAt,
                          @NotNull final ModPsiUpdater updater) {
      final PhpTypeDeclarationOwner<?> typeDeclarationOwner = PhpPsiUtil.getParentOfClass(elementAt, PhpTypeDeclarationOwner.class);
      final PhpTypeDeclaration typeDeclaration = typeDeclarationOwner != null ? typeDeclarationOwner.getTypeDeclaration() : null;
      if (typeDeclaration == null) return;

      // Takes the first reference whose range, as computed by getRangeUntilLastBracket, contains
      // the caret offset; if no range matches, nothing changes.
      final ClassReference reference = ContainerUtil.find(
        typeDeclaration.getClassReferences(),
        (r) -> getRangeUntilLastBracket((ClassReference)r).containsOffset(context.offset())
      );
      if (reference == null) return;

      removeBrackets(reference);
    }
  }

  /**
   * Replaces bracket suffixes on every reference of the declaration with the equivalent pluralised
   * types, then writes the whole type back.
   */
  private static class PhpUpdateTypeFix extends PsiUpdateModCommandAction<PsiElement> {

    private PhpUpdateTypeFix() {
      super(PsiElement.class);
    }

    @Override
    public @NotNull @IntentionFamilyName String getFamilyName() {
      return PhpBundle.message("intention.name.replace.brackets.with.types");
    }

    @Override
    protected void invoke(@NotNull final ActionContext context,
                          @NotNull PsiElement elementAt,
                          @NotNull final ModPsiUpdater updater) {
      final PhpTypeDeclarationOwner<?> typeDeclarationOwner = PhpPsiUtil.getParentOfClass(elementAt, PhpTypeDeclarationOwner.class);
      final PhpTypeDeclaration typeDeclaration = typeDeclarationOwner != null ? typeDeclarationOwner.getTypeDeclaration() : null;

      // Unlike the brackets fix, this one does not return early, so it expects an element inside
      // an owner that has a type declaration.
      assert typeDeclaration != null;

      // Keys are resolved global types and values are bracket dimensions; if the same type appears
      // twice, the later put overwrites the earlier dimension.
      final Object2IntMap<PhpType> unpluralisedTypes = new Object2IntOpenHashMap<>();

      for (ClassReference reference : typeDeclaration.getClassReferences()) {
        // Only references with a positive dimension are changed. The type is resolved after the
        // brackets are removed from the reference.
        int dimension = getPluralDimension(reference);
        if (dimension > 0) {
          removeBrackets(reference);
          unpluralisedTypes.put(reference.resolveLocalType().global(context.project()), dimension);
        }
      }

      // Starts from a copy of the declaration's global type, read after all brackets were removed.
      final PhpType[] newType = new PhpType[]{new PhpType().add(typeDeclaration.getGlobalType())};
      for (Object2IntMap.Entry<PhpType> entry : unpluralisedTypes.object2IntEntrySet()) {
        // For each entry, the plain type is filtered out and its pluralised form is added. For
        // example, Foo with dimension 2 is replaced by Foo.pluralise(2).
        newType[0] = newType[0].filter(entry.getKey()).add(entry.getKey().pluralise(entry.getIntValue()));
      }

      // The combined type is written back to the declaration in a single update.
      typeDeclaration.update(newType[0]);
    }
  }
}
