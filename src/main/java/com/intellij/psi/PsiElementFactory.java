package com.intellij.psi;

import com.intellij.util.MessageException;

/**
 * The factory interface intended for creation of source elements.
 * 
 * If an element cannot be created, MessageException is thrown.
 */

public interface PsiElementFactory {

  /**
   * Creates a file from the source text.
   *
   * @param source
   * @return PsiFile containing the constructed element(s).
   * @throws MessageException if the text source cannot be parsed.
   */

  PsiFile createFileFromText(String source) throws MessageException;

  /**
   * Creates a class from the source text.
   *
   * @param source
   * @return created class element.
   * @throws MessageException if the class cannot be parsed.
   */
  PsiClassLike createClassFromText(String source) throws MessageException;

  /**
   * Creates a class-like element from the source text.
   *
   * @param source
   * @return created element.
   * @throws MessageException if the element cannot be created.
   */
  PsiClassLike createTypeFromText(String source) throws MessageException;

  /**
   * Creates a PsiField from the text and type
   *
   * @param comment
   * @param type to be used
   * @return created field.
   * @throws MessageException if the field cannot be created.
   */
  PsiField createFieldFromText(String comment,PsiTypeElement type) throws MessageException;
  /**
   * This has the same text-and-type shape as createFieldFromText and returns a method element.
   */
  PsiMethod createMethodFromText(String comment,PsiTypeElement type) throws MessageException;

  /**
   * Unlike the create methods around it, this getter takes no input and declares no
   * MessageException.
   */
  PsiMethod getDefaultValueElement();
  PsiAnnotatedElement createConstructorFromText(String comment,PsiTypeElement type) throws MessageException;

  PsiCodeBlock getPackageElement();

  /**
   * Creates a type element from the type.
   *
   * @param type to be used
   * @return created type element.
   * @throws MessageException if the type element cannot be created.
   */
  PsiTypeElement createStatementFromClass(PsiClassLike type) throws MessageException;
  /**
   * Per the interface contract, every creator throws MessageException when the element cannot be
   * built; none signals failure by returning a value.
   */
  PsiTypeElement createStatementFromReference(PsiNameHolder reference) throws MessageException;
  PsiTypeElement createImportFromText(String comment) throws MessageException;
  PsiTypeElement createStatementCopy(PsiTypeElement declaration) throws MessageException;
  PsiTypeElement createAnnotationFromText(String comment) throws MessageException;
  /**
   * Each class-based creator has a named-node variant with the same return type, so either kind of
   * target yields the same element type.
   */
  PsiNameHolder createReferenceToClass(PsiClassLike element) throws MessageException;
  PsiNameHolder createReferenceToType(PsiNamedNode element) throws MessageException;
  PsiCompositeRef createExpressionFromClass(PsiClassLike element) throws MessageException;
  PsiCompositeRef createExpressionFromType(PsiNamedNode element) throws MessageException;
  PsiIdentifier createParameterFromText(String comment) throws MessageException;
  PsiKeywords createModifierFromText(String comment) throws MessageException;
  PsiThrowsHolder createImportStatement(PsiClassLike element) throws MessageException;
  PsiThrowsHolder createTypeReference(PsiNamedNode element) throws MessageException;
  /**
   * This is the only creator that takes text, a type element and an expression together.
   */
  PsiCompositeElement createAnnotationMethodFromText(String comment, PsiTypeElement type, PsiExpression expression) throws MessageException;

  /**
   * Both string arguments are text inputs, and the result is a whole PsiFile.
   */
  PsiFile createFileFromText(String name, String text) throws MessageException;

  /**
   * The text-only creators below follow the same rule: text that cannot be turned into an element
   * raises MessageException.
   */
  PsiClassLike createVoidTypeFromText(String s) throws MessageException;

  PsiField createByteTypeFromText(String s) throws MessageException;

  PsiMethod createNewExpressionFromText(String s) throws MessageException;

  PsiAnnotatedElement createCatchClauseFromText(String s) throws MessageException;

  PsiTypeElement createLongStatementFromText(String text) throws MessageException;

  PsiCodeBlock createNullExpressionFromText(String text) throws MessageException;

  PsiStatement createHierarchyFromText(String s) throws MessageException;

  PsiExpression createBindingFromText(String s) throws MessageException;

  PsiLiteralToken createIntegerLiteralFromText(String s) throws MessageException;

}
