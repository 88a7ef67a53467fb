/*
 * Represents a variable name written inside a PHPDoc tag, and the element is its own reference. It
 * resolves that name to a parameter of the function that follows the doc comment or, failing that,
 * to a variable declaration found by VariableImpl. The name comes from the first DOC_VARIABLE or
 * DOC_IDENTIFIER child node, with a leading '$' stripped. Renaming swaps that node for one built
 * by PhpDocSupportService. The search scope is narrowed to the enclosing function when there is
 * one.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocSupportService;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.VariableImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class PhpDocVarImpl extends PhpDocPsiElementImpl implements PhpDocVariable {
  /**
   * Either token kind may carry the name, so getNameNode accepts both; getName, setName and
   * handleElementRename all depend on it.
   */
  private static final TokenSet NAME_TOKENS = TokenSet.create(PhpDocTokenTypes.DOC_VARIABLE, PhpDocTokenTypes.DOC_IDENTIFIER);

  @Nullable
  @Override
  public Icon getIcon() {
    return PhpIcons.VARIABLE;
  }

  public PhpDocVarImpl(final ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    ASTNode nameNode = getNameNode();
    if (nameNode != null) {
      String name = nameNode.getText();

      // Strips one leading '$' so the name matches Parameter.getName in multiResolve; for example
      // '$count' gives 'count', while 'count' is returned unchanged.
      String result = name.charAt(0) == '$' ? name.substring(1) : name;

      return result;
    }
    // Without a name node the name is empty, which makes getFQN return just the root namespace.
    return "";
  }

  @Override
  public @Unmodifiable Collection<PhpDocTag> getDocTags() {
    // Looks upward for the enclosing PhpDocTag, with PhpDocComment passed as the second condition
    // to getParentByCondition, so the result holds at most one tag.
    final PhpDocTag tag = PhpPsiUtil.getParentByCondition(this, true, PhpDocTag.INSTANCEOF, PhpDocComment.INSTANCEOF);

    return tag == null ? Collections.emptyList() : List.of(tag);
  }

  protected void accept(@NotNull final PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpDocVariable(this);
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    ASTNode astNode = getNameNode();
    // Skips the tree edit when the name node is missing or when the new name equals the current
    // one after '$' stripping; a null node from the service also leaves the tree unchanged.
    if (astNode != null && !name.equals(getName())) {
      PhpDocSupportService service = PhpDocSupportService.getInstance();
      ASTNode nameNode = service.createDocVariableNameNode(this, name);
      if (nameNode != null) {
        astNode.getTreeParent().replaceChild(astNode, nameNode);
      }
    }
    return this;
  }

  /**
   * Unlike setName, this always rebuilds the name node, even when the name is unchanged; the
   * element itself is returned, not the new node.
   */
  public PsiElement handleElementRename(@NotNull String name) throws IncorrectOperationException {
    ASTNode astNode = getNameNode();
    if (astNode != null) {
      PhpDocSupportService service = PhpDocSupportService.getInstance();
      ASTNode nameNode = service.createDocVariableNameNode(this, name);
      if (nameNode != null) {
        astNode.getTreeParent().replaceChild(astNode, nameNode);
      }
    }
    return this;
  }

  public PhpDocComment getDocComment() {
    return null;
  }

  public void processDocs(Processor<PhpDocComment> processor) {
  }

  @NotNull
  @Override
  public String getFQN() {
    // Prefixes the stripped name with the root namespace, so '$count' gives '\count'.
    String fqn = getNamespaceName() + getName();

    return fqn;
  }

  @NotNull
  @Override
  @NlsSafe
  public String getNamespaceName() {
    return "\\";
  }

  public boolean isDeprecated() {
    return false;
  }

  public boolean isInternal() {
    return false;
  }

  @Override
  public PsiReference getReference() {
    // The element is its own reference, so resolve, multiResolve and the rename handlers are all
    // called on this same object.
    return this;
  }

  @NotNull
  @Override
  public PhpType getType() {
    // The type is built from the nearest PhpDocTag ancestor and returned in immutable form.
    final PhpType type = new PhpType();

    PsiElement docTag = PhpPsiUtil.getParentOfClass(this, PhpDocTag.class);
    type.add(docTag);

    PhpType immutableType = type.createImmutableType();

    return immutableType;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // Resolution first tries the PSI element right after the enclosing doc comment: when that
    // element is a Function, the first parameter whose name equals getName wins, e.g. '@param
    // $count' above function f($count) resolves to that parameter.
    PhpDocComment docComment = PhpPsiUtil.getParentOfClass(this, false, PhpDocComment.class);
    PhpPsiElement next = docComment.getNextPsiSibling();

    if (next instanceof Function) {
      for (Parameter parameter : ((Function) next).getParameters()) {
        String name = parameter.getName();
        if (name.equals(getName())) {
          ResolveResult[] results = {new PsiElementResolveResult(parameter)};

          return results;
        }
      }
    }

    // Otherwise falls back to the variable declarations collected for this name and keeps only the
    // first, so at most one result is ever returned.
    Collection<? extends PhpNamedElement> vars = VariableImpl.collectDeclarationsWithExternalRef(this, false, getName());

    if (!vars.isEmpty()) {
      ResolveResult[] results = {new PsiElementResolveResult(vars.iterator().next())};

      return results;
    }

    ResolveResult[] results = ResolveResult.EMPTY_ARRAY;

    return results;
  }

  public PsiElement resolve() {
    ResolveResult[] res = multiResolve(false);
    // Only a single result counts; since multiResolve returns at most one, an empty array is the
    // only case that gives null.
    if (res.length == 1) {
      return res[0].getElement();
    }
    return null;
  }

  @NotNull
  public PsiElement getElement() {
    return this;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    // The reference covers the whole element text, including any '$', which is also what
    // getCanonicalText returns.
    return new TextRange(0, getTextLength());
  }

  @Nullable
  public ASTNode getNameNode() {
    // Returns the first child of either name token type, or null when the element holds neither.
    return getNode().findChildByType(NAME_TOKENS);
  }

  public boolean isWriteAccess() {
    return true;
  }

  public PsiElement getNameIdentifier() {
    return this;
  }

  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }

  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Only parameters and variables can be targets, and only when resolve yields that exact
    // element.
    return (element instanceof Parameter || element instanceof Variable) && resolve() == element;
  }

  public boolean isSoft() {
    return false;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    String text = getText();

    return text;
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // Inside a function the use scope is limited to that function, so usage searches stay within
    // it; elsewhere the inherited scope applies.
    final Function function = PhpPsiUtil.getParentOfClass(this, Function.class);
    if (function != null) {
      return new LocalSearchScope(function);
    }
    SearchScope useScope = super.getUseScope();

    return useScope;
  }
}
