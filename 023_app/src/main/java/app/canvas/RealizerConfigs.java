/*
 * Registers named node configurations and applies them to GenericRealizer instances. Each
 * configuration is built by reading one implementation per known class out of a Map keyed by Class
 * objects. getTypedItem reads one implementation back by name and class, while applyConfiguration
 * swaps a realizer's configuration and refreshes it by running the configuration's initializer,
 * then configurationChanged, then invalidate. The Class objects used as keys are loaded once on
 * demand and cached in GenericRealizer static fields, shared by every lookup and build. The set of
 * names is a read-only view of the registry's keys.
 */
package app.canvas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import H.D.w.p;

public final class RealizerConfigs {
   /**
    * Held apart from the registry, so it is not among getConfigurationNames, and
    * getConfiguration("DEFAULT") throws unless a configuration of that name has been added.
    */
   private final NodeConfiguration defaultConfig = new NodeConfiguration("DEFAULT");
   Map configs = new HashMap();
   Set configNames;

   private RealizerConfigs() {
      // The unmodifiable set is a live view of the map's keys, so later additions and removals
      // show through it, while callers cannot change the registry by way of it.
      this.configNames = Collections.unmodifiableSet(this.configs.keySet());
   }

   /**
    * Returns a new empty HashMap of the kind that addConfiguration reads as
    * Class-to-implementation entries.
    */
   public Map newMap() {
      return new HashMap();
   }

   /**
    * The map is read once when the configuration is built, so later changes to it have no effect.
    * A repeated name replaces the earlier entry, while realizers already holding the old object
    * keep it.
    */
   public void addConfiguration(String name, Map implementations) {
      NodeConfiguration config = createConfiguration(name, implementations);
      this.configs.put(name, config);
   }

   /**
    * Returns null for an unknown name and also for a class that matches none of the known ones.
    * Classes are compared by identity, so a subclass or supertype of a known class gets null. For
    * example, asking for the LX class returns the configuration's initializer.
    */
   public Object getTypedItem(String name, Class type) {
      NodeConfiguration config = (NodeConfiguration)this.configs.get(name);
      if (config == null) {
         return null;
      } else if (type == (GenericRealizer.ycClass == null ? (GenericRealizer.ycClass = GenericRealizer.classForName("H.D.yc")) : GenericRealizer.ycClass)) {
         return config.ycImpl;
      } else if (type == (GenericRealizer.suClass == null ? (GenericRealizer.suClass = GenericRealizer.classForName("H.D.su")) : GenericRealizer.suClass)) {
         return config.suImpl;
      } else if (type == (GenericRealizer.wsClass == null ? (GenericRealizer.wsClass = GenericRealizer.classForName("H.D.ws")) : GenericRealizer.wsClass)) {
         return config.wsImpl;
      } else if (type == (GenericRealizer.DRClass == null ? (GenericRealizer.DRClass = GenericRealizer.classForName("H.D.DR")) : GenericRealizer.DRClass)) {
         return config.DRImpl;
      } else if (type == (GenericRealizer.HHClass == null ? (GenericRealizer.HHClass = GenericRealizer.classForName("H.D.HH")) : GenericRealizer.HHClass)) {
         return config.HHImpl;
      } else if (type == (GenericRealizer.wPClass == null ? (GenericRealizer.wPClass = GenericRealizer.classForName("H.D.wP")) : GenericRealizer.wPClass)) {
         return config.wPImpl;
      } else if (type == (GenericRealizer.w6Class == null ? (GenericRealizer.w6Class = GenericRealizer.classForName("H.D.w6")) : GenericRealizer.w6Class)) {
         return config.w6Impl;
      } else if (type == (GenericRealizer.BdClass == null ? (GenericRealizer.BdClass = GenericRealizer.classForName("H.D.Bd")) : GenericRealizer.BdClass)) {
         return config.BdImpl;
      } else if (type == (GenericRealizer.sBClass == null ? (GenericRealizer.sBClass = GenericRealizer.classForName("H.D.sB")) : GenericRealizer.sBClass)) {
         return config.sBImpl;
      } else if (type == (GenericRealizer.HUClass == null ? (GenericRealizer.HUClass = GenericRealizer.classForName("H.D.HU")) : GenericRealizer.HUClass)) {
         return config.HUImpl;
      } else if (type == (GenericRealizer.DNClass == null ? (GenericRealizer.DNClass = GenericRealizer.classForName("H.D.DN")) : GenericRealizer.DNClass)) {
         return config.DNImpl;
      } else if (type == (GenericRealizer.pClass == null ? (GenericRealizer.pClass = GenericRealizer.classForName("H.D.w.p")) : GenericRealizer.pClass)) {
         return config.pImpl;
      } else if (type == (GenericRealizer.BaClass == null ? (GenericRealizer.BaClass = GenericRealizer.classForName("H.D.Ba")) : GenericRealizer.BaClass)) {
         return config.BaImpl;
      } else if (type == (GenericRealizer.LXClass == null ? (GenericRealizer.LXClass = GenericRealizer.classForName("H.D.LX")) : GenericRealizer.LXClass)) {
         // The LX entry is stored as the initializer, the same object that refreshRealizer runs.
         return config.initializer;
      } else if (type == (GenericRealizer.K3Class == null ? (GenericRealizer.K3Class = GenericRealizer.classForName("H.D.K3")) : GenericRealizer.K3Class)) {
         return config.K3Impl;
      } else if (type == (GenericRealizer.sJClass == null ? (GenericRealizer.sJClass = GenericRealizer.classForName("H.D.sJ")) : GenericRealizer.sJClass)) {
         return config.sJImpl;
      } else {
         return type == (GenericRealizer.LIClass == null ? (GenericRealizer.LIClass = GenericRealizer.classForName("H.D.LI")) : GenericRealizer.LIClass) ? config.LIImpl : null;
      }
   }

