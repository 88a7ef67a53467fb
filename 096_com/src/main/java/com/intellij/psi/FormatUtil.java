package com.intellij.psi;

public class FormatUtil {
}
