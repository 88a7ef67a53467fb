/*
 * Holds an ordered array of roots, optionally merged with a JDK's container, and tells listeners
 * before and after the merged list changes. Edits through addRoot, removeRoot and setJdk must sit
 * between startChange and finishChange; finishChange fires both events only if the merged list
 * differs. Outside a batch, changes in the JDK's container are relayed through a
 * WeakListenerProxy. readExternal rebuilds everything from DOM and fires unconditionally.
 */
package com.intellij.projectRoots;

import com.intellij.diagnostic.Diagnostic;
import com.intellij.project.Project;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.EqualityUtil;
import com.intellij.util.OptionFormatException;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProjectRootContainer implements DOMExternalizable {
  /**
   * Never modified in place: every edit installs a new array, so arrays already returned or placed
   * in events keep their contents.
   */
  private ProjectRoot[] roots = new ProjectRoot[0];
  private Jdk jdk = null;
  /**
   * Name read from storage, kept so that an unresolved JDK is still written back; getJdkName
   * prefers the live JDK's name.
   */
  private String jdkName = null;
  private Vector listeners = new Vector();

  /**
   * Non-null only while a batch is open; the edit assertions and the JDK relay both test this
   * field.
   */
  private ProjectRoot[] oldRoots = null;
  private ProjectRoot[] oldAllRoots = null;

  /**
   * Passes changes in the JDK's container on as changes of this one. While a
   * startChange/finishChange batch is open (oldRoots set), they are dropped, because
   * finishChange reports the combined result.
   */
  private RootListener jdkRootListener = new RootListener () {
    public void beforeRootsChanged (RootsEvent event) {
      if (oldRoots != null) { 
        return;
      }
      // The new merged list puts the JDK's new roots first, the same order getAllRoots uses.
      fireBeforeRootsChanged (getAllRoots (), concatRoots (roots, event.getNewRoots ()));
    }

    public void rootsChanged (RootsEvent event) {
      if (oldRoots != null) {
        return;
      }
      // By now the JDK container already holds its new roots, so the old merged list is rebuilt
      // from the event instead.
      fireRootsChanged (concatRoots (roots, event.getOldRoots ()), getAllRoots ());
    }
  };

  public static ProjectRootContainer getInstance (Project project) {
    return (ProjectRootContainer)project.getComponent(ProjectRootContainer.class);
  }

  /**
   * JDK roots come first: own roots [A, B] with JDK roots [J] give [J, A, B].
   */
  public ProjectRoot[] getAllRoots () {
    return getRootsWithJdk (roots, jdk);
  }

  public ProjectRoot[] getOwnRoots () {
    return roots;
  }

  private static ProjectRoot[] getRootsWithJdk (ProjectRoot[] configureRoots, Jdk jdk) {
    return concatRoots (configureRoots, jdk != null ? jdk.getRootContainer ().getAllRoots () : null);
  }

  private static ProjectRoot[] concatRoots (ProjectRoot[] roots1, ProjectRoot[] roots2) {
    // When there is nothing to add, roots1 itself is returned; otherwise a new array is built with
    // roots2 first.
    if (roots2 == null) return roots1;
    ProjectRoot[] answer = new ProjectRoot[roots2.length + roots1.length];
    System.arraycopy (roots2, 0, answer, 0, roots2.length);
    System.arraycopy (roots1, 0, answer, roots2.length, roots1.length);
    return answer;
  }

  /**
   * Opens a batch by remembering own and combined roots for finishChange. addRoot, removeRoot and
   * setJdk assert they run inside one.
   */
  public void startChange () {
    oldRoots = roots;
    oldAllRoots = getAllRoots ();
  }

  public void finishChange () {
    ProjectRoot[] allNewRoots = getAllRoots ();
    ProjectRoot[] ownNewRoots = getOwnRoots ();
    if (!EqualityUtil.areEqual (allNewRoots, oldAllRoots)) {
      // The old own roots are put back while the before event fires, so listeners reading this
      // container see the old own list, and the new ones are restored for the after event. The jdk
      // field is not reverted.
      roots = oldRoots;
      fireBeforeRootsChanged (oldAllRoots, allNewRoots);
      roots = ownNewRoots;
      fireRootsChanged (oldAllRoots, allNewRoots);
    }
    oldRoots = null;
    oldAllRoots = null;
  }

  public ProjectRoot addRoot (VirtualFile file) {
    ProjectRootLog.assertWithMessage("ProjectRootContainer.addRoot() should be called between startChange() and finishChange()", oldRoots != null);
    ProjectRoot root = new ProjectRoot (file);
    // Appends at the end by copying into an array one longer; the caller then sets the type on the
    // returned root.
    ProjectRoot[] newValue = new ProjectRoot[roots.length+1];
    System.arraycopy (roots, 0, newValue, 0, roots.length);
    newValue[roots.length] = root;
    roots = newValue;
    return root;
  }

  public void removeRoot (ProjectRoot root) {
    ProjectRootLog.assertWithMessage("ProjectRootContainer.removeRoot() should be called between startChange() and finishChange()", oldRoots != null);
    for (int i = 0; i < roots.length; i++) {
      // Only the first equal entry is removed. For example, [A, B, C] with B at i = 1 copies [A],
      // then one element from index 2, giving [A, C]. A root that is not present changes nothing.
      if (roots[i].equals(root)) {
        int newLength = roots.length - 1;
        ProjectRoot[] newValue = new ProjectRoot[newLength];
        System.arraycopy (roots, 0, newValue, 0, i);
        System.arraycopy (roots, i + 1, newValue, i, newValue.length - i);
        roots = newValue;
        return;
      }
    }
  }

  public void addListener (RootListener listener) {
    listeners.add (listener);
  }

  public void removeListener (RootListener listener) {
    listeners.remove (listener);
  }

  public Jdk getJdk() {
    return jdk;
  }

  public String getJdkName () {
    return jdk != null ? jdk.getName () : jdkName;
  }

  public void setJdk (Jdk jdk) {
    ProjectRootLog.assertWithMessage("ProjectRootContainer.setJdk() should be called between startChange() and finishChange()", oldRoots != null);
    if (this.jdk != null) {
      // The old JDK's relay is removed first, so its later changes no longer reach this
      // container's listeners.
      jdkListenerProxy.detach ();
    }
    this.jdk = jdk;
    this.jdkName = null;
    if (this.jdk != null) {
      jdkListenerProxy = WeakListenerProxy.create (this.jdk.getRootContainer (), jdkRootListener);
    }
  }

  private WeakListenerProxy jdkListenerProxy = null;

  private void fireBeforeRootsChanged (ProjectRoot[] oldRoots, ProjectRoot[] newRoots) {
    if (ProjectRootLog.eventsDebugEnabled) {
      Diagnostic.trace (ProjectRootLog.eventsLogCategory, "beforeRootsChange");
    }
    if (listeners.size () > 0) {
      RootsEvent event = new RootsEvent (this, oldRoots, newRoots);
      // Dispatch runs over a copy, so a listener may remove itself during the loop; a proxy does
      // this once its target is gone.
      RootListener[] listenerArray = (RootListener[])listeners.toArray (new RootListener[listeners.size ()]);
      for (int i = 0; i < listenerArray.length; i++) {
        listenerArray[i].beforeRootsChanged (event);
      }
    }
  }
  
  private void fireRootsChanged (ProjectRoot[] oldRoots, ProjectRoot[] newRoots) {
    if (ProjectRootLog.eventsDebugEnabled) {
      Diagnostic.trace (ProjectRootLog.eventsLogCategory, "rootsChanged");
    }
    if (listeners.size () > 0) {
      RootsEvent event = new RootsEvent (this, oldRoots, newRoots);
      RootListener[] listenerArray = (RootListener[])listeners.toArray (new RootListener[listeners.size ()]);
      for (int i = 0; i < listenerArray.length; i++) {
        listenerArray[i].rootsChanged (event);
      }
    }
  }

  /**
   * Only own roots are saved; the JDK is stored by name and looked up again when reading.
   */
  public void writeExternal (Node parentNode)  {
    String jdkName = getJdkName ();
    if (jdkName != null) {
      Element entryElement = parentNode.getOwnerDocument ().createElement ("jdk");
      parentNode.appendChild (entryElement);
      entryElement.setAttribute ("name", jdkName);
    }
    for (int i = 0; i < roots.length; i++) {
      ProjectRoot root = roots [i];
      Element rootElement = parentNode.getOwnerDocument ().createElement ("root");
      parentNode.appendChild (rootElement);
      String url = root.getFile ().getUrl ();
      rootElement.setAttribute ("file", url);
      // Each property becomes a child element, e.g. a property element with name "type" and value
      // "classPathEntry" inside the root element.
      for (Enumeration propertyNames = root.getProperties().getKeys(); propertyNames.hasMoreElements(); ) {
        String name = (String) propertyNames.nextElement();
        String value = root.getProperties().getProperty(name);
        Element propertyElement = parentNode.getOwnerDocument ().createElement ("property");
        rootElement.appendChild (propertyElement);
        propertyElement.setAttribute ("name", name);
        propertyElement.setAttribute ("value", value);
      }
    }
  }

  public void readExternal (Node parentNode) throws OptionFormatException {
    ProjectRoot[] oldRoots = roots;
    Jdk oldJdk = jdk;
    Vector newRootsList = new Vector ();
    Jdk newJdk = null;
    String newJdkName = null;
    VirtualFileManager virtualFileManager = VirtualFileManager.getInstance ();
    for (Node node = parentNode.getFirstChild (); node != null; node = node.getNextSibling ()) {
      if ((node instanceof Element) && "jdk".equals (node.getNodeName ())) {
        newJdkName = ((Element)node).getAttribute ("name");
        // A name missing from ProjectJdkTable leaves newJdk null but keeps the name; if there are
        // several jdk elements, the last one wins.
        newJdk = ProjectJdkTable.getInstance().findJdk (newJdkName);
      }
      else if ((node instanceof Element) && "root".equals (node.getNodeName ())) {
        String url = ((Element)node).getAttribute ("file");
        if (url != null) {
          VirtualFile virtualFile = virtualFileManager.findFileByUrl (url);
          // URLs that cannot be resolved are skipped with a debug note; files that are not
          // directories are skipped silently.
          if (virtualFile == null) {
            if (ProjectRootLog.debugEnabled) {
              ProjectRootLog.logDebug("file by url \"" + url + "\" not found");
            }
            continue;
          }
          if (virtualFile.isDirectory ()) {
            ProjectRoot newRoot = new ProjectRoot (virtualFile);
            newRootsList.add (newRoot);
            for (Node subNode = node.getFirstChild (); subNode != null; subNode = subNode.getNextSibling ()) {
              if ((subNode instanceof Element) && "property".equals (subNode.getNodeName ())) {
                String name = ((Element)subNode).getAttribute ("name");
                String value = ((Element)subNode).getAttribute ("value");
                if (name != null) {
                  newRoot.getProperties().setProperty(name, value);
                }
              }
            }
          }
        }
      }
    }
    ProjectRoot[] loadedRoots = (ProjectRoot[])newRootsList.toArray (new ProjectRoot[newRootsList.size ()]);
    ProjectRoot[] oldAllRoots = getRootsWithJdk(this.roots, oldJdk);
    ProjectRoot[] newAllRoots = getRootsWithJdk(loadedRoots, newJdk);
    // The before event fires while roots and jdk still hold the old state. No batch is needed
    // here, and both events fire even if nothing changed.
    fireBeforeRootsChanged(oldAllRoots, newAllRoots);
    roots = loadedRoots;
    // Reattaches the relay as setJdk does, but here jdkName keeps the stored name.
    if (jdk != null) {
      jdkListenerProxy.detach ();
    }
    jdk = newJdk;
    jdkName = newJdkName;
    if (jdk != null) {
      jdkListenerProxy = WeakListenerProxy.create (jdk.getRootContainer (), jdkRootListener);
    }
    fireRootsChanged(oldAllRoots, newAllRoots);
  }

}
