/*
 * Twelve short constants with the values 1 to 12, plus KEYWORD_12_ALIAS, which repeats 12 so that
 * findFieldName may return either name.
 */
package com.intellij.lexer;

public interface KeywordCodes {
    short KEYWORD_1 = 1;
    short KEYWORD_2 = 2;
    short KEYWORD_3 = 3;
    short KEYWORD_4 = 4;
    short KEYWORD_5 = 5;
    short KEYWORD_6 = 6;
    short KEYWORD_7 = 7;
    short KEYWORD_8 = 8;
    short KEYWORD_9 = 9;
    short KEYWORD_10 = 10;
    short KEYWORD_11 = 11;
    short KEYWORD_12 = 12;
    short KEYWORD_12_ALIAS = 12;
}
