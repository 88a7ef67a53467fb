package com.intellij.license;

import javax.swing.JTextArea;

class LicenseTextArea extends JTextArea {
    private final LicenseDialog dialog;

    public LicenseTextArea(LicenseDialog dialog, String text, int rows, int columns) {
        super(text, rows, columns);
        this.dialog = dialog;
    }

    public boolean isFocusTraversable() {
        return false;
    }
}