   NodeConfiguration getDefaultConfiguration() {
      return this.defaultConfig;
   }

   NodeConfiguration getConfiguration(String name) {
      NodeConfiguration config = (NodeConfiguration)this.configs.get(name);
      // Unlike in getTypedItem, an unknown name here is an error, reported with the name in
      // quotes.
      if (config == null) {
         throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
      } else {
         return config;
      }
   }

   public void applyConfiguration(GenericRealizer realizer, String name) {
      NodeConfiguration config = this.getConfiguration(name);
      // Configurations are compared by identity. Applying the one already held does nothing, but a
      // configuration re-added under the same name is a new object and triggers a refresh.
      if (realizer.configuration != config) {
         realizer.configuration = config;
         refreshRealizer(realizer);
      }

   }

   public Set getConfigurationNames() {
      return this.configNames;
   }

   /**
    * Realizers that already use the removed configuration keep it; only later lookups by name
    * fail.
    */
   public void removeConfiguration(String name) {
      this.configs.remove(name);
   }

   /**
    * The initializer, when present, runs before configurationChanged and invalidate, so both calls
    * see the realizer after initialization.
    */
   static void refreshRealizer(GenericRealizer realizer) {
      LX initializer = realizer.configuration.initializer;
      if (initializer != null) {
         initializer.initialize(realizer);
      }

      realizer.configurationChanged();
      realizer.invalidate();
   }

   /**
    * Builds a configuration that is not registered, so it cannot be found by name later, and
    * refreshes the realizer on every call.
    */
   static void applyNewConfiguration(GenericRealizer realizer, String name, Map implementations) {
      realizer.configuration = createConfiguration(name, implementations);
      refreshRealizer(realizer);
   }

