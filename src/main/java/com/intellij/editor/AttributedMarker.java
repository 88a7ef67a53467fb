/*
 * A Bounded text range that carries TextAttributes for display.
 */
package com.intellij.editor;

public interface AttributedMarker extends Bounded {
   TextAttributes getTextAttributes();


 }
