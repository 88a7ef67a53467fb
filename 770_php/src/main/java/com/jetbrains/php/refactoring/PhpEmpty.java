/*
 * Shared zero-length arrays and empty collections, typed for PSI elements, strings, named
 * elements, fields, resolve results and control-flow instructions, so callers can return an empty
 * value of the right type without allocating one.
 */
package com.jetbrains.php.refactoring;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpStatementInstruction;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PhpEmpty {

  /**
   * Private so the class is never instantiated; it only holds static fields.
   */
  private PhpEmpty() {
  }

  public static PsiElement[] PSI_ARRAY = new PsiElement[0];
  public static List<String> EMPTY_STRING_LIST = new LinkedList<String>();
  /**
   * Refers to the very same LinkedList object as EMPTY_STRING_LIST, viewed through the Collection
   * interface.
   */
  public static Collection<String> STRING_COLLECTION = EMPTY_STRING_LIST;
  public static String[] EMPTY_STRING_ARRAY = new String[0];
  /**
   * The wildcard element type lets this set be handed out where a set of any PhpNamedElement
   * subtype is expected, but no element other than null can be added through this reference.
   */
  public static Set<? extends PhpNamedElement> NAMED_ELEMENT_SET = new HashSet<PhpNamedElement>();
  public static Set<Field> FIELD_SET = new HashSet<Field>();
  public static ResolveResult[] RESOLVE_RESULT_ARRAY = new ResolveResult[0];
  public static PhpPsiElement[] PHP_PSI_ELEMENT_ARRAY = new PhpPsiElement[0];
  public static PhpAccessVariableInstruction[] PHP_ACCESS_VARIABLE_INSTRUCTION_ARRAY = new PhpAccessVariableInstruction[0];
  public static List<PhpAccessVariableInstruction> PHP_ACCESS_VARIABLE_INSTRUCTION_LIST = new ArrayList<PhpAccessVariableInstruction>();
  public static PhpStatementInstruction[] PHP_STATEMENT_INSTRUCTION_ARRAY = new PhpStatementInstruction[0];

}
