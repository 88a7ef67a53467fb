/*
 * Callback interface with a single method for objects that can be told to refresh.
 */
package com.intellij.ide.feedback;

interface Refreshable {
	void refresh();
}
