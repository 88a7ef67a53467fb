/*
 * Implements the PSI element for a PHP namespace declaration, which can be backed by a stub
 * instead of a parsed tree. The fully qualified name is the parent namespace name followed by the
 * element's own name. The parent name comes from the stub when one is loaded, or else from the
 * child namespace reference. A PhpScope is created on the first getScope call, used by
 * getControlFlow, and cleared whenever the subtree changes. Both directory lookups read one cached
 * list that is rebuilt after any PSI change or project root change.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.NamedStub;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpElementPresentationService;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpNamespaceSupportService;
import com.jetbrains.php.lang.psi.PhpScopeSupportService;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.stubs.PhpNamespaceStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpNamespaceImpl extends PhpNamedElementImpl<PhpNamespaceStub> implements PhpNamespace {
  /**
   * Created on the first getScope call and then kept; subtreeChanged clears its contents but does
   * not replace the object.
   */
  private PhpScope myScope;

  public PhpNamespaceImpl(ASTNode node) {
    super(node);
  }

  @ApiStatus.Internal
  public PhpNamespaceImpl(PhpNamespaceStub stub) {
    super((NamedStub) stub, PhpStubElementTypes.NAMESPACE);
  }

  @Override
  @Nullable
  public GroupStatement getStatements() {
    return PsiTreeUtil.getChildOfType(this, GroupStatement.class);
  }

  @Override
  @NotNull
  public String getParentNamespaceName() {
    // The green stub is used when present, so the parent name can be read without building the
    // syntax tree.
    PhpNamespaceStub stub = getGreenStub();
    if (stub != null) {
      return stub.getParentNamespaceName().toString();
    }

    PhpNamespaceReference element = (PhpNamespaceReference) findChildByClass(PhpNamespaceReference.class);
    if (element != null) {
      String fullName = element.getFullName();
      // The result always starts with a backslash: a full name "Foo" becomes "\Foo", "\Foo" is
      // kept as is, and a null full name gives the global name "\".
      return fullName != null ? fullName.startsWith("\\") ? fullName : "\\" + fullName : "\\";
    }
    return "\\";
  }

  @Override
  public boolean isBraced() {
    // A declaration with a semicolon token, as in "namespace Foo;", is the unbraced form; any
    // declaration without one counts as braced.
    return findChildByType(PhpTokenTypes.opSEMICOLON) == null;
  }

  @Override
  @NotNull
  public String getFQN() {
    // No separator is inserted here, so the result depends on how the string from
    // getParentNamespaceName ends.
    return getParentNamespaceName() + getName();
  }

  @Override
  @NotNull
  @NlsSafe
  public String getNamespaceName() {
    // Always the global name, whatever this declaration is called.
    return "\\";
  }

  @Override
  public ItemPresentation getPresentation() {
    return PhpElementPresentationService.getInstance().getPresentation(this);
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    return PhpElementRenameService.getInstance().setName(this, name);
  }


  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpNamespace(this);
  }

  @Override
  public Icon getIcon() {
    return PhpIcons.NAMESPACE;
  }

  @Override
  @NotNull
  public PhpControlFlow getControlFlow() {
    return getScope().getControlFlow();
  }

  @NotNull
  @Override
  public PhpScope getScope() {
    if (myScope == null) {
      // The scope is built once from this element through the scope support service and then
      // reused, including by getControlFlow.
      myScope = PhpScopeSupportService.getInstance().createScope(this);
    }

    return myScope;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    if (myScope != null) {
      // Clearing keeps the same scope object that callers may already hold, while its contents are
      // not carried over past the edit.
      myScope.clear();
    }
  }

  @Override
  @NotNull
  public Set<CharSequence> getPredefinedVariables() {
    return PhpLangUtil.FILE_PREDEFINED_VARIABLES_SET;
  }

  public PsiDirectory @NotNull [] getDirectories() {
    // The cached collection holds at most one directory, the containing file's parent.
    return getAllDirectories().toArray(PsiDirectory.EMPTY_ARRAY);
  }

  public PsiDirectory @NotNull [] getDirectories(@NotNull GlobalSearchScope scope) {
    // The list is only allocated once a directory passes the scope test, so when nothing matches
    // the shared empty array is returned.
    List<PsiDirectory> result = null;
    final Collection<PsiDirectory> directories = getAllDirectories();
    for (PsiDirectory directory : directories) {
      if (scope.contains(directory.getVirtualFile())) {
        if (result == null) {
          result = new ArrayList<>();
        }
        result.add(directory);
      }
    }
    return result == null ? PsiDirectory.EMPTY_ARRAY : result.toArray(PsiDirectory.EMPTY_ARRAY);
  }

  private Collection<PsiDirectory> getAllDirectories() {
    final CachedValueProvider<Collection<PsiDirectory>> provider = () -> {
      PsiDirectory psiDirectory = getContainingFile().getParent();

      final PhpNamespaceSupportService psr = PhpNamespaceSupportService.getInstance();
      final List<String> namespaces = psr.suggestNamespaces(this);

      // Only the first suggested namespace is checked; any later suggestions are ignored.
      final String namespaceName = !namespaces.isEmpty() ? namespaces.iterator().next() : null;
      // Example: if the first suggestion is "App\Models" and getFQN() returns "\App\Models", the
      // file's parent directory is the only result; any other FQN gives an empty list.
      final Collection<PsiDirectory> directories =
        namespaceName != null && ("\\" + namespaceName).equals(getFQN())
        ? Collections.singletonList(psiDirectory)
        : Collections.emptyList();

      // The value is dropped after any PSI modification or a project root change, since either can
      // change the suggested namespace.
      return CachedValueProvider.Result.create(directories, PsiModificationTracker.MODIFICATION_COUNT, ProjectRootManager.getInstance(getProject()));
    };

    return CachedValuesManager.getCachedValue(this, provider);
  }
}
