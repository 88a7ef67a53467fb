/*
 * Supplies the PHP code-style settings: getCodeSample picks a preview snippet for each settings
 * tab, customizeSettings chooses which standard common options that tab shows, and
 * getDefaultCommonSettings builds the starting values. The first two methods branch on the same
 * three SettingsType values, so the spacing, blank-lines and wrapping tabs each get a matching
 * sample and option list. Other tab types get the general sample and no standard options. The
 * sample strings are static finals declared after getCodeSample, but they are set when the class
 * loads, so they are never null when read.
 */
package com.jetbrains.php;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.jetbrains.php.lang.PhpLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * Shares no state between calls, so the platform may call its methods in any order and as often as
 * it likes.
 */
public class PhpLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
  /**
   * Ties every option and default below to PhpLanguage.INSTANCE, the same instance passed to
   * CommonCodeStyleSettings in getDefaultCommonSettings.
   */
  @NotNull
  @Override
  public Language getLanguage() {
    return PhpLanguage.INSTANCE;
  }

  @Override
  public String getCodeSample(@NotNull SettingsType settingsType) {

    // Compares enum constants by identity. Any type with no branch, such as INDENT_SETTINGS, falls
    // through to GENERAL_CODE_SAMPLE.
    if (settingsType == SettingsType.SPACING_SETTINGS) {
      return SPACING_CODE_SAMPLE;
    } else if (settingsType == SettingsType.BLANK_LINES_SETTINGS) {
      return BLANK_LINE_CODE_SAMPLE;
    } else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) {
      return WRAPPING_CODE_SAMPLE;
    }
    return GENERAL_CODE_SAMPLE;
  }

  /**
   * Preview for the spacing tab. Its uneven spacing, such as `<<   2` and `elseif   (   $x > 20
   * )`, gives spacing options something to change. It also holds constructs several listed options
   * act on: the ternary `?`/`:`, the `(int)` cast, `=>` array entries and the `for` semicolons.
   */
  private static final String SPACING_CODE_SAMPLE = "<?php\n" +
      "class Foo {\n" +
      "function foo ($x, $z)\n" +
      "{\n" +
      "global $k,$s1;\n" +
      "$arr = array(0=>\"zero\",1=>\"one\");\n" +
      "  for ($i = 0; $i < $x; $i++) {$y += ($y ^ 0x123) <<   2;   }\n" +
      "$k = $x > 15 ? 1 : 2;\n" +
      "      do   {\n" +
      "  try {if(0 < $x && $x < 10) {\n" +
      "         while ($x != $y) {$x = f($x * 3 + 5);\n" +
      "          }\n" +
      "          $z += 2;}elseif   (   $x > 20    ) { $z = $x << 1;\n" +
      "        }else {\n" +
      "    $z = $x | 2;  }\n" +
      "     $j = (int) $z;\n" +
      "        switch($j) {   case 0:\n" +
      "             $s1 = 'zero';         break;\n" +
      "           case 2:\n" +
      "              $s1 = 'two';\n" +
      "            break;\n" +
      "           default:\n" +
      "$s1 = 'other';\n" +
      "        }\n" +
      "      }catch (exception $e) {\n" +
      "echo $val{         foo.$num      }[$cell{$a}];\n" +
      "      }\n" +
      "    } while($x < 0);\n" +
      "}\n" +
      "}\n" +
      "?>";

  /**
   * Fallback preview for tabs without their own sample. Beyond the spacing sample it adds field
   * declarations, C-style comments and runs of blank or whitespace-only lines.
   */
  private static final String GENERAL_CODE_SAMPLE = "<?php\n" +
      "class Foo {\n" +
      "  var $x;\n" +
      "  var $y;\n" +
      "\n" +
      "  \n" +
      "/* C-style comment */    var $arr;\n" +
      "\n" +
      "function foo ($x, $z)\n" +
      "{\n" +
      "global $k,$s1;\n" +
      "  for ($i = 0; $i < $x; $i++) { /* Another C-style comment */$y += ($y ^ 0x123) <<   2;   }\n" +
      "\n" +
      "\n" +
      "    \n" +
      "$k = $x > 15 ? 1 : 2;\n" +
      "      do   {\n" +
      "  try {if(0 < $x && $x < 10) {\n" +
      "         while ($x != $y) {$x = f($x * 3 + 5);\n" +
      "          }\n" +
      "          $z += 2;}elseif   (   $x > 20    ) { $z = $x << 1;\n" +
      "        }else {\n" +
      "    $z = $x | 2;  }\n" +
      "     $j = (int) $z;\n" +
      "        switch($j) {   case 0:\n" +
      "             $s1 = 'zero';         break;\n" +
      "           case 2:\n" +
      "              $s1 = 'two';\n" +
      "            break;\n" +
      "           default:\n" +
      "$s1 = 'other';\n" +
      "        }\n" +
      "      }catch (exception $e) {\n" +
      "echo $val{         foo.$num      }[$cell{$a}];\n" +
      "      }\n" +
      "    }\n" +
      "    while(true);\n" +
      "?>";

  /**
   * Preview for the blank-lines tab: two classes whose fields are followed by methods, with runs
   * of two or three empty lines inside a method body and before a closing brace, where the
   * KEEP_BLANK_LINES_* limits apply.
   */
  private static final String BLANK_LINE_CODE_SAMPLE = "<?php\n" +
      "class Foo {\n" +
      "    var $x;\n" +
      "    var $y;\n" +
      "    function foo() {\n" +
      "\n" +
      "    }\n" +
      "}\n" +
      "class Bar {\n" +
      "    var $a;\n" +
      "    var $b;\n" +
      "    function bar() {\n" +
      "        $a = \"a\";\n" +
      "\n" +
      "\n" +
      "        $b = \"b\";\n" +
      "\n" +
      "        \n" +
      "    }\n" +
      "function bar_2() {\n" +
      " return this::$a . this::$b;\n" +
      "}\n" +
      "\n" +
      "\n" +
      "\n" +
      "}\n" +
      "?>";

  /**
   * Preview for the wrapping-and-braces tab. Unbraced one-line `if`/`for`/`while` bodies are cases
   * for the *_BRACE_FORCE options. Parameter and array lists split across lines are cases for the
   * ALIGN_MULTILINE_* options. Long signatures, the `extends ... implements` list and the chained
   * `->method()` calls are cases for the wrap options.
   */
  private static final String WRAPPING_CODE_SAMPLE = "<?php\n" +
      "function foo() {return 0;}\n" +
      "\n" +
      "function bar($x,\n" +
      "$y, int $z=1) {\n" +
      "$x = 0;\n" +
      "// $x = 1\n" +
      "do { $y += 1; }\n" +
      "while ($y < 10);\n" +
      "if (true) $x = 10;\n" +
      "elseif ($y < 10) $x = 5;\n" +
      "elseif (true) $x = 5;\n" +
      "for($i=0;$i<10;$i++) $yy = $x > 2 ?1:2;\n" +
      "while(true) $x = 0;\n" +
      "do {$x += 1;} while (true);\n" +
      "foreach(array(\"a\"=>0,\"b\"=>1,\n" +
      "\"c\"=>2) as $e1){echo $e1;}\n" +
      "$x = array(\"x\",\"y\",\n" +
      "array(1=>\"abc\",\n" +
      "2=>\"def\",3=>\"ghi\"));\n" +
      "$zz = array(0.1,0.2,\n" +
      "0.3,0.4);\n" +
      "bar(0,bar(1,\n" +
      "\"b\"));\n" +
      "}\n" +
      "\n" +
      "abstract class Foo extends FooBaseClass implements Bar1, Bar2, Bar3 {\n" +
      "\n" +
      "  var $numbers = array(\"one\", \"two\", \"three\", \"four\", \"five\", \"six\");\n" +
      "\n" +
      "function bar($v,\n" +
      "$w=\"a\") {\n" +
      "$y=$w;\n" +
      "$result = foo(\"arg1\",\n" +
      "\"arg2\",\n" +
      "10);\n" +
      "switch($v) {\n" +
      "case 0:\n" +
      "return 1;\n" +
      "default:\n" +
      "$result = 10;\n" +
      "}return $result;\n" +
      "}\n" +
      "\n" +
      "  public static function fOne($argA, $argB, $argC, $argD, $argE, $argF, $argG, $argH) {\n" +
      "    $x = $argA + $argB + $argC + $argD + $argE + $argF + $argG + $argH;\n" +
      "    list($field1, $field2, $field3, $filed4, $field5, $field6) = explode(\",\", $x);\n" +
      "    fTwo($argA, $argB, $argC, fThree($argD, $argE, $argF, $argG, $argH));\n" +
      "    $z = $argA == \"Some string\" ? \"yes\" : \"no\";\n" +
      "    $colors = array(\"red\", \"green\", \"blue\", \"black\", \"white\", \"gray\");\n" +
      "    $count = count($colors);\n" +
      "    for ($i = 0; $i < $count; $i++)\t{\n" +
      "      $colorString = $colors[$i];\n" +
      "    }\n" +
      "  }\n" +
      "\n" +
      "  function fTwo($strA, $strB, $strC, $strD) {\n" +
      "    if ($strA == \"one\" || $strB == \"two\" || $strC == \"three\") {\n" +
      "      return $strA + $strB + $strC;\n" +
      "    }\n" +
      "    $x = $foo->methodOne(\"a\", \"b\")->methodTwo(\"c\", \"d\", \"e\")->methodThree(\"fg\")->methodFour();\n" +
      "    return $strD;\n" +
      "  }\n" +
      "\n" +
      "  function fThree($strA, $strB, $strC, $strD, $strE) {\n" +
      "    return $strA + $strB + $strC + $strD + $strE;\n" +
      "  }\n" +
      "\n" +
      "  protected abstract function fFour();\n" +
      "\n" +
      "}";

  /**
   * Options are named by plain strings that must match CommonCodeStyleSettings field names, so the
   * compiler cannot catch a misspelled name. Settings types outside these three branches show no
   * standard options.
   */
  @Override
  public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {

    if (settingsType == SettingsType.SPACING_SETTINGS) {
      // Lists both the space before a parenthesis or brace and the space inside parentheses for
      // each construct. These pair with what SPACING_CODE_SAMPLE contains.
      consumer.showStandardOptions("SPACE_BEFORE_METHOD_CALL_PARENTHESES",
          "SPACE_BEFORE_METHOD_PARENTHESES",
          "SPACE_BEFORE_IF_PARENTHESES",
          "SPACE_BEFORE_WHILE_PARENTHESES",
          "SPACE_BEFORE_FOR_PARENTHESES",
          "SPACE_BEFORE_CATCH_PARENTHESES",
          "SPACE_BEFORE_SWITCH_PARENTHESES",
          "SPACE_AROUND_ASSIGNMENT_OPERATORS",
          "SPACE_AROUND_LOGICAL_OPERATORS",
          "SPACE_AROUND_EQUALITY_OPERATORS",
          "SPACE_AROUND_RELATIONAL_OPERATORS",
          "SPACE_AROUND_BITWISE_OPERATORS",
          "SPACE_AROUND_ADDITIVE_OPERATORS",
          "SPACE_AROUND_MULTIPLICATIVE_OPERATORS",
          "SPACE_AROUND_SHIFT_OPERATORS",
          "SPACE_BEFORE_CLASS_LBRACE",
          "SPACE_BEFORE_METHOD_LBRACE",
          "SPACE_BEFORE_IF_LBRACE",
          "SPACE_BEFORE_ELSE_LBRACE",
          "SPACE_BEFORE_WHILE_LBRACE",
          "SPACE_BEFORE_FOR_LBRACE",
          "SPACE_BEFORE_DO_LBRACE",
          "SPACE_BEFORE_SWITCH_LBRACE",
          "SPACE_BEFORE_TRY_LBRACE",
          "SPACE_BEFORE_CATCH_LBRACE",
          "SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE",
          "SPACE_WITHIN_PARENTHESES",
          "SPACE_WITHIN_METHOD_CALL_PARENTHESES",
          "SPACE_WITHIN_METHOD_PARENTHESES",
          "SPACE_WITHIN_IF_PARENTHESES",
          "SPACE_WITHIN_WHILE_PARENTHESES",
          "SPACE_WITHIN_FOR_PARENTHESES",
          "SPACE_WITHIN_CATCH_PARENTHESES",
          "SPACE_WITHIN_SWITCH_PARENTHESES",
          "SPACE_WITHIN_SYNCHRONIZED_PARENTHESES",
          "SPACE_BEFORE_QUEST",
          "SPACE_AFTER_QUEST",
          "SPACE_BEFORE_COLON",
          "SPACE_AFTER_COLON",
          "SPACE_WITHIN_BRACKETS",
          "SPACE_WITHIN_ARRAY_INITIALIZER_BRACES",
          "SPACE_AFTER_COMMA",
          "SPACE_BEFORE_COMMA",
          "SPACE_AFTER_SEMICOLON",                    // Semicolon in 'for'
          "SPACE_BEFORE_SEMICOLON",
          "SPACE_AFTER_TYPE_CAST",
          "SPACE_AROUND_UNARY_OPERATOR"
      );
    } else if (settingsType == SettingsType.BLANK_LINES_SETTINGS) {
      // Blank-line counts and the KEEP_BLANK_LINES_* limits, shown against BLANK_LINE_CODE_SAMPLE.
      consumer.showStandardOptions("BLANK_LINES_AROUND_CLASS",
          "BLANK_LINES_AROUND_FIELD",
          "BLANK_LINES_AROUND_METHOD",
          "BLANK_LINES_BEFORE_METHOD_BODY",
          "BLANK_LINES_AFTER_CLASS_HEADER",
          "KEEP_BLANK_LINES_IN_DECLARATIONS",
          "KEEP_BLANK_LINES_IN_CODE",
          "KEEP_BLANK_LINES_BEFORE_RBRACE");
    } else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) {
      // The empty lines in this argument list only group related names. Every string is still one
      // vararg passed to the same call.
      consumer.showStandardOptions("KEEP_LINE_BREAKS",
          "KEEP_FIRST_COLUMN_COMMENT",
          "KEEP_CONTROL_STATEMENT_IN_ONE_LINE",
          "BRACE_STYLE",
          "CLASS_BRACE_STYLE",
          "METHOD_BRACE_STYLE",
          "EXTENDS_LIST_WRAP",
          "EXTENDS_KEYWORD_WRAP",
          "CALL_PARAMETERS_WRAP",
          "CALL_PARAMETERS_LPAREN_ON_NEXT_LINE",
          "CALL_PARAMETERS_RPAREN_ON_NEXT_LINE",
          "METHOD_PARAMETERS_WRAP",
          "METHOD_PARAMETERS_LPAREN_ON_NEXT_LINE",
          "METHOD_PARAMETERS_RPAREN_ON_NEXT_LINE",
          "IF_BRACE_FORCE",
          "DOWHILE_BRACE_FORCE",
          "WHILE_BRACE_FORCE",
          "FOR_BRACE_FORCE",
          "ELSE_ON_NEW_LINE",
          "WHILE_ON_NEW_LINE",
          "CATCH_ON_NEW_LINE",
          "INDENT_CASE_FROM_SWITCH",
          "ALIGN_MULTILINE_PARAMETERS",
          "ALIGN_MULTILINE_PARAMETERS_IN_CALLS",
          "ALIGN_MULTILINE_FOR",
          "ALIGN_MULTILINE_BINARY_OPERATION",
          "ALIGN_MULTILINE_ARRAY_INITIALIZER_EXPRESSION",
          "ALIGN_MULTILINE_EXTENDS_LIST",

          "METHOD_CALL_CHAIN_WRAP",
          "ALIGN_MULTILINE_CHAINED_METHODS",
          "FOR_STATEMENT_WRAP",
          "FOR_STATEMENT_LPAREN_ON_NEXT_LINE",
          "FOR_STATEMENT_RPAREN_ON_NEXT_LINE",
          "BINARY_OPERATION_WRAP",
          "BINARY_OPERATION_SIGN_ON_NEXT_LINE",
          "TERNARY_OPERATION_WRAP",
          "TERNARY_OPERATION_SIGNS_ON_NEXT_LINE",

          "ARRAY_INITIALIZER_WRAP",
          "ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE",
          "ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE",
          "ASSIGNMENT_WRAP",
          "PLACE_ASSIGNMENT_SIGN_ON_NEXT_LINE",
          "PARENTHESES_EXPRESSION_LPAREN_WRAP",
          "PARENTHESES_EXPRESSION_RPAREN_WRAP",

          "ALIGN_MULTILINE_TERNARY_OPERATION",
          "MODIFIER_LIST_WRAP",
          "KEEP_SIMPLE_METHODS_IN_ONE_LINE"
      );
    }
  }

  /**
   * Builds a new object on each call, so a caller that changes the returned settings does not
   * affect later calls.
   */
  @Override
  public CommonCodeStyleSettings getDefaultCommonSettings() {
    final CommonCodeStyleSettings commonSettings = new CommonCodeStyleSettings(PhpLanguage.INSTANCE);
    // Class and method braces default to the next line, while other braces keep the platform
    // default.
    commonSettings.CLASS_BRACE_STYLE = CommonCodeStyleSettings.NEXT_LINE;
    commonSettings.METHOD_BRACE_STYLE = CommonCodeStyleSettings.NEXT_LINE;
    commonSettings.SPECIAL_ELSE_IF_TREATMENT = false;
    commonSettings.ALIGN_MULTILINE_PARAMETERS = false;
    // Call arguments are aligned by default but declaration parameters are not, because
    // ALIGN_MULTILINE_PARAMETERS is set to false above.
    commonSettings.ALIGN_MULTILINE_PARAMETERS_IN_CALLS = true;
    commonSettings.ALIGN_MULTILINE_FOR = false;
    commonSettings.ALIGN_MULTILINE_BINARY_OPERATION = true;
    commonSettings.ALIGN_MULTILINE_ARRAY_INITIALIZER_EXPRESSION = true;
    // With this off, the sample's `(int) $z` is formatted as `(int)$z`.
    commonSettings.SPACE_AFTER_TYPE_CAST = false;
    return commonSettings;

  }
}
