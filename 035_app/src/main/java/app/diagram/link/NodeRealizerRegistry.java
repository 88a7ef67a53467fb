/*
 * Keeps named node realizer configurations, each built from a map keyed by class objects, and
 * applies them to realizers. Callers get a map from createConfigMap, fill it, and register it with
 * putConfig. A realizer is then switched with setRealizerConfig, which looks the name up and
 * reapplies it. Parts of a stored configuration can be read back with getRealizer.
 */
package app.diagram.link;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodeRealizerRegistry {
   /**
    * Held apart from the map, so the name "DEFAULT" cannot be found through getRealizer or
    * requireConfig unless a configuration is put under that name.
    */
   private final NodeRealizerConfig defaultConfig = new NodeRealizerConfig("DEFAULT"); //$NON-NLS-1$
   Map configs = new HashMap();
   Set configNames;

   NodeRealizerRegistry() {
      // This is a live read-only view of the key set, so later puts and removes show through it.
      configNames = Collections.unmodifiableSet(configs.keySet());
   }

   public Map createConfigMap() {
      return new HashMap();
   }

   /**
    * A second put under the same name replaces the stored configuration with a new object.
    */
   public void putConfig(String configName, Map configMap) {
      NodeRealizerConfig config = buildConfig(configName, configMap);
      configs.put(configName, config);
   }

   /**
    * Compares realizerType by identity against the seventeen class keys that buildConfig reads. An
    * unknown name, an unlisted class, or an entry missing from the source map all yield null.
    */
   public Object getRealizer(String configName, Class realizerType) {
      NodeRealizerConfig config = (NodeRealizerConfig) configs.get(configName);

      if (config != null) {
         if (realizerType == Qb.class) {
            return config.labelModel;
         }
         if (realizerType == UR.class) {
            return config.edgeRealizerHolder;
         }
         if (realizerType == u4.class) {
            return config.nodeRealizerHolder;
         }
         if (realizerType == Dx.class) {
            return config.nodeLayoutHolder;
         }
         if (realizerType == j_.class) {
            return config.nodeStyleHolder;
         }
         if (realizerType == qr.class) {
            return config.nodeLabelHolder;
         }
         if (realizerType == K1.class) {
            return config.portRealizerHolder;
         }
         if (realizerType == jA.class) {
            return config.bendRealizerHolder;
         }
         if (realizerType == Yd.class) {
            return config.nodeDecorator;
         }
         if (realizerType == XV.class) {
            return config.nodeShape;
         }
         if (realizerType == Ea.class) {
            return config.nodeBorder;
         }
         if (realizerType == u.E.U.i.class) {
            return config.nodeText;
         }
         if (realizerType == Dz.class) {
            return config.nodeHighlight;
         }
         if (realizerType == DR.class) {
            return config.nodeEditor;
         }
         if (realizerType == m0.class) {
            return config.nodeColor;
         }
         if (realizerType == XP.class) {
            return config.nodeSize;
         }
         if (realizerType == Jd.class) {
            return config.nodeData;
         }
      }

      return null;
   }

   NodeRealizerConfig getDefaultConfig() {
      return defaultConfig;
   }

   NodeRealizerConfig requireConfig(String configName) {
      NodeRealizerConfig config = (NodeRealizerConfig) configs.get(configName);

      if (config == null) {
         throw new IllegalArgumentException(
               "Given configuration for GenericNodeRealizer does not exist: \"" + configName + "\""); //$NON-NLS-1$ //$NON-NLS-2$
      }

      return config;
   }

   public void setRealizerConfig(RealizerClassCache realizer, String configName) {
      NodeRealizerConfig config = requireConfig(configName);

      // The check is by object identity, so a name that was put again still counts as a change and
      // triggers a reapply.
      if (realizer.config != config) {
         realizer.config = config;
         applyRealizer(realizer);
      }
   }

   public Set getConfigNames() {
      return configNames;
   }

   /**
    * Realizers that already hold this configuration keep it, because only the map entry is
    * dropped.
    */
   public void removeConfig(String configName) {
      configs.remove(configName);
   }

   /**
    * If the configuration has an editor, its configure runs first. Then onConfigChanged and
    * refresh run.
    */
   static void applyRealizer(RealizerClassCache realizer) {
      final DR editor = realizer.config.nodeEditor;

      if (editor != null) {
         editor.configure(realizer);
      }

      realizer.onConfigChanged();
      realizer.refresh();
   }

   /**
    * The built configuration goes straight to the realizer and is never stored in the registry's
    * map.
    */
   static void applyConfig(RealizerClassCache realizer, String configName, Map configMap) {
      realizer.config = buildConfig(configName, configMap);
      applyRealizer(realizer);
   }

   /**
    * Keys that are absent leave their field null. A value of the wrong type makes its cast throw
    * ClassCastException, and nothing is returned.
    */
   private static NodeRealizerConfig buildConfig(String configName, Map configMap) {
      NodeRealizerConfig config = new NodeRealizerConfig(configName);
      config.labelModel = (Qb) configMap.get(Qb.class);
      config.edgeRealizerHolder = (UR) configMap.get(UR.class);
      config.nodeRealizerHolder = (u4) configMap.get(u4.class);
      config.nodeLayoutHolder = (Dx) configMap.get(Dx.class);
      config.nodeStyleHolder = (j_) configMap.get(j_.class);
      config.nodeLabelHolder = (qr) configMap.get(qr.class);
      config.portRealizerHolder = (K1) configMap.get(K1.class);
      config.bendRealizerHolder = (jA) configMap.get(jA.class);
      config.nodeDecorator = (Yd) configMap.get(Yd.class);
      config.nodeShape = (XV) configMap.get(XV.class);
      config.nodeBorder = (Ea) configMap.get(Ea.class);
      config.nodeText = (u.E.U.i) configMap.get(u.E.U.i.class);
      config.nodeHighlight = (Dz) configMap.get(Dz.class);
      config.nodeEditor = (DR) configMap.get(DR.class);
      config.nodeColor = (m0) configMap.get(m0.class);
      config.nodeSize = (XP) configMap.get(XP.class);
      config.nodeData = (Jd) configMap.get(Jd.class);

      return config;
   }

}
