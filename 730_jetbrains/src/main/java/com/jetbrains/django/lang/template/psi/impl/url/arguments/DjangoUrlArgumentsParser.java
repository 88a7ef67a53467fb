/*
 * Parses one url tag argument with PsiBuilder markers into a URL_TAG_ARGUMENT node, whose first
 * member literal becomes a name when followed by ASSIGN and a value otherwise. When no member
 * literal starts the argument, it calls memberExpected, drops both markers and returns false.
 */
package com.jetbrains.django.lang.template.psi.impl.url.arguments;

import com.intellij.lang.PsiBuilder;
import com.jetbrains.django.lang.template.parsing.DjangoTemplateTokenTypes;
import com.jetbrains.django.lang.template.parsing.parser.DjangoTagParser;
import com.jetbrains.django.lang.template.parsing.parser.DjangoTemplateParsing;
import com.jetbrains.django.lang.template.psi.DjangoTemplateElementTypes;

import org.jetbrains.annotations.NotNull;

public final class DjangoUrlArgumentsParser {
  private DjangoUrlArgumentsParser() {
  }

  public static boolean parseUrlArgument(@NotNull final PsiBuilder b, @NotNull final DjangoTemplateParsing djangoTemplateParsing) {
    PsiBuilder.Marker argumentMarker = b.mark();

    // This marker opens before the literal is parsed so that it can be closed as either name or
    // value once the following token is known.
    PsiBuilder.Marker nameOrValue = b.mark();
    boolean keyValuePresent = djangoTemplateParsing.parseMemberLiteral();
    if (!keyValuePresent) {
      DjangoTagParser.memberExpected(b);
      nameOrValue.drop();
      argumentMarker.drop();
      return false;
    }
    if (b.getTokenType() == DjangoTemplateTokenTypes.ASSIGN) {
      nameOrValue.done(DjangoTemplateElementTypes.URL_TAG_ARGUMENT_NAME);
      b.advanceLexer();
      PsiBuilder.Marker valueMarker = b.mark();
      boolean valuePresent = djangoTemplateParsing.parseMemberLiteral();
      // A missing value after the assign token still yields an argument node holding only the
      // name, with memberExpected called, and the method returns true.
      if (!valuePresent) {
        DjangoTagParser.memberExpected(b);
        valueMarker.drop();
      }
      else {
        valueMarker.done(DjangoTemplateElementTypes.URL_TAG_ARGUMENT_VALUE);
      }
      argumentMarker.done(DjangoTemplateElementTypes.URL_TAG_ARGUMENT);
    }
    else {
      nameOrValue.done(DjangoTemplateElementTypes.URL_TAG_ARGUMENT_VALUE);
      argumentMarker.done(DjangoTemplateElementTypes.URL_TAG_ARGUMENT);
    }
    return true;
  }
}
