/*
 * Builds PHP PSI elements by parsing a small snippet of PHP in a throwaway file and pulling a
 * matching node out of the tree. Nearly every factory goes through createDummyFile, which prepends
 * "<?php\n" and parses the text with PsiFileFactory. A visitor, or a child/sibling path, then
 * selects the element by Java class or by element type. The typed helpers wrap a name in a minimal
 * class or function so that the parser yields the wanted construct. Lookups differ in which match
 * they keep: the createFromText visitors keep the last match in walk order, while
 * createPhpPsiFromText does not descend into a match.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Factory to create PHP PSI elements.
 */
public class PhpPsiElementFactory {
  private PhpPsiElementFactory() {
  }

  /**
   * A method only parses as a Method inside a class body, so an empty constructor is wrapped in
   * class A. The snippet holds exactly one Method, so the last-match lookup returns it.
   */
  @NotNull
  public static Method createClassEmptyConstructor(@NotNull Project project) {
    StringBuilder builder = new StringBuilder();
    builder.append("class A{\n").
      append("public function __construct(){\n").
      append("}\n}");

    Method element = createFromText(project, Method.class, builder.toString());
    assert element != null : "createClassEmptyConstructor failed for '" + builder.toString() + "'";
    return element;
  }

  @NotNull
  public static ConstantReference createConstantReference(Project project, @NotNull String constantName) {
    // The bare name becomes the whole file body, so it must parse as a constant reference on its
    // own, such as "FOO".
    ConstantReference element = createFromText(project, ConstantReference.class, constantName);
    assert element != null : "createConstantReference failed for '" + constantName + "'";
    return element;
  }

  @NotNull
  public static ClassConstantReference createClassConstantReferenceUsingSelf(Project project, @NotNull String constantName) {
    StringBuilder exprBuilder = new StringBuilder();
    // The reference has to sit inside a method of a class for self:: to parse; for "FOO" the body
    // line is "self::FOO;".
    exprBuilder.
      append("class A{\n").
      append("public function f(){\n").
      append("self::").
      append(constantName).
      append(";\n").
      append("}\n}");

    ClassConstantReference element = createFromText(project, ClassConstantReference.class, exprBuilder.toString());
    assert element != null : "createClassConstantReferenceUsingSelf failed for '" + constantName + "'";
    return element;
  }

  @NotNull
  public static FieldReference createFieldReferenceUsingSelf(Project project, @NotNull String fieldName) {
    StringBuilder exprBuilder = new StringBuilder();

    // The "$" is added here, so fieldName is given without it: "bar" gives "self::$bar" followed
    // by the closing braces.
    exprBuilder.
      append("class A{\n").
      append("public function f(){\n").
      append("self::$").
      append(fieldName).
      append("\n}}");

    FieldReference element = createFromText(project, FieldReference.class, exprBuilder.toString());
    assert element != null : "createFieldReferenceUsingSelf failed for '" + fieldName + "'";
    return element;
  }

  @NotNull
  public static FieldReference createFieldReferenceUsingThis(Project project, @NotNull String fieldName) {
    StringBuilder exprBuilder = new StringBuilder();

    // For "bar" this yields "$this->bar", and the FieldReference is the last one found by the
    // class lookup.
    exprBuilder.
      append("class A{\n").
      append("public function f(){\n").
      append("$this->").
      append(fieldName).
      append("\n}}");

    FieldReference element = createFromText(project, FieldReference.class, exprBuilder.toString());
    assert element != null : "createFieldReferenceUsingThis failed for '" + fieldName + "'";
    return element;
  }

  /**
   * Creates Parameter.
   *
   * @param project       project
   * @param parameterName name
   * @return Parameter
   */
    @NotNull
  public static Parameter createParameter(Project project, @NotNull String parameterName) {
    StringBuilder builder = new StringBuilder();
    // For "x" the text is "function foo($x){}". The class-based createPhpPsiFromText stops
    // descending once it reaches the Parameter.
    builder.append("function foo($").append(parameterName).append("){}");
      final Parameter element = createPhpPsiFromText(project, Parameter.class, builder.toString());
    assert element != null : "createParameter failed for '" + parameterName + "'";
    return element;
  }

  /**
   * @param project       project
   * @param variableName  name
   * @return Variable
   */
  @NotNull
  public static Variable createVariable(Project project, @NotNull String variableName) {
    // A "$" is added only when it is missing, so "a" and "$a" both parse as "$a". An empty name
    // throws StringIndexOutOfBoundsException from charAt.
    if (variableName.charAt(0) != '$') {
      variableName = '$' + variableName;
    }
    return createFromText(project, Variable.class, variableName);
  }

  @NotNull
  private static PsiFile createDummyFile(Project project, String fileText) {
    // The "<?php\n" prefix makes the snippet parse as PHP code rather than inline text. The file
    // is stamped with the current time and created with the event system turned off.
    return PsiFileFactory.getInstance(project).createFileFromText("DUMMY__." + PhpFileType.INSTANCE.getDefaultExtension(), PhpFileType.INSTANCE,
      "<?php\n" + fileText, System.currentTimeMillis(), false);
  }

