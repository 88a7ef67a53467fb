/*
 * Names short token-type codes with the values 1 to 7 and 10 to 25, where TOKEN_TYPE_25_ALIAS
 * repeats 25. RESERVED_WORDS is the same array object as ElementCodes.VALID_ELEMENTS, not a copy,
 * so it is true only for indexes 14 to 60, and a write through either name shows in both.
 */
package com.intellij.lexer;

public interface TokenTypes {
    short TOKEN_TYPE_1 = 1;
    short TOKEN_TYPE_2 = 2;
    short TOKEN_TYPE_3 = 3;
    short TOKEN_TYPE_4 = 4;
    short TOKEN_TYPE_5 = 5;
    short TOKEN_TYPE_6 = 6;
    short TOKEN_TYPE_7 = 7;
    short TOKEN_TYPE_10 = 10;
    short TOKEN_TYPE_11 = 11;
    short TOKEN_TYPE_12 = 12;
    short TOKEN_TYPE_13 = 13;
    short TOKEN_TYPE_14 = 14;
    short TOKEN_TYPE_15 = 15;
    short TOKEN_TYPE_16 = 16;
    short TOKEN_TYPE_17 = 17;
    short TOKEN_TYPE_18 = 18;
    short TOKEN_TYPE_19 = 19;
    short TOKEN_TYPE_20 = 20;
    short TOKEN_TYPE_21 = 21;
    short TOKEN_TYPE_22 = 22;
    short TOKEN_TYPE_23 = 23;
    short TOKEN_TYPE_24 = 24;
    short TOKEN_TYPE_25 = 25;
    /**
     * Because two fields hold 25, findFieldName(TokenTypes.class, 25) can return either name,
     * depending on getFields order.
     */
    short TOKEN_TYPE_25_ALIAS = 25;
    /**
     * Indexed by a Java token type of LexerImpl: true for the keywords.
     */
    boolean[] RESERVED_WORDS = ElementCodes.VALID_ELEMENTS;
}
