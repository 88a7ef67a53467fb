/*
 * Rewrites a PHP type declaration and its PHPDoc tag in place so that both match a new PhpType.
 * Declaration updates first edit the declaration's own children through updateElementsFromNewType,
 * then sync the doc tag through the static update, and finally switch between the `?T` and
 * `T|null` nullable forms. updateElementsFromNewType is the shared engine for code and doc: it
 * picks existing parts to drop and new type parts to add, appends the new parts after the last
 * existing part with separators, then deletes the stale parts. Edited doc tags are re-sorted with
 * a comparator built from the PHP code style settings.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.formatter.PhpCodeStyleSettings;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpTypeDeclarationSupportService;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.PhpClassConstantType;
import com.jetbrains.php.lang.psi.elements.PhpFieldType;
import com.jetbrains.php.lang.psi.elements.PhpParameterType;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;

import one.util.streamex.EntryStream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.google.common.collect.Iterables.getFirst;
import static com.google.common.collect.Iterables.getLast;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.containers.ContainerUtil.exists;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.getLastItem;
import static com.jetbrains.php.lang.PhpLangUtil.toFQN;
import static com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil.docTypesComparator;
import static com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes.DOC_AMPERSAND;
import static com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes.DOC_PIPE;
import static com.jetbrains.php.lang.inspections.quickfix.type.PhpChangeFieldTypeToMatchSuperQuickFix.getDeclaredTypeString;
import static com.jetbrains.php.lang.lexer.PhpTokenTypes.opBIT_AND;
import static com.jetbrains.php.lang.lexer.PhpTokenTypes.opBIT_OR;
import static com.jetbrains.php.lang.lexer.PhpTokenTypes.opQUEST;
import static com.jetbrains.php.lang.psi.PhpPsiElementFactory.createQuest;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getChildOfType;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getParentOfClass;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getScopeHolder;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.isOfType;
import static com.jetbrains.php.lang.psi.elements.impl.PhpTypeDeclarationImpl.getTagOwner;

@ApiStatus.Internal
public final class PhpTypeDeclarationSupportServiceImpl implements PhpTypeDeclarationSupportService {

  /**
   * Union and intersection separators of both code and PHPDoc; used to reuse a separator that
   * already follows the last part and to delete a separator together with a removed part.
   */
  private static final TokenSet ALL_POSSIBLE_SEPARATORS = TokenSet.create(PhpTokenTypes.opBIT_AND, PhpTokenTypes.opBIT_OR, DOC_PIPE, DOC_AMPERSAND);

  @Override
  public void update(@NotNull PhpTypeDeclaration declaration, @NotNull PhpType type) {
    // The cast means any other PhpTypeDeclaration implementation fails here with a
    // ClassCastException.
    PhpTypeDeclarationImpl decl = (PhpTypeDeclarationImpl) declaration;

    // Both the new and the old type are globalized so that parts are compared by fully qualified
    // names.
    type = type.global(decl.getProject());

    PhpDocTag docTag = decl.getDocTag();
    PhpType oldType = decl.getType().global(decl.getProject());

    // Captured before any edit: true when the declaration is written with exactly two references,
    // one of them null, such as `int|null`; that explicit form is then left alone instead of being
    // shortened to `?int`.
    var oldDeclarationUsesFullNullabilityForm = decl.getClassReferences().size() == 2 && decl.findNullReference() != null;
    // The creator builds each added part as a class reference, or as a reference group for an
    // intersection inside a union; false selects code separators and the code rules for flattening
    // intersections.
    updateElementsFromNewType(decl.getProject(),
                              type,
                              oldType,
                              Arrays.asList(decl.getChildren()),
                              (t, isUnionType) -> createTypeToAdd(decl, t, isUnionType),
                              false);

    update(docTag, type);

    // The new type lost null but the declaration still carries `?`, so its first child is deleted.
    if (oldType.isNullable() && !type.isNullable() && decl.isNullable()) {
      decl.getFirstChild().delete();
    }
    else if (!oldDeclarationUsesFullNullabilityForm && type.isNullable() && !decl.isNullable() && decl.findNullReference() != null) {
      var references = decl.getClassReferences();
      // Only a two-part union can be shortened; `int|string|null` has three references and stays
      // as it is, while `int|null` becomes `?int`.
      if (references.size() == 2) {
        // Turn `T|null` into the short `?T` form
        var item = getFirstItem(references);
        assert item != null;
        item.getParent().addBefore(createQuest(decl.getProject()), item);
        // Deletes the null reference together with its neighbouring `|` separator.
        PhpCodeEditUtil.removeStatementWithDelivery(decl.findNullReference(), opBIT_OR);
      }
    }
    // Example: `?int` updated to int|string|null gives a type of size 3, which `?` cannot express,
    // so the `?` is removed and `|null` is appended after the last child.
    if (decl.isNullable() && type.size() > 2) {
      // Replace the leading `?` with a trailing `|null`
      decl.getFirstChild().delete();

      var lastChild = decl.getLastChild();
      var pipe = lastChild.getParent().addAfter(createTypeSeparator(decl.getProject(), opBIT_OR, "|"), lastChild);
      lastChild.getParent().addAfter(PhpPsiElementFactory.createClassReference(decl.getProject(), PhpType.NULL.toString()), pipe);
    }
  }

  @Override
  public void updateDocTag(@NotNull PhpTypeDeclaration declaration) {
    var decl = (PhpTypeDeclarationImpl) declaration;
    // Resyncs only the doc tag with the declaration's current, globalized type; the declaration
    // itself is not edited.
    update(decl.getDocTag(), decl.getType().global(decl.getProject()));
  }

  @Override
  public void addTypeReference(@NotNull PhpTypeDeclaration declaration, @NotNull String typeReferenceText) {
    var decl = (PhpTypeDeclarationImpl) declaration;
    var child = decl.getLastChild();
    var textToAdd = createTextToAdd(decl, typeReferenceText);
    // A `?` or `|` at the end can be followed directly by the new reference; otherwise a `|` must
    // be inserted first.
    if (isOfType(child, opQUEST) || isOfType(child, opBIT_OR)) {
      decl.addAfter(PhpPsiElementFactory.createClassReference(decl.getProject(), textToAdd), child);
    }
    else {
      // The `|` token is taken from a parsed function signature, since separators are obtained by
      // parsing snippets.
      var pipe = decl.addAfter(PhpPsiElementFactory.createFromText(decl.getProject(), opBIT_OR, "function f():string|int {}"), child);
      decl.addAfter(PhpPsiElementFactory.createClassReference(decl.getProject(), textToAdd), pipe);
    }
  }

  @Override
  public PhpTypeDeclaration createWithText(@NotNull PhpTypeDeclaration declaration, @NotNull String text) {
    var decl = (PhpTypeDeclarationImpl) declaration;
    if (declaration instanceof PhpClassConstantType) {
      return PhpPsiElementFactory.createPhpPsiFromText(decl.getProject(),
                                                       PhpClassConstantType.class,
                                                       String.format("class A { const %s $a; }", text));
    }
    if (declaration instanceof PhpFieldType) {
      return PhpPsiElementFactory.createFieldType(decl.getProject(), text);
    }
    if (declaration instanceof PhpParameterType) {
      return PhpPsiElementFactory.createParameterType(decl.getProject(), text);
    }
    if (declaration instanceof PhpReturnType) {
      return PhpPsiElementFactory.createReturnType(decl.getProject(), text);
    }
    throw new UnsupportedOperationException("createWithText is not supported for " + declaration.getClass().getName());
  }

  @NotNull
  private static String createTextToAdd(PsiElement point, @NotNull String typeReferenceText) {
    // Qualify the name relative to the scope of the enclosing function, if any
    PsiElement anchor = notNull(getParentOfClass(point, Function.class), point);
    PhpScopeHolder scope = getScopeHolder(anchor);
    // Without a scope holder the text is returned unchanged.
    if (scope == null) return typeReferenceText;
    // The name is first made fully qualified, then shortened relative to the scope.
    String s = PhpCodeInsightUtil.createQualifiedName(scope, toFQN(typeReferenceText));
    return s;
  }

  private static void updateElementsFromNewType(Project project,
                                                PhpType newType,
                                                PhpType oldType,
                                                List<? extends PsiElement> elementsToUpdate,
                                                BiFunction<PhpType, Boolean, PsiElement> elementCreator,
                                                boolean phpDoc) {
    // Example: an old type `A|B` and a new type `A&B` differ in having an intersection, so every
    // existing part is replaced; in PHPDoc any new multi-part type containing an intersection is
    // always rebuilt completely.
    boolean shouldReplaceTypeCompletely = (phpDoc && newType.hasIntersectionType() && newType.size() > 1)
                                          || (newType.hasIntersectionType() != oldType.hasIntersectionType() &&
                                              (newType.hasIntersectionType() || newType.size() > 1));
    boolean onlyIntersection = newType.size() == 1 && newType.hasIntersectionType();
    // In code, intersections are flattened into their members when the language level lacks mixed
    // union and intersection types, or when the whole type is one intersection, so `A&B` is
    // handled as the parts A and B.
    PhpType unwrappedNewType = !phpDoc && (!PhpLanguageFeature.INTERSECTION_AND_UNION_IN_SAME_TYPE.isSupported(project) || onlyIntersection) ?
                               unwrapIntersectionTypes(newType) : newType;

    // Existing parts whose type shares nothing with the new type are removed; with old
    // `int|string` and new `int|float`, the string part goes and the int part stays.
    List<? extends PsiElement> elementsToRemove = shouldReplaceTypeCompletely ? elementsToUpdate :
                                                  ContainerUtil.filter(elementsToUpdate, element -> !intersects(
                                                    PhpTypeDeclarationImpl.getTypeDeclarationPartType(element).global(element.getProject()),
                                                    unwrappedNewType,
                                                    phpDoc));

    // Keeps the new types for which typeIntersects is true, meaning they are absent from the old
    // type (float in the example above), plus `\bool` when existing parts are true or false.
    List<PhpType> typesToAdd =
      unwrappedNewType.getTypes().stream().filter(t -> shouldReplaceTypeCompletely || typeIntersects(oldType, t, phpDoc) || shouldAddBooleanTypeInsteadOfTrueFalse(t, elementsToUpdate))
        .map(type -> PhpType.from(type)).toList();
    // Counts added parts plus kept parts; in the example one added and one kept give 2, so the
    // result is a union and intersections are wrapped as groups.
    boolean isUnionType = typesToAdd.size() + (elementsToUpdate.size() - elementsToRemove.size()) > 1;

    PsiElement lastItem = getLastItem(elementsToUpdate);
    // With no existing parts there is no anchor, so nothing is added or removed.
    if (lastItem == null) return;

    // Skips a created part whose text was already added, so two types with the same presentation
    // yield a single part.
    Collection<String> addedElementTexts = new HashSet<>();

    for (PhpType type : typesToAdd) {
      PsiElement createdElement = elementCreator.apply(type, isUnionType);
      if (addedElementTexts.add(createdElement.getText())) {
        // New parts go after the last part; a separator already following it is reused, otherwise
        // one is inserted whose kind comes from the whole new type.
        PsiElement docPipe = isOfType(lastItem.getNextSibling(), ALL_POSSIBLE_SEPARATORS)
                             ? lastItem.getNextSibling()
                             : lastItem.getParent().addAfter(
                               createTypeSeparator(lastItem.getProject(),
                                                           getNewSeparatorType(newType, phpDoc),
                                                           getNewSeparatorText(newType)),
                               lastItem);
        lastItem = docPipe.getParent().addAfter(createdElement, docPipe);
      }
    }

    // Removal runs after insertion, because the original last part, used as the first insertion
    // anchor, may itself be among the parts to remove.
    for (PsiElement elementToRemove : elementsToRemove) {
      PhpCodeEditUtil.removeStatementWithDelivery(elementToRemove, ALL_POSSIBLE_SEPARATORS);
    }
  }

  /**
   * Returns true when t is not found in the old type; an intersection t is matched against the old
   * type as written, a plain t against the old type with intersections flattened.
   */
  private static boolean typeIntersects(PhpType oldType, String t, boolean phpDoc) {
    return PhpType.isIntersectionType(t) ? !intersects(oldType, PhpType.from(t), phpDoc) :
           !intersects(unwrapIntersectionTypes(oldType), PhpType.from(t), phpDoc);
  }

  /**
   * Makes `\bool` count as a part to add when an existing part is exactly true or false, so the
   * narrow literal type can be replaced by bool.
   */
  private static boolean shouldAddBooleanTypeInsteadOfTrueFalse(String newType,
                                                                List<? extends PsiElement> elementsToUpdate) {
    return newType.equals("\\bool") && exists(elementsToUpdate,
                                              element -> PhpTypeDeclarationImpl.getTypeDeclarationPartType(element).equals(PhpType.TRUE) ||
                                                         PhpTypeDeclarationImpl.getTypeDeclarationPartType(element).equals(PhpType.FALSE));
  }

  private static IElementType getNewSeparatorType(PhpType type, boolean phpDoc) {
    // `&` is chosen only when the whole type is a single intersection; every other type is joined
    // with `|`.
    if (type.size() == 1 && type.hasIntersectionType()) {
      return phpDoc ? DOC_AMPERSAND : opBIT_AND;
    }
    return phpDoc ? DOC_PIPE : opBIT_OR;
  }

  private static PhpType unwrapIntersectionTypes(PhpType type) {
    // A type without intersections comes back unchanged; otherwise every member of every
    // intersection collection is added to one flat type.
    if (!type.hasIntersectionType()) return type;
    PhpType res = new PhpType();
    for (Collection<String> intersection : type.getTypesIntersections()) {
      for (String s : intersection) {
        res.add(s);
      }
    }
    return res;
  }

  /**
   * @param isUnionType whether the added type will be a part of a union type
   */
  public static String createTypeToAdd(PsiElement point, boolean isUnionType, PhpType typeToAdd) {
    // Before PHP 8.2, true is always written as bool, and false is written as bool only when it
    // stands alone; inside a union false is kept.
    if (PhpLanguageLevel.current(point.getProject()).isLessThan(PhpLanguageLevel.PHP820) &&
        (typeToAdd.equals(PhpType.TRUE) || (!isUnionType && typeToAdd.equals(PhpType.FALSE)))) {
      return getTypePresentation(point, PhpType.BOOLEAN);
    }
    if (typeToAdd.equals(PhpType.NULL)) {
      return "null";
    }
    return getTypePresentation(point, typeToAdd);
  }

  private static @NotNull String getTypePresentation(PsiElement point, PhpType typeToAdd) {
    // A missing presentation becomes an empty string rather than null.
    return notNullize(getDeclaredTypeString(point.getProject(), typeToAdd, point));
  }

  private static @NotNull PsiElement createTypeToAdd(PhpTypeDeclarationImpl decl, PhpType t, boolean isUnionType) {
    String type = createTypeToAdd(decl, isUnionType, t);
    // An intersection inside a union is parsed as a class reference group rather than a single
    // reference.
    if (isUnionType && PhpType.isIntersectionType(type)) {
      Project project = decl.getProject();
      return PhpPsiElementFactory.createClassReferenceGroup(type, project);
    }
    return PhpPsiElementFactory.createClassReference(decl.getProject(), type);
  }

  private static @NotNull String getNewSeparatorText(@NotNull PhpType type) {
    // Must agree with getNewSeparatorType: `&` only for a type that is one intersection.
    return type.size() == 1 && type.hasIntersectionType() ? "&" : "|";
  }

  public static void update(@Nullable PhpDocTag docTag, @NotNull PhpType newType) {

    if (docTag == null) return;

    List<PhpDocType> docTypes = PsiTreeUtil.getChildrenOfTypeAsList(docTag, PhpDocType.class);
    PhpType resolvedNewType = newType.global(docTag.getProject());
    if (docTypes.isEmpty()) {
      if (resolvedNewType.isEmpty()) {
        return;
      }
      // A tag with no doc types gets new ones only when the new type is non-empty.
      createNewDocType(docTag, resolvedNewType);
    }
    else {
      var docType = docTag.getType().global(docTag.getProject());
      // For a variadic param tag the old doc type is unpluralized, so it is compared with the
      // element type rather than the array type.
      var isVariadic = docTag instanceof PhpDocParamTag && ((PhpDocParamTag)docTag).isVariadic();
      updateElementsFromNewType(docTag.getProject(),
                                resolvedNewType, isVariadic ? docType.unpluralize() : docType, docTypes,
                                (t, isUnionType) -> createDocType(docTag, t, isUnionType), true);
    }
    // Runs after either branch, so every edited tag ends up sorted.
    reorderDocType(docTag);
  }

  private static void createNewDocType(@NotNull PhpDocTag docTag, PhpType resolvedNewType) {
    final PsiElement docTagName = getChildOfType(docTag, PhpDocTokenTypes.DOC_TAG_NAME);
    if (docTagName == null) return;
    final Collection<PhpDocType> newDocTypes = createDocTypes(docTag, resolvedNewType);
    final PhpDocType first = getFirst(newDocTypes, null);
    if (first == null) return;
    // The copied range starts at the previous sibling of the first new doc type, so whatever
    // precedes it in the generated tag is inserted too, right after the tag name.
    docTag.addRangeAfter(first.getPrevSibling(), getLast(newDocTypes), docTagName);
  }

  private static @NotNull PhpDocType createDocType(PsiElement point, PhpType t, boolean isUnionType) {
    String presentation = PhpDocUtil.getTypePresentation(point.getProject(), t, getScopeHolder(point));
    return PhpPsiElementFactory
                        .createPhpDocType(point.getProject(), isUnionType && PhpType.isIntersectionType(presentation)
                                                              ? "(" + presentation + ")"
                                                              : presentation);
  }

  private static @NotNull Collection<PhpDocType> createDocTypes(PsiElement point, PhpType t) {
    return PhpPsiElementFactory
                        .createPhpDocTypes(point.getProject(), PhpDocUtil.getTypePresentation(point.getProject(), t, getScopeHolder(point)));
  }

  public static PsiElement createTypeSeparator(Project project, IElementType separator, String separatorText) {
    // The separator token is cut out of a parsed class snippet; `%1$s` repeats the same separator
    // text for the property type.
    String text = String.format("class a {/** @var int%sfloat */ private int%1$sfloat $a; }", separatorText);
    return PhpPsiElementFactory.createFromText(project, separator, text);
  }

  private static boolean intersects(PhpType oldType, PhpType newType, boolean phpDoc) {
    // Typed arrays are compared by element type, so `int[]` and `string[]` do not match; two plain
    // arrays always count as matching.
    if (PhpType.hasTypedArray(oldType) && PhpType.hasTypedArray(newType)) {
      return ContainerUtil.intersects(oldType.unpluralize().getTypes(), newType.unpluralize().getTypes());
    }
    else if (PhpType.hasArray(oldType) && PhpType.hasArray(newType)) {
      return true;
    }
    else {
      return ContainerUtil.intersects(oldType.getTypes(), newType.getTypes()) ||
             // in PHPDoc a `class-string` in the old type matches a `string` in the new one
             (phpDoc && PhpType.intersects(newType, PhpType.STRING) && PhpType.intersects(oldType, PhpType.CLASS_STRING));
    }
  }

  private static Comparator<PhpDocType> phpDocTypeComparator(final @Nullable PhpTypeDeclaration sortBy,
                                                             final @Nullable PhpCodeStyleSettings codeStyleSettings) {
    Comparator<String> docTypesComparator = docTypesComparator(sortBy, codeStyleSettings);
    return (o1, o2) ->
      docTypesComparator
        .compare(extractSingleType(o1), extractSingleType(o2));
  }

  private static @NotNull String extractSingleType(@NotNull PhpDocType type) {
    // Only the first type of each doc type feeds the comparator; a doc type holding several types
    // sorts by whichever its iterator yields first.
    return type.getGlobalType().getTypes().iterator().next();
  }

  private static void reorderDocType(final PhpDocTag docTag) {
    // The owner's type declaration guides the sort order; it is null when the tag has no owner.
    final PhpTypeDeclaration ownerTypeDeclaration = Optional.ofNullable(getTagOwner(docTag))
      .map(owner -> owner.getTypeDeclaration())
      .orElse(null);
    final PhpCodeStyleSettings settings = CodeStyle.getCustomSettings(docTag.getContainingFile(), PhpCodeStyleSettings.class);
    final Comparator<PhpDocType> comparator = phpDocTypeComparator(ownerTypeDeclaration, settings);

    // Sorting copies taken from a copy of the tag keeps the replacements below from changing
    // elements that are still to be read.
    final List<PhpDocType> updatedDocTypes = PsiTreeUtil.getChildrenOfTypeAsList(docTag.copy(), PhpDocType.class);
    final List<PhpDocType> newOrder = ContainerUtil.sorted(updatedDocTypes, comparator);
    // The live tag's doc types are fetched again for each index, and the one at position i is
    // replaced with the i-th sorted copy.
    EntryStream.of(newOrder)
      .mapToKey((newIndex, type) -> PsiTreeUtil.getChildrenOfTypeAsList(docTag, PhpDocType.class).get(newIndex))
      .forKeyValue((oldType, newType) -> oldType.replace(newType));
  }
}
