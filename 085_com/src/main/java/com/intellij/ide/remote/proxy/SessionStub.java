/*
 * Another package-private DefaultsHolder subclass with an empty body.
 */
package com.intellij.ide.remote.proxy;

class SessionStub extends DefaultsHolder {
}
