/*
 * Menu action that compiles a single file with the project's BmjMake. actionPerformed goes from
 * the project to its IJCodeEditor, then to the current EditorView, then through CodeEditorManager
 * to the PsiFile of the view's document. It stops quietly if there is no project, no view or no
 * file. update decides when the action is enabled, using the current IJBrowser and the editor's
 * URL.
 */
package com.intellij.externalTools.actions;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.editor.EditorView;
import com.intellij.externalTools.BmjMake;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.jd.actions.ActionBase;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;

import java.awt.event.ActionEvent;

public class BmjMakeFileAction extends ActionBase
{
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Project project = (Project) ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null)
			return;
		IJCodeEditor editor = (IJCodeEditor) project.getComponent(IJCodeEditor.class);
		// A null view means no document is open in the editor, so there is nothing to compile.
		EditorView view = editor.getEditorView();
		if(view == null)
			return;
		CodeEditorManager manager = (CodeEditorManager) project.getComponent(CodeEditorManager.class);
		// The PSI file is resolved from the view's document, not from a URL, and it may be null
		// when the manager has no PSI file for that document.
		PsiFile file = manager.getPsiFile(view.getDocument());
		if(file == null)
			return;
		BmjMake make = (BmjMake) project.getComponent(BmjMake.class);
		make.compile(file);
	}

	/**
	 * Enabled only when a browser is current, a project with a BMJ make is open, and the editor's
	 * current URL equals the URL of the browser's page.
	 */
	@Override
	public void update(Object event)
	{
		IJBrowser browser = IJBrowser.getCurrent();
		if(browser == null)
		{
			setEnabled(false);
			return;
		}
		Project project = (Project) ComponentRegistry.getInstance().getDataStore().getData(Project.class);
		if(project == null)
		{
			setEnabled(false);
			return;
		}
		IJCodeEditor editor = (IJCodeEditor) project.getComponent(IJCodeEditor.class);
		// Both conditions must hold. The project must own a BmjMake, and the editor's current URL
		// must equal the URL of the browser's current page by string equality.
		setEnabled(project.findComponent(BmjMake.class) != null && editor.getCurrentUrl().equals(browser.getPage().getUrl()));
	}
}
