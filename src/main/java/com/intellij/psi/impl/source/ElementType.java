package com.intellij.psi.impl.source;

import com.intellij.lexer.BooleanArrayUtil;
import com.intellij.lexer.ElementCodes;

/**
 * Element type codes. Sets below are boolean arrays indexed directly by elementType, as in
 * EXPRESSION_SET[child.elementType], so every type read from them must be below
 * ELEMENT_TYPE_COUNT.
 */
public interface ElementType extends ElementCodes {
  short ELEMENT_108 = 108;
  short ELEMENT_109 = 109;
  short ELEMENT_110 = 110;
  short ELEMENT_111 = 111;
  short ELEMENT_112 = 112;
  short ELEMENT_113 = 113;
  short ELEMENT_114 = 114;
  short ELEMENT_115 = 115;
  short ELEMENT_116 = 116;
  short ELEMENT_117 = 117;
  short ELEMENT_118 = 118;
  short ELEMENT_119 = 119;
  short ELEMENT_120 = 120;
  short ELEMENT_121 = 121;
  short ELEMENT_122 = 122;
  short ELEMENT_123 = 123;
  short ELEMENT_124 = 124;
  short ELEMENT_125 = 125;
  short ELEMENT_126 = 126;
  short ELEMENT_127 = 127;
  short ELEMENT_128 = 128;
  short ELEMENT_129 = 129;
  short ELEMENT_130 = 130;
  short ELEMENT_131 = 131;
  short ELEMENT_132 = 132;
  short ELEMENT_133 = 133;
  short ELEMENT_134 = 134;
  short ELEMENT_135 = 135;
  short ELEMENT_136 = 136;
  short ELEMENT_137 = 137;
  short ELEMENT_138 = 138;
  short ELEMENT_139 = 139;
  short ELEMENT_140 = 140;
  short ELEMENT_141 = 141;
  short ELEMENT_142 = 142;
  short ELEMENT_143 = 143;
  short ELEMENT_144 = 144;
  short ELEMENT_145 = 145;
  short ELEMENT_146 = 146;
  short ELEMENT_147 = 147;
  short ELEMENT_148 = 148;
  short ELEMENT_149 = 149;
  short ELEMENT_150 = 150;
  short ELEMENT_151 = 151;
  short ELEMENT_152 = 152;
  short ELEMENT_153 = 153;
  short ELEMENT_154 = 154;
  short ELEMENT_155 = 155;
  short ELEMENT_156 = 156;
  short ELEMENT_157 = 157;
  short ELEMENT_158 = 158;
  short ELEMENT_159 = 159;
  short ELEMENT_160 = 160;
  short ELEMENT_161 = 161;
  short ELEMENT_162 = 162;
  short ELEMENT_163 = 163;
  short ELEMENT_164 = 164;
  short ELEMENT_165 = 165;
  short ELEMENT_166 = 166;
  short ELEMENT_167 = 167;
  short ELEMENT_168 = 168;
  short ELEMENT_169 = 169;
  short ELEMENT_170 = 170;
  short ELEMENT_171 = 171;
  short ELEMENT_172 = 172;
  short ELEMENT_173 = 173;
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
  boolean[] OPERATOR_SET = BooleanArrayUtil.makeSet(ELEMENT_TYPE_COUNT,
    new short[]{
      14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37,
      38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60
    }
  );
  boolean[] MODIFIER_SET = BooleanArrayUtil.makeSet(ELEMENT_TYPE_COUNT,
    new short[]{45, 52, 44, 56, 14, 29, 41, 49, 53, 59});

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
