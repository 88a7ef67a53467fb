package graph.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
   Registry of named component contexts.
   A "DEFAULT" context is kept apart from the registered ones.
*/
public final class ComponentRegistry
{
    /**
       Register the context given by name, replacing any context
       registered under that name. Components are taken from the map
       by their class; a missing entry leaves that component unset.

       @param name The name of the new context.
       @exception IllegalArgumentException if no PathCalculator or
       no BendHandler instance is given
    */
    public void register(String name, Map defaults)
    {
        ComponentContext context =
            new ComponentContext(name);
        // Entries are keyed by the interface class; an entry under an implementing class is not
        // found, and a value of another type throws ClassCastException.
        context.pointCreator =
            (PointCreator)defaults.get(PointCreator.class);
        context.segmentCreator =
            (SegmentCreator)defaults.get(SegmentCreator.class);
        context.segmentMerger =
            (SegmentMerger)defaults.get(SegmentMerger.class);
        context.slopeCalculator =
            (SlopeCalculator)defaults.get(SlopeCalculator.class);
        context.endpointHandler =
            (EndpointHandler)defaults.get(EndpointHandler.class);
        context.pathCalculator =
            (PathCalculator)defaults.get(PathCalculator.class);
        context.pointHandler =
            (PointHandler)defaults.get(PointHandler.class);
        context.pathHandler =
            (PathHandler)defaults.get(PathHandler.class);
        context.independenceCalculator =
            (IndependenceCalculator)defaults.get(IndependenceCalculator.class);
        context.sizeMetrics =
            (SizeMetrics)defaults.get(SizeMetrics.class);
        context.bendHandler =
            (BendHandler)defaults.get(BendHandler.class);
        context.extensionHandler =
            (ExtensionHandler)defaults.get(ExtensionHandler.class);
        context.selectionHandler =
            (SelectionHandler)defaults.get(SelectionHandler.class);
        context.attachListener =
            (AttachListener)defaults.get(AttachListener.class);
        context.feedbackHandler =
            (FeedbackHandler)defaults.get(FeedbackHandler.class);
        context.optionHandler =
          (OptionHandler)defaults.get(OptionHandler.class);

        // Checked only after every entry is read, so a rejected map leaves the registry unchanged.
        if (context.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (context.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }

        // Replaces any earlier context under this name.
        contexts.put(name, context);
    }

    /**
       Returns a map to be used with {@link #register(String, Map)}.
       Contains default BendHandler and PathCalculator instances.
     */
    public Map defaultFactories()
    {
        // A fresh mutable map on each call, so callers can add entries before passing it to
        // register.
        Map m = new HashMap();
        m.put(BendHandler.class, new DefaultBendHandler());
        m.put(PathCalculator.class, new DefaultPathCalculator());
        return m;
    }


    /**
       Get the component of the given type in context name.

       @return component or <code>null</code>
    */
    public Object lookup(String name, Class type)
    {
        ComponentContext context =
            (ComponentContext)contexts.get(name);
        // An unknown name, or a type not listed below, yields null.
        if (context == null) return null;

        if (type == PointCreator.class) {
            return context.pointCreator;
        } else if (type == SegmentCreator.class) {
            return context.segmentCreator;
        } else if (type == SegmentMerger.class) {
            return context.segmentMerger;
        } else if (type == SlopeCalculator.class) {
            return context.slopeCalculator;
        } else if (type == EndpointHandler.class) {
            return context.endpointHandler;
        } else if (type == PathCalculator.class) {
            return context.pathCalculator;
        } else if (type == PointHandler.class) {
            return context.pointHandler;
        } else if (type == PathHandler.class) {
            return context.pathHandler;
        } else if (type == IndependenceCalculator.class) {
            return context.independenceCalculator;
        } else if (type == SizeMetrics.class) {
            return context.sizeMetrics;
        } else if (type == BendHandler.class) {
            return context.bendHandler;
        } else if (type == ExtensionHandler.class) {
            return context.extensionHandler;
        } else if (type == SelectionHandler.class) {
            return context.selectionHandler;
        } else if (type == AttachListener.class) {
            return context.attachListener;
        } else if (type == FeedbackHandler.class) {
            return context.feedbackHandler;
        } else if (type == OptionHandler.class) {
            return context.optionHandler;
        }
        return null;
    }

    /**
       The underlying map of contexts
     */
    Map contexts;

    Set contextNames;

    /**
     * Not stored in contexts, so lookup and attachContext never reach it by the name "DEFAULT".
     */
    private final ComponentContext defaultContext =
        new ComponentContext("DEFAULT");

    /**
       Return the default context.
     */

    ComponentContext getDefaultContext()
    {
        return defaultContext;
    }

    /**
       Attach graph to a context if not already.

       @param g must be non null
       @exception IllegalArgumentException if no context is registered
       under name
    */
    public void attachContext(ContextGraph g, String name)
    {
        ComponentContext atc =
            (ComponentContext)contexts.get(name);
        if (atc == null) {
            // Thrown before the graph is touched.
            throw new IllegalArgumentException();
        }
        // Attaching the context the graph already has does nothing: no listener call and no
        // update.
        if (ContextGraph.getContext(g) != atc) {
            ContextGraph.setContext(g, atc);
            ComponentContext c0 = ContextGraph.getContext(g);
            if (c0.attachListener != null) {
                c0.attachListener.attached(g);
            }
            // The listener is notified before the graph updates.
            g.update();
        }
    }

    public Set getContextNames()
    {
        return contextNames;
    }

    /**
       Remove an added context.
    */
    public void unregister(String name)
    {
        // Removing an unknown name does nothing; only the map entry goes, and graphs already
        // attached keep their context.
        contexts.remove(name);
    }

    ComponentRegistry()
    {
        defaultContext.bendHandler =
            new DefaultBendHandler();
        defaultContext.pathCalculator =
            new DefaultPathCalculator();
        contexts = new HashMap();
        // A live read-only view: later registrations and removals show up in it, and callers
        // cannot change the registry through it.
        contextNames = Collections.unmodifiableSet(contexts.keySet());
    }
}
