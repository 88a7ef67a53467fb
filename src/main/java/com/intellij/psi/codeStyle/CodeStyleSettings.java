/*
 * Holds formatting and naming options as public mutable fields, and CodeStyleManager.getSettings
 * returns an instance of it. No field has an initializer, so until something assigns them, ints
 * are 0, booleans are false, and strings and maps are null. Readers therefore see zero counts and
 * disabled flags on a fresh instance.
 */
package com.intellij.psi.codeStyle;

import com.intellij.psi.impl.source.formatting.TypeToNameMap;

/**
 * Has only the implicit no-argument constructor and no methods, so instances are filled by
 * assigning fields directly.
 */
public class CodeStyleSettings {
    public String LINE_SEPARATOR;

    /**
     * The two indent sizes are separate ints with no link between them, so changing one leaves the
     * other as it was.
     */
    public int INDENT_SIZE;
    public int CONTINUATION_INDENT_SIZE;

    public boolean KEEP_FIRST_COLUMN_COMMENT;
    public int TAB_SIZE;
    public boolean USE_TAB_CHARACTER;
    public int BRACE_STYLE;
    public int CLASS_BRACE_STYLE;
    public int METHOD_BRACE_STYLE;
    public boolean ELSE_ON_NEW_LINE;
    public boolean WHILE_ON_NEW_LINE;
    public boolean CATCH_ON_NEW_LINE;
    public boolean FINALLY_ON_NEW_LINE;
    public boolean KEEP_LINE_BREAKS;
    /**
     * Blank-line counts are plain ints that this class never checks, so negative or very large
     * values are stored as given.
     */
    public int KEEP_BLANK_LINES_IN_DECLARATIONS;
    public int KEEP_BLANK_LINES_IN_CODE;
    public int BLANK_LINES_AROUND_CLASS;
    public int BLANK_LINES_AROUND_FIELD;
    public int BLANK_LINES_AROUND_METHOD;
    public int BLANK_LINES_BEFORE_PACKAGE;
    public int BLANK_LINES_AFTER_PACKAGE;
    public int BLANK_LINES_BEFORE_IMPORTS;
    public int BLANK_LINES_AFTER_IMPORTS;
    public int BLANK_LINES_AFTER_CLASS_HEADER;
    public boolean SPACE_AROUND_ASSIGNMENT_OPERATORS;
    public boolean SPACE_AROUND_LOGICAL_OPERATORS;
    public boolean SPACE_AROUND_EQUALITY_OPERATORS;
    public boolean SPACE_AROUND_RELATIONAL_OPERATORS;
    public boolean SPACE_AROUND_BITWISE_OPERATORS;
    public boolean SPACE_AROUND_ADDITIVE_OPERATORS;
    public boolean SPACE_AROUND_MULTIPLICATIVE_OPERATORS;
    public boolean SPACE_AROUND_SHIFT_OPERATORS;
    public boolean SPACE_AFTER_COMMA;
    public boolean SPACE_AFTER_SEMICOLON;
    public boolean SPACE_WITHIN_PARENTHESES;
    public boolean SPACE_WITHIN_CAST_PARENTHESES;
    public boolean SPACE_WITHIN_BRACKETS;
    public boolean SPACE_AFTER_TYPE_CAST;
    public boolean SPACE_BEFORE_METHOD_CALL_PARENTHESES;
    public boolean SPACE_BEFORE_METHOD_PARENTHESES;
    public boolean SPACE_BEFORE_IF_PARENTHESES;
    public boolean SPACE_BEFORE_WHILE_PARENTHESES;
    public boolean SPACE_BEFORE_FOR_PARENTHESES;
    public boolean SPACE_BEFORE_CATCH_PARENTHESES;
    public boolean SPACE_BEFORE_SWITCH_PARENTHESES;
    public boolean SPACE_BEFORE_SYNCHRONIZED_PARENTHESES;
    public boolean SPACE_BEFORE_LEFT_BRACE;
    public boolean KEEP_CONTROL_STATEMENT_IN_ONE_LINE;
    public boolean INDENT_CASE_FROM_SWITCH;

    public String CLASS_TEMPLATE;
    public boolean ADJUST_CLASS_TEMPLATE;
    public String INTERFACE_TEMPLATE;
    public boolean ADJUST_INTERFACE_TEMPLATE;

    /**
     * The prefixes start as null, not empty, and Java string concatenation turns a null prefix
     * into the text null.
     */
    public String FIELD_NAME_PREFIX;
    public String STATIC_FIELD_NAME_PREFIX;
    public String PARAMETER_NAME_PREFIX;
    public String LOCAL_VARIABLE_NAME_PREFIX;

    /**
     * The four maps follow the same order as the four prefixes above: field, static field,
     * parameter and local variable.
     */
    public TypeToNameMap FIELD_TYPE_TO_NAME;
    public TypeToNameMap STATIC_FIELD_TYPE_TO_NAME;
    public TypeToNameMap PARAMETER_TYPE_TO_NAME;
    public TypeToNameMap LOCAL_VARIABLE_TYPE_TO_NAME;
}
