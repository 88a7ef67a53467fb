/*
 * Backs PHP field queries and edits: presentation, the type taken from var doc tags, whether a
 * hooked property is virtual, and rewriting a field's declared type. A doc type merges the
 * comment's native var tags with tags found by the custom doc tag provider. Virtuality scans each
 * hook's control flow for an access to this field through $this, then requires every super field
 * reported by the hierarchy helper to be virtual too. Type edits first split a field out of a
 * grouped declaration, so only that field's type changes.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpPresentationUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessFieldByVariableInstruction;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocCommentImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.inspections.classes.PhpHierarchyChecksInspection;
import com.jetbrains.php.lang.inspections.quickfix.type.PhpChangeFieldTypeToMatchSuperQuickFix;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpFieldSupportService;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpClassFieldsList;
import com.jetbrains.php.lang.psi.elements.PhpFieldType;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.resolve.types.PhpCustomDocTagTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpFieldSupportServiceImpl implements PhpFieldSupportService {

  @Override
  public @Nullable ItemPresentation getPresentation(@NotNull Field field) {
    return PhpPresentationUtil.getFieldPresentation(field);
  }

  @Override
  public @NotNull PhpType getDocType(@NotNull Field field) {
    return computeDocType(field);
  }

  /**
   * Each tag is added to one PhpType, so the result combines the types from native var tags and
   * from custom tags.
   */
  public static @NotNull PhpType computeDocType(@NotNull Field field) {
    PhpType res = new PhpType();
    getNativeDocTags(field).forEach(res::add);
    getCustomTags(field.getDocComment()).forEach(res::add);
    return res;
  }

  @Override
  public @NotNull Collection<PhpDocTag> getDocTags(@NotNull Field field) {
    // Custom tags are placed before native tags here, the reverse of the order computeDocType
    // uses.
    return ContainerUtil.union(getCustomTags(field.getDocComment()), getNativeDocTags(field));
  }

  @Override
  public @NotNull Collection<PhpDocTag> customDocTags(@Nullable PhpDocComment comment) {
    return getCustomTags(comment);
  }

  @Override
  public @NotNull Collection<? extends PhpDocTag> nativeVarDocTags(@NotNull Field field) {
    return getNativeDocTags(field);
  }

  public static @NotNull Collection<? extends PhpDocTag> getNativeDocTags(@NotNull Field field) {
    PhpDocComment comment = field.getDocComment();
    // Only a PhpDocCommentImpl exposes var tags. A null comment, or any other implementation,
    // yields an empty list.
    return comment instanceof PhpDocCommentImpl ? ((PhpDocCommentImpl)comment).getVarTags() : Collections.emptyList();
  }

  public static @NotNull Collection<PhpDocTag> getCustomTags(@Nullable PhpDocComment comment) {
    // Delegates to the custom tag provider and passes its var-tag lookup as the selector.
    return PhpCustomDocTagTypeProvider.getTypeFromCustomTag(comment, PhpCustomDocTagTypeProvider::getVarTag);
  }

  @Override
  public boolean isVirtualProperty(@NotNull Field field) {
    return computeVirtualProperty(field);
  }

  public static boolean computeVirtualProperty(@NotNull Field field) {
    return isVirtualPropertyInternal(field, false);
  }

  /**
   * isSuper is true only for the recursive calls made on super fields. It skips the hierarchy
   * walk, so supers of supers are not walked from here.
   */
  private static boolean isVirtualPropertyInternal(Field field, boolean isSuper) {
    // Abstract fields are never virtual, and neither are fields without hooks.
    if (field.isAbstract()) {
      return false;
    }
    Collection<PhpPropertyHook> propertyHooks = field.getPropertyHooksList();
    if (propertyHooks.isEmpty()) {
      return false;
    }
    // The flag is shared by the hook scan and the super-field callback. True means a reason was
    // found that the field is not virtual.
    Ref<Boolean> scopeContainsFieldReference = new Ref<>(false);
    //if shortHand set Hook exists field can't be virtual
    if (ContainerUtil.exists(propertyHooks, hook -> hook.isShort() && hook.getHookType() == PhpPropertyHook.PhpPropertyHookType.SET)) {
      return false;
    }
    // The flag is checked after each hook, so the scan stops at the first hook whose flow accesses
    // $this with this field's name.
    for (PhpPropertyHook propertyHook : propertyHooks) {
      processPropertyHookControlFlow(propertyHook, field.getName(), scopeContainsFieldReference);
      if (scopeContainsFieldReference.get()) {
        return false;
      }
    }

    if (!isSuper) {
      // The first super field that is not virtual sets the flag and returns false to end
      // processing.
      PhpClassHierarchyUtils.processSuperFields(field, (superField, superClass, baseClass) -> {
        if (!isVirtualPropertyInternal(superField, true)) {
          scopeContainsFieldReference.set(true);
          return false;
        }
        return true;
      });
    }

    // Example: for field x, a get hook returning $this->x sets the flag and gives false. A get
    // hook that never touches $this->x, with no non-virtual super field, gives true.
    return !scopeContainsFieldReference.get();
  }

  private static void processPropertyHookControlFlow(PhpPropertyHook propertyHook,
                                                     String myFieldName,
                                                     Ref<Boolean> result) {
    PhpControlFlowUtil.processFlow(
      propertyHook.getControlFlow(),
      new PhpInstructionProcessor() {
        @Override
        public boolean processAccessFieldByVariableInstruction(PhpAccessFieldByVariableInstruction instruction) {
          @Nullable CharSequence varName = instruction.getVariableName();
          // Accesses without a variable name are skipped, and the walk continues.
          if (varName == null) {
            return true;
          }

          CharSequence fieldName = instruction.getFieldName();

          // A match needs both the variable named this and the exact field name. It sets the flag
          // and returns false to end the flow walk early.
          if (fieldName.equals(myFieldName) && varName.equals("this")) {
            result.set(true);
            return false;
          }

          return true;
        }
      });
  }

  @Override
  public boolean updateType(@NotNull Field field, @NotNull PhpType type) {
    // True is returned whatever the helper did, including when it left the field unchanged.
    changeFieldType(field.getProject(), field, type);

    return true;
  }

  private static void changeFieldType(@NotNull Project project, @NotNull Field field, @NotNull PhpType newType) {
    PhpClassFieldsList fieldsList = field.getParentList();

    // Only parent lists of the class-field or class-constant element type are edited. A missing
    // list, or any other type, leaves the field untouched.
    if (fieldsList == null ||
        !(PhpPsiUtil.isOfType(fieldsList, PhpElementTypes.CLASS_FIELDS) || PhpPsiUtil.isOfType(fieldsList, PhpElementTypes.CLASS_CONSTANTS))) {
      return;
    }
    // The string may be null, which the declaration-level helper treats as removing the type.
    String newTypeString = PhpChangeFieldTypeToMatchSuperQuickFix.getDeclaredTypeString(project, newType, field);
    // Example: for public int $a, $b; changing $b retypes a copy that holds only $b. It then
    // removes $b and a comma from the original group and inserts the copy after the original list.
    // The copy is made before the removal, so it still contains $b.
    if (PhpHierarchyChecksInspection.isGroupedDeclarations(fieldsList)) {
      PhpClassFieldsList newFieldsList = copyListWithSingleField(field, fieldsList);

      changeFieldType(project, ContainerUtil.getFirstItem(newFieldsList.getFields()), newFieldsList, newTypeString);

      // remove field from group (a separate declaration is added below)
      PhpCodeEditUtil.removeStatementWithDelivery(field, PhpTokenTypes.opCOMMA);

      fieldsList.getParent().addAfter(newFieldsList, fieldsList);
    }
    else {
      changeFieldType(project, field, fieldsList, newTypeString);
    }
  }

  @SuppressWarnings("unchecked")
  public static @NotNull PhpClassFieldsList copyListWithSingleField(@NotNull Field field, PhpClassFieldsList list) {
    // The whole list is copied, then every field whose name differs from the given field's is
    // removed along with a comma. This leaves a single declaration.
    PhpClassFieldsList newFieldsList = (PhpClassFieldsList)list.copy();
    newFieldsList
      .getFields()
      .stream()
      .filter(f -> !f.getName().equals(field.getName()))
      .forEach(f -> PhpCodeEditUtil.removeStatementWithDelivery(f, PhpTokenTypes.opCOMMA));
    return newFieldsList;
  }

  private static void changeFieldType(@NotNull Project project,
                                      @NotNull Field field,
                                      @NotNull PhpClassFieldsList fieldsList,
                                      @Nullable String typeString) {
    PhpTypeDeclaration typeDeclaration = field.getTypeDeclaration();
    // With an existing declaration, a null type string deletes it and a non-null one replaces it.
    // With no declaration, a non-null string inserts a new type before the field. A null string
    // with no declaration does nothing.
    if (typeDeclaration != null && typeString == null) {
      typeDeclaration.delete();
    }
    else if (typeDeclaration != null) {
      typeDeclaration.replace(createFieldType(project, typeString));
    }
    else if (typeString != null) {
      // Constants get a class-constant type node, and properties get a field type node.
      if (field.isConstant()) {
        fieldsList.addBefore(PhpPsiElementFactory.createClassConstantType(project, typeString), field);
      }
      else {
        fieldsList.addBefore(createFieldType(project, typeString), field);
      }

      // The added whitespace separates the inserted type from the field that follows it.
      fieldsList.addBefore(PhpPsiElementFactory.createWhiteSpace(project), field);
    }
  }

  private static @NotNull PhpFieldType createFieldType(@NotNull Project project, @NotNull String type) {
    // Parses a throwaway class whose single property carries the type and returns its field type
    // node. For example, int parses class A { public int $a; }.
    return PhpPsiElementFactory.createPhpPsiFromText(project, PhpFieldType.class, "class A { public " + type + " $a; }");
  }

  @Override
  public @Nullable PhpType getLanguageMapType(@NotNull PhpNamedElement element) {
    // Only PhpNamedElementImpl instances are looked up in the language map. Any other element
    // gives null.
    return element instanceof PhpNamedElementImpl<?> impl ? ParameterImpl.getTypeFromLanguageMap(impl) : null;
  }
}