  @Nullable
  public static PhpPsiElement createPhpPsiFromText(Project project, final TokenSet set, @NotNull String text) {
    // A one-slot array lets the anonymous visitor hand its result back, because captured locals
    // must be effectively final.
    final PhpPsiElement[] ret = new PhpPsiElement[1];
    createDummyFile(project, text).accept(new PhpElementVisitor() {
      @Override
      public void visitPhpElement(final PhpPsiElement element) {
        ASTNode node = element.getNode();
        // A match is stored and not descended into, but the parent still walks later siblings, so
        // a later sibling match overwrites it.
        if (node != null && set.contains(node.getElementType())) {
          ret[0] = element;
        } else {
          element.acceptChildren(this);
        }
      }

      @Override
      public void visitElement(PsiElement element) {
        element.acceptChildren(this);
      }
    });
    return ret[0];
  }

  @Nullable
  public static PhpPsiElement createPhpPsiFromText(Project project, final IElementType type, @NotNull String text) {
    final PhpPsiElement[] ret = new PhpPsiElement[1];
    createDummyFile(project, text).accept(new PhpElementVisitor() {
        @Override
      public void visitElement(PsiElement element) {
        element.acceptChildren(this);
      }

      @Override
      public void visitPhpElement(final PhpPsiElement element) {
        ASTNode node = element.getNode();
        // Element types are compared by identity. As in the TokenSet variant, matched elements are
        // not entered and later sibling matches replace them.
        if (node != null && node.getElementType() == type) {
          ret[0] = element;
        } else {
          element.acceptChildren(this);
        }
      }
    });
    return ret[0];
  }

  @Nullable
  public static <T extends PhpPsiElement> T createPhpPsiFromText(final Project project, final Class<T> aClass, @NotNull String text) {
    final PhpPsiElement[] ret = new PhpPsiElement[1];
    createDummyFile(project, text).accept(new PhpRecursiveElementVisitor() {
       @Override
       public void visitPhpElement(final PhpPsiElement element) {
           // Instances of aClass are stored without visiting their children; any other PHP element
           // is searched further.
           if (aClass.isInstance(element)) {
          ret[0] = element;
        } else {
          element.acceptChildren(this);
        }
      }
    });
     // The cast holds because ret only ever receives elements that passed aClass.isInstance.
     return (T) ret[0];
  }

  @Nullable
  public static <T extends PsiElement> T createFromText(Project project, Class<T> aClass, String text, int[] path) {
    // Each path entry moves to the first child and then skips that many siblings. For example, {1,
    // 0} takes the file's second child and then that child's first child. A null at any step
    // returns null, and an empty path tests the file itself.
    PsiElement ret = createDummyFile(project, text);
    for (int skip : path) {
      if (ret == null) {
        return null;
      }
      ret = ret.getFirstChild();
      for (int i = 0; i < skip; i++) {
        if (ret == null) {
          return null;
        }
        ret = ret.getNextSibling();
      }
    }
     return (T) (aClass.isInstance(ret) ? ret : null);
  }

  /****
   * USE ONLY WHEN YOU ARE SURE THAT THERE WILL BE ONLY ONE ELEMENT OF THIS TYPE
   * get last element recursively (and some other problems)
   *
   * @return null or last element
   */
  @Nullable
  public static <T extends PsiElement> T createFromText(Project project, final Class<T> aClass, String text) {
    // Every element is visited in pre-order and each match overwrites the slot, so the last match
    // wins, even one nested inside an earlier match.
    final PsiElement[] ret = new PsiElement[1];
    createDummyFile(project, text).accept(new PhpElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (aClass.isInstance(element)) {
          ret[0] = element;
        }
        element.acceptChildren(this);
      }
    });
    return (T)ret[0];
  }

  /**
   * Creates element with given elementType. Can recursively go over the tree
   *
   * @return null or element
   */
  public static PsiElement createFromText(Project project, final IElementType elementType, String text) {
    // Like the class-based version, every element is walked and the last node whose type equals
    // elementType is kept.
    final PsiElement[] ret = new PsiElement[1];
    createDummyFile(project, text).accept(new PhpElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        ASTNode node = element.getNode();
        if (node != null && node.getElementType() == elementType) {
          ret[0] = element;
        }
        element.acceptChildren(this);
      }
    });
    return ret[0];
  }

  public static PsiFile createPsiFileFromText(Project project, final String text) {
    // The text is parsed with "<?php\n" already prepended, so callers pass code without an opening
    // tag.
    return createDummyFile(project, text);
  }

    public static @NotNull PhpExpressionCodeFragment createExpressionCodeFragment(@NotNull Project project,
                                                                                @NotNull CharSequence text,
                                                                                @Nullable PsiElement context,
                                                                                boolean isPhysical) {
    // The fragment is built directly from the text, context and isPhysical, without
    // createDummyFile or its "<?php" prefix.
    final String name = "fragment." + PhpFileType.INSTANCE.getDefaultExtension();
    final PhpExpressionCodeFragment fragment = new PhpExpressionCodeFragment(project, name, text, context, isPhysical);
    return fragment;
  }

    public static @NotNull PsiElement getOpCONCAT(@NotNull Project project) {
    // The snippet concatenates two string literals, and the single opCONCAT node is the "."
    // between them.
    return createFromText(project, PhpTokenTypes.opCONCAT, "'1'.'1';");
  }

    public static @NotNull PsiElement getOpCONCAT_ASGN(@NotNull Project project) {
    // The compound assignment in "$a.='1';" supplies the only opCONCAT_ASGN token, ".=".
    return createFromText(project, PhpTokenTypes.opCONCAT_ASGN, "$a.='1';");
  }

  public static PsiElement getARROW(@NotNull Project project) {
    // The field access "$a->b" supplies the only ARROW token in the snippet.
    return createFromText(project, PhpTokenTypes.ARROW, "$a->b;");
  }

}
