/*
 * Declares the short codes that tree elements carry in elementType, and builds membership sets
 * over them with BooleanArrayUtil.makeSet, each sized ELEMENT_TYPE_COUNT. Composite elements such
 * as ArrayAccessExpression, ContinueStatement and QualifiedCallExpression compare a child's
 * elementType against these constants or look it up in a set. A code's value and its set
 * membership must therefore change together with those switches. The named codes run from 108
 * through 173 in steps of one.
 */
package com.intellij.psi.impl.source;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.lexer.ElementCodes;

/**
 * Element type codes. Sets below are boolean arrays indexed directly by elementType, as in
 * EXPRESSION_SET[child.elementType], so every type read from them must be below
 * ELEMENT_TYPE_COUNT.
 */
public interface ElementType extends ElementCodes {
  /**
   * Only codes from 108 up are named here; the lower codes placed in the sets below are written as
   * bare numbers.
   */
  short ELEMENT_108 = 108;
  short ELEMENT_109 = 109;
  short ELEMENT_110 = 110;
  short ELEMENT_111 = 111;
  short ELEMENT_112 = 112;
  short FILE = 113;
  short CODE_REFERENCE = 114;
  short PACKAGE_REFERENCE = 115;
  short QUALIFIED_REFERENCE = 116;
  short CLASS_REFERENCE = 117;
  short PACKAGE_STATEMENT = 118;
  short CLASS = 119;
  short ANONYMOUS_CLASS = 120;
  short IMPORT_LIST = 121;
  short IMPORT_STATEMENT = 122;
  short MODIFIER_LIST = 123;
  short EXTENDS_LIST = 124;
  short IMPLEMENTS_LIST = 125;
  short CODE_BLOCK = 126;
  short FIELD = 127;
  short METHOD = 128;
  short LOCAL_VARIABLE = 129;
  short CLASS_INITIALIZER = 130;
  short PARAMETER = 131;
  short TYPE = 132;
  short PARAMETER_LIST = 133;
  short THROWS_LIST = 134;
  short REFERENCE_EXPRESSION = 135;
  short LITERAL_EXPRESSION = 136;
  short THIS_EXPRESSION = 137;
  short SUPER_EXPRESSION = 138;
  short PARENTHESIZED_EXPRESSION = 139;
  short METHOD_CALL_EXPRESSION = 140;
  short TYPE_CAST_EXPRESSION = 141;
  short PREFIX_EXPRESSION = 142;
  short POSTFIX_EXPRESSION = 143;
  short BINARY_EXPRESSION = 144;
  short CONDITIONAL_EXPRESSION = 145;
  short ASSIGNMENT_EXPRESSION = 146;
  short NEW_EXPRESSION = 147;
  short ARRAY_ACCESS_EXPRESSION = 148;
  short ARRAY_INITIALIZER_EXPRESSION = 149;
  short INSTANCE_OF_EXPRESSION = 150;
  short CLASS_OBJECT_ACCESS_EXPRESSION = 151;
  short EXPRESSION_LIST = 152;
  short EMPTY_STATEMENT = 153;
  short BLOCK_STATEMENT = 154;
  short EXPRESSION_STATEMENT = 155;
  short EXPRESSION_LIST_STATEMENT = 156;
  short DECLARATION_STATEMENT = 157;
  short IF_STATEMENT = 158;
  /**
   * ContinueStatement's unlabeled search stops at the nearest ancestor carrying one of these three
   * consecutive codes, 159 to 161, so renumbering them changes which loop a bare continue targets.
   */
  short WHILE_STATEMENT = 159;
  short FOR_STATEMENT = 160;
  short DO_WHILE_STATEMENT = 161;
  short SWITCH_STATEMENT = 162;
  short SWITCH_LABEL_STATEMENT = 163;
  short BREAK_STATEMENT = 164;
  short CONTINUE_STATEMENT = 165;
  short RETURN_STATEMENT = 166;
  short THROW_STATEMENT = 167;
  short SYNCHRONIZED_STATEMENT = 168;
  short TRY_STATEMENT = 169;
  /**
   * ContinueStatement's labeled search accepts only an ancestor with this code before comparing
   * its label child's name with the label text.
   */
  short LABELED_STATEMENT = 170;
  short NON_JAVA_CONTENT = 171;
  short ELEMENT_172 = 172;
  short TEMP_ELEMENT = 173;
  short ELEMENT_TYPE_COUNT = 173;

  /**
   * QualifiedCallExpression skips exactly these types (1, 3, 4, 5) when it scans for brackets.
   * Keep both in step.
   */
  boolean[] WHITE_SPACE_OR_COMMENT_SET = BooleanArrayUtil.makeSet(ELEMENT_TYPE_COUNT,
    new short[]{1, 4, 3, 5}
  );
  /**
   * Same as WHITE_SPACE_OR_COMMENT_SET without 1.
   */
  boolean[] COMMENT_SET = BooleanArrayUtil.makeSet(ELEMENT_TYPE_COUNT,
    new short[]{4, 3, 5}
  );
  /**
   * The set covers every code from 14 through 60 with no gaps, 47 codes in all.
   */
  boolean[] OPERATOR_SET = BooleanArrayUtil.makeSet(ELEMENT_TYPE_COUNT,
    new short[]{
      14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37,
      38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60
    }
  );
  /**
   * All ten modifier codes lie within 14 to 60, so each of them is also a member of OPERATOR_SET.
   */
  boolean[] MODIFIER_SET = BooleanArrayUtil.makeSet(ELEMENT_TYPE_COUNT,
    new short[]{45, 52, 44, 56, 14, 29, 41, 49, 53, 59});

  /**
   * All nine literal codes also lie within 14 to 60, so each of them is in OPERATOR_SET as well as
   * here.
   */
  boolean[] LITERAL_SET = BooleanArrayUtil.makeSet(ELEMENT_TYPE_COUNT, new short[]{15, 17, 46, 38, 40, 20, 31, 26, 55});
  /**
   * Includes 148, the type ArrayAccessExpression gives itself. getChildRole and role 89 rely on
   * this set to recognize expression children.
   */
  boolean[] EXPRESSION_SET = BooleanArrayUtil.makeSet(ELEMENT_TYPE_COUNT, new short[]{
    135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151
  });
  /**
   * Includes 165 (ContinueStatement) and the 159–161 and 170 types that ContinueStatement searches
   * for.
   */
  boolean[] STATEMENT_SET = BooleanArrayUtil.makeSet(ELEMENT_TYPE_COUNT, new short[]{
    153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170
  });
}
