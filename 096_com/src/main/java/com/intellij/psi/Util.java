package com.intellij.psi;

public class Util {
}
