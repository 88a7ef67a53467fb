/*
 * Answers peer, state, handler, channel, attach, detach and startup queries for one session, where
 * nearly every field read and method call goes through CodeWithMeReflection, which turns a numeric
 * id plus a long key into a Field, a Method or an argument array at run time. Most methods XOR
 * their key with fixed constants to get per-call secondary keys, and several split a derived key
 * into a char, an int and a short that are passed as extra arguments. Every method reads
 * SessionFlags.current() once and takes shorter branches whenever that array is non-null. The
 * constructor fills a mapping from each ProjectLicensing element to the value a reflective call on
 * it returns, and the lookup, attach and detach methods later reach per-peer objects through
 * reflective calls of the same kind. Exceptions raised inside reflective targets are unwrapped
 * from InvocationTargetException and, like all other throwables, leave through sneakyThrow without
 * being declared.
 */
package com.intellij.ide.licensing;

import com.intellij.account.requests.ActionResult;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ChannelHandle;
import com.intellij.ide.licensing.CwmListener;
import com.intellij.ide.licensing.MessageHandler;
import com.intellij.ide.dialogs.Callback;
import com.intellij.ide.dialogs.ClientState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

/**
 * The overridden methods below take an extra long, or a key split across char, int and short
 * parameters, and use it to pick reflective ids, derive secondary keys and, in several places,
 * choose branches through sign checks such as session <= 0.
 */
public class RemoteSession extends AbstractSessionBase implements Callback {
    @NlsSafe
    private final String displayName;
    private final ActionContext peerId;
    @NotNull
    private final ClientState state;
    /**
     * Stored from the constructor argument and never reassigned, since the field is final.
     */
    private final CwmListener context;
    /**
     * Final and set exactly once, from the value returned by the constructor's second reflective
     * call, before the loop that walks the iterator. If that call throws, construction fails and
     * no object exists.
     */
    private final ActionContext localPeer;
    /**
     * Field initializers run after the super call and before the rest of the constructor body, so
     * this map already exists when the constructor's loop starts. HashMap has no internal locking,
     * so writes from more than one thread need outside coordination.
     */
    private final Map<ActionContext, ProjectLicensing> handlers = new HashMap<>();
    /**
     * Package-private and assigned before the constructor's try block. The same object is passed
     * to the super constructor and is the receiver of the first reflective call.
     */
    final SessionHost host;