   /**
    * Every known class is looked up. An absent key leaves its field null, and a value of the wrong
    * type fails the cast with a ClassCastException.
    */
   private static NodeConfiguration createConfiguration(String name, Map implementations) {
      NodeConfiguration config = new NodeConfiguration(name);
      config.ycImpl = (yc)implementations.get(GenericRealizer.ycClass == null ? (GenericRealizer.ycClass = GenericRealizer.classForName("H.D.yc")) : GenericRealizer.ycClass);
      config.suImpl = (su)implementations.get(GenericRealizer.suClass == null ? (GenericRealizer.suClass = GenericRealizer.classForName("H.D.su")) : GenericRealizer.suClass);
      config.wsImpl = (ws)implementations.get(GenericRealizer.wsClass == null ? (GenericRealizer.wsClass = GenericRealizer.classForName("H.D.ws")) : GenericRealizer.wsClass);
      config.DRImpl = (DR)implementations.get(GenericRealizer.DRClass == null ? (GenericRealizer.DRClass = GenericRealizer.classForName("H.D.DR")) : GenericRealizer.DRClass);
      config.HHImpl = (HH)implementations.get(GenericRealizer.HHClass == null ? (GenericRealizer.HHClass = GenericRealizer.classForName("H.D.HH")) : GenericRealizer.HHClass);
      config.wPImpl = (wP)implementations.get(GenericRealizer.wPClass == null ? (GenericRealizer.wPClass = GenericRealizer.classForName("H.D.wP")) : GenericRealizer.wPClass);
      config.w6Impl = (w6)implementations.get(GenericRealizer.w6Class == null ? (GenericRealizer.w6Class = GenericRealizer.classForName("H.D.w6")) : GenericRealizer.w6Class);
      config.BdImpl = (Bd)implementations.get(GenericRealizer.BdClass == null ? (GenericRealizer.BdClass = GenericRealizer.classForName("H.D.Bd")) : GenericRealizer.BdClass);
      config.sBImpl = (sB)implementations.get(GenericRealizer.sBClass == null ? (GenericRealizer.sBClass = GenericRealizer.classForName("H.D.sB")) : GenericRealizer.sBClass);
      config.HUImpl = (HU)implementations.get(GenericRealizer.HUClass == null ? (GenericRealizer.HUClass = GenericRealizer.classForName("H.D.HU")) : GenericRealizer.HUClass);
      config.DNImpl = (DN)implementations.get(GenericRealizer.DNClass == null ? (GenericRealizer.DNClass = GenericRealizer.classForName("H.D.DN")) : GenericRealizer.DNClass);
      config.pImpl = (p)implementations.get(GenericRealizer.pClass == null ? (GenericRealizer.pClass = GenericRealizer.classForName("H.D.w.p")) : GenericRealizer.pClass);
      config.BaImpl = (Ba)implementations.get(GenericRealizer.BaClass == null ? (GenericRealizer.BaClass = GenericRealizer.classForName("H.D.Ba")) : GenericRealizer.BaClass);
      config.initializer = (LX)implementations.get(GenericRealizer.LXClass == null ? (GenericRealizer.LXClass = GenericRealizer.classForName("H.D.LX")) : GenericRealizer.LXClass);
      config.K3Impl = (K3)implementations.get(GenericRealizer.K3Class == null ? (GenericRealizer.K3Class = GenericRealizer.classForName("H.D.K3")) : GenericRealizer.K3Class);
      config.sJImpl = (sJ)implementations.get(GenericRealizer.sJClass == null ? (GenericRealizer.sJClass = GenericRealizer.classForName("H.D.sJ")) : GenericRealizer.sJClass);
      config.LIImpl = (LI)implementations.get(GenericRealizer.LIClass == null ? (GenericRealizer.LIClass = GenericRealizer.classForName("H.D.LI")) : GenericRealizer.LIClass);
      return config;
   }

   // Accessor constructor for the private no-argument constructor.
   RealizerConfigs(RealizerConfigsAccess access) {
      // The access argument is never read; delegating to this() is what creates the empty registry
      // and its name view.
      this();
   }
}
