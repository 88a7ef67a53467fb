/*
 * Forwards both constructor arguments to BaseHandler; reset does nothing.
 */
package com.intellij.ide.cache;

class DefaultHandler extends BaseHandler {

    DefaultHandler(Object fileAssociation, boolean syncOnSave) {
        super(fileAssociation, syncOnSave);
    }

    @Override
    public void reset() {

    }
}
