/*
 * Highlights SQL by stacking lexers. A base lexer, wrapped in preprocessing when needed, produces
 * tokens, and injection-mark tokens are re-lexed by nested lexers. An "sql" or "pgsql" mark gets
 * another layered lexer of the same kind, so SQL can nest inside SQL. Any other mark gets a lexer
 * from the platform highlighter for the language its spec resolves to. Token colours come from the
 * base SQL highlighter for SQL tokens, and from a cached per-language highlighter for foreign
 * tokens.
 */
package com.intellij.sql.dialects.base;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.base.psi.SqlFunctionBodyInjector;
import com.intellij.sql.editor.SqlSyntaxHighlighter;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.impl.lexer.SqlPreprocessingLexer;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.FactoryMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.Language.findLanguageByID;
import static com.intellij.sql.psi.SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN;
import static com.intellij.util.ObjectUtils.notNull;
import static java.util.Objects.requireNonNull;

public class SqlDeepSyntaxHighlighter extends SqlSyntaxHighlighter {
  /**
   * Keyed by language ID and filled on first lookup. An ID with no registered language falls back
   * to the highlighter for Language.ANY.
   */
  private final Map<String, SyntaxHighlighter> myHighlighters
    = ConcurrentFactoryMap.createMap(id -> SyntaxHighlighterFactory.getSyntaxHighlighter(notNull(findLanguageByID(id), Language.ANY), getProject(), null));
  @NotNull private final IElementType myInjectionTokenType;
  @NotNull private final Factory<? extends Lexer> myBaseLexerFactory;

  public SqlDeepSyntaxHighlighter(@NotNull SqlLanguageDialect dialect,
                                  @Nullable Project project,
                                  @Nullable VirtualFile file,
                                  @NotNull Factory<? extends Lexer> factory,
                                  @Nullable IElementType injectionTokenType) {
    super(dialect, project, file);
    myBaseLexerFactory = factory;
    // A null injection type means injection marks are coloured like custom quoted strings.
    myInjectionTokenType = notNull(injectionTokenType, SQL_CUSTOM_QUOTED_STRING_TOKEN);
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    // The host language of the injection host decides whether the base lexer gets wrapped in
    // preprocessing.
    PsiLanguageInjectionHost host = this.findInjectionHost();
    Language hostLanguage = SqlPreprocessingLexer.getHostLanguage(host);
    // Each call builds a fresh LayersCache, so nested lexers are shared only within the tree under
    // this lexer.
    return new MyLayeredLexer(myBaseLexerFactory.create(),
                              requireNonNull(getDialect()),
                              hostLanguage,
                              new LayersCache());
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(@NotNull IElementType tokenType) {
    // Injection marks take the colours of the configured injection token type, not their own.
    if (tokenType instanceof SqlTokenType.SqlInjectionMark) {
      return super.getTokenHighlights(myInjectionTokenType);
    }
    Language language = tokenType.getLanguage();
    // Dialect, generic SQL and ANY tokens are handled by the base SQL colour scheme.
    if (language instanceof SqlLanguageDialect || language == SqlLanguage.INSTANCE || language == Language.ANY) {
      return super.getTokenHighlights(tokenType);
    }
    SyntaxHighlighter highlighter = myHighlighters.get(language.getID());
    // With no highlighter for the language, pack(null) is returned.
    return highlighter == null ? pack(null) : highlighter.getTokenHighlights(tokenType);
  }

  private static class MyLayeredLexer extends com.intellij.sql.editor.SqlSyntaxHighlighter.MyLayeredLexer {
    private final LayersCache myCache;

    MyLayeredLexer(@NotNull Lexer lexer,
                   @NotNull SqlLanguageDialect dialect,
                   @Nullable Language hostLanguage,
                   @NotNull LayersCache cache) {
      // The incoming lexer is wrapped with preprocessing only if the dialect, host language and
      // database settings call for it.
      super(SqlPreprocessingLexer.withPreprocessingIfNeeded(lexer, dialect, hostLanguage, DatabaseSettings.getSettings()), dialect.getDbms());
      myCache = cache;
    }

    @Override
    @Nullable
    protected Lexer findLayerLexer(IElementType baseTokenType) {
      // Layers known to the superclass win; injection marks are handled only when it finds none.
      Lexer layerLexer = super.findLayerLexer(baseTokenType);
      if (layerLexer != null) return layerLexer;

      if (baseTokenType instanceof SqlTokenType.SqlInjectionMark) {
        String injection = ((SqlTokenType.SqlInjectionMark)baseTokenType).getInjection();
        // For these two specs the nested lexer comes from recursiveLexers keyed by this lexer, so
        // each layered lexer gets one child. Other specs share one terminal lexer per spec string,
        // which may be null if the spec resolves to no language.
        if (injection.equals("sql") || injection.equals("pgsql")) {
          return myCache.recursiveLexers.get(this);
        }
        else {
          return myCache.terminalLexers.get(injection);
        }
      }

      return null;
    }
  }

  /**
   * Holds the nested lexers of one highlighting lexer. Recursive children receive the same cache,
   * so every depth of SQL nesting reuses these maps, and each child is built with the dialect as
   * its host language.
   */
  private class LayersCache {
    // lexers that will not recursively inject into other dynamic lexers
    Map<String, Lexer> terminalLexers = FactoryMap.create(language -> {
      SqlLanguageDialect dialect = requireNonNull(getDialect());
      // The pair holds the resolved language and an optional extension. An extension becomes a
      // light file named "inj." plus that extension, so the factory can pick a file-specific
      // highlighter.
      Pair<Language, String> pair = SqlFunctionBodyInjector.getBlockByLangSpec(language, null, dialect);
      if (pair != null && pair.getFirst() != null) {
        VirtualFile file = pair.getSecond() == null ? null : new LightVirtualFile("inj." + pair.getSecond(), pair.getFirst(), "");
        return SyntaxHighlighterFactory.getSyntaxHighlighter(pair.getFirst(), getProject(), file).getHighlightingLexer();
      }
      return null;
    });
    // lexers that will be recursively injected into
    Map<SqlDeepSyntaxHighlighter.MyLayeredLexer, SqlDeepSyntaxHighlighter.MyLayeredLexer> recursiveLexers =
      FactoryMap.create(l -> new MyLayeredLexer(myBaseLexerFactory.create(), requireNonNull(getDialect()), getDialect(), l.myCache));
  }
}
