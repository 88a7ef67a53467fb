/*
 * Implements the PSI element for a PHP variable, which also serves as its own reference when its
 * name can be read. The name and type come from the green stub when one is bound, and otherwise
 * from the AST. Write access is decided locally by walking the parent chain in isLocalWriteAccess,
 * with one extra check for by-reference parameters. Resolution, completion variants, presentation
 * and doc lookup go to PhpVariableSupportService. getLeastByPathAndOffset reduces multi-resolve
 * results to one element.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpVariableSupportService;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Catch;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Global;
import com.jetbrains.php.lang.psi.elements.MultiassignmentExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpUnset;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpTypedStub;
import com.jetbrains.php.lang.psi.stubs.PhpVariableStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VariableImpl extends PhpNamedElementImpl<PhpVariableStub> implements Variable {
  /**
   * The name node is the first direct child whose type is either VARIABLE or VARIABLE_NAME.
   */
  private static final TokenSet NN = TokenSet.create(
    PhpTokenTypes.VARIABLE, PhpTokenTypes.VARIABLE_NAME);

  public VariableImpl(ASTNode node) {
    super(node);
  }

  @ApiStatus.Internal
  public VariableImpl(PhpVariableStub stub) {
    super(stub, PhpStubElementTypes.VARIABLE);
  }

  /**
   * Each delegating method looks the service up through this helper on every call instead of
   * caching it in a field.
   */
  private static @Nullable PhpVariableSupportService service() { return PhpVariableSupportService.getInstance(); }

  /**
   * Variable name without the leading $, or an empty string if the name can't be read.
   *
   * @return variable name
   * @see #getNameCS()
   */
  @Override
  public @NotNull @NlsSafe String getName() {
    // getGreenStub yields the stub only while it is still bound, so the name is read from it
    // without parsing the file.
    PhpVariableStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }
    // Only plain names pass canReadName; forms with a DOLLAR token return "". A readable node
    // "$foo" gives "foo".
    if (canReadName()) {
      String name = getNameNode().getText();
      return name.charAt(0) == '$' ? name.substring(1) : name;
    }
    else {
      return "";
    }
  }

  /**
   * Variable name without first $.
   *
   * @return CharSequence
   */
  @Override
  public @NotNull CharSequence getNameCS() {
    final PhpVariableStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }
    ASTNode nameNode = getNameNode();
    CharSequence name = nameNode != null ? nameNode.getChars() : "";
    // Unlike getName, this does not call canReadName: any NN child is used, a null node gives "",
    // and the length guard keeps charAt off an empty sequence.
    return name.length() <= 0 || name.charAt(0) != '$' ? name : name.subSequence(1, name.length());
  }

  @Override
  public ASTNode getNameNode() {
    return this.getNode().findChildByType(NN);
  }

  /**
   * Assigning the name will cause the variable to be renamed.
   */
  @Override
  public PsiElement setName(final @NonNls @NotNull String name) {
    // The element returned is whatever the rename service produces, which may differ from this
    // instance.
    return PhpElementRenameService.getInstance().rename(this, name);
  }

  @Override
  protected void accept(final @NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpVariable(this);
  }

  /**
   * Whether the variable declares the global variable
   */
  @Override
  public boolean isDeclarationGlobal() {
    // The global flag reaches only the by-reference parameter check in isWriteAccess(boolean):
    // this method passes true and isDeclaration passes false.
    return isWriteAccess();
  }

  @Override
  public boolean isDeclaration() {
    return isWriteAccess(false);
  }

  @Override
  public boolean canReadName() {
    ASTNode node = this.getNode();
    // All three must hold: the node has children, it has no DOLLAR token (a name built at
    // runtime), and it has a VARIABLE token.
    return node.getChildren(null).length > 0 && node.findChildByType(PhpTokenTypes.DOLLAR) == null && node.findChildByType(PhpTokenTypes.VARIABLE) != null;
  }

  @Override
  public PsiReference getReference() {
    // Dynamic variables whose name cannot be read expose no reference, so they are never resolved
    // through it.
    return canReadName() ? this : null;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return this;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    // The range spans the whole element text, including the leading $.
    return new TextRange(0, this.getTextLength());
  }

  @Override
  public @NotNull String getCanonicalText() {
    return getText();
  }

  @Override
  public PsiElement handleElementRename(final @NotNull String newElementName) throws IncorrectOperationException {
    return setName(newElementName);
  }

  @Override
  public PsiElement bindToElement(final @NotNull PsiElement element) throws IncorrectOperationException {
    throw new UnsupportedOperationException("Method bindToElement is not yet implemented in " + getClass().getName());
  }

  @Override
  public boolean isReferenceTo(final @NotNull PsiElement element) {
    return service().isReferenceTo(this, element);
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  @Override
  public @NotNull SearchScope getUseScope() {
    // Usages are searched only inside the nearest enclosing Function; a variable outside any
    // function keeps the inherited scope.
    Function f = PhpPsiUtil.getParentOfClass(this, Function.class);
    return f != null ? new LocalSearchScope(f) : super.getUseScope();
  }

  @Override
  public @NotNull Icon getIcon() {
    return PhpIcons.VARIABLE;
  }

  @Override
  public ItemPresentation getPresentation() {
    return service().getPresentation(this);
  }

  @Override
  public boolean isWriteAccess() {
    return isWriteAccess(true);
  }

  @Override
  public boolean isWriteAccess(boolean global) {
    // A syntactic write found locally settles the answer without asking the service about
    // by-reference parameters.
    return isLocalWriteAccess(this) || service().isPassByRefParameter(this, global);
  }

  /**
   * Decides from the tree alone whether a variable, possibly wrapped in array expressions, is
   * written. Only the direct context after the climb is inspected.
   */
  public static boolean isLocalWriteAccess(PsiElement variable) {
    PsiElement that = variable;
    PsiElement parent = variable.getParent();
    if (parent == null) return false;

    IElementType parentType = parent.getNode().getElementType();
    while (PhpElementTypes.tsARRAY_EXPRESSIONS.contains(parentType)) {
      // climb out of enclosing array expressions
      that = parent;
      parent = parent.getParent();
      parentType = parent.getNode().getElementType();
    }

    // Checked first, so a variable anywhere on the target side of a destructuring assignment
    // counts as written.
    if (inMultiAssignment(parent)) return true;
    // Only the left-hand side counts: in "$b = $a", $a gives false.
    if (parent instanceof AssignmentExpression) return (((AssignmentExpression)parent).getVariable() == that);
    if (parent instanceof PhpUnset) return true;
    // Only these two unary element types count as writes; any other unary parent falls through.
    if (parent instanceof UnaryExpression && (parentType == PhpElementTypes.INFIX_WRITE_EXPRESSION ||
                                              parentType == PhpElementTypes.POSTFIX_EXPRESSION)) return true;
    if (PhpElementTypes.STATIC_STATEMENT.equals(parentType)) return true;
    if (parent instanceof ForeachStatement) {
      ForeachStatement foreach = (ForeachStatement)parent;
      // These comparisons use the original variable, not the climbed element, so a variable inside
      // an array expression here only matches through getVariables().
      return foreach.getKey() == variable ||
             foreach.getValue() == variable ||
             foreach.getVariables().contains(variable);
    }
    if (parent instanceof Catch) {
      // Only the caught exception variable counts, not other variables under the catch.
      return ((Catch)parent).getException() == variable;
    }
    if (parent instanceof PhpUseList) {
      // Any variable placed directly in a use list is treated as written.
      return true;
    }
    if (parent instanceof Global) {
      // ArrayUtilRt.find returns the index or -1, so only variables listed by the Global statement
      // count.
      return ArrayUtilRt.find(((Global) parent).getVariables(), variable) > -1;
    }

    return false;
  }

  /**
   * Searches upward from parent, parent included, for a multi-assignment and stops at the first
   * Statement. It returns true unless parent lies within the assigned value: in "list($a) = $arr",
   * $a gives true and $arr gives false.
   */
  public static boolean inMultiAssignment(PsiElement parent) {
    MultiassignmentExpression multi = (MultiassignmentExpression)PhpPsiUtil.getParentByCondition(parent, false,
                                                                                  MultiassignmentExpression.INSTANCEOF,
                                                                                  Statement.INSTANCEOF);
    return multi != null && !PsiTreeUtil.isAncestor(multi.getValue(), parent, false);
  }

  /**
   * Same as the three-argument form with no original position.
   */
  public static LookupElement @NotNull [] getVariableVariants(@NotNull PsiElement point, boolean includeGlobal) {
    return getVariableVariants(point, null, includeGlobal);
  }

  public static LookupElement @NotNull [] getVariableVariants(@NotNull PsiElement point, @Nullable PsiElement originalPosition, boolean includeGlobal) {
    return service().getVariableVariants(point, originalPosition, includeGlobal);
  }

  public static @NotNull Collection<? extends PhpNamedElement> getDeclarationsUnionWithExternalRefs(@NotNull PsiElement point) {
    return service().getDeclarationsUnionWithExternalRefs(point);
  }

  @Override
  public @Nullable PsiElement resolve() {
    return service().resolve(this);
  }

  /**
   * Chooses one element from the results: non-fake elements are preferred, then the lowest file id,
   * then the smallest text offset.
   *
   * @param candidates - candidates variables
   * @return chosen variable
   */
  public static @Nullable PsiElement getLeastByPathAndOffset(final ResolveResult @NotNull [] candidates) {
    if (candidates.length == 0) {
      return null;
    }
    if (candidates.length > 1) {
      // isFake stays null until a first element is chosen. After that it tells whether the current
      // pick is a FakePsiElement.
      PsiElement result = null;
      int resultId = Integer.MAX_VALUE;
      int resultTextOffset = Integer.MAX_VALUE;
      Boolean isFake = null;
      for (ResolveResult candidate : candidates) {
        PsiElement element = candidate.getElement();
        if (element == null || !element.isValid()) {
          continue;
        }
        VirtualFile vf = element.getContainingFile().getVirtualFile();
        if (vf instanceof LightVirtualFile) {
          // try to resolve light file to original file
          vf = ((LightVirtualFile)vf).getOriginalFile();
        }
        // Files without a persistent id rank as id 0, which beats every larger id.
        int id = vf instanceof VirtualFileWithId ? ((VirtualFileWithId)vf).getId() : 0;
        boolean isFakeInner = element instanceof FakePsiElement;
        // Once a real element is chosen, fakes are skipped whatever their id or offset.
        if (isFakeInner && Boolean.FALSE.equals(isFake)) {
          continue;
        }
        // A candidate replaces the pick when its id is lower, or when it is real and the pick is
        // fake. Otherwise, on an equal id, the lower text offset wins. Example: A (fake, id 3,
        // offset 10), then B (real, id 7, offset 50), then C (real, id 7, offset 20) gives A, then
        // B, then C.
        if (!(id < resultId || (!isFakeInner && Boolean.TRUE.equals(isFake)))) {
          if (id != resultId) {
            continue;
          }
          final int textOffset = element.getTextOffset();
          // topmost element has priority
          if (textOffset < resultTextOffset) {
            resultTextOffset = textOffset;
            result = element;
            isFake = isFakeInner;
          }
          continue;
        }
        resultTextOffset = element.getTextOffset();
        result = element;
        resultId = id;
        isFake = isFakeInner;
      }
      // Null if every candidate was null or invalid.
      return result;
    }
    return candidates[0].getElement();
  }


  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return service().multiResolve(this, incompleteCode);
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal() {
    return service().resolveLocal(this);
  }

  @Override
  public @NotNull PhpType resolveLocalType() {
    // Same as getType, so the stub type is used when a stub is bound.
    return this.getType();
  }

  @Override
  @RequiresReadLock
  @NotNull
  public Stream<? extends PhpNamedElement> resolveVariables(boolean includeGlobalVariables) {
    // Checks read access before delegating, as the annotation requires.
    ThreadingAssertions.softAssertReadAccess();
    return service().resolveVariables(this, includeGlobalVariables);
  }

  public static Set<? extends PhpNamedElement> collectDeclarations(@NotNull PsiElement position,
                                                                   boolean allowGlobalLookup,
                                                                   final @Nullable String variableName) {
    return service().collectDeclarations(position, allowGlobalLookup, variableName);
  }

  public static Set<? extends PhpNamedElement> collectDeclarationsByScope(final @NotNull PsiElement scope,
                                                                          final boolean allowGlobalLookup,
                                                                          final @Nullable String variableName) {
    return service().collectDeclarationsByScope(scope, allowGlobalLookup, variableName);
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(final boolean incompleteCode) {
    return service().resolveGlobal(this, incompleteCode);
  }

  public static Collection<? extends PhpNamedElement> collectDeclarationsWithExternalRef(@NotNull PsiElement element,
                                                                    boolean allowGlobalLookup,
                                                                    final @Nullable String variableName) {
    return service().collectDeclarationsWithExternalRef(element, allowGlobalLookup, variableName);
  }

  @Override
  public @NotNull Collection<String> getSignatureParts() {
    return service().getSignatureParts(this);
  }

  public static @NotNull List<String> getSignaturesFromFunctionCall(final @Nullable Variable variable) {
    return service().getSignaturesFromFunctionCall(variable);
  }

  @Override
  public @NotNull String getImmediateNamespaceName() {
    // Variables carry no namespace, so this is empty and isAbsolute is false.
    return "";
  }

  @Override
  public boolean isAbsolute() {
    return false;
  }

  @Override
  public @NotNull PhpType getType() {
    final PhpTypedStub<?> stub = getGreenStub();
    // The stub's stored type avoids computing the type from the AST. Without a stub, the inherited
    // computation is used.
    return stub != null ? stub.getType() : super.getType();
  }

  @Override
  public @NotNull PhpType getDocType() {
    return service().getDocType(this);
  }

  public static @NotNull Collection<PhpDocTag> customVarTags(PhpDocComment doc) {
    return service().customVarTags(doc);
  }

  @Override
  public Collection<PhpDocTag> getDocTags() {
    return service().getDocTags(this);
  }

  public static @Nullable PhpDocParamTag getDocTag(@NotNull Variable variable) {
    return service().getDocTag(variable);
  }

  @Override
  public @Nullable PhpDocComment getDocComment() {
    final PhpDocComment special = service().getDocComment(this);
    // A doc comment found by the service takes precedence; the inherited lookup runs only when it
    // returns null.
    return special != null ? special : super.getDocComment();
  }

  public static boolean isVariableVariable(@NotNull Variable variable) {
    // A variable directly inside a string literal is never reported.
    if (!(variable.getParent() instanceof StringLiteralExpression)) {
      if (!variable.canReadName()) {
        PhpPsiElement child = variable.getFirstPsiChild();
        // With an unreadable name, the name comes from an inner expression: true when the first
        // PSI child is a Variable or an array access.
        if (child instanceof Variable || child instanceof ArrayAccessExpression) return true;
      }
      else {
        PsiElement prev = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(variable, true);
        PsiElement next = PhpPsiUtil.getNextSiblingIgnoreWhitespace(variable, true);
        // A readable name counts only right after an ARROW token and when not followed by "(", so
        // a call through that name gives false.
        return PhpPsiUtil.isOfType(prev, PhpTokenTypes.ARROW) && !PhpPsiUtil.isOfType(next, PhpTokenTypes.chLPAREN);
      }
    }
    return false;
  }
}
