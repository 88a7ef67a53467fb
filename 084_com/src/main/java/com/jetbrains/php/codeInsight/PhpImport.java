/*
 * Represents one import to be written back as a PHP use statement: either a plain statement for a
 * single name, or a group statement with a shared prefix and a list of elements. The statement
 * text is rendered once in the constructor and reused by text() and sortLength(). The PSI use list
 * is built only later, when createUseList is called with a project. Because the class is sealed
 * with no permits clause, the nested Plain and Group classes are its only subclasses.
 */
package com.jetbrains.php.codeInsight;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.lang.PhpCodeUtil;
import com.jetbrains.php.lang.psi.PhpGroupUseElement;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.elements.PhpUseList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
Sealed object {@linkplain PhpImport} to represent import elements and statements for PHP.

The rendered statement text is computed on construction; the actual {@linkplain PhpUseList}
is created later by {@linkplain #createUseList(Project)} with a {@code Project} instance.
 */
abstract sealed class PhpImport extends PhpGroupUseElement {

  /**
   * Rendered once from the constructor arguments; its length is the sort key when imports are
   * ordered by length.
   */
  @NotNull private final String myText;

  private PhpImport(@Nullable String keyword, @NotNull String name, @Nullable String alias, @NotNull String text) {
    super(keyword, name, alias);
    myText = text;
  }

  @NotNull
  static PhpImport plain(@Nullable String keyword, @NotNull String fqn, @Nullable String alias) {
    return new Plain(keyword, fqn, alias);
  }

  @NotNull
  static PhpImport group(@Nullable String keyword, @NotNull String fqn, @NotNull List<PhpGroupUseElement> elements, boolean trailingComma) {
    return new Group(keyword, fqn, elements, trailingComma);
  }

  @NotNull
  final String text() {
    return myText;
  }

  /**
   * By-length sort key: the length of the whole rendered statement, including the keyword, the
   * alias and, for a group, every element.
   */
  final int sortLength() {
    return myText.length();
  }

  @NotNull
  abstract PhpUseList createUseList(@NotNull Project project);

  @Override
  public String toString() {
    return "PhpImport{" +
           "text=" + myText +
           "} " + super.toString();
  }

  private static final class Plain extends PhpImport {

    private Plain(@Nullable String keyword, @NotNull String fqn, @Nullable String alias) {
      super(keyword, fqn, alias, PhpCodeUtil.createUseStatementText(keyword, fqn, alias));
    }

    @Override
    @NotNull
    PhpUseList createUseList(@NotNull Project project) {
      PhpUseList result = PhpPsiElementFactory.createUseStatementWithKeyword(project, keyword, name, alias);
      return result;
    }
  }

  private static final class Group extends PhpImport {

    @NotNull private final List<PhpGroupUseElement> myElements;
    private final boolean myTrailingComma;

    private Group(@Nullable String keyword, @NotNull String fqn, @NotNull List<PhpGroupUseElement> elements, boolean trailingComma) {
      // A group has no alias of its own, so null is passed; the rendered text covers every element
      // and the trailing-comma choice.
      super(keyword, fqn, null, PhpCodeUtil.createGroupUseStatementText(keyword, fqn, elements, trailingComma));
      // The list is copied so that later changes to the caller's list do not alter what
      // createUseList builds; List.copyOf also rejects null elements.
      myElements = List.copyOf(elements);
      myTrailingComma = trailingComma;
    }

    @Override
    @NotNull
    PhpUseList createUseList(@NotNull Project project) {
      PhpUseList result = PhpPsiElementFactory.createGroupUseStatement(project, keyword, name, myElements, myTrailingComma);
      return result;
    }
  }
}
