package com.intellij.psi;

/**
 * An action that brings the tree in line with changes made outside it (files changed on disk,
 * roots changed). Listeners tell its events from the user's edits by the action's type.
 */
public interface PsiExternalChangeAction extends Runnable {
}
