/*
 * Represents a type written inside a PHPDoc comment, and serves as its own soft, multi-target
 * reference. Resolution tries template parameters first: those of the enclosing doc comment, then
 * of the enclosing function and class. It then resolves the name as a class. Doc type aliases are
 * consulted only when both give nothing, and complete-code results are cached through
 * ResolveCache. Static helpers turn the doc text into a PhpType, with special handling for lists,
 * quoted literals, negations, wildcards, conditional types, parenthesized groups, class-string,
 * int ranges, polymorphic return types and callbacks. Conditional and negation types have no name
 * node, so their name is empty.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.parser.tags.PhpDocTagParser;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocSupportService;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpReferenceBase;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocReturnTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.impl.ClassReferenceImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpReferenceImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpDocTypeImpl extends PhpDocPsiElementImpl implements PhpDocType {
  /**
   * Token sets used to scan the direct children of a type node, for example when detecting
   * conditional types.
   */
  private static final @NotNull
  TokenSet DOC_IDENTIFIER_TS = TokenSet.create(PhpDocTokenTypes.DOC_IDENTIFIER);
  private static final @NotNull TokenSet DOC_TEXT_TS = TokenSet.create(PhpDocTokenTypes.DOC_TEXT);
  /**
   * Template parameters and classes found by resolveGlobal take priority. Doc type aliases are
   * asked only when that yields nothing. The lambda captures no state, so it can be shared by the
   * ResolveCache.
   */
  private static final ResolveCache.PolyVariantResolver<PhpDocType> MY_RESOLVER = (t, incompleteCode) -> {
    ResolveResult[] results = PsiElementResolveResult.createResults(t.resolveGlobal(incompleteCode));
    if (results.length > 0) return results;

    return resolveDocTypeAliases(t);
  };

  public PhpDocTypeImpl(final ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpDocType(this);
  }

  @NotNull
  public PsiElement getElement() {
    return this;
  }

  /**
   * The range covers only the name token, offset relative to this element. For example, a name
   * token starting at offset 5 with length 3 gives 5..8. With no name node, as for conditional or
   * negation types, the whole text is used.
   */
  @NotNull
  public TextRange getRangeInElement() {
    ASTNode nameNode = getNameNode();
    if (nameNode != null) {
      final PsiElement nameElement = nameNode.getPsi();
      final int nameOffset = nameElement != null ? nameElement.getStartOffsetInParent() : 0;
      return new TextRange(nameOffset, nameOffset + nameNode.getTextLength());
    }
    return new TextRange(0, getTextLength());
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // Only complete-code resolution is cached. The incomplete pass, used by getVariants,
    // recomputes every time.
    if (!incompleteCode) {
      return ResolveCache.getInstance(getProject()).resolveWithCaching(this, MY_RESOLVER, true, false);
    }
    return MY_RESOLVER.resolve(this, true);
  }

  @Nullable
  public PsiElement resolve() {
    ResolveResult[] resolveResults = multiResolve(false);

    // Several results count as ambiguous, so both that case and no result give null.
    return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
  }

  @NotNull
  public String getCanonicalText() {
    return getText();
  }

  /**
   * Only the name token is swapped for a node of the same element type built by the service, so
   * any namespace prefix stays as written. Nothing changes when there is no name node, the name is
   * unchanged, or the service returns null.
   */
  public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
    final ASTNode nameNode = getNameNode();
    if (nameNode != null && !newElementName.equals(nameNode.getText())) {
      PhpDocSupportService service = PhpDocSupportService.getInstance();
      ASTNode argument = service.createDocTypeNameNode(this, nameNode.getElementType(), newElementName);

      if (argument != null) {
        nameNode.getTreeParent().replaceChild(nameNode, argument);
      }
    }

    return this;
  }

  /**
   * Conditional and negation types deliberately have no name. Otherwise the identifier child is
   * preferred and a variable token is the fallback.
   */
  @Nullable
  public ASTNode getNameNode() {
    ASTNode node = getNode();

    if (isConditionalType(node) || isNegationType(node.getText())) return null;

    PsiElement handle = getNameIdentifier();

    if (handle == null) {
      handle = findChildByType(PhpDocTokenTypes.DOC_VARIABLE);
    }

    return handle != null ? handle.getNode() : null;
  }

  @Nullable
  public PsiElement getNameIdentifier() {
    return findChildByType(PhpDocTokenTypes.DOC_IDENTIFIER);
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal() {
    return resolveLocal(this);
  }

  @Override
  public @NotNull PhpType resolveLocalType() {
    PhpDocSupportService service = PhpDocSupportService.getInstance();

    return service.getLocalType(this);
  }

  @NotNull
  private static Collection<? extends PhpNamedElement> resolveLocal(@NotNull final PhpReference docType) {
    final String docTypeText = docType.getText();
    if (docTypeText == null) {
      return Collections.emptySet();
    }

    final String name = docType.getName();
    PhpDocSupportService service = PhpDocSupportService.getInstance();
    if (name != null && (PhpType.isPrimitiveType(name) || "\\callback".equalsIgnoreCase(PhpLangUtil.toFQN(name))) &&
        !service.mayBeReferenceToUserDefinedClass(name, docType.getProject())) {
      return Collections.emptySet();
    }

    return ClassReferenceImpl.resolveLocal(docType, name, getNamespaceName(docType, false));
  }

  /**
   * A matching template parameter shadows any class of the same name. "Closure" written without an
   * explicit namespace is looked up in the root namespace instead of the file's namespace.
   */
  @NotNull
  public Collection<? extends PhpNamedElement> resolveGlobal(boolean incompleteCode) {
    String text = getText();

    if (text == null) {
      return Collections.emptySet();
    }

    String name = getName();
    Collection<? extends PhpNamedElement> templateParameters = tryResolveTemplates(this, name);
    if (!templateParameters.isEmpty()) {
      return templateParameters;
    }

    final String nsName = PhpLangUtil.toFQN(name).equals("\\Closure") && getImmediateNamespaceName().isEmpty()
                          ? "\\"
                          : getNamespaceName(this, false);

    return ClassReferenceImpl.resolveGlobal(this, name, nsName, false);
  }

  /**
   * True when the name matches a template parameter visible from this element. An element without
   * a name is never a template type.
   */
  public static boolean isTemplateType(PhpDocType element) {
    String name = element.getName();

    if (name == null) return false;

    Collection<? extends PhpNamedElement> parameter = tryResolveTemplates(element, name);
    return !parameter.isEmpty();
  }

  @NotNull
  public static Collection<? extends PhpNamedElement> tryResolveTemplates(@NotNull PsiElement element, @Nullable String name) {
    if (name == null) return Collections.emptyList();

    PhpDocComment parentDoc = PhpPsiUtil.getParentOfClass(element, PhpDocComment.class);

    if (parentDoc != null) {
      PhpDocTemplateParameter parameter = findTemplatesWithName(name, parentDoc);
      if (parameter != null) return Collections.singletonList(parameter);

      Function functionElement = PhpPsiUtil.getParentOfClass(parentDoc, Function.class);

      if (functionElement != null && functionElement.getDocComment() != null) {
        PhpDocComment functionPhpDocComment = functionElement.getDocComment();
        parameter = findTemplatesWithName(name, functionPhpDocComment);
        if (parameter != null) return Collections.singletonList(parameter);
      }

      PhpClass classElement = PhpPsiUtil.getParentOfClass(parentDoc, PhpClass.class);
      if (classElement != null && classElement.getDocComment() != null) {
        PhpDocComment classPhpDocComment = classElement.getDocComment();
        parameter = findTemplatesWithName(name, classPhpDocComment);
        if (parameter != null) return Collections.singletonList(parameter);
      }
    }

    return Collections.emptyList();
  }

  @Nullable
  private static PhpDocTemplateParameter findTemplatesWithName(String name, PhpDocComment phpDocComment) {
    PhpDocSupportService service = PhpDocSupportService.getInstance();

    return service.findTemplateParameterWithName(name, phpDocComment);
  }

  private static PsiElementResolveResult[] resolveDocTypeAliases(PhpDocType t) {
    PhpDocSupportService service = PhpDocSupportService.getInstance();

    return service.resolveDocTypeAliases(t);
  }

  /**
   * Doc types contribute no signature parts.
   */
  public @NotNull Collection<String> getSignatureParts() {
    return Collections.emptyList();
  }

  /**
   * Empty string, never null, when there is no name node.
   */
  @NotNull
  public String getName() {
    final ASTNode nameNode = getNameNode();
    return nameNode != null ? nameNode.getText() : "";
  }

  @NotNull
  public String getNamespaceName() {
    return getNamespaceName(this, true);
  }

  /**
   * The immediate namespace written in the text is passed to findNamespaceName, which works out
   * the effective namespace from the element's context.
   */
  @NotNull
  private static String getNamespaceName(@NotNull PhpReference type, boolean shouldProcessTypes) {
    String namespace = getImmediateNamespaceName(type, shouldProcessTypes);
    return PhpReferenceImpl.findNamespaceName(namespace, type);
  }

  @NotNull
  public String getImmediateNamespaceName() {
    return getImmediateNamespaceName(this, true);
  }

  /**
   * An explicit namespace reference child wins. Without one, and when shouldProcessTypes is set,
   * primitive, resource and number type names are placed in the root namespace "\\". Otherwise the
   * result is empty.
   */
  public static String getImmediateNamespaceName(@NotNull PhpReferenceBase type, boolean shouldProcessTypes) {
    PhpNamespaceReference nsRef = PhpPsiUtil.getChildByCondition(type, PhpNamespaceReference.INSTANCEOF);

    if (nsRef != null) {
      return nsRef.getFullName();
    }

    if (shouldProcessTypes && (PhpType.isPrimitiveType(type.getName()) || PhpType.isResourceOrNumberType(type.getName()))) {
      return "\\";
    }

    return "";
  }

  /**
   * Because primitive names get "\\" as their immediate namespace, a bare "int" also counts as
   * absolute.
   */
  public boolean isAbsolute() {
    String local = getImmediateNamespaceName();

    if (StringUtil.startsWithChar(local, '\\')) {
      return true;
    }

    return false;
  }

  /**
   * Built from the effective namespace and the name. It is used by isReferenceTo to compare
   * against class FQNs.
   */
  @NotNull
  public String getFQN() {
    return getNamespaceName() + getName();
  }

  /**
   * Binding is not supported; callers get UnsupportedOperationException.
   */
  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    throw new UnsupportedOperationException();
  }

  /**
   * For classes, a name comparison of FQNs is tried before the cached resolve results, which are
   * matched by identity. Template parameters match by name alone, not by which declaration they
   * belong to.
   */
  public boolean isReferenceTo(@NotNull final PsiElement element) {
    if (element instanceof PhpClass) {
      if (PhpLangUtil.equalsClassNames(getFQN(), ((PhpClass)element).getFQN())) return true;

      return ContainerUtil.exists(multiResolve(false), (result) -> result.isValidResult() && result.getElement() == element);
    } else if (element instanceof PhpDocTemplateParameterImpl) {
      return getName().equals(((PhpDocTemplateParameterImpl)element).getName());
    }

    return false;
  }

  /**
   * Variants are the results of the incomplete-code pass, which bypasses the cache.
   */
  public Object @NotNull [] getVariants() {
    return multiResolve(true);
  }

  /**
   * Being soft, an unresolved doc type is not reported as an unresolved reference.
   */
  public boolean isSoft() {
    return true;
  }

  public PsiReference getReference() {
    return this;
  }

  @Override
  public @NotNull PhpType getType() {
    PhpDocSupportService service = PhpDocSupportService.getInstance();

    return service.inferDocType(this);
  }

  public @NotNull PhpType inferNativeType() {
    return PhpDocSupportService.getInstance().inferNativeType(this);
  }

  /**
   * All three markers must occur among the direct children: an "is" identifier and both "?" and
   * ":" text tokens. A type with only "?" and ":" is not conditional.
   */
  public static boolean isConditionalType(ASTNode node) {
    ASTNode[] children = node.getChildren(DOC_IDENTIFIER_TS);
    ASTNode[] texts = node.getChildren(DOC_TEXT_TS);

    return ContainerUtil.exists(children, n -> "is".equals(n.getText())) &&
           ContainerUtil.exists(texts, n -> "?".equals(n.getText())) &&
           ContainerUtil.exists(texts, n -> ":".equals(n.getText()));
  }

  /**
   * Optional sign, optional integer part, optional dot, then at least one digit. "-1.5", ".5" and
   * "3" match; "1." does not.
   */
  public static boolean isFloatArrayShapeType(String tyteText) {
    return tyteText.matches("[-+]?[0-9]*\\.?[0-9]+");
  }

  public static boolean isNegationType(String type) {
    return type.startsWith("!");
  }

  /**
   * Any ":" text token among the direct children is enough; unlike isConditionalType, no "is" or
   * "?" is required.
   */
  public static boolean isAdvancedCallable(PhpDocType type) {
    return ContainerUtil.exists(type.getNode().getChildren(DOC_TEXT_TS), n -> n.getText().equals(":"));
  }

  /**
   * Exact "class-string" or its generic form. Array suffixes are not accepted here, so getType
   * strips them before calling this.
   */
  public static boolean isClassStringType(String type) {
    return type.equals("class-string") || type.startsWith("class-string<");
  }

  /**
   * Flattens conditional types recursively into the types of their two branches. A non-conditional
   * type is passed to the consumer as it is. The condition part before "?" is never visited.
   */
  public static void visitPhpDocTypeConditionalTypesAware(@Nullable PhpDocType type, @NotNull Consumer<PhpDocType> consumer) {
    if (type == null) return;

    if (!isConditionalType(type.getNode())) {
      consumer.accept(type);
      return;
    }

    ASTNode[] types = type.getNode().getChildren(DOC_TEXT_TS);
    ASTNode ifType = ContainerUtil.find(types, n -> n.getText().equals("?"));
    ASTNode elseType = ContainerUtil.find(types, n -> n.getText().equals(":"));

    visitConditionalTypeBranch(ifType, consumer);
    visitConditionalTypeBranch(elseType, consumer);
  }

  /**
   * Starts at the first sibling after the "?" or ":" token, skipping leading asterisks and
   * whitespace. It then walks siblings while they are doc types or pipes, so each member of a
   * union branch is visited. The walk stops at the first other element.
   */
  private static void visitConditionalTypeBranch(@Nullable ASTNode node, Consumer<PhpDocType> consumer) {
    if (node == null) return;
    PsiElement current = PhpPsiUtil.getNextSibling(node.getPsi(), (e) -> {
      return PhpPsiUtil.isOfType(e, PhpDocTokenTypes.DOC_LEADING_ASTERISK) ||
             e instanceof PsiWhiteSpace;
    });

    while (current instanceof PhpDocType || PhpPsiUtil.isOfType(current, PhpDocTokenTypes.DOC_PIPE)) {
      if (current instanceof PhpDocType) {
        visitPhpDocTypeConditionalTypesAware((PhpDocType)current, consumer);
      }
      current = current.getNextSibling();
    }
  }

  /**
   * Checks run in order and the first match returns. So negation, "*" and conditional types are
   * decided before any class lookup, and parenthesized groups before pluralization.
   */
  @NotNull
  public static PhpType getType(@NotNull PhpReference classReference, @NotNull String typeText) {
    PhpType result;

    // A type starting with the list keyword is an array.
    if (PhpPsiUtil.isOfType(classReference.getFirstChild(), PhpTokenTypes.kwLIST)) {
      return PhpType.ARRAY;
    } else if (classReference instanceof PhpDocType && StringUtil.isQuotedString(typeText)) {
      return PhpType.STRING;
    } else if (classReference instanceof PhpDocType && isNegationType(typeText)) {
      return PhpType.MIXED;
    } else if (classReference instanceof PhpDocType && "*".equals(typeText.trim())) {
      return PhpType.MIXED;
    } else if (classReference instanceof PhpDocType && isConditionalType(classReference.getNode())) {
      // The result is the union of the types of every branch, collected through the
      // conditional-aware visitor.
      PhpType conditionalType = new PhpType();

      visitPhpDocTypeConditionalTypesAware(((PhpDocType)classReference), (t) -> {
        conditionalType.add(t.getType());
      });

      return conditionalType;
    } else if (classReference instanceof PhpDocType && PhpPsiUtil.isOfType(classReference.getFirstChild(), PhpDocTokenTypes.DOC_LPAREN)) {
      return PhpDocTagImpl.getTypeFromDeclaration(classReference).pluralise(PhpType.getPluralDimension(typeText));
    }

    
    // The array suffix is stripped first so that forms like "class-string[]" are still recognised.
    // A negative dimension means the text is not an array, which is why later steps test pluralId
    // >= 0.
    int pluralId = PhpType.getPluralDimension(typeText);
    final String unplural = PhpType.unpluralize(typeText, pluralId);
    
    // Applies only inside a doc comment. The parameters are the class FQNs the service derives for
    // the doc owner, or none when the owner is not a named element. Outside a doc comment the code
    // falls through to the generic path.
    if (classReference instanceof PhpDocType && isClassStringType(unplural)) {
      PhpDocComment phpDocComment = PhpPsiUtil.getParentOfClass(classReference, PhpDocComment.class);
      if (phpDocComment != null) {
        PsiElement docOwner = phpDocComment.getOwner();
        PhpDocSupportService service = PhpDocSupportService.getInstance();
        List<String> docTypes = docOwner instanceof PhpNamedElement ? service.getClassStringTemplateFQNs(classReference, (PhpNamedElement)docOwner) : Collections.emptyList();
        PhpType classStringType = PhpType.from(PhpType.createParametrizedType("\\class-string", docTypes));

        classStringType = classStringType.pluralise(pluralId);
        return classStringType;
      }
    }
    String name = classReference.getName();
    // For an int range such as "int<0, max>", the first two text or identifier siblings after the
    // attribute list's opening token are taken as bounds. If either is missing or fails
    // isIntRangeBound, the type is treated as a plain int.
    if ("int".equals(name)) {
      PsiElement attributeList = PhpPsiUtil.getChildOfType(classReference, PhpDocElementTypes.phpDocAttributeList);
      PsiElement openParenth = attributeList != null ? attributeList.getFirstChild() : null;
      PsiElement leftBound = PhpPsiUtil.getNextSiblingByCondition(openParenth, (e) -> isRangeParameter(e));
      PsiElement rightBound = PhpPsiUtil.getNextSiblingByCondition(leftBound, (e) -> isRangeParameter(e));

      if (leftBound != null && rightBound != null) {
        String left = leftBound.getText();
        String right = rightBound.getText();

        if (PhpDocTagParser.isIntRangeBound(left) && PhpDocTagParser.isIntRangeBound(right)) {
          return PhpType.createParametrized(name, left, right);
        }
      }
    }
    // A FQN, a template signature or a type string, depending on how the name resolves.
    final String aClass = getClassReferenceFQN(classReference, name);
    result = new PhpType();

    // For an unparametrized polymorphic class in a return tag, a parametrized variant with the
    // enclosing class's signed templates is added. It comes alongside the plain type, not in place
    // of it.
    if (PhpTypeSignatureKey.POLYMORPHIC_CLASS.isSigned(aClass) && !typeText.contains("<") && classReference.getParent() instanceof PhpDocReturnTag) {
      PhpClass parentClass = PhpPsiUtil.getParentOfClass(classReference, PhpClass.class);

      if (parentClass != null) {
        PhpDocSupportService service = PhpDocSupportService.getInstance();
        List<String> types = service.getSignedTemplates(parentClass);

        if (!types.isEmpty()) {
          String parametrizedType = PhpType.createParametrizedType(aClass, types.toArray(String[]::new));

          if (pluralId >= 0) {
            parametrizedType = PhpType.pluralise(parametrizedType, pluralId);
          }

          result.add(parametrizedType);
        }
      }
    }

    // Applies the same array dimension to the class type, for example keeping "Foo[]" plural.
    final String type = pluralId >= 0 ? PhpType.pluralise(aClass, pluralId) : aClass;

    // Empty or one-character type strings are not added.
    if (type.length() > 1) {
      result.add(type);
    }

    // A "callback" type not written as a fully qualified name is signed as a callback type
    if ("callback".equalsIgnoreCase(PhpLangUtil.toShortName(aClass)) && !PhpLangUtil.isFqn(typeText)) {
      PhpDocSupportService service = PhpDocSupportService.getInstance();

      return service.signCallbackType(result);
    }

    return result;
  }

  /**
   * Resolution order: the literal "parent", then a template signature, then the type of the first
   * locally resolved element, and finally namespace plus name through the service.
   */
  public static String getClassReferenceFQN(@NotNull PhpReference classReference, String name) {
    if ("parent".equals(name)) {
      return "parent";
    }

    if (!tryResolveTemplates(classReference, name).isEmpty()) {
      PhpDocSupportService service = PhpDocSupportService.getInstance();

      return service.getTemplateTypeSignature(name);
    }

    final Collection<? extends PhpNamedElement> maybeLocalElements = resolveLocal(classReference);

    if (!maybeLocalElements.isEmpty()) {
      // When several local elements resolve, only the first one's type is used.
      PhpNamedElement r = maybeLocalElements.iterator().next();

      String typeString = r.getType().toString();

      if (r instanceof PhpClass && isPolymorphicClassReference(name, (PhpClass)r)) {
        // Polymorphic class references are marked with the polymorphic class signature key
        typeString = PhpTypeSignatureKey.POLYMORPHIC_CLASS.sign(typeString);
      }
      return typeString;
    }

    PhpDocSupportService service = PhpDocSupportService.getInstance();
    // Special class names get no namespace prefix. Other names are prefixed with the effective
    // namespace, with primitive names mapped to the root namespace.
    final String fqn = (PhpLangUtil.isClassNameSpecial(name) ? "" : getNamespaceName(classReference, true)) + name;

    return service.getTypeString(fqn, classReference);
  }

  /**
   * Range bounds can lex either as text, such as numbers, or as identifiers, such as "max".
   */
  private static boolean isRangeParameter(PsiElement element) {
    return PhpPsiUtil.isOfType(element, PhpDocTokenTypes.DOC_TEXT, PhpDocTokenTypes.DOC_IDENTIFIER);
  }

  /**
   * Every special class name counts as polymorphic except "self", which counts only inside a
   * trait. So "static" is polymorphic, and "self" is polymorphic only in a trait.
   */
  public static boolean isPolymorphicClassReference(final @NotNull String name, @Nullable PhpClass containingClass) {
    return PhpLangUtil.isClassNameSpecial(name) && (!"self".equals(name) || containingClass != null && containingClass.isTrait());
  }

  /**
   * Uses the element's full text, array suffixes included, as the type text.
   */
  @NotNull
  public static PhpType getLocalType(@NotNull PhpDocType type) {
    return getType(type, type.getText());
  }
}