    /**
     * Makes one reflective call on host and a second call on its result to get localPeer. It then
     * walks an iterator obtained from a field of host. Each element is cast to ProjectLicensing
     * and handed, together with the value a reflective call on it returns, to a put call on a map
     * read from this. session is used only to derive keys and to select reflective ids.
     */
    RemoteSession(SessionHost host, String displayName, @NotNull ActionContext peerId, ClientState state,
            @NlsContexts.DetailedDescription long session, @NlsContexts.DetailedDescription CwmListener context,
            String contextType) {
        // Java requires the super call to come first, so host and contextType reach
        // AbstractSessionBase before any key is derived or any field is assigned.
        super(host, contextType);
        // Each derived key is session XOR a fixed constant. One session value therefore always
        // gives the same three keys, and XOR keeps differences: two sessions that differ only in
        // bit 0 give keys that also differ only in bit 0.
        long protocolKey = session ^ 0x2ab4ca332f83L;
        long localPeerKey = session ^ 0x16c94381e0a0L;
        long peerKey = session ^ 0x5fb1038afe11L;
        // Read once here. The do-while condition at the end tests it, so a non-null array limits
        // the loop to at most one element.
        String[] flags = SessionFlags.current();
        this.host = host;
        // Wraps all the work, so any Throwable, checked or not, is rethrown by sneakyThrow below
        // instead of being declared on the constructor.
        try {
            this.displayName = displayName;
            this.peerId = peerId;
            this.state = state;
            this.context = context;
            Object[] protocolArgs = CodeWithMeReflection.args(protocolKey);
            // The Method is looked up from a fixed id together with session, so the same id can
            // resolve differently for different sessions. The call's result is kept only as the
            // receiver of the next reflective call.
            Method protocolMethod = CodeWithMeReflection.method(-1196591530752151875L, session);
            Object protocol;
            try {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Unwrapping with getTargetException lets callers see the target's own exception
                // rather than the reflective wrapper. Every invoke in this class follows the same
                // catch-and-unwrap pattern.
                protocol = protocolMethod.invoke(host, protocolArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] localPeerArgs = CodeWithMeReflection.args(localPeerKey);
            Method localPeerMethod = CodeWithMeReflection.method(-1224205047268842668L, session);
            ActionContext resolvedPeer;
            try {
                // The result is cast to ActionContext. A target that returns any other type fails
                // here with ClassCastException, which leaves the constructor through sneakyThrow.
                resolvedPeer = (ActionContext) localPeerMethod.invoke(protocol, localPeerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.localPeer = resolvedPeer;
            // Field.get reads from host, the same object used for the first call. The value it
            // yields is the receiver of the call that produces the iterator.
            Object handshakers = CodeWithMeReflection.field(-1194324407502925255L, session).get(host);
            Object[] iteratorArgs = CodeWithMeReflection.noArgs();
            Method iteratorMethod = CodeWithMeReflection.method(-1159436449559241312L, session);
            Iterator iterator;
            try {
                // The returned object must be an Iterator. It is still driven through reflective
                // calls below rather than through its interface methods.
                iterator = (Iterator) iteratorMethod.invoke(handshakers, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The body runs before the condition is tested, so the first hasNext result is always
            // examined. After that the loop repeats only while flags is null. The usual exit is
            // the return inside the body.
            do {
                Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                Method hasNextMethod = CodeWithMeReflection.method(-1158182676879520368L, session);
                boolean hasNext;
                try {
                    // The probe result is unboxed from Boolean. A null result would throw
                    // NullPointerException during unboxing, which would end construction.
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Returning from inside the loop ends the constructor normally. An empty iterator
                // therefore makes no put calls and still yields a constructed object.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = CodeWithMeReflection.noArgs();
                Method nextMethod = CodeWithMeReflection.method(-1158093365999824927L, session);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element must be a ProjectLicensing. Any other type throws
                // ClassCastException and aborts construction, after the put calls for earlier
                // elements have already run.
                ProjectLicensing handler = (ProjectLicensing) next;
                // The map is fetched from this again on every pass instead of once outside the
                // loop, and its put call below is resolved in the same way each time.
                Object handlerMap = CodeWithMeReflection.field(-1198516770867062733L, session).get(this);
                Object[] peerArgs = CodeWithMeReflection.args(peerKey);
                Method peerMethod = CodeWithMeReflection.method(-1193709438093925648L, session);
                Object handlerPeer;
                try {
                    // handlerPeer is computed per element with peerKey, which stays the same for
                    // every element, so any difference between keys comes from the elements
                    // themselves.
                    handlerPeer = peerMethod.invoke(handler, peerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // handlerPeer goes first and the element second. The order inside putArgs decides
                // which value the resolved call receives in each position.
                Object[] putArgs = CodeWithMeReflection.args(handlerPeer, handler);
                Method putMethod = CodeWithMeReflection.method(-1215798518122184932L, session);
                try {
                    putMethod.invoke(handlerMap, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (flags == null);
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this statement never completes normally. Writing throw
            // in front of it lets the compiler see that the constructor cannot fall through here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns an ActionContext read from a reflective field of this when that value is non-null;
     * otherwise it computes one with a reflective call on this, using a key derived from session.
     * With flags non-null the field value is returned as it is, even when it is null, and the
     * fallback never runs.
     */
    @Override
    public ActionContext getCurrentPeer(long session) {
        try {
            // Derived before any branch so that the fallback path has it ready. It is wasted only
            // when the cached value is returned.
            long fallbackKey = session ^ 0x3f465861ad56L;
            String[] flags = SessionFlags.current();
            // A field read with no locking. Two threads can both see null and both run the
            // fallback call.
            ActionContext cached = (ActionContext) CodeWithMeReflection.field(2912616995405079037L,
                    session).get(this);
            String[] currentFlags = flags;
            ActionContext result;
            try {
                result = cached;
                // Example: with flags null and a null field, both returns are skipped and the
                // fallback call runs. With flags null and a non-null field, the second check
                // returns that field.
                if (currentFlags != null) {
                    return result;
                }
                if (result != null) {
                    return cached;
                }
            } catch (IllegalArgumentException e) {
                // None of the statements in the try can throw IllegalArgumentException. The
                // handler only relays such an object unchanged through passThrough.
                throw passThrough(e);
            }
            Object[] fallbackArgs = CodeWithMeReflection.args(fallbackKey);
            Method fallbackMethod = CodeWithMeReflection.method(2913715143669512481L, session);
            try {
                // The fallback runs on this with fallbackKey. Its result is returned directly, and
                // this method itself does not write it back into the field read above.
                result = (ActionContext) fallbackMethod.invoke(this, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public ClientState getState(long session) {
        try {
            try {
                // Field.get on this may throw IllegalArgumentException. The catch below relays
                // that same object unchanged through passThrough.
                ClientState current = (ClientState) CodeWithMeReflection.field(8985273652514945438L,
                        session).get(this);
                return current;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * One reflective field read on this, cast to ActionContext. A failed lookup, or a value of
     * another type, surfaces as the original exception through sneakyThrow.
     */
    @Override
    public ActionContext getLocalPeer(long session) {
        try {
            return (ActionContext) CodeWithMeReflection.field(-8846129981082015524L, session).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads an object from a field of this and asks it for its values with one reflective call. It
     * then passes those values to a second reflective call whose receiver is null and returns that
     * result as a raw Collection.
     */
    @Override
    public Collection getProjectHandlers(long session) {
        try {
            Object handlerMap = CodeWithMeReflection.field(8766881834690629319L, session).get(this);
            Object[] valuesArgs = CodeWithMeReflection.noArgs();
            Method valuesMethod = CodeWithMeReflection.method(8768501465140078153L, session);
            Object values;
            try {
                // The receiver is the object just read from the field. If that field is null,
                // Method.invoke throws NullPointerException for an instance method, and the
                // exception leaves through sneakyThrow.
                values = valuesMethod.invoke(handlerMap, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = CodeWithMeReflection.args(values);
            Method wrapMethod = CodeWithMeReflection.method(8767977480674567985L, session);
            try {
                // Method.invoke with a null receiver works only when the resolved method is
                // static; for an instance method it throws NullPointerException. The cast to
                // Collection accepts any implementation the call returns.
                return (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds a channel for handler. If handler equals the current peer, the result of a reflective
     * call on an object read from this is returned as is. Otherwise handler is looked up to find a
     * ProjectLicensing, and a new ChannelHandle is built from that project's message handler and
     * an active flag. A lookup that finds nothing returns null.
     */
    @Override
    public ChannelHandle getChannel(char id, int protocol, ActionContext handler, short keyLow) {
        try {
            // The three parameters are packed into one 64-bit key: id fills bits 48 to 63,
            // protocol bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to 15. For
            // example, id 1, protocol 2 and keyLow 3 give 0x0001000000020003. The unsigned shifts
            // clear sign-extended bits, so protocol -1 contributes exactly 0x0000FFFFFFFF0000 and
            // keyLow -1 exactly 0xFFFF.
            long key = (long) id << 48 | (long) protocol << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Every secondary key is the packed key XOR a fixed constant, so one set of three
            // arguments always yields the same six derived keys.
            long currentPeerKey = key ^ 0x566ec8eb91ecL;
            long ownChannelKey = key ^ 0x2ae1c19ed40bL;
            long messageHandlerKey = key ^ 0x527ec5b7180L;
            long stateKey = key ^ 0x203695505372L;
            long activeKey = key ^ 0x3f4b2cab84e6L;
            // This split undoes the packing for activeKey: the top 16 bits become a char, bits 16
            // to 47 an int, and the low 16 bits a short. With activeKey 0x0001000000020003 it
            // gives 1, 2 and 3.
            int activeHigh = (int) (activeKey >>> 48);
            int activeMid = (int) (activeKey << 16 >>> 32);
            int activeLow = (int) (activeKey << 48 >>> 48);
            // Passed unchanged into the ChannelHandle constructor on the project path. Unlike
            // activeKey, it is not split.
            long channelKey = key ^ 0x6b7580042d62L;
            String[] flags = SessionFlags.current();
            Object candidate;
            // The labelled blocks act as forward jumps. break handlerResolved goes straight to the
            // ProjectLicensing cast with candidate still holding handler. break otherPeer goes to
            // the lookup that replaces candidate with whatever the owner returns for handler.
            handlerResolved: {
                otherPeer: {
                    IllegalArgumentException e;
                    try {
                        candidate = handler;
                        // A non-null flags array skips both the current-peer comparison and the
                        // lookup, so handler itself goes on to the ProjectLicensing cast below.
                        if (flags != null) {
                            break handlerResolved;
                        }
                        Object[] currentPeerArgs = CodeWithMeReflection.args(currentPeerKey);
                        Method currentPeerMethod = CodeWithMeReflection.method(1501371397158651291L, key);
                        ActionContext currentPeer;
                        try {
                            // The current peer comes from a reflective call on this, not from a
                            // field, so every getChannel call makes that call again.
                            currentPeer = (ActionContext) currentPeerMethod.invoke(this, currentPeerArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        // candidate is handler here, so with flags null a null handler throws
                        // NullPointerException. Equality, not identity, decides whether handler
                        // counts as the current peer.
                        if (!candidate.equals(currentPeer)) {
                            break otherPeer;
                        }
                    } catch (IllegalArgumentException e1) {
                        // The nested catch only moves the same IllegalArgumentException through
                        // passThrough twice before rethrowing it. The object that reaches the
                        // caller is the one first caught.
                        try {
                            throw passThrough(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw passThrough(e);
                        }
                    }
                    try {
                        // On the same-peer path, the result of this reflective call is returned
                        // directly. No ChannelHandle is built here, and the project lookup below
                        // never runs.
                        Object owner = CodeWithMeReflection.field(1501545255217959047L, key).get(this);
                        Object[] ownChannelArgs = CodeWithMeReflection.args(ownChannelKey);
                        Method ownChannelMethod = CodeWithMeReflection.method(1507819680606917941L, key);
                        try {
                            return (ChannelHandle) ownChannelMethod.invoke(owner, ownChannelArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    // Reached only after an IllegalArgumentException was caught just above,
                    // because every other route out of that try either returns or throws.
                    throw passThrough(e);
                }
                // On the other-peer path, an owner object is read from this and asked, through
                // reflection, for the entry matching handler. The result may be null.
                Object owner = CodeWithMeReflection.field(1501390883444171707L, key).get(this);
                Object[] lookupArgs = CodeWithMeReflection.args(handler);
                Method lookupMethod = CodeWithMeReflection.method(1485925694196962908L, key);
                try {
                    candidate = lookupMethod.invoke(owner, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ProjectLicensing project = (ProjectLicensing) candidate;
            try {
                // A null project, meaning the lookup found nothing, makes the method return null
                // instead of a handle, so callers must handle a null result.
                if (project != null) {
                    Object[] messageHandlerArgs = CodeWithMeReflection.args(messageHandlerKey);
                    Method messageHandlerMethod = CodeWithMeReflection.method(1507437667686116872L, key);
                    MessageHandler messageHandler;
                    try {
                        // Both the message handler and the state object come from reflective calls
                        // on the project. The state object is then asked, with the three parts
                        // split from activeKey, for the boolean used as the last constructor
                        // argument.
                        messageHandler = (MessageHandler) messageHandlerMethod.invoke(project, messageHandlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stateArgs = CodeWithMeReflection.args(stateKey);
                    Method stateMethod = CodeWithMeReflection.method(1500824968317073795L, key);
                    Object projectState;
                    try {
                        projectState = stateMethod.invoke(project, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] activeArgs = CodeWithMeReflection.args((char) activeHigh, activeMid, (short) activeLow);
                    Method activeMethod = CodeWithMeReflection.method(1501275064863031262L, key);
                    boolean active;
                    try {
                        active = (Boolean) activeMethod.invoke(projectState, activeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The handle gets handler, the project's message handler, channelKey, a fixed
                    // true and the computed flag. A new handle is constructed on every call
                    // through this path, and this method caches none of them.
                    return new ChannelHandle(handler, messageHandler, channelKey, true, active);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes peer to a reflective call on an object read from a field of this, and casts the
     * returned object to ProjectLicensing. With a positive session and null flags, a null result
     * gives false; otherwise a reflective boolean call on that project decides the answer. The
     * first call runs before any check, so it has already run even when the method returns false.
     */
    @Override
    public boolean isAttached(long session, ActionContext peer) {
        try {
            long attachedKey = session ^ 0x20695c379fa0L;
            String[] flags = SessionFlags.current();
            // A fresh field read on every call, with no caching across calls.
            Object handlerMap = CodeWithMeReflection.field(-4727268738156689144L, session).get(this);
            Object[] removeArgs = CodeWithMeReflection.args(peer);
            Method removeMethod = CodeWithMeReflection.method(-4743332027622490897L, session);
            Object removed;
            try {
                removed = removeMethod.invoke(handlerMap, removeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The cast accepts null, so an absent entry shows up as a null project rather than as
            // an exception.
            ProjectLicensing project = (ProjectLicensing) removed;
            String[] currentFlags = flags;
            ProjectLicensing target;
            Object[] attachedArgs;
            boolean attached;
            IllegalArgumentException e;
            argsReady: {
                try {
                    target = project;
                    attachedArgs = currentFlags;
                    // With a session of zero or below, the null check and the building of
                    // attachedArgs are skipped, and target and attachedArgs keep the values just
                    // assigned.
                    if (session <= 0L) {
                        break argsReady;
                    }
                    // Example: session 5, flags null and no project returns false at once. Session
                    // 5, flags null and a project present go on to build attachedArgs from
                    // attachedKey.
                    if (attachedArgs == null) {
                        if (target == null) {
                            attached = false;
                            return attached;
                        }
                        target = project;
                    }
                } catch (IllegalArgumentException e1) {
                    throw passThrough(e1);
                }
                try {
                    // The argument array is built from attachedKey only on the paths that reach
                    // this point. It replaces the flags array assigned above.
                    attachedArgs = CodeWithMeReflection.args(attachedKey);
                } catch (IllegalArgumentException e1) {
                    e = e1;
                    throw passThrough(e);
                }
            }
            try {
                Method attachedMethod = CodeWithMeReflection.method(-4726754501610135541L, session);
                ProjectLicensing receiver = target;
                Object[] receiverArgs = attachedArgs;
                try {
                    // The boolean call runs on target, the project from the earlier lookup. A null
                    // target on the paths that skip the null check makes Method.invoke throw
                    // NullPointerException.
                    attached = (Boolean) attachedMethod.invoke(receiver, receiverArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                // With flags non-null, the reflective answer is returned directly. With flags
                // null, the two branches below return that same answer, written as an explicit
                // false and true.
                if (currentFlags != null) {
                    return attached;
                }
                if (!attached) {
                    attached = false;
                    return attached;
                }
                return true;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw passThrough(e);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds a RemoteSessionProxy for peer and returns the Collection a reflective call on that
     * proxy produces. The proxy is a field of an object read from this when peer equals the
     * current peer; otherwise it is the result of a reflective lookup keyed by peer. If no proxy
     * is found, with a non-negative session and null flags, the List from a static reflective call
     * is returned instead.
     */
    @Override
    @NotNull
    public Collection getHandlersForPeer(ActionContext peer, long session) {
        try {
            long currentPeerKey = session ^ 0x6a9dff1f4178L;
            long listKey = session ^ 0x6a816e6ff186L;
            String[] flags = SessionFlags.current();
            RemoteSessionProxy proxy;
            proxyResolved: {
                Object candidate;
                lookedUp: {
                    otherPeer: {
                        IllegalArgumentException e;
                        try {
                            candidate = peer;
                            // Non-null flags skip both the comparison and the lookup, so peer
                            // itself is cast to RemoteSessionProxy further down.
                            if (flags != null) {
                                break lookedUp;
                            }
                            Object[] currentPeerArgs = CodeWithMeReflection.args(currentPeerKey);
                            Method currentPeerMethod = CodeWithMeReflection.method(-4304933647545920241L, session);
                            ActionContext currentPeer;
                            try {
                                // The current peer is obtained by a reflective call on this, the
                                // same way getChannel and attach obtain it.
                                currentPeer = (ActionContext) currentPeerMethod.invoke(this, currentPeerArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            // peer is compared with equals, so with flags null a null peer throws
                            // NullPointerException here.
                            if (!candidate.equals(currentPeer)) {
                                break otherPeer;
                            }
                        } catch (IllegalArgumentException e1) {
                            try {
                                throw passThrough(e1);
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                throw passThrough(e);
                            }
                        }
                        try {
                            // The current peer's proxy is read in two steps, a field of this and
                            // then a field of that object, without any reflective method call.
                            Object owner = CodeWithMeReflection.field(-4304680901267931117L, session).get(this);
                            proxy = (RemoteSessionProxy) CodeWithMeReflection.field(-4295089268733320088L, session)
                                    .get(owner);
                            break proxyResolved;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        throw passThrough(e);
                    }
                    // Every other peer is looked up through a reflective call on an owner object
                    // read from this. The lookup may return null.
                    Object owner = CodeWithMeReflection.field(-4304807929576950993L, session).get(this);
                    Object[] lookupArgs = CodeWithMeReflection.args(peer);
                    Method lookupMethod = CodeWithMeReflection.method(-4320309419905087800L, session);
                    try {
                        candidate = lookupMethod.invoke(owner, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A null lookup result stays null through this cast and is handled by the branch
                // below.
                proxy = (RemoteSessionProxy) candidate;
            }
            RemoteSessionProxy resolved = proxy;
            Collection collection;
            collected: {
                RemoteSessionProxy target;
                Object[] listArgs;
                argsBuilt: {
                    hasProxy: {
                        try {
                            target = resolved;
                            listArgs = flags;
                            // A negative session jumps straight to the list call, with target and
                            // listArgs as just assigned. A null proxy with a session of zero or
                            // above and null flags falls through to the empty-list call.
                            if (session < 0L) {
                                break argsBuilt;
                            }
                            if (listArgs != null) {
                                break hasProxy;
                            }
                            if (target != null) {
                                target = resolved;
                                break hasProxy;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                        // The receiver is null, so the resolved method must be static. Its result
                        // is cast to List and returned as the collection without calling the
                        // proxy.
                        Object[] emptyArgs = CodeWithMeReflection.noArgs();
                        Method emptyMethod = CodeWithMeReflection.method(-4313671473409829192L, session);
                        try {
                            collection = (List) emptyMethod.invoke(null, emptyArgs);
                            break collected;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // On the paths that reach here, listArgs is rebuilt from listKey and replaces
                    // the flags array assigned above.
                    listArgs = CodeWithMeReflection.args(listKey);
                }
                Method listMethod = CodeWithMeReflection.method(-4293914977312923012L, session);
                RemoteSessionProxy receiver = target;
                Object[] receiverArgs = listArgs;
                try {
                    // The proxy's reflective call produces the returned collection. Any exception
                    // it raises is unwrapped and leaves through sneakyThrow.
                    collection = (Collection) listMethod.invoke(receiver, receiverArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return collection;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Attaches peer with requestWrapperProvider. It resolves a RemoteSessionProxy for peer, runs
     * the calls held in readyMethod, allowedMethod and buildMethod on the host object for local
     * handlers, and then makes either the project attach call or the proxy attach call. On success
     * it records, registers, notifies and refreshes. Every path that does not throw ends at the
     * same reflective call on this, which supplies the returned ChannelHandle, so even a failed
     * check returns what that call gives for peer.
     */
    @Override
    public ChannelHandle attach(long protocolVersion, ActionContext peer, MessageHandler requestWrapperProvider) {
        try {
            // Every secondary key is protocolVersion XOR a fixed constant. Six of them are also
            // split into char, int and short parts, using the same bit layout as in getChannel.
            long currentPeerKey = protocolVersion ^ 0x2cadc2930982L;
            long readyKey = protocolVersion ^ 0x3958dbecb16bL;
            int readyHigh = (int) (readyKey >>> 48);
            int readyMid = (int) (readyKey << 16 >>> 32);
            int readyLow = (int) (readyKey << 48 >>> 48);
            long peerIdKey = protocolVersion ^ 0x3d5c18231b3cL;
            long buildCheckKey = protocolVersion ^ 0x75330cb9cae6L;
            int buildCheckHigh = (int) (buildCheckKey >>> 48);
            int buildCheckMid = (int) (buildCheckKey << 16 >>> 32);
            int buildCheckLow = (int) (buildCheckKey << 48 >>> 48);
            long refreshKey = protocolVersion ^ 0x75df1fd42bdL;
            long projectAttachKey = protocolVersion ^ 0x402dfc849829L;
            long proxyKey = protocolVersion ^ 0x58bdd59ba03dL;
            long proxyAttachKey = protocolVersion ^ 0x77890fcfb455L;
            int proxyAttachHigh = (int) (proxyAttachKey >>> 48);
            int proxyAttachMid = (int) (proxyAttachKey << 16 >>> 32);
            int proxyAttachLow = (int) (proxyAttachKey << 48 >>> 48);
            long statusKey = protocolVersion ^ 0x3c8199784415L;
            int statusHigh = (int) (statusKey >>> 48);
            int statusMid = (int) (statusKey << 16 >>> 32);
            int statusLow = (int) (statusKey << 48 >>> 48);
            long recordKey = protocolVersion ^ 0x39375661cf52L;
            long registerKey = protocolVersion ^ 0x22f3d4673c3bL;
            int registerHigh = (int) (registerKey >>> 48);
            int registerMid = (int) (registerKey << 16 >>> 32);
            int registerLow = (int) (registerKey << 48 >>> 48);
            long notifyKey = protocolVersion ^ 0x1863bcfc5f94L;
            long channelKey = protocolVersion ^ 0x7ac30a78986eL;
            int channelHigh = (int) (channelKey >>> 48);
            int channelMid = (int) (channelKey << 16 >>> 32);
            int channelLow = (int) (channelKey << 48 >>> 48);
            String[] flags = SessionFlags.current();
            Object[] currentPeerArgs = CodeWithMeReflection.args(currentPeerKey);
            Method currentPeerMethod = CodeWithMeReflection.method(-8305891603710845451L, protocolVersion);
            ActionContext currentPeer;
            try {
                // The current peer comes from a reflective call on this, made once per attach
                // before any branch.
                currentPeer = (ActionContext) currentPeerMethod.invoke(this, currentPeerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // isCurrentPeer is computed once and reused by the proxy choice, the peer-id check and
            // the record step. A null peer throws NullPointerException here.
            boolean isCurrentPeer = peer.equals(currentPeer);
            String[] currentFlags = flags;
            RemoteSessionProxy proxy;
            proxyResolved: {
                try {
                    // For the current peer, the proxy is a field of the host object and no lookup
                    // is made. Every other peer goes through the reflective lookup below, which
                    // can return null.
                    if (isCurrentPeer) {
                        Object hostObject = CodeWithMeReflection.field(-8306619345467340567L, protocolVersion)
                                .get(this);
                        proxy = (RemoteSessionProxy) CodeWithMeReflection.field(-8314065882288313198L,
                                protocolVersion).get(hostObject);
                        break proxyResolved;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object owner = CodeWithMeReflection.field(-8306755583545197611L, protocolVersion).get(this);
                Object[] lookupArgs = CodeWithMeReflection.args(peer);
                Method lookupMethod = CodeWithMeReflection.method(-8290727478687379918L, protocolVersion);
                Object found;
                try {
                    found = lookupMethod.invoke(owner, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A missing entry becomes a null target, which the first check below treats as a
                // reason to skip all attach work when protocolVersion is positive.
                proxy = (RemoteSessionProxy) found;
            }
            RemoteSessionProxy target = proxy;
            RemoteSession self;
            Object[] channelArgs;
            // The labelled blocks below act as forward jumps. break attachDone skips every check
            // and all attach work and goes to the final channel call. break kindChecked goes to
            // the attach step. break channelLookup and break channelArgsReady go to building or
            // using the channel arguments. The labels ending in Failed only carry a caught
            // IllegalArgumentException down to the relay chain.
            channelArgsReady: {
                channelLookup: {
                    attachDone: {
                        boolean matches;
                        kindChecked: {
                            IllegalArgumentException e;
                            IllegalArgumentException e1;
                            peerIdFailed: {
                                IllegalArgumentException e2;
                                peerFailed: {
                                    IllegalArgumentException e3;
                                    samePeerFailed: {
                                        IllegalArgumentException e4;
                                        equalityFailed: {
                                            IllegalArgumentException e5;
                                            readyFailed: {
                                                IllegalArgumentException e6;
                                                localFailed: {
                                                    IllegalArgumentException e7;
                                                    kindFailed: {
                                                        try {
                                                            // Example: a positive protocolVersion with no proxy
                                                            // found gives up at once. Nothing is attached, but
                                                            // the channel call at the end still runs.
                                                            if (protocolVersion > 0L && target == null) {
                                                                break attachDone;
                                                            }
                                                            // matches first records whether the handler is a
                                                            // LocalMessageHandler. For other handlers it is
                                                            // recomputed later as whether the proxy is a
                                                            // ProjectLicensing. The value that reaches the
                                                            // attach step picks which of the two attach calls
                                                            // runs.
                                                            matches = requestWrapperProvider instanceof LocalMessageHandler;
                                                            // A negative protocolVersion or a non-null flags
                                                            // array skips all checks and goes straight to the
                                                            // attach step with matches as just computed.
                                                            if (protocolVersion < 0L || currentFlags != null
                                                                    || protocolVersion < 0L) {
                                                                break kindChecked;
                                                            }
                                                        } catch (IllegalArgumentException e8) {
                                                            try {
                                                                throw passThrough(e8);
                                                            } catch (IllegalArgumentException e9) {
                                                                e7 = e9;
                                                                break kindFailed;
                                                            }
                                                        }
                                                        IllegalArgumentException e8;
                                                        localHandled: {
                                                            try {
                                                                try {
                                                                    // Handlers that are not LocalMessageHandler skip the
                                                                    // readiness, peer-id and build checks and go to the
                                                                    // ProjectLicensing test further down.
                                                                    if (!matches) {
                                                                        break localHandled;
                                                                    }
                                                                } catch (IllegalArgumentException e9) {
                                                                    e7 = e9;
                                                                    break kindFailed;
                                                                }
                                                                self = this;
                                                                // With flags non-null, the local-handler path stops
                                                                // here and goes to building the channel arguments
                                                                // without attaching.
                                                                if (currentFlags != null) {
                                                                    break channelLookup;
                                                                }
                                                            } catch (IllegalArgumentException e9) {
                                                                e6 = e9;
                                                                break localFailed;
                                                            }
                                                            boolean checked;
                                                            buildChecked: {
                                                                try {
                                                                    try {
                                                                        Object hostObject = CodeWithMeReflection.field(
                                                                                -8306619345467340567L, protocolVersion)
                                                                                .get(self);
                                                                        Object[] readyArgs = CodeWithMeReflection.args(
                                                                                (char) readyHigh, readyMid,
                                                                                (short) readyLow);
                                                                        Method readyMethod = CodeWithMeReflection.method(
                                                                                -8297591547352862140L, protocolVersion);
                                                                        boolean ready;
                                                                        try {
                                                                            // The readiness call runs on the host object with
                                                                            // the three parts split from readyKey and returns a
                                                                            // boolean.
                                                                            ready = (Boolean) readyMethod.invoke(hostObject,
                                                                                    readyArgs);
                                                                        } catch (InvocationTargetException e9) {
                                                                            throw e9.getTargetException();
                                                                        }
                                                                        // A false readiness answer means nothing is
                                                                        // attached; only the channel call runs.
                                                                        if (!ready) {
                                                                            break attachDone;
                                                                        }
                                                                    } catch (IllegalArgumentException e9) {
                                                                        e5 = e9;
                                                                        break readyFailed;
                                                                    }
                                                                    // checked starts as isCurrentPeer. For a
                                                                    // protocolVersion of zero or below, or non-null
                                                                    // flags, it goes unchanged to the test after the
                                                                    // build check, so the current peer continues and any
                                                                    // other peer ends the attach there.
                                                                    checked = isCurrentPeer;
                                                                    if (protocolVersion <= 0L || currentFlags != null) {
                                                                        break buildChecked;
                                                                    }
                                                                } catch (IllegalArgumentException e9) {
                                                                    e4 = e9;
                                                                    break equalityFailed;
                                                                }
                                                                peerIdChecked: {
                                                                    try {
                                                                        try {
                                                                            // The current peer skips the permission check. Any
                                                                            // other peer has its id, taken from a reflective
                                                                            // call on peer, passed to a boolean call on the host
                                                                            // object.
                                                                            if (checked) {
                                                                                break peerIdChecked;
                                                                            }
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e3 = e9;
                                                                            break samePeerFailed;
                                                                        }
                                                                        self = this;
                                                                        if (currentFlags != null) {
                                                                            break channelLookup;
                                                                        }
                                                                    } catch (IllegalArgumentException e9) {
                                                                        e2 = e9;
                                                                        break peerFailed;
                                                                    }
                                                                    try {
                                                                        try {
                                                                            Object hostObject = CodeWithMeReflection.field(
                                                                                    -8306619345467340567L,
                                                                                    protocolVersion).get(self);
                                                                            Object[] peerIdArgs = CodeWithMeReflection
                                                                                    .args(peerIdKey);
                                                                            Method peerIdMethod = CodeWithMeReflection
                                                                                    .method(-8296333575048652093L,
                                                                                            protocolVersion);
                                                                            Object peerIdValue;
                                                                            try {
                                                                                // Getting the id through a call on peer means a null
                                                                                // peer would already have failed earlier, at the
                                                                                // equals call.
                                                                                peerIdValue = peerIdMethod.invoke(peer,
                                                                                        peerIdArgs);
                                                                            } catch (InvocationTargetException e9) {
                                                                                throw e9.getTargetException();
                                                                            }
                                                                            Object[] allowedArgs = CodeWithMeReflection
                                                                                    .args(peerIdValue);
                                                                            Method allowedMethod = CodeWithMeReflection
                                                                                    .method(-8318102456691945784L,
                                                                                            protocolVersion);
                                                                            boolean allowed;
                                                                            try {
                                                                                allowed = (Boolean) allowedMethod.invoke(
                                                                                        hostObject, allowedArgs);
                                                                            } catch (InvocationTargetException e9) {
                                                                                throw e9.getTargetException();
                                                                            }
                                                                            // A refused id ends the attach without either attach
                                                                            // call, while the channel call still runs.
                                                                            if (!allowed) {
                                                                                break attachDone;
                                                                            }
                                                                        } catch (IllegalArgumentException e9) {
                                                                            e = e9;
                                                                            break peerIdFailed;
                                                                        }
                                                                    } catch (IllegalArgumentException e9) {
                                                                        e1 = e9;
                                                                        throw passThrough(e1);
                                                                    }
                                                                }
                                                                try {
                                                                    self = this;
                                                                    channelArgs = currentFlags;
                                                                    if (protocolVersion < 0L) {
                                                                        break channelArgsReady;
                                                                    }
                                                                    if (channelArgs != null) {
                                                                        break channelLookup;
                                                                    }
                                                                } catch (IllegalArgumentException e9) {
                                                                    e1 = e9;
                                                                    throw passThrough(e1);
                                                                }
                                                                Object hostObject = CodeWithMeReflection.field(
                                                                        -8306619345467340567L, protocolVersion).get(self);
                                                                // The build check receives the proxy, the split
                                                                // parts of buildCheckKey and a Date for the
                                                                // application's build time, taken from
                                                                // ApplicationInfoImpl's shadow instance. Its result
                                                                // therefore depends on the running build as well as
                                                                // on the peer.
                                                                Object[] buildArgs = CodeWithMeReflection.args(
                                                                        (char) buildCheckHigh, target, buildCheckMid,
                                                                        (short) buildCheckLow,
                                                                        new Date(ApplicationInfoImpl.getShadowInstance()
                                                                                .getBuildTime().toInstant()
                                                                                .toEpochMilli()));
                                                                Method buildMethod = CodeWithMeReflection.method(
                                                                        -8316382549461964933L, protocolVersion);
                                                                try {
                                                                    // The boolean from the build check replaces checked,
                                                                    // and the test that follows decides whether the
                                                                    // local path goes on.
                                                                    checked = (Boolean) buildMethod.invoke(hostObject,
                                                                            buildArgs);
                                                                } catch (InvocationTargetException e9) {
                                                                    throw e9.getTargetException();
                                                                }
                                                            }
                                                            try {
                                                                // A failed build check ends the attach here. A
                                                                // passing one first makes the refresh call on the
                                                                // host object and then, with flags null, also ends
                                                                // the attach, so for local handlers with flags null
                                                                // this path makes neither attach call.
                                                                if (!checked) {
                                                                    break attachDone;
                                                                }
                                                                Object hostObject = CodeWithMeReflection.field(
                                                                        -8306619345467340567L, protocolVersion).get(this);
                                                                Object[] refreshArgs = CodeWithMeReflection.args(
                                                                        refreshKey);
                                                                Method refreshMethod = CodeWithMeReflection.method(
                                                                        -8306823945309931115L, protocolVersion);
                                                                try {
                                                                    refreshMethod.invoke(hostObject, refreshArgs);
                                                                } catch (InvocationTargetException e9) {
                                                                    throw e9.getTargetException();
                                                                }
                                                                if (currentFlags == null) {
                                                                    break attachDone;
                                                                }
                                                            } catch (IllegalArgumentException e9) {
                                                                try {
                                                                    throw passThrough(e9);
                                                                } catch (IllegalArgumentException e10) {
                                                                    e8 = e10;
                                                                    throw passThrough(e8);
                                                                }
                                                            }
                                                        }
                                                        try {
                                                            // Reached by handlers that are not local. When the
                                                            // proxy is also a ProjectLicensing, the project
                                                            // attach call is used; otherwise the proxy attach
                                                            // call is used.
                                                            matches = target instanceof ProjectLicensing;
                                                            break kindChecked;
                                                        } catch (IllegalArgumentException e9) {
                                                            e8 = e9;
                                                        }
                                                        throw passThrough(e8);
                                                    }
                                                    // Each block in this chain catches the
                                                    // IllegalArgumentException an earlier step stored
                                                    // and rethrows it through passThrough, moving it
                                                    // from one variable to the next. The object that
                                                    // finally leaves is the one first caught.
                                                    try {
                                                        throw passThrough(e7);
                                                    } catch (IllegalArgumentException e8) {
                                                        e6 = e8;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(e6);
                                                } catch (IllegalArgumentException e7) {
                                                    e5 = e7;
                                                }
                                            }
                                            try {
                                                throw passThrough(e5);
                                            } catch (IllegalArgumentException e6) {
                                                e4 = e6;
                                            }
                                        }
                                        try {
                                            throw passThrough(e4);
                                        } catch (IllegalArgumentException e5) {
                                            e3 = e5;
                                        }
                                    }
                                    try {
                                        throw passThrough(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                    }
                                }
                                try {
                                    throw passThrough(e2);
                                } catch (IllegalArgumentException e3) {
                                    e = e3;
                                }
                            }
                            try {
                                throw passThrough(e);
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                            }
                            throw passThrough(e1);
                        }
                        AttachStatus status;
                        statusResolved: {
                            try {
                                // On the project path, the host object receives the proxy cast to
                                // ProjectLicensing, the handler, projectAttachKey and a null last
                                // argument, and returns an AttachStatus.
                                if (matches) {
                                    Object hostObject = CodeWithMeReflection.field(-8306619345467340567L,
                                            protocolVersion).get(this);
                                    Object[] projectAttachArgs = CodeWithMeReflection.args((ProjectLicensing) target,
                                            requestWrapperProvider, projectAttachKey, null);
                                    Method projectAttachMethod = CodeWithMeReflection.method(-8306179562880678721L,
                                            protocolVersion);
                                    try {
                                        status = (AttachStatus) projectAttachMethod.invoke(hostObject,
                                                projectAttachArgs);
                                        break statusResolved;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                            Object hostObject = CodeWithMeReflection.field(-8306619345467340567L, protocolVersion)
                                    .get(this);
                            // On the proxy path, a value obtained from the proxy itself is passed,
                            // together with the parts split from proxyAttachKey and the handler,
                            // to a different attach call on the host object.
                            Object[] proxyArgs = CodeWithMeReflection.args(proxyKey);
                            Method proxyMethod = CodeWithMeReflection.method(-8320401415322009055L, protocolVersion);
                            Object remote;
                            try {
                                // The receiver is target, so a null proxy here makes Method.invoke
                                // throw NullPointerException. The earlier null check covers only a
                                // positive protocolVersion.
                                remote = proxyMethod.invoke(target, proxyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] proxyAttachArgs = CodeWithMeReflection.args(remote, (char) proxyAttachHigh,
                                    proxyAttachMid, (short) proxyAttachLow, requestWrapperProvider);
                            Method proxyAttachMethod = CodeWithMeReflection.method(-8316683434239090356L,
                                    protocolVersion);
                            try {
                                status = (AttachStatus) proxyAttachMethod.invoke(hostObject, proxyAttachArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        AttachStatus attachStatus = status;
                        Object[] statusArgs = CodeWithMeReflection.args((char) statusHigh, statusMid,
                                (short) statusLow);
                        Method statusMethod = CodeWithMeReflection.method(-8317634121092771542L, protocolVersion);
                        boolean succeeded;
                        try {
                            // The status object is asked, with the parts split from statusKey,
                            // whether the attach succeeded. A false answer skips all the
                            // bookkeeping and goes to the channel call.
                            succeeded = (Boolean) statusMethod.invoke(attachStatus, statusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (succeeded) {
                            Object[] requestArgs = CodeWithMeReflection.noArgs();
                            Method requestMethod = CodeWithMeReflection.method(-8355828416319599292L, protocolVersion);
                            ActionResult request;
                            try {
                                // request is taken from requestWrapperProvider once and reused by
                                // the record step. It may be null, which only skips recording.
                                request = (ActionResult) requestMethod.invoke(requestWrapperProvider, requestArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            notified: {
                                registered: {
                                    recorded: {
                                        IllegalArgumentException e;
                                        IllegalArgumentException e1;
                                        recordFailed: {
                                            IllegalArgumentException e2;
                                            checkFailed: {
                                                try {
                                                    // The bookkeeping runs in the order record,
                                                    // register, notify, refresh, and each condition
                                                    // below enters that sequence at a later point. A
                                                    // negative protocolVersion skips all of it. Non-null
                                                    // flags go straight to the refresh. Another peer
                                                    // skips recording. The current peer with
                                                    // protocolVersion exactly zero starts at the notify
                                                    // call.
                                                    if (protocolVersion < 0L) {
                                                        break attachDone;
                                                    }
                                                    if (currentFlags != null) {
                                                        break notified;
                                                    }
                                                    if (!isCurrentPeer) {
                                                        break recorded;
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    try {
                                                        throw passThrough(e3);
                                                    } catch (IllegalArgumentException e4) {
                                                        e2 = e4;
                                                        break checkFailed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        if (protocolVersion <= 0L) {
                                                            break registered;
                                                        }
                                                        // Recording happens only when attachStatus is the
                                                        // very object held in a static field, compared by
                                                        // identity, and request is non-null. For example, a
                                                        // successful status that is a different object skips
                                                        // recording but still registers.
                                                        if (attachStatus != (AttachStatus) CodeWithMeReflection.field(
                                                                -8318619100789836143L, protocolVersion).get(null)) {
                                                            break recorded;
                                                        }
                                                    } catch (IllegalArgumentException e3) {
                                                        e2 = e3;
                                                        break checkFailed;
                                                    }
                                                    if (protocolVersion <= 0L) {
                                                        break registered;
                                                    }
                                                    if (request == null) {
                                                        break recorded;
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    e = e3;
                                                    break recordFailed;
                                                }
                                                try {
                                                    // The history object is a field of the host object,
                                                    // read again at this point rather than reused from
                                                    // an earlier read.
                                                    Object hostObject = CodeWithMeReflection.field(
                                                            -8306619345467340567L, protocolVersion).get(this);
                                                    Object history = CodeWithMeReflection.field(-8319167858508829919L,
                                                            protocolVersion).get(hostObject);
                                                    Object[] peerIdArgs = CodeWithMeReflection.args(peerIdKey);
                                                    Method peerIdMethod = CodeWithMeReflection.method(
                                                            -8296333575048652093L, protocolVersion);
                                                    Object peerIdValue;
                                                    try {
                                                        peerIdValue = peerIdMethod.invoke(peer, peerIdArgs);
                                                    } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                    }
                                                    // The entry gets the peer's id, the request,
                                                    // recordKey and a Date for the current time, created
                                                    // when the record is made rather than when attach
                                                    // began.
                                                    Object[] recordArgs = CodeWithMeReflection.args(peerIdValue,
                                                            request, recordKey, new Date());
                                                    Method recordMethod = CodeWithMeReflection.method(
                                                            -8314257436269652480L, protocolVersion);
                                                    try {
                                                        recordMethod.invoke(history, recordArgs);
                                                        break recorded;
                                                    } catch (InvocationTargetException e3) {
                                                        throw e3.getTargetException();
                                                    }
                                                } catch (IllegalArgumentException e3) {
                                                    e1 = e3;
                                                    throw passThrough(e1);
                                                }
                                            }
                                            try {
                                                throw passThrough(e2);
                                            } catch (IllegalArgumentException e3) {
                                                e = e3;
                                            }
                                        }
                                        try {
                                            throw passThrough(e);
                                        } catch (IllegalArgumentException e2) {
                                            e1 = e2;
                                        }
                                        throw passThrough(e1);
                                    }
                                    // Registration runs on the proxy with the handler, the parts
                                    // split from registerKey and a fixed true. With a positive
                                    // protocolVersion and null flags, every successful attach
                                    // reaches it, whether or not it was recorded.
                                    Object[] registerArgs = CodeWithMeReflection.args((char) registerHigh,
                                            requestWrapperProvider, registerMid, (short) registerLow, true);
                                    Method registerMethod = CodeWithMeReflection.method(-8316469908744998073L,
                                            protocolVersion);
                                    try {
                                        registerMethod.invoke(target, registerArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                Object hostObject = CodeWithMeReflection.field(-8306619345467340567L, protocolVersion)
                                        .get(this);
                                // The notify call on the host object takes a fixed true, a null
                                // and notifyKey. It runs after registration, or in its place when
                                // protocolVersion is exactly zero.
                                Object[] notifyArgs = CodeWithMeReflection.args(true, null, notifyKey);
                                Method notifyMethod = CodeWithMeReflection.method(-8318797552483913579L,
                                        protocolVersion);
                                try {
                                    notifyMethod.invoke(hostObject, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            Object hostObject = CodeWithMeReflection.field(-8306619345467340567L, protocolVersion)
                                    .get(this);
                            // The same id and refreshKey as the refresh in the local check path.
                            // Here it runs after every successful attach that a negative
                            // protocolVersion did not cut short.
                            Object[] refreshArgs = CodeWithMeReflection.args(refreshKey);
                            Method refreshMethod = CodeWithMeReflection.method(-8306823945309931115L, protocolVersion);
                            try {
                                refreshMethod.invoke(hostObject, refreshArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    self = this;
                }
                // The channel arguments are the parts split from channelKey, with peer placed
                // between the int and the short. This is reached whether or not anything was
                // attached, and the call below is the method's only return point.
                channelArgs = CodeWithMeReflection.args((char) channelHigh, channelMid, peer, (short) channelLow);
            }
            Method channelMethod = CodeWithMeReflection.method(-8305407490623777136L, protocolVersion);
            RemoteSession channelOwner = self;
            Object[] finalArgs = channelArgs;
            try {
                // The call runs on this, through self, and its result is returned as the attach
                // result. Any exception it raises leaves through sneakyThrow.
                return (ChannelHandle) channelMethod.invoke(channelOwner, finalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a display name for peer. For the current peer the name is a field of this; for other
     * peers it is the short name from the info object of the ProjectLicensing found for peer. If
     * that gives null, a reflective call on peer itself supplies the name. The key is a fixed
     * constant, not a parameter, so every call derives the same secondary keys.
     */
    @Override
    public String getPeerName(ActionContext peer) {
        try {
            long key = 126987831457601L;
            long currentPeerKey = key ^ 0x3d701282339aL;
            long infoKey = key ^ 0x4b284f39f104L;
            long shortNameKey = key ^ 0x6b23d890e96bL;
            int shortNameHigh = (int) (shortNameKey >>> 48);
            int shortNameMid = (int) (shortNameKey << 16 >>> 32);
            int shortNameLow = (int) (shortNameKey << 48 >>> 48);
            long fallbackKey = key ^ 0x27c7212d07d2L;
            int fallbackHigh = (int) (fallbackKey >>> 48);
            int fallbackMid = (int) (fallbackKey << 16 >>> 32);
            int fallbackLow = (int) (fallbackKey << 48 >>> 48);
            String[] flags = SessionFlags.current();
            String name = null;
            String[] currentFlags = flags;
            resolved: {
                Object candidate;
                projectLookup: {
                    otherPeer: {
                        try {
                            candidate = peer;
                            // Non-null flags skip the comparison and the lookup, so peer is cast
                            // to ProjectLicensing directly.
                            if (currentFlags != null) {
                                break projectLookup;
                            }
                            Object[] currentPeerArgs = CodeWithMeReflection.args(currentPeerKey);
                            Method currentPeerMethod = CodeWithMeReflection.method(-5286211894548666387L, key);
                            ActionContext currentPeer;
                            try {
                                currentPeer = (ActionContext) currentPeerMethod.invoke(this, currentPeerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // equals is called on peer, so with flags null a null peer throws
                            // NullPointerException here.
                            if (!candidate.equals(currentPeer)) {
                                break otherPeer;
                            }
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                        // For the current peer the name is a field of this. It still goes through
                        // the null check below, so a null field reaches the fallback as well.
                        name = (String) CodeWithMeReflection.field(-5285591439820823466L, key).get(this);
                        break resolved;
                    }
                    Object owner = CodeWithMeReflection.field(-5287111531201658419L, key).get(this);
                    Object[] lookupArgs = CodeWithMeReflection.args(peer);
                    Method lookupMethod = CodeWithMeReflection.method(-5266543508472859606L, key);
                    try {
                        // The lookup runs on an owner object read from this and may return null,
                        // meaning no project is known for peer.
                        candidate = lookupMethod.invoke(owner, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                ProjectLicensing project = (ProjectLicensing) candidate;
                ProjectLicensing current;
                try {
                    current = project;
                    if (currentFlags == null) {
                        // A lookup that found nothing leaves name null, which sends the method to
                        // the fallback on peer.
                        if (current == null) {
                            break resolved;
                        }
                        current = project;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                Object[] infoArgs = CodeWithMeReflection.args(infoKey);
                Method infoMethod = CodeWithMeReflection.method(-5286545065379177483L, key);
                ProjectLicensing infoOwner = current;
                Object info;
                try {
                    // The info object comes from a reflective call on the project, made only when
                    // a project was found or when flags were non-null.
                    info = infoMethod.invoke(infoOwner, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The info object's call gets the char, int and short split from shortNameKey.
                // Whatever String it returns, including null, becomes name.
                Object[] shortNameArgs = CodeWithMeReflection.args((char) shortNameHigh, shortNameMid,
                        (short) shortNameLow);
                Method shortNameMethod = CodeWithMeReflection.method(-5285805450937595042L, key);
                try {
                    name = (String) shortNameMethod.invoke(info, shortNameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                // Example with flags null: a non-null name is returned here. A null name falls
                // through to the fallback, whose result is returned even when it is also null.
                if (currentFlags != null) {
                    return result;
                }
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            Object[] fallbackArgs = CodeWithMeReflection.args((char) fallbackHigh, fallbackMid, (short) fallbackLow);
            Method fallbackMethod = CodeWithMeReflection.method(-5315067996414518063L, key);
            try {
                // The fallback runs on peer itself with the parts split from fallbackKey, so it
                // needs no project or owner lookup.
                result = (String) fallbackMethod.invoke(peer, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Detaches peer by fetching, through a reflective call on this, a collection of MessageHandler
     * objects for peer and walking it twice. The first pass calls checkMethod on each element and
     * ignores any Throwable it raises. The second pass starts a fresh iterator, calls closeMethod
     * on each handler, and asks that handler's request whether it is still valid, calling
     * removeMethod on this for peer and that handler when it is not. On the normal exit, and when
     * a Throwable escapes the walk, a log call runs once; the early returns skip it.
     */
    @Override
    public void detach(ActionContext peer, long session) {
        try {
            // Each derived key is session XOR a fixed constant, and stateKey is also split into
            // char, int and short parts for the validity call.
            long handlersKey = session ^ 0x482e71c46a24L;
            long checkKey = session ^ 0x78a0fb42a9a4L;
            long closeKey = session ^ 0x54c62609e14bL;
            long stateKey = session ^ 0x70a573bf2fb2L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long removeKey = session ^ 0xe1e4c4822deL;
            long logKey = session ^ 0x943bdb56063L;
            String[] flags = SessionFlags.current();
            iteration: {
                try {
                    Object[] handlersArgs = CodeWithMeReflection.args(peer, handlersKey);
                    Method handlersMethod = CodeWithMeReflection.method(-5879861978984525860L, session);
                    Collection peerHandlers;
                    try {
                        // The collection is obtained once, and both passes iterate over this same
                        // object.
                        peerHandlers = (Collection) handlersMethod.invoke(this, handlersArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Collection allHandlers = peerHandlers;
                    Object[] iteratorArgs = CodeWithMeReflection.noArgs();
                    Method iteratorMethod = CodeWithMeReflection.method(-5848965887159149939L, session);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(allHandlers, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Outer loop of the first pass. Each turn asks the iterator for another
                    // element and sets exhausted to 0 with that element, or to 1 when none is
                    // left.
                    while (true) {
                        Object current = iterator;
                        Object[] hasNextArgs = CodeWithMeReflection.noArgs();
                        Method hasNextMethod = CodeWithMeReflection.method(-5848704264435102552L, session);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(current, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object element = null;
                        int exhausted;
                        if (hasNext) {
                            Object source = iterator;
                            Object[] nextArgs = CodeWithMeReflection.noArgs();
                            Method nextMethod = CodeWithMeReflection.method(-5848534687025901863L, session);
                            try {
                                element = nextMethod.invoke(source, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            exhausted = 0;
                        } else {
                            exhausted = 1;
                        }
                        while (true) {
                            Object probe = null;
                            int phase;
                            phaseChosen: {
                                // While elements remain, each one is cast to MessageHandler and
                                // receives the check call with checkKey.
                                if (exhausted == 0) {
                                    MessageHandler handler = (MessageHandler) element;
                                    checkFailed: {
                                        try {
                                            Object[] checkArgs = CodeWithMeReflection.args(checkKey);
                                            Method checkMethod = CodeWithMeReflection.method(-5880176314327785314L,
                                                    session);
                                            try {
                                                checkMethod.invoke(handler, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            break checkFailed;
                                        }
                                        probe = flags;
                                        if (session <= 0L) {
                                            phase = 1;
                                            break phaseChosen;
                                        }
                                        if (probe != null) {
                                            phase = 0;
                                            break phaseChosen;
                                        }
                                    }
                                    // With flags null, whether the check passed or failed, the
                                    // inner loop is left and the outer loop fetches the next
                                    // element. For example, three handlers give three check calls
                                    // before the second pass starts.
                                    if (flags != null) {
                                        exhausted = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // Second pass: when the first pass runs out, a new iterator over
                                // the same collection is created, so every handler is visited
                                // again from the start.
                                Object[] restartArgs = CodeWithMeReflection.noArgs();
                                Method restartMethod = CodeWithMeReflection.method(-5848965887159149939L, session);
                                try {
                                    element = (Iterator) restartMethod.invoke(allHandlers, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // For a positive session, the new iterator replaces iterator and
                                // phase 0 sends control to the probe call at the bottom of the
                                // probing loop.
                                if (session <= 0L) {
                                    exhausted = 0;
                                    continue;
                                }
                                iterator = element;
                                phase = 0;
                            }
                            while (true) {
                                InvocationTargetException e;
                                // phase 1 means probe holds the Boolean from the latest probe
                                // call. phase 0 means that call still has to be made at the bottom
                                // of this loop.
                                if (phase != 0) {
                                    boolean more;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        more = (Boolean) probe;
                                    } catch (InvocationTargetException e1) {
                                        e = e1;
                                        throw e.getTargetException();
                                    }
                                    // When the probe reports another element, the element is
                                    // fetched, cast to MessageHandler, given closeMethod with
                                    // closeKey, and then asked for its ActionResult request.
                                    if (more) {
                                        Object source = iterator;
                                        Object[] nextArgs = CodeWithMeReflection.noArgs();
                                        Method nextMethod = CodeWithMeReflection.method(-5848534687025901863L, session);
                                        Object nextElement;
                                        try {
                                            nextElement = nextMethod.invoke(source, nextArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        MessageHandler handler = (MessageHandler) nextElement;
                                        Object[] closeArgs = CodeWithMeReflection.args(closeKey);
                                        Method closeMethod = CodeWithMeReflection.method(-5887507255892675567L, session);
                                        try {
                                            closeMethod.invoke(handler, closeArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        Object[] requestArgs = CodeWithMeReflection.noArgs();
                                        Method requestMethod = CodeWithMeReflection.method(-5849001303108227174L,
                                                session);
                                        ActionResult request;
                                        try {
                                            request = (ActionResult) requestMethod.invoke(handler, requestArgs);
                                        } catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        Throwable e1;
                                        failure: {
                                            nextHandler: {
                                                Throwable e2;
                                                checkFailure: {
                                                    ActionResult checkedRequest;
                                                    Object[] stateArgs;
                                                    argsReady: {
                                                        buildArgs: {
                                                            requestPresent: {
                                                                Throwable e3;
                                                                try {
                                                                    // Non-null flags end detach right after the first
                                                                    // close call, without the validity check and without
                                                                    // the final log call.
                                                                    if (flags != null) {
                                                                        return;
                                                                    }
                                                                    try {
                                                                        checkedRequest = request;
                                                                        stateArgs = flags;
                                                                        // Example with session 5 and null flags: a non-null
                                                                        // request goes on to the validity check. A null
                                                                        // request skips it, and the loop probes for the next
                                                                        // handler.
                                                                        if (session >= 0L) {
                                                                            if (stateArgs == null) {
                                                                                if (checkedRequest != null) {
                                                                                    break requestPresent;
                                                                                }
                                                                                break nextHandler;
                                                                            }
                                                                            break buildArgs;
                                                                        }
                                                                        break argsReady;
                                                                    } catch (Throwable e4) {
                                                                        e3 = e4;
                                                                    }
                                                                } catch (Throwable e4) {
                                                                    try {
                                                                        throw passThrough(e4);
                                                                    } catch (Throwable e5) {
                                                                        e3 = e5;
                                                                    }
                                                                }
                                                                throw passThrough(e3);
                                                            }
                                                            checkedRequest = request;
                                                        }
                                                        try {
                                                            // The validity call on the request takes the char,
                                                            // int and short split from stateKey, using the same
                                                            // layout as the other split keys in this class.
                                                            stateArgs = CodeWithMeReflection.args((char) stateHigh,
                                                                    stateMid, (short) stateLow);
                                                        } catch (Throwable e3) {
                                                            e2 = e3;
                                                            break checkFailure;
                                                        }
                                                    }
                                                    try {
                                                        Method stateMethod = CodeWithMeReflection.method(
                                                                -5837799933846703409L, session);
                                                        ActionResult requestTarget = checkedRequest;
                                                        Object[] targetArgs = stateArgs;
                                                        boolean valid;
                                                        try {
                                                            valid = (Boolean) stateMethod.invoke(requestTarget,
                                                                    targetArgs);
                                                        } catch (InvocationTargetException e3) {
                                                            throw e3.getTargetException();
                                                        }
                                                        // Only an invalid request leads to removal:
                                                        // removeMethod on this receives removeKey, peer and
                                                        // the handler being visited.
                                                        if (!valid) {
                                                            try {
                                                                Object[] removeArgs = CodeWithMeReflection.args(
                                                                        removeKey, peer, handler);
                                                                Method removeMethod = CodeWithMeReflection.method(
                                                                        -5880235924736137363L, session);
                                                                try {
                                                                    removeMethod.invoke(this, removeArgs);
                                                                } catch (InvocationTargetException e3) {
                                                                    throw e3.getTargetException();
                                                                }
                                                                // With a positive session and null flags, the
                                                                // unlabelled break leaves the probing loop right
                                                                // after one removal and the method goes to the final
                                                                // log call, so handlers after that one are not
                                                                // visited in this pass. A session of zero or below
                                                                // returns at once instead and skips the log.
                                                                if (session > 0L) {
                                                                    if (flags != null) {
                                                                        break nextHandler;
                                                                    }
                                                                    break;
                                                                }
                                                                return;
                                                            } catch (Throwable e3) {
                                                                e1 = e3;
                                                                break failure;
                                                            }
                                                        }
                                                        // A valid request skips removal. With flags null,
                                                        // phase is reset to 0 so that the loop probes for
                                                        // the next handler.
                                                        break nextHandler;
                                                    } catch (Throwable e3) {
                                                        e2 = e3;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(e2);
                                                } catch (Throwable e3) {
                                                    e1 = e3;
                                                    break failure;
                                                }
                                            }
                                            try {
                                                if (flags != null) {
                                                    break;
                                                }
                                                phase = 0;
                                                continue;
                                            } catch (Throwable e2) {
                                                e1 = e2;
                                            }
                                        }
                                        throw passThrough(e1);
                                    }
                                    // When no elements are left, leaving the probing loop and then
                                    // the iteration block sends control to the final log call.
                                    break;
                                }
                                Object source = iterator;
                                Object[] probeArgs = CodeWithMeReflection.noArgs();
                                Method probeMethod = CodeWithMeReflection.method(-5848704264435102552L, session);
                                try {
                                    // The probe result is stored as an Object and unboxed as
                                    // Boolean on the next turn, when phase is 1.
                                    probe = probeMethod.invoke(source, probeArgs);
                                    phase = 1;
                                    continue;
                                } catch (InvocationTargetException e1) {
                                    e = e1;
                                }
                                throw e.getTargetException();
                            }
                            break iteration;
                        }
                    }
                } catch (Throwable e) {
                    Object logger = CodeWithMeReflection.field(-5879735558183310793L, session).get(this);
                    Object[] logArgs = CodeWithMeReflection.args(logKey);
                    Method logMethod = CodeWithMeReflection.method(-5879953180499928245L, session);
                    try {
                        logMethod.invoke(logger, logArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    throw e;
                }
            }
            // Normal end of detach: one log call with logKey, the same call that is made on
            // failure.
            Object logger = CodeWithMeReflection.field(-5879735558183310793L, session).get(this);
            Object[] logArgs = CodeWithMeReflection.args(logKey);
            Method logMethod = CodeWithMeReflection.method(-5879953180499928245L, session);
            try {
                logMethod.invoke(logger, logArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With flags null and canStart true, completes StartupUtil.isInitialStart with false unless it
     * is null or already completed. Then, in every case except non-null flags, it hands
     * notifyStarted(canStart) to the application executor, so the notification runs
     * asynchronously, possibly after this method has returned.
     */
    @Override
    public void completeStartup(long session, boolean canStart) {
        try {
            String[] flags = SessionFlags.current();
            // StartupUtil.isInitialStart is read once into a local, so the null test, the
            // isCompleted test and the complete call all act on the object that was current on
            // entry.
            CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
            String[] currentFlags = flags;
            completed: {
                IllegalArgumentException e;
                IllegalArgumentException e1;
                failed: {
                    try {
                        // Non-null flags return before anything is completed or scheduled, so
                        // notifyStarted never runs for that call.
                        if (currentFlags != null) {
                            return;
                        }
                        // canStart false leaves the deferred untouched and goes straight to
                        // scheduling notifyStarted with false.
                        if (!canStart) {
                            break completed;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw passThrough(e2);
                        } catch (IllegalArgumentException e3) {
                            e = e3;
                            break failed;
                        }
                    }
                    CompletableDeferred deferred;
                    deferredReady: {
                        try {
                            try {
                                deferred = isInitialStart;
                                if (session <= 0L || currentFlags != null) {
                                    break deferredReady;
                                }
                            } catch (IllegalArgumentException e2) {
                                e = e2;
                                break failed;
                            }
                            // A null deferred, with a positive session and null flags, skips
                            // completion but still schedules the notification.
                            if (deferred == null) {
                                break completed;
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw passThrough(e1);
                        }
                        deferred = isInitialStart;
                    }
                    IllegalArgumentException e2;
                    try {
                        // isCompleted guards the complete call. A deferred that other code has
                        // already completed keeps its value, and complete(false) runs only on one
                        // that is still pending.
                        boolean isCompleted = deferred.isCompleted();
                        if (currentFlags != null || isCompleted) {
                            break completed;
                        }
                    } catch (IllegalArgumentException e3) {
                        try {
                            throw passThrough(e3);
                        } catch (IllegalArgumentException e4) {
                            e2 = e4;
                            throw passThrough(e2);
                        }
                    }
                    try {
                        isInitialStart.complete(false);
                        break completed;
                    } catch (IllegalArgumentException e3) {
                        e2 = e3;
                    }
                    throw passThrough(e2);
                }
                try {
                    throw passThrough(e);
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw passThrough(e1);
            }
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The Runnable captures canStart by value, so notifyStarted receives the argument this
            // call was given even if it runs much later.
            Object[] executeArgs = CodeWithMeReflection.args((Runnable) () -> notifyStarted(canStart));
            Method executeMethod = CodeWithMeReflection.method(2450516761065924081L, session);
            try {
                // The submit call on the executor from AppExecutorUtil is itself resolved
                // reflectively. A failure to submit surfaces here as the unwrapped exception.
                executeMethod.invoke(appExecutorService, executeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs on the application executor and receives the canStart value passed to completeStartup.
     * With flags null and a true argument, it makes only the debug and started calls and returns.
     * With false, it gets a request through a channel of the host object, tests it with
     * isRemotable, the request's own call and an acceptor, and then either makes the started call
     * or goes to a send step. The release call runs after the send step on every route, including
     * when that step throws.
     */
    private void notifyStarted(boolean isInitialStart) {
        try {
            // key is a fixed constant, so the derived keys and splits below are the same on every
            // call.
            long key = 14093228879282L;
            long loggerKey = key ^ 0x1543e2f297d0L;
            long debugKey = key ^ 0x6853c984d903L;
            int debugHigh = (int) (debugKey >>> 48);
            int debugMid = (int) (debugKey << 16 >>> 32);
            int debugLow = (int) (debugKey << 48 >>> 48);
            long startedKey = key ^ 0x344cbb32fad3L;
            long channelKey = key ^ 0x3e50e6846c8eL;
            long requestKey = key ^ 0x5bee34875e80L;
            long remotableKey = key ^ 0x10c912952d87L;
            int remotableHigh = (int) (remotableKey >>> 48);
            int remotableMid = (int) (remotableKey << 16 >>> 32);
            int remotableLow = (int) (remotableKey << 48 >>> 48);
            long peerKey = key ^ 0x22d6f36a3adL;
            long peerIdKey = key ^ 0x532e35413bd7L;
            long acceptKey = key ^ 0x766a4b5b67e9L;
            int acceptHigh = (int) (acceptKey >>> 48);
            int acceptMid = (int) (acceptKey << 16 >>> 32);
            int acceptLow = (int) (acceptKey << 48 >>> 48);
            long filterKey = key ^ 0x7611919e7f7fL;
            long sendKey = key ^ 0x6805df089bb7L;
            long rejectedKey = key ^ 0x6e3963e6ecdaL;
            long releaseKey = key ^ 0x38ba8d966fddL;
            String[] flags = SessionFlags.current();
            // This field id is read from this many times in the method, and each read goes through
            // reflection again rather than reusing hostObject.
            Object hostObject = CodeWithMeReflection.field(-6029304205298489342L, key).get(this);
            Object[] loggerArgs = CodeWithMeReflection.args(loggerKey);
            Method loggerMethod = CodeWithMeReflection.method(-6028167621278204517L, key);
            Object logger;
            try {
                logger = loggerMethod.invoke(hostObject, loggerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] debugArgs = CodeWithMeReflection.args((char) debugHigh, debugMid, (short) debugLow);
            Method debugMethod = CodeWithMeReflection.method(-6028081210443291407L, key);
            String[] currentFlags;
            try {
                // The debug call on the logger is made before any branch, so it runs once on every
                // call whatever the argument.
                debugMethod.invoke(logger, debugArgs);
                currentFlags = flags;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            startedHandled: {
                startedMarked: {
                    IllegalArgumentException e;
                    try {
                        if (currentFlags != null) {
                            break startedMarked;
                        }
                        try {
                            // A true argument makes the started call on the host object and, with
                            // flags null, returns right after it; no channel, request or release
                            // work follows.
                            if (isInitialStart) {
                                Object owner = CodeWithMeReflection.field(-6029304205298489342L, key).get(this);
                                Object[] startedArgs = CodeWithMeReflection.args(startedKey);
                                Method startedMethod = CodeWithMeReflection.method(-6019506775223501739L, key);
                                try {
                                    startedMethod.invoke(owner, startedArgs);
                                    break startedMarked;
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                            break startedHandled;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw passThrough(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                        }
                    }
                    throw passThrough(e);
                }
                if (currentFlags == null) {
                    return;
                }
            }
            // isRemotable is wrapped as a Predicate so it can be tested here and also passed to
            // the filter call later. The raw type lets it go into Object argument arrays.
            Predicate predicate = (Predicate<ActionResult>) RemoteSession::isRemotable;
            Object channelOwner = CodeWithMeReflection.field(-6029304205298489342L, key).get(this);
            Object[] channelArgs = CodeWithMeReflection.args(channelKey);
            Method channelMethod = CodeWithMeReflection.method(-6023055755870884432L, key);
            ChannelHandle channel;
            try {
                // The channel comes from a call on the host object and the request from a call on
                // that channel. A null request skips every test and goes straight to the started
                // call.
                channel = (ChannelHandle) channelMethod.invoke(channelOwner, channelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ChannelHandle channelHandle = channel;
            Object[] requestArgs = CodeWithMeReflection.args(requestKey);
            Method requestMethod = CodeWithMeReflection.method(-6038306800876796990L, key);
            ActionResult request;
            try {
                request = (ActionResult) requestMethod.invoke(channelHandle, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            SessionHost owner;
            RemoteSession self;
            release: {
                Throwable e;
                failed: {
                    boolean accepted;
                    sent: {
                        sendToClient: {
                            afterMark: {
                                IllegalArgumentException e1;
                                checkFailed: {
                                    markStarted: {
                                        remotableChecked: {
                                            IllegalArgumentException e2;
                                            remotableFailed: {
                                                IllegalArgumentException e3;
                                                predicateFailed: {
                                                    IllegalArgumentException e4;
                                                    try {
                                                        if (currentFlags != null) {
                                                            break afterMark;
                                                        }
                                                        try {
                                                            if (request != null) {
                                                                try {
                                                                    Object[] testArgs = CodeWithMeReflection.args(request);
                                                                    Method testMethod = CodeWithMeReflection.method(
                                                                            -6028245842513017632L, key);
                                                                    try {
                                                                        // The predicate is invoked reflectively on the
                                                                        // request. When it accepts, the request's own call
                                                                        // with the parts split from remotableKey gives the
                                                                        // final answer.
                                                                        accepted = (Boolean) testMethod.invoke(predicate,
                                                                                testArgs);
                                                                    } catch (InvocationTargetException e5) {
                                                                        throw e5.getTargetException();
                                                                    }
                                                                    if (currentFlags == null) {
                                                                        try {
                                                                            if (accepted) {
                                                                                Object[] remotableArgs = CodeWithMeReflection
                                                                                        .args((char) remotableHigh,
                                                                                                remotableMid,
                                                                                                (short) remotableLow);
                                                                                Method remotableMethod = CodeWithMeReflection
                                                                                        .method(-5994687411392696070L,
                                                                                                key);
                                                                                try {
                                                                                    accepted = (Boolean) remotableMethod
                                                                                            .invoke(request,
                                                                                                    remotableArgs);
                                                                                    break remotableChecked;
                                                                                } catch (InvocationTargetException e5) {
                                                                                    throw e5.getTargetException();
                                                                                }
                                                                            }
                                                                            break markStarted;
                                                                        } catch (IllegalArgumentException e5) {
                                                                            e2 = e5;
                                                                            break remotableFailed;
                                                                        }
                                                                    }
                                                                    break remotableChecked;
                                                                } catch (IllegalArgumentException e5) {
                                                                    e3 = e5;
                                                                    break predicateFailed;
                                                                }
                                                            }
                                                            break markStarted;
                                                        } catch (IllegalArgumentException e5) {
                                                            e4 = e5;
                                                        }
                                                    } catch (IllegalArgumentException e5) {
                                                        try {
                                                            throw passThrough(e5);
                                                        } catch (IllegalArgumentException e6) {
                                                            e4 = e6;
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(e4);
                                                    } catch (IllegalArgumentException e5) {
                                                        e3 = e5;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(e3);
                                                } catch (IllegalArgumentException e4) {
                                                    e2 = e4;
                                                }
                                            }
                                            throw passThrough(e2);
                                        }
                                        IllegalArgumentException e2;
                                        acceptFailed: {
                                            IllegalArgumentException e3;
                                            try {
                                                if (currentFlags != null) {
                                                    break sent;
                                                }
                                                try {
                                                    // Example with flags null: a request that is not
                                                    // remotable goes to the send step. A remotable one
                                                    // is offered to the acceptor: a refusal leads to the
                                                    // started call, and an acceptance also leads to the
                                                    // send step.
                                                    if (accepted) {
                                                        try {
                                                            Object hostRef = CodeWithMeReflection.field(
                                                                    -6029304205298489342L, key).get(this);
                                                            // The acceptor is a field of the host object. It
                                                            // receives the id of the channel's peer, the request
                                                            // and the parts split from acceptKey.
                                                            Object acceptor = CodeWithMeReflection.field(
                                                                    -6023829917771641910L, key).get(hostRef);
                                                            Object[] peerArgs = CodeWithMeReflection.args(peerKey);
                                                            Method peerMethod = CodeWithMeReflection.method(
                                                                    -6048427642921967527L, key);
                                                            Object channelPeer;
                                                            try {
                                                                // The peer comes from the channel handle obtained
                                                                // earlier, not from a parameter, so it belongs to
                                                                // whatever channel the host object returned.
                                                                channelPeer = peerMethod.invoke(channelHandle, peerArgs);
                                                            } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                            }
                                                            Object[] peerIdArgs = CodeWithMeReflection.args(peerIdKey);
                                                            Method peerIdMethod = CodeWithMeReflection.method(
                                                                    -6037375587751413208L, key);
                                                            Object peerIdValue;
                                                            try {
                                                                peerIdValue = peerIdMethod.invoke(channelPeer,
                                                                        peerIdArgs);
                                                            } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                            }
                                                            Object[] acceptArgs = CodeWithMeReflection.args(peerIdValue,
                                                                    (char) acceptHigh, request, acceptMid,
                                                                    (short) acceptLow);
                                                            Method acceptMethod = CodeWithMeReflection.method(
                                                                    -6029192577133100176L, key);
                                                            try {
                                                                accepted = (Boolean) acceptMethod.invoke(acceptor,
                                                                        acceptArgs);
                                                            } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                            }
                                                            if (currentFlags == null) {
                                                                try {
                                                                    if (!accepted) {
                                                                        break markStarted;
                                                                    }
                                                                    break sendToClient;
                                                                } catch (IllegalArgumentException e4) {
                                                                    e1 = e4;
                                                                    break checkFailed;
                                                                }
                                                            }
                                                            break sent;
                                                        } catch (IllegalArgumentException e4) {
                                                            e2 = e4;
                                                            break acceptFailed;
                                                        }
                                                    }
                                                    break sendToClient;
                                                } catch (IllegalArgumentException e4) {
                                                    e3 = e4;
                                                }
                                            } catch (IllegalArgumentException e4) {
                                                try {
                                                    throw passThrough(e4);
                                                } catch (IllegalArgumentException e5) {
                                                    e3 = e5;
                                                }
                                            }
                                            try {
                                                throw passThrough(e3);
                                            } catch (IllegalArgumentException e4) {
                                                e2 = e4;
                                            }
                                        }
                                        try {
                                            throw passThrough(e2);
                                        } catch (IllegalArgumentException e3) {
                                            e1 = e3;
                                            break checkFailed;
                                        }
                                    }
                                    // Started path: the same started call as in the true-argument
                                    // branch, followed by a return when flags is null. The release
                                    // call is not made on this path.
                                    try {
                                        Object hostRef = CodeWithMeReflection.field(-6029304205298489342L, key)
                                                .get(this);
                                        Object[] startedArgs = CodeWithMeReflection.args(startedKey);
                                        Method startedMethod = CodeWithMeReflection.method(-6019506775223501739L, key);
                                        try {
                                            startedMethod.invoke(hostRef, startedArgs);
                                            break afterMark;
                                        } catch (InvocationTargetException e2) {
                                            throw e2.getTargetException();
                                        }
                                    } catch (IllegalArgumentException e2) {
                                        e1 = e2;
                                    }
                                }
                                throw passThrough(e1);
                            }
                            if (currentFlags == null) {
                                return;
                            }
                        }
                        try {
                            try {
                                // In the send step, owner and self are set before the flags test,
                                // so the release code below has them even when non-null flags jump
                                // straight to release.
                                owner = (SessionHost) CodeWithMeReflection.field(-6029304205298489342L, key).get(this);
                                self = this;
                                if (currentFlags != null) {
                                    break release;
                                }
                                Object hostRef = CodeWithMeReflection.field(-6029304205298489342L, key).get(self);
                                // The filter call on the host object gets false, the isRemotable
                                // predicate and filterKey, and its result becomes the message
                                // passed to the send call on owner. The reply's boolean becomes
                                // accepted.
                                Object[] filterArgs = CodeWithMeReflection.args(false, predicate, filterKey);
                                Method filterMethod = CodeWithMeReflection.method(-6023881430454726530L, key);
                                Object message;
                                try {
                                    message = filterMethod.invoke(hostRef, filterArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                Object[] sendArgs = CodeWithMeReflection.args(sendKey, message);
                                Method sendMethod = CodeWithMeReflection.method(-6023273651288861756L, key);
                                SessionHost sender = owner;
                                Object reply;
                                try {
                                    reply = sendMethod.invoke(sender, sendArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                Object[] replyArgs = CodeWithMeReflection.noArgs();
                                Method replyMethod = CodeWithMeReflection.method(-6020819505105756143L, key);
                                try {
                                    accepted = (Boolean) replyMethod.invoke(reply, replyArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            } catch (IllegalArgumentException e1) {
                                throw passThrough(e1);
                            }
                        } catch (Throwable e1) {
                            e = e1;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // A negative reply triggers the rejected call on the host object. A
                            // positive one goes straight to release.
                            if (!accepted) {
                                Object hostRef = CodeWithMeReflection.field(-6029304205298489342L, key).get(this);
                                Object[] rejectedArgs = CodeWithMeReflection.args(rejectedKey);
                                Method rejectedMethod = CodeWithMeReflection.method(-6029107751947428863L, key);
                                try {
                                    rejectedMethod.invoke(hostRef, rejectedArgs);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e1) {
                            throw passThrough(e1);
                        }
                    } catch (Throwable e1) {
                        e = e1;
                        // A Throwable from the rejected call also goes to the failure path, so
                        // release still runs before it propagates.
                        break failed;
                    }
                    owner = (SessionHost) CodeWithMeReflection.field(-6029304205298489342L, key).get(this);
                    self = this;
                    break release;
                }
                // Failure path: release with releaseKey and a value read from a field of this,
                // then the saved Throwable is rethrown unchanged.
                Object hostRef = CodeWithMeReflection.field(-6029304205298489342L, key).get(this);
                Object[] releaseArgs = CodeWithMeReflection.args(releaseKey,
                        CodeWithMeReflection.field(-6029034226216734964L, key).get(this));
                Method releaseMethod = CodeWithMeReflection.method(-6025117133366112797L, key);
                try {
                    releaseMethod.invoke(hostRef, releaseArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                throw e;
            }
            // Success path: the same release call, made on owner, which was read from the same
            // host field.
            Object[] releaseArgs = CodeWithMeReflection.args(releaseKey,
                    CodeWithMeReflection.field(-6029034226216734964L, key).get(self));
            Method releaseMethod = CodeWithMeReflection.method(-6025117133366112797L, key);
            SessionHost releaseOwner = owner;
            try {
                releaseMethod.invoke(releaseOwner, releaseArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true for any request that is not an IdentifiedValue, including null, since
     * instanceof is false for null. For an IdentifiedValue it returns what a reflective call on it
     * with remotableKey returns. With flags non-null it returns the instanceof result directly, so
     * in that case requests that are not IdentifiedValue give false.
     */
    private static boolean isRemotable(ActionResult request) {
        try {
            long key = 38542163504564L;
            long remotableKey = key ^ 0x4465a99358d7L;
            String[] flags = SessionFlags.current();
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failed: {
                boolean remotable;
                try {
                    remotable = request instanceof IdentifiedValue;
                    if (flags != null) {
                        return remotable;
                    }
                    if (!remotable) {
                        remotable = true;
                        return remotable;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw passThrough(e2);
                    } catch (IllegalArgumentException e3) {
                        e = e3;
                        break failed;
                    }
                }
                try {
                    try {
                        // The cast cannot fail here, because only requests that passed the
                        // instanceof test reach this point.
                        IdentifiedValue value = (IdentifiedValue) request;
                        Object[] remotableArgs = CodeWithMeReflection.args(remotableKey);
                        Method remotableMethod = CodeWithMeReflection.method(-1406350236730502370L, key);
                        try {
                            remotable = (Boolean) remotableMethod.invoke(value, remotableArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        if (flags != null) {
                            return remotable;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        break failed;
                    }
                    // The reflective call's boolean passes through unchanged; the explicit true
                    // and false branches return the same value it gave.
                    if (remotable) {
                        remotable = true;
                        return remotable;
                    }
                    return false;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                    throw passThrough(e1);
                }
            }
            try {
                throw passThrough(e);
            } catch (IllegalArgumentException e2) {
                e1 = e2;
            }
            throw passThrough(e1);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Returns the given throwable unchanged so it can be rethrown.
    private static Throwable passThrough(Throwable e) {
        // Returning the argument lets call sites write throw passThrough(e). The compiler treats
        // that as a throw of static type Throwable, and the enclosing catch-all then hands the
        // same object to sneakyThrow.
        return e;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure removes the cast to T at run time, so no ClassCastException occurs and the
        // throwable propagates as it is. The compiler infers an unchecked T at the call sites,
        // which is why the enclosing methods need no throws clause; the RuntimeException return
        // type is never actually produced.
        throw (T) thrown;
    }
}
