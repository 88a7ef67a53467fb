/*
 * Implements the PSI node for a PHP property access such as $obj->prop or Cls::$prop, building on
 * the shared member-reference logic with field-specific name extraction, resolution and write
 * detection. getNameNode picks the name token out of the last child, and getName, getNameCS and
 * isConstant read that token's text, depending on whether it starts with '$'. Resolution runs from
 * resolveMember into the static resolveMemberImpl, which gathers candidate fields from the class,
 * prefers real fields over PHPDoc properties on $this, then filters by static-ness.
 * DynamicallyDeclaredField wraps a reference as a renameable fake named element.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpFrontBackBundle;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpMemberReferenceSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.PhpMemberResolveResult;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.Icon;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FieldReferenceImpl extends MemberReferenceImpl
  implements FieldReference{

  /**
   * Keyword tokens are accepted as names so that property names spelled like keywords still yield
   * a name node; this is also how the class keyword in ::class reaches isClassNameLiteral.
   */
  private static final TokenSet NAME_TOKENS = TokenSet.orSet(
    TokenSet.create(PhpTokenTypes.VARIABLE, PhpTokenTypes.IDENTIFIER), PhpTokenTypes.tsKEYWORDS);

  public FieldReferenceImpl(ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  protected Collection<PhpMemberResolveResult> resolveGlobalDescriptors(final Function<PhpExpression, PhpType> classReferenceTypeProvider) {
    // The inherited class-based resolution runs first; the undefined-field fallback is consulted
    // only when it finds nothing.
    Collection<PhpMemberResolveResult> elements = super.resolveGlobalDescriptors(classReferenceTypeProvider);
    if (!elements.isEmpty()) {
      return elements;
    }

    // The support service decides what, if anything, an unresolved field reference resolves to.
    elements = PhpMemberReferenceSupportService.getInstance().resolveFieldReferenceUndefinedFallback(this);
    return elements;
  }

  @Override
  @NotNull
  public PhpType resolveLocalType() {
    // Cls::class evaluates to the class name as text, so its type is string whatever a member
    // lookup would return.
    if (isClassNameLiteral(this)) return PhpType.STRING;
    return super.resolveLocalType();
  }

  @NotNull
  @Override
  protected PhpType getResolvedElementType(PhpNamedElement resolvedElement) {
    PhpType fromElement = super.getResolvedElementType(resolvedElement);
    PhpMemberReferenceSupportService service = PhpMemberReferenceSupportService.getInstance();
    // A non-private field whose type comes only from its default value gets mixed added, so a
    // field declared with = '' types as string|mixed rather than plain string; an empty type is
    // returned unchanged.
    if (!fromElement.isEmpty() && service.isNonPrivateFieldWithTypeOnlyFromDefaultValue(resolvedElement)) {
      PhpType type = PhpType.or(fromElement, PhpType.MIXED);

      return type;
    }
    return fromElement;
  }

  /**
   * Whether the field-reference actually accesses the `::class` pseudo-constant.
   *
   * @see #isWriteAccess()
   */
  @Contract(pure = true)
  public static boolean isClassNameLiteral(final @NotNull MemberReference reference) {
    // PsiUtilCore.getElementType yields null for a null node, so a reference with no name node
    // gives false.
    return PsiUtilCore.getElementType(reference.getNameNode()) == PhpTokenTypes.kwCLASS;
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpFieldReference(this);
  }

  @Override
  public ASTNode getNameNode() {
    // The name always comes from the last child of the reference.
    final PsiElement child = getLastChild();
    // A Variable as the last child of a dynamic access ($this->$a), or of a static access where it
    // follows a DOLLAR token, names the field at run time, so there is no fixed name node.
    if ((child instanceof Variable) && (!isStatic() || child.getPrevSibling().getNode().getElementType().equals(PhpTokenTypes.DOLLAR))) {
      // for ordinary fields $this->$a, <code>child.getNode()</code> returns PhpTokenTypes.VARIABLE element
      return null;
    }

    // A leaf is the name itself only when it is a variable, identifier or keyword token; any other
    // leaf gives null.
    if (child instanceof LeafPsiElement) {
      return NAME_TOKENS.contains(child.getNode().getElementType()) ? child.getNode() : null;
    }

    final ASTNode node = child.getNode();
    // For a composite child such as the Variable in Cls::$a, the VARIABLE token inside it is the
    // name; failing that, the last VARIABLE stub element child is taken.
    final ASTNode out = node.findChildByType(NAME_TOKENS);

    return out != null ? out : TreeUtil.findChildBackward(node, PhpStubElementTypes.VARIABLE);
  }

  public String getName() {
    final String name = super.getName();
    // Strips one leading '$': "$count" becomes "count", while "prop" or "FOO" stay as they are;
    // null and empty names pass through.
    return name != null && !name.isEmpty() && name.charAt(0) == '$' ? name.substring(1) : name;
  }

  public CharSequence getNameCS() {
    final CharSequence name = super.getNameCS();
    return name != null && !name.isEmpty() && name.charAt(0) == '$' ? name.subSequence(1, name.length()) : name;
  }

  public boolean isConstant() {
    final CharSequence name = super.getNameCS();
    // True for an empty raw name or one without a leading '$', so Cls::FOO and also $obj->prop
    // count as constant while Cls::$x does not; resolveMemberImpl therefore combines this with the
    // static check.
    return name != null && (name.isEmpty() || name.charAt(0) != '$');
  }

  @Override
  @NotNull
  public Set<PhpNamedElement> resolveMember(@NotNull final PhpClass klass, final boolean localOnly) {
    return resolveMemberWithGenerics(klass, localOnly, null);
  }

  @Override
  @NotNull
  public Set<PhpNamedElement> resolveMemberWithGenerics(@NotNull final PhpClass klass,
                                                        final boolean localOnly,
                                                        @Nullable String genericInstantiationType) {
    return resolveMemberImpl(this, klass, localOnly, false, genericInstantiationType);
  }

  static public Set<PhpNamedElement> resolveMemberImpl(MemberReference reference, @NotNull final PhpClass klass,
                                                        final boolean localOnly,
                                                        final boolean dfaReachable,
                                                        @Nullable String genericInstantiationType) {
    // Any reference type other than dynamic is treated as static access.
    final boolean isStatic = !reference.getReferenceType().isDynamic();
    // A reference reached from a property hook call via parent skips both the constant lookup and
    // the static-ness filter below.
    boolean isPartFromPropertyHookCallViaParent = MethodReferenceImpl.getFieldReferencedFromPropertyHookCall(reference) != null;
    final boolean lookForConstant = (reference instanceof ClassConstantReference ||
                                     (reference instanceof FieldReference && ((FieldReference)reference).isConstant())) && isStatic && !isPartFromPropertyHookCallViaParent;
    final CharSequence name = reference.getNameCS();
    Collection<@Nullable Field> fields;
    // Candidates come from the class and its ancestors, from own fields via resolveFields for
    // PhpClassImpl, or from a single own lookup that may contribute a null entry.
    if (!localOnly) {
      fields = PhpClassImpl.findFieldsByName(klass, name, lookForConstant, dfaReachable, genericInstantiationType);
    }
    else if (klass instanceof PhpClassImpl) {
      fields = resolveFields(reference, (PhpClassImpl)klass, lookForConstant, name);
    }
    else {
      fields = Collections.singletonList(klass.findOwnFieldByName(name, lookForConstant));
    }

    // on $this inside the class itself, real fields win over PHPDoc properties of the same name
    if (ContainerUtil.exists(fields, f -> f instanceof PhpDocProperty) && ContainerUtil.exists(fields, f -> !(f instanceof PhpDocProperty))) {
      PhpExpression classReference = reference.getClassReference();
      if (PhpLangUtil.isThisReference(classReference) && PhpClassImpl.getContainingClass(classReference) == klass) {
        fields = ContainerUtil.filter(fields, f -> !(f instanceof PhpDocProperty));
      }
    }

    // Nulls are dropped and only fields whose static modifier matches the access are kept, so
    // $obj->count does not resolve to static $count; if that leaves nothing on a static access and
    // every candidate is a PHPDoc property, all candidates are returned instead.
    final Set<PhpNamedElement> finalFields = fields.stream()
      .filter(Objects::nonNull)
      .filter(f -> f.getModifier().isStatic() == isStatic || isPartFromPropertyHookCallViaParent)
      .collect(Collectors.toSet());

    // fall back to the PhpDocProperty entries when nothing matched the static-ness
    return finalFields.isEmpty() && isStatic && ContainerUtil.all(fields, PhpDocProperty.class::isInstance)
           ? new HashSet<>(fields) : finalFields;
  }

  /**
   * Own fields are searched in a fixed order: declared fields first; then, for $this inside a
   * method of this same class, fields the service finds assigned in the constructor; otherwise
   * dynamically created fields. When the $this branch applies, the dynamic field map is never
   * consulted, even if the service returns nothing.
   */
  static Collection<@Nullable Field> resolveFields(MemberReference reference, PhpClassImpl klass, boolean lookForConstant, CharSequence name) {
    final Collection<Field> fields = PhpClassImpl.findOwnFieldsByName(name, lookForConstant, true, klass.getOwnDeclaredFieldMap());
    if (!fields.isEmpty()) return fields;

    if (reference instanceof FieldReference && PhpLangUtil.isThisReference(reference.getClassReference())) {
      Method method = PhpPsiUtil.getParentOfClass(reference, Method.class);
      PhpClass containingClass = method != null ? method.getContainingClass() : null;
      if (containingClass == klass) {
        PhpMemberReferenceSupportService service = PhpMemberReferenceSupportService.getInstance();
        return new ArrayList<>(service.resolveConstructorAssignedFields(reference, klass, name));
      }
    }
    return PhpClassImpl.findOwnFieldsByName(name, lookForConstant, true, klass.getOwnDynamicFieldMap());
  }

  @Override
  public PsiElement handleElementRename(@NotNull final String name) throws IncorrectOperationException {
    // Renaming is handled entirely by the support service.
    return PhpMemberReferenceSupportService.getInstance().renameFieldReference(this, name);
  }

  /** @see FieldReference#isWriteAccess() */
  public boolean isWriteAccess() {
    return isWriteAccess(true);
  }

  /**
   * @param global Whether the write operation applied to variables could be global, so besides simple unsetting it also
   *               might unset the variable itself.
   * @see VariableImpl#isWriteAccess(boolean)
   */
  public boolean isWriteAccess(boolean global) {
    // Climbs through array accesses so that $this->items[0] = 1 is judged at the assignment, with
    // prevElement as the outermost array access.
    PsiElement prevElement = this;
    PsiElement parent = getParent();
    while (parent instanceof ArrayAccessExpression) {
      prevElement = parent;
      parent = parent.getParent();
    }
    // A reference inside a multi-assignment target, as judged by the shared variable helper, is a
    // write.
    if (VariableImpl.inMultiAssignment(parent)) return true;
    if (parent instanceof AssignmentExpression) {
      // Only the left-hand side writes: $this->a = 1 is true, $x = $this->a is false.
      return ((AssignmentExpression)parent).getVariable() == prevElement;
    }
    // Increment and decrement forms, typed as infix-write or postfix expressions, both read and
    // write the field and count as writes.
    if (parent instanceof UnaryExpression && (PhpPsiUtil.isOfType(parent, PhpElementTypes.INFIX_WRITE_EXPRESSION) ||
                                              PhpPsiUtil.isOfType(parent, PhpElementTypes.POSTFIX_EXPRESSION))) {
      return true;
    }

    // Anything else is a write only if the service finds it passed to a by-reference parameter;
    // global is forwarded unchanged.
    return PhpMemberReferenceSupportService.getInstance().isPassByRefParameter(prevElement, global);
  }

  @Override
  public boolean isReferenceTo(@NotNull final PsiElement element) {
    // Only class members can be targets of a field reference.
    if (!(element instanceof PhpClassMember)) return false;

    // Only valid resolve results are compared, so candidates marked invalid never count as
    // targets.
    List<PsiElement> resolvedElements = Arrays.stream(multiResolve(false))
      .filter(ResolveResult::isValidResult)
      .map(ResolveResult::getElement)
      .collect(Collectors.toList());

    if (ContainerUtil.find(resolvedElements, e -> element.equals(e)) != null) {
      return true;
    }

    // Fake renameable elements are matched by their parent, since the equals check above found no
    // direct match for them.
    if (element instanceof PhpClassImpl.MyRenamableFakePsiElement) {
      return StreamEx.of(resolvedElements)
        .select(PhpClassImpl.MyRenamableFakePsiElement.class)
        .anyMatch(e -> e.getParent().equals(element.getParent()));
    }
    return false;
  }


  @Override
  public PhpTypeSignatureKey getTypeSignatureKey() {
    // Selects the field key for type signatures of this reference.
    return PhpTypeSignatureKey.FIELD;
  }

  /**
   * A fake element parented to the reference's parent that takes its name, FQN, namespace, type
   * and PSI siblings from the reference itself; it has no doc comment and is never deprecated or
   * internal.
   */
  public static final class DynamicallyDeclaredField extends RenameableFakePsiElement implements PhpNamedElement {
    private final FieldReference myReference;

    private DynamicallyDeclaredField(final @NotNull FieldReference reference) {
      // The fake element sits under the reference's parent, not under the reference.
      super(reference.getParent());
      myReference = reference;
    }

    @ApiStatus.Internal
    @Contract(pure = true, value = "_->new")
    public static @NotNull DynamicallyDeclaredField create(@NotNull final FieldReference reference) {
      return new DynamicallyDeclaredField(reference);
    }

    @Override
    public @Nullable ASTNode getNameNode() {
      return myReference.getNameNode();
    }

    @Override
    public @NotNull @NlsSafe String getName() {
      // A reference with no name yields an empty string so the non-null contract holds.
      return StringUtil.notNullize(myReference.getName());
    }

    @Override
    public @NotNull CharSequence getNameCS() {
      // Same text as getName, so it is never null.
      return getName();
    }

    @Override
    public @Nullable PhpDocComment getDocComment() {
      return null;
    }

    @Override
    public void processDocs(Processor<PhpDocComment> processor) {
    }

    @Override
    public @Nullable String getTypeName() {
      // Localized label used as the element's type name.
      return PhpFrontBackBundle.message("dynamically.declared.field");
    }

    @Override
    public Icon getIcon() {
      return PhpIcons.FIELD;
    }

    @Override
    public @NotNull @NlsSafe String getFQN() {
      return StringUtil.notNullize(myReference.getFQN());
    }

    @Override
    public @NotNull @NlsSafe String getNamespaceName() {
      return myReference.getNamespaceName();
    }

    @Override
    public boolean isDeprecated() {
      return false;
    }

    @Override
    public boolean isInternal() {
      return false;
    }

    @Override
    public @Nullable PsiElement getNameIdentifier() {
      ASTNode node = myReference.getNameNode();
      return node != null ? node.getPsi() : null;
    }

    @Override
    public @NotNull PhpType getType() {
      return myReference.getType();
    }

    @Override
    public @Nullable PhpPsiElement getFirstPsiChild() {
      return myReference.getFirstPsiChild();
    }

    @Override
    public @Nullable PhpPsiElement getNextPsiSibling() {
      return myReference.getNextPsiSibling();
    }

    @Override
    public @Nullable PhpPsiElement getPrevPsiSibling() {
      return myReference.getPrevPsiSibling();
    }

    @Override
    public int getTextOffset() {
      final PsiElement identifier = getNameIdentifier();
      // Points at the name token when there is one, otherwise at the reference's own offset.
      return identifier != null ? identifier.getTextRange().getStartOffset() : myReference.getTextOffset();
    }

    @Override
    public @Nullable String getLocationString() {
      // The location string is the service's presentable path of the containing file.
      return PhpMemberReferenceSupportService.getInstance().getPresentablePathForFile(getContainingFile().getVirtualFile(), getProject());
    }
  }
}
