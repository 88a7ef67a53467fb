/*
 * DocumentListener whose six before and after callbacks all do nothing, so subclasses override
 * only the insert, delete or replace hooks they need.
 */
package com.intellij.editor.listeners;

public class DocumentAdapter implements DocumentListener {
	public void beforeInsert(DocumentChange change) {};
	public void afterInsert(DocumentChange change) {};
	public void beforeDelete(DocumentChange change) {};
	public void afterDelete(DocumentChange change) {};
	public void beforeReplace(DocumentChange change) {};
	public void afterReplace(DocumentChange change) {};
}
