/*
 * Resolves five factories and a name from two maps keyed by Class objects. Defaults are copied
 * into a scratch map before overrides, so an override replaces a default under the same key. The
 * node and text factories come from this merged map, while the label, editor and view factories
 * come from overrides alone and stay null when absent there. Each key class is loaded on first use
 * and kept in a static field of Element.
 */
package app.ports;

import java.util.HashMap;
import java.util.Map;

final class ServiceLocator {
    final ne nodeFactory;
        final String name;
        final wQ textFactory;
        final wc labelFactory;
        final em editorFactory;
        final QW viewFactory;

        public ServiceLocator(Map overrides, Map defaults, String name) {
            HashMap m = new HashMap();
            m.putAll(defaults);
            m.putAll(overrides);
            this.nodeFactory = (ne) m.get(Element.nodeFactoryClass == null ? (Element.nodeFactoryClass = Element.loadClass("T.t.ne")) : Element.nodeFactoryClass);
            this.textFactory = (wQ) m.get(Element.labelHandlerClass == null ? (Element.labelHandlerClass = Element.loadClass("T.t.wQ")) : Element.labelHandlerClass);
            this.labelFactory = (wc) overrides.get(Element.labelFactoryClass == null ? (Element.labelFactoryClass = Element.loadClass("T.t.wc")) : Element.labelFactoryClass);
            this.editorFactory = (em) overrides.get(Element.editorFactoryClass == null ? (Element.editorFactoryClass = Element.loadClass("T.t.em")) : Element.editorFactoryClass);
            this.viewFactory = (QW) overrides.get(Element.viewFactoryClass == null ? (Element.viewFactoryClass = Element.loadClass("T.t.QW")) : Element.viewFactoryClass);
            this.name = name;
        }
}
