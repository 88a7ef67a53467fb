package com.intellij.spring.security.mvc.inspections

import com.intellij.psi.PsiElement

/** A single string pattern in a matcher call, with its source element for highlighting. */
internal class MatcherPattern(val text: String, val sourcePsi: PsiElement)
