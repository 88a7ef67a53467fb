/*
 * Supplies editor colouring for DQL text. getHighlightingLexer hands the editor a new DqlLexer,
 * and getTokenHighlights maps each token type that lexer yields to at most one attribute key. Each
 * key is created with a platform default colour as its fallback, so a colour scheme without
 * DQL-specific entries still colours these tokens.
 */
package com.jetbrains.php.dql;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.dql.lexer.DqlLexer;

import org.jetbrains.annotations.NotNull;

public class DqlSyntaxHighlighter implements SyntaxHighlighter {
    /**
     * Shared empty result for tokens that match none of the branches below.
     */
    protected static final TextAttributesKey[] EMPTY = TextAttributesKey.EMPTY_ARRAY;
    /**
     * Used for both bad characters and unclosed string literals, so both show as errors.
     */
    public static final TextAttributesKey ILLEGAL = TextAttributesKey.createTextAttributesKey("DQL_BAD_CHARACTER", HighlighterColors.BAD_CHARACTER);
    public static final TextAttributesKey COMMA = TextAttributesKey.createTextAttributesKey("DQL_COMMA", DefaultLanguageHighlighterColors.COMMA);
    public static final TextAttributesKey KEYWORD = TextAttributesKey.createTextAttributesKey("DQL_KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
    public static final TextAttributesKey DOT = TextAttributesKey.createTextAttributesKey("DQL_DOT", DefaultLanguageHighlighterColors.DOT);
    public static final TextAttributesKey STRING = TextAttributesKey.createTextAttributesKey("DQL_STRING", DefaultLanguageHighlighterColors.STRING);
    public static final TextAttributesKey NUMBER = TextAttributesKey.createTextAttributesKey("DQL_NUMBER", DefaultLanguageHighlighterColors.NUMBER);

    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        return new DqlLexer();
    }

    @Override
    public TextAttributesKey @NotNull [] getTokenHighlights(@NotNull IElementType tokenType) {
        // Unclosed strings are tested before any other token type, so they always take the error
        // colour rather than the string colour.
        if (tokenType == TokenType.BAD_CHARACTER || tokenType == DqlLexer.DQL_STRING_UNCLOSED) {
            return SyntaxHighlighterBase.pack(ILLEGAL);
        } else if (tokenType == DqlTypes.DQL_COMMA) {
            return SyntaxHighlighterBase.pack(COMMA);
        } else if (tokenType == DqlTypes.DQL_DOT) {
            return SyntaxHighlighterBase.pack(DOT);
        } else if (tokenType == DqlTypes.DQL_STRING) {
            return SyntaxHighlighterBase.pack(STRING);
        } else if (tokenType == DqlTypes.DQL_NUMBER) {
            return SyntaxHighlighterBase.pack(NUMBER);
        } else if (DqlLexer.getKeywordMap().containsKey(tokenType.toString())
                || DqlLexer.getFunctionKeyWordMap().containsKey(tokenType.toString())) {
            return SyntaxHighlighterBase.pack(KEYWORD);
        }
        // Tokens matching no branch get no attributes and keep the default text colour.
        return EMPTY;
    }
}
