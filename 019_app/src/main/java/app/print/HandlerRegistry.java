/*
 * Keeps HandlerContext sets of rendering and editing handlers under names: register builds a
 * context from a map of class keys to instances, lookup reads one handler back by name and class,
 * and bind attaches a named context to a HandlerLoader, installs its hook and refreshes the
 * loader. A separate default context holding a BendHandler and a PathCalculator is kept outside
 * the map.
 */
package app.print;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HandlerRegistry
{
  /**
   * No method here stores the default context in handlers, so lookup and getHandlerNames do not
   * see it.
   */
  private final HandlerContext defaultContext = new HandlerContext("DEFAULT");
  Map handlers;
  Set handlerNames;

  private HandlerRegistry()
  {
    defaultContext.bendHandler = new BendHandler();
    defaultContext.pathCalculator = new PathCalculator();
    handlers = new HashMap();
    // Read-only live view of the map's keys; it reflects later register and unregister calls.
    handlerNames = Collections.unmodifiableSet(handlers.keySet());
  }

  /**
   * Returns a new mutable map with just the two entries register requires, keyed by zP and IP;
   * registering it as is leaves every other handler null.
   */
  public Map createDefaultMap()
  {
    Map localMap;
    localMap = new HashMap();
    try
    {
      localMap.put(zP.class, new BendHandler());
      localMap.put(IP.class, new PathCalculator());
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }

    return localMap;
  }

  public void register(String paramString, Map paramMap)
  {
    // Each entry is fetched by its class key; a value of the wrong type fails its cast with
    // ClassCastException, and an absent key leaves that field null.
    HandlerContext localHandlerContext = new HandlerContext(paramString);
    try
    {
      localHandlerContext.renderer = ((P_)paramMap.get(P_.class));
      localHandlerContext.nodeRenderer = ((lV)paramMap.get(lV.class));
      localHandlerContext.edgeRenderer = ((l)paramMap.get(l.class));
      localHandlerContext.labelRenderer = ((lZ)paramMap.get(lZ.class));
      localHandlerContext.groupRenderer = ((Cz)paramMap.get(Cz.class));
      localHandlerContext.pathCalculator = ((IP)paramMap.get(IP.class));
      localHandlerContext.portRenderer = ((Pv)paramMap.get(Pv.class));
      localHandlerContext.sectionRenderer = ((uy)paramMap.get(uy.class));
      localHandlerContext.arrowRenderer = ((CH)paramMap.get(CH.class));
      localHandlerContext.bendRenderer = ((qH)paramMap.get(qH.class));
      localHandlerContext.bendHandler = ((zP)paramMap.get(zP.class));
      localHandlerContext.selectionRenderer = ((Y8)paramMap.get(Y8.class));
      localHandlerContext.textRenderer = ((Rl)paramMap.get(Rl.class));
      localHandlerContext.hookHandler = ((q0)paramMap.get(q0.class));
      localHandlerContext.hintRenderer = ((lz)paramMap.get(lz.class));
      localHandlerContext.pathCompleter = ((Cu)paramMap.get(Cu.class));
      // PathCalculator is checked before BendHandler, so a map missing both reports the
      // PathCalculator; neither failure changes handlers.
      if (localHandlerContext.pathCalculator == null)
        throw new IllegalArgumentException("Need PathCalculator instance!");
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }
    try
    {
      if (localHandlerContext.bendHandler == null)
        throw new IllegalArgumentException("Need BendHandler instance!");
    }
    catch (IllegalArgumentException localIllegalArgumentException1)
    {
      throw localIllegalArgumentException1;
    }

    // Replaces any context already stored under this name.
    handlers.put(paramString, localHandlerContext);
  }

  /**
   * Returns null for an unknown name or a class that is not one of the sixteen keys; classes
   * compare by identity, so a subclass of a key class does not match.
   */
  public Object lookup(String paramString, Class paramClass)
  {
    HandlerContext localHandlerContext;
    localHandlerContext = (HandlerContext)handlers.get(paramString);
    try
    {
      if (localHandlerContext == null)
        return null;
      if (paramClass == P_.class)
        return localHandlerContext.renderer;
      if (paramClass == lV.class)
        return localHandlerContext.nodeRenderer;
      if (paramClass == l.class)
        return localHandlerContext.edgeRenderer;
      if (paramClass == lZ.class)
        return localHandlerContext.labelRenderer;
      if (paramClass == Cz.class)
        return localHandlerContext.groupRenderer;
      if (paramClass == IP.class)
        return localHandlerContext.pathCalculator;
      if (paramClass == Pv.class)
        return localHandlerContext.portRenderer;
      if (paramClass == uy.class)
        return localHandlerContext.sectionRenderer;
      if (paramClass == CH.class)
        return localHandlerContext.arrowRenderer;
      if (paramClass == qH.class)
        return localHandlerContext.bendRenderer;
      if (paramClass == zP.class)
        return localHandlerContext.bendHandler;
      if (paramClass == Y8.class)
        return localHandlerContext.selectionRenderer;
      if (paramClass == Rl.class)
        return localHandlerContext.textRenderer;
      if (paramClass == q0.class)
        return localHandlerContext.hookHandler;
      if (paramClass == lz.class)
        return localHandlerContext.hintRenderer;
      if (paramClass == Cu.class)
        return localHandlerContext.pathCompleter;
      return null;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }
  }

  HandlerContext getDefaultContext()
  {
    return defaultContext;
  }

  /**
   * Throws IllegalArgumentException for an unknown name; binding the context the loader already
   * holds returns early, so the hook is not installed twice.
   */
  public void bind(HandlerLoader j, String paramString)
  {
    HandlerContext localHandlerContext;
    localHandlerContext = (HandlerContext)handlers.get(paramString);
    if (localHandlerContext == null)
      throw new IllegalArgumentException();
    if (HandlerLoader.getContext(j) == localHandlerContext)
      return;
    HandlerLoader.setContext(j, localHandlerContext);
    // The hook is installed after the context is set and before updateHandlers, so the refresh
    // runs with the hook in place.
    if (HandlerLoader.getContext(j).hookHandler != null)
      HandlerLoader.getContext(j).hookHandler.install(j);
    j.updateHandlers();
  }

  public Set getHandlerNames()
  {
    return handlerNames;
  }

  /**
   * Removing an unknown name does nothing; handlerNames drops the name at once.
   */
  public void unregister(String paramString)
  {
    handlers.remove(paramString);
  }

  /**
   * Package-private route to the private constructor; the marker argument is not used.
   */
  HandlerRegistry(SyntheticMarker marker)
  {
    this();
  }
}
