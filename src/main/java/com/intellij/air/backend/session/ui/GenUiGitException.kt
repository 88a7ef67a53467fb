package com.intellij.air.backend.session.ui

/** Carries a message that is fit to show to the user. */
class GenUiGitException(message: String) : Exception(message)
