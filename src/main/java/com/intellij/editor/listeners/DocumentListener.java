/*
 * Paired before and after callbacks for insert, delete and replace, each given the DocumentChange
 * describing the edit.
 */
package com.intellij.editor.listeners;

public interface DocumentListener {
	void beforeInsert(DocumentChange change);
	void afterInsert(DocumentChange change);
	void beforeDelete(DocumentChange change);
	void afterDelete(DocumentChange change);
	void beforeReplace(DocumentChange change);
	void afterReplace(DocumentChange change);
}
