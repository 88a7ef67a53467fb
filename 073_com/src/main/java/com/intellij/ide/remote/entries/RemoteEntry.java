/*
 * Holds one entry of a remote registry: a display name, a caller-supplied session, a link model,
 * options and a description, plus the client sessions taken from a registry iterator when the
 * entry is built. Almost every field read and call goes through ReflectionBridge, which resolves a
 * member from a numeric id together with a long j. Each method derives that j from its own
 * argument by XOR with constants, or packs it from an int, byte and int triple. Lookups share one
 * pattern: a session equal to the key returned by a call on this object is served from a
 * root-holder field, and any other session goes through a per-session lookup. Reflective failures
 * are unwrapped and rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.remote.entries;

import com.intellij.access.consent.ConsentHandle;
import com.intellij.ide.remote.ChannelHandle;
import com.intellij.ide.remote.ComponentNode;
import com.intellij.ide.remote.Description;
import com.intellij.ide.remote.Session;
import com.intellij.ide.connection.LinkModel;
import com.intellij.ide.connection.RemoteOptions;
import com.intellij.ide.connection.SessionListener;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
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

/**
 * Each public method wraps its body in the same two catch clauses. An InvocationTargetException is
 * replaced by the exception its target threw, and anything else is rethrown as it is. Both go
 * through sneakyThrow, so checked exceptions need no throws clause.
 */
public class RemoteEntry extends RemoteObjectBase implements SessionListener {
  /**
   * Table of encoded strings, filled once by the static initializer; decryptString indexes it by a
   * 16-bit value reduced from its arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, also ten slots; a null slot means that entry has not been
   * decoded yet, and decryptString fills it on first use.
   */
  private static final String[] decodedStrings;
  /**
   * Name passed as the first string constructor argument, stored without any check and allowed to
   * be null.
   */
  @NlsSafe
  private final String displayName;
  /**
   * Session supplied by the caller, stored as given without checking it.
   */
  private final Session key;
  /**
   * Cannot be null once the constructor returns, because the constructor calls throwFormatted(0)
   * for a null argument before any field is assigned.
   */
  @NotNull
  private final LinkModel linkModel;
  /**
   * Cannot be null once the constructor returns, because a null argument makes the constructor
   * call throwFormatted(1) first.
   */
  @NotNull
  private final RemoteOptions options;
  /**
   * Description stored as given; no null check is made.
   */
  private final Description owner;
  /**
   * Assigned from a two-step call chain on the registry during construction, before the session
   * loop runs; because it is final, that chain runs once per entry.
   */
  private final Session rootKey;
  /**
   * Created empty with each entry; as a plain HashMap it relies on Session equals and hashCode,
   * and concurrent writers need outside coordination.
   */
  private final Map<Session, ClientSession> entries = new HashMap();
  /**
   * Registry that created this entry; the constructor also hands it to RemoteObjectBase together
   * with the last string argument.
   */
  final RemoteRegistry outer;

  RemoteEntry(RemoteRegistry remoteRegistry, String str, @NotNull Session session, @NotNull LinkModel linkModel, long j, @NlsContexts.DetailedDescription RemoteOptions remoteOptions, @NlsContexts.DetailedDescription Description description, String str2) {
    super(remoteRegistry, str2);
    this.outer = remoteRegistry;
    // Each derived key is j XORed with a fixed constant, so only j varies between calls.
    long j1 = j ^ 0x83af139c681L;
    long j2 = j ^ 0x16bedcf36eeeL;
    long j3 = j ^ 0x30407c94acceL;
    // Flag array from PluginCacheEntry.controlFlags(); code in this class only tests whether it is
    // null, and the comments here follow the case where it is null.
    int[] iArrX = PluginCacheEntry.controlFlags();
    if (linkModel == null) {
      // throwFormatted never returns normally, so execution cannot reach the assignments with a
      // null argument.
      throwFormatted(0);
    }
    if (remoteOptions == null) {
      throwFormatted(1);
    }
    this.displayName = str;
    this.key = session;
    this.linkModel = linkModel;
    this.options = remoteOptions;
    this.owner = description;
    try {
      // The first call takes j1 as its only argument, and its result is the receiver of the next
      // call.
      Object objA = ReflectionBridge.findMethod(885419945900928467L, j).invoke(remoteRegistry, ReflectionBridge.args(j1));
      // The split takes the top 32 bits, bits 24 to 31 as a byte, and the low 24 bits; for j2 =
      // 0x102000003 it yields 1, 2 and 3, the inverse of the packing in collectEntries.
      this.rootKey = (Session) ReflectionBridge.findMethod(906004748433392495L, j).invoke(objA,
          ReflectionBridge.args((int) (j2 >>> 32), (byte) (j2 << 32 >>> 56), (int) (j2 << 40 >>> 40)));
      Object objA2 = ReflectionBridge.findField(896380433537830363L, j).get(remoteRegistry);
      // The iterator comes from a no-argument call on a registry field; the next two calls are
      // cast to Boolean and to ClientSession, and a false Boolean ends the walk.
      Iterator it2 = (Iterator) ReflectionBridge.findMethod(918174575673186349L, j).invoke(objA2, ReflectionBridge.noArgs());
      // The do-while repeats only while the flag array is null. Its normal exit is the return when
      // the iterator reports no more elements, and that return also ends the constructor.
      do {
        boolean hasNext = (Boolean) ReflectionBridge.findMethod(918142151099701767L, j).invoke(it2, ReflectionBridge.noArgs());
        if (!hasNext) {
          return;
        }
        // Each element is cast to ClientSession, so an iterator yielding any other type fails here
        // with ClassCastException.
        ClientSession clientSession = (ClientSession) ReflectionBridge.findMethod(918032918436817869L, j).invoke(it2, ReflectionBridge.noArgs());
        Object entryMap = ReflectionBridge.findField(882714248628087952L, j).get(this);
        // The key is computed from the session with j3. The key and the session are then passed as
        // the two arguments of a call on a field of this entry.
        Object entryKey = ReflectionBridge.findMethod(899645914965343001L, j).invoke(clientSession, ReflectionBridge.args(j3));
        ReflectionBridge.findMethod(918436527934779582L, j).invoke(entryMap, ReflectionBridge.args(entryKey, clientSession));
      } while (iArrX == null);
    } catch (InvocationTargetException e) {
      // Unwrapping the target exception lets callers see the real failure from the constructor's
      // chain rather than the reflection wrapper.
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the stored value when it is non-null. Otherwise it invokes a method on this with j1
   * and returns that result without storing it, so a null field makes the call repeat on every
   * request.
   */
  @Override
  public Session getRootKey(long j) {
    try {
      long j1 = j ^ 0x3f8aef51cabeL;
      int[] iArrX = PluginCacheEntry.controlFlags();
      Session session = (Session) ReflectionBridge.findField(1520069571975924174L, j).get(this);
      if (iArrX != null || session != null) {
        return session;
      }
      return (Session) ReflectionBridge.findMethod(1521172903428508882L, j).invoke(this, ReflectionBridge.args(j1));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the field resolved from the id and returns it. For positive j a null value also triggers
   * a static call with the number 2, whose return value is ignored; for zero or negative j a null
   * is returned unchecked.
   */
  @Override
  @NotNull
  public LinkModel getScope(long j) {
    try {
      LinkModel linkModel = (LinkModel) ReflectionBridge.findField(6664782394018272071L, j).get(this);
      if (j > 0L && linkModel == null) {
        ReflectionBridge.findMethod(6663786192594619118L, j).invoke(null, ReflectionBridge.args(2));
      }
      return linkModel;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as getScope, but the null check runs for j >= 0, so j = 0 is checked here but not
   * there, and the static call receives 3.
   */
  @Override
  @NotNull
  public RemoteOptions getOptions(long j) {
    try {
      RemoteOptions remoteOptions = (RemoteOptions) ReflectionBridge.findField(-2990685867123604451L, j).get(this);
      if (j >= 0L && remoteOptions == null) {
        ReflectionBridge.findMethod(-2991877989433818898L, j).invoke(null, ReflectionBridge.args(3));
      }
      return remoteOptions;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Only a field read happens here, so one Throwable catch is enough: Field.get never throws
   * InvocationTargetException.
   */
  @Override
  public Session getKey(long j) {
    try {
      return (Session) ReflectionBridge.findField(-2331008424138383227L, j).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Packs the int, byte and int back into one long before resolving anything: i fills the top 32
   * bits, b fills bits 24 to 31 and the low 24 bits of i2 fill the rest. So (1, 2, 3) gives
   * 0x102000003, and bits of i2 above the 24th are dropped. The result comes from a chain of three
   * steps: a field read, a no-argument call on that field, and a static call on that value whose
   * result is returned as a Collection.
   */
  @Override
  public Collection collectEntries(int i, byte b, int i2) {
    try {
      // A negative b is sign-extended first, but shifting left by 56 keeps only its low eight
      // bits.
      long j = (long) i << 32 | (long) b << 56 >>> 32 | (long) i2 << 40 >>> 40;
      Object objA = ReflectionBridge.findField(-1676069818855733139L, j).get(this);
      Object objInvoke = ReflectionBridge.findMethod(-1677282294920151323L, j).invoke(objA, ReflectionBridge.noArgs());
      return (Collection) ReflectionBridge.findMethod(-1677220773572794368L, j).invoke(null, ReflectionBridge.args(objInvoke));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the node for a session. A session equal to the key from a call on this object is
   * answered by a call on a root-holder field. Any other session is looked up per session, and a
   * ClientSession found there is wrapped in a new ComponentNode carrying the session, its channel
   * handle, true and a Boolean read from the session. An unknown session yields null.
   */
  @Override
  public ComponentNode lookupEntry(long j, Session session) {
    try {
      long j1 = j ^ 0x7070bc9f84d1L;
      long j2 = j ^ 0x760b37d291b0L;
      long j3 = j ^ 0x63ee18a02ae1L;
      long j4 = j ^ 0x5dd19d0eeaa5L;
      long j5 = j ^ 0x2367b814889dL;
      long j6 = j ^ 0x298582381b8eL;
      int[] iArrX = PluginCacheEntry.controlFlags();
      Object objA = session;
      if (iArrX == null) {
        Session session2 = (Session) ReflectionBridge.findMethod(6589616488263451325L, j).invoke(this, ReflectionBridge.args(j1));
        // The comparison calls equals on the argument, so a null session fails here with
        // NullPointerException instead of returning null.
        if (objA.equals(session2)) {
          Object rootHolder = ReflectionBridge.findField(6589319383082512649L, j).get(this);
          return (ComponentNode) ReflectionBridge.findMethod(6591258358858332898L, j).invoke(rootHolder, ReflectionBridge.args(j2));
        }
        Object entryMap = ReflectionBridge.findField(6589181730338143137L, j).get(this);
        // The lookup result replaces objA, which until now held the session argument itself.
        objA = ReflectionBridge.findMethod(6609601938849490538L, j).invoke(entryMap, ReflectionBridge.args(session));
      }
      ClientSession clientSession = (ClientSession) objA;
      if (clientSession != null) {
        ChannelHandle channelHandle = (ChannelHandle) ReflectionBridge.findMethod(6591942078638227318L, j).invoke(clientSession, ReflectionBridge.args(j3));
        Object objInvoke = ReflectionBridge.findMethod(6589715324352169459L, j).invoke(clientSession,
            ReflectionBridge.args((int) (j4 >>> 32), (byte) (j4 << 32 >>> 56), (int) (j4 << 40 >>> 40)));
        // The flag is read in two steps: a packed-argument call on the session returns an object,
        // and a call on that object with j5 supplies the Boolean, so a null from either step fails
        // here.
        boolean bool = (Boolean) ReflectionBridge.findMethod(6589044109402619323L, j).invoke(objInvoke, ReflectionBridge.args(j5));
        return new ComponentNode(j6, session, channelHandle, true, bool);
      }
      return null;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Unlike lookupEntry this never compares against the root key and consults only the per-session
   * lookup. For positive j an absent session gives false, and a present one is asked through a
   * packed-argument call whose Boolean is returned.
   */
  @Override
  public boolean isEntryActive(long j, Session session) {
    try {
      long j1 = j ^ 0x2841a7e91f0bL;
      int[] iArrX = PluginCacheEntry.controlFlags();
      Object entryMap = ReflectionBridge.findField(3206678160214330448L, j).get(this);
      ClientSession clientSession = (ClientSession) ReflectionBridge.findMethod(3191667725340709275L, j).invoke(entryMap, ReflectionBridge.args(session));
      Object objA = clientSession;
      if (j > 0L) {
        if (iArrX == null && objA == null) {
          return false;
        }
        objA = ReflectionBridge.findMethod(3207320534714228757L, j).invoke(clientSession,
            ReflectionBridge.args((int) (j1 >>> 32), (byte) (j1 << 32 >>> 56), (int) (j1 << 40 >>> 40)));
      }
      return (Boolean) objA;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks the item source the same way lookupEntry does. For positive j a missing source yields
   * the list from a static no-argument call, and a present one yields the collection from a
   * packed-argument call on it. When j >= 0 a null result also triggers a static call with 4,
   * whose return value is ignored.
   */
  @Override
  @NotNull
  public Collection listEntries(long j, Session session) {
    try {
      long j1 = j ^ 0x3a0c187edde8L;
      long j2 = j ^ 0x6b2600040af1L;
      int[] iArrX = PluginCacheEntry.controlFlags();
      Object objA = session;
      ItemProxy itemProxy;
      if (iArrX == null) {
        Session session2 = (Session) ReflectionBridge.findMethod(165031424362109828L, j).invoke(this, ReflectionBridge.args(j1));
        // The root session reads a field of the holder here, whereas lookupEntry calls a method on
        // the holder.
        if (objA.equals(session2)) {
          Object rootHolder = ReflectionBridge.findField(164589664678438960L, j).get(this);
          itemProxy = (ItemProxy) ReflectionBridge.findField(173918515636584297L, j).get(rootHolder);
        } else {
          Object entryMap = ReflectionBridge.findField(164438164955275928L, j).get(this);
          itemProxy = (ItemProxy) ReflectionBridge.findMethod(181075877356519251L, j).invoke(entryMap, ReflectionBridge.args(session));
        }
      } else {
        itemProxy = (ItemProxy) objA;
      }
      Collection collection;
      if (j <= 0L) {
        collection = (Collection) (Object) itemProxy;
      } else if (iArrX == null && itemProxy == null) {
        collection = (List) ReflectionBridge.findMethod(162987597850117526L, j).invoke(null, ReflectionBridge.noArgs());
      } else {
        collection = (Collection) ReflectionBridge.findMethod(175305975222756441L, j).invoke(itemProxy,
            ReflectionBridge.args((int) (j2 >>> 32), (byte) (j2 << 32 >>> 56), (int) (j2 << 40 >>> 40)));
      }
      if (j >= 0L && collection == null) {
        ReflectionBridge.findMethod(165142042707039454L, j).invoke(null, ReflectionBridge.args(4));
      }
      return collection;
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Updates the state behind a session for a channel, then finishes by returning the node from a
   * call on this with j13 and the session. The int, byte and int are packed into j as in
   * collectEntries, and their signs also steer the branches. With i > 0 a missing item skips every
   * update, i2 picks between early return and the further check, and b decides whether the root
   * session gets the history record and item call.
   */
  @Override
  public ComponentNode resolveEntry(int i, byte b, int i2, Session session, ChannelHandle channelHandle) {
    try {
      long j = (long) i << 32 | (long) b << 56 >>> 32 | (long) i2 << 40 >>> 40;
      long j1 = j ^ 0x4a5ee1cddeb4L;
      long j2 = j ^ 0x1734bce80dbcL;
      long j3 = j ^ 0x549814fc7c85L;
      long j4 = j ^ 0x79bf0c024674L;
      long j5 = j ^ 0x309796b2ce33L;
      long j6 = j ^ 0x7e8d6bb916d9L;
      long j7 = j ^ 0x1d1c40012685L;
      long j8 = j ^ 0x5164f73cdff6L;
      long j9 = j ^ 0x2835a736b33bL;
      long j10 = j ^ 0x3537f3af41eaL;
      long j11 = j ^ 0x45ea0dd45fc3L;
      long j12 = j ^ 0x5020618b3ceL;
      long j13 = j ^ 0x3a2e5d525a65L;
      int[] iArrX = PluginCacheEntry.controlFlags();
      Session session2 = (Session) ReflectionBridge.findMethod(78319751789697240L, j).invoke(this, ReflectionBridge.args(j1));
      // The root comparison is made once and reused, both to choose the item source and later to
      // decide whether consent history is recorded.
      boolean is = session.equals(session2);
      ItemProxy itemProxy;
      if (is) {
        Object rootHolder = ReflectionBridge.findField(77912765807258476L, j).get(this);
        itemProxy = (ItemProxy) ReflectionBridge.findField(87135905824029749L, j).get(rootHolder);
      } else {
        Object entryMap = ReflectionBridge.findField(77761796745601476L, j).get(this);
        itemProxy = (ItemProxy) ReflectionBridge.findMethod(134896744789523471L, j).invoke(entryMap, ReflectionBridge.args(session));
      }
      // Every exit of this block ends in the final lookup below.
      done:
      {
        // With i > 0 a session without an item skips every update; with i <= 0 a null item goes on
        // into the branches below.
        if (i > 0 && itemProxy == null) {
          break done;
        }
        // Handles of type RemoteFrontendTarget take a separate branch; for other handles z is
        // recomputed below as whether the item is a ClientSession.
        boolean z = channelHandle instanceof RemoteFrontendTarget;
        // This branch runs only when i and i2 are both non-negative; otherwise z keeps its
        // instanceof result and control moves to the state update below.
        if (i2 >= 0 && iArrX == null && i >= 0) {
          if (z) {
            Object registry = ReflectionBridge.findField(77912765807258476L, j).get(this);
            // A false answer from this registry-field check ends the frontend branch at the final
            // lookup without changing anything.
            boolean allowed = (Boolean) ReflectionBridge.findMethod(87053093349246246L, j).invoke(registry,
                ReflectionBridge.args((int) (j2 >>> 32), (byte) (j2 << 32 >>> 56), (int) (j2 << 40 >>> 40)));
            if (!allowed) {
              break done;
            }
            boolean z2 = is;
            // For i == 0 no further checks run and z2 stays equal to the root comparison, so only
            // the root session reaches the update call.
            if (i > 0) {
              if (!z2) {
                Object registry2 = ReflectionBridge.findField(77912765807258476L, j).get(this);
                // A non-root session must be reported known by the registry field, queried with an
                // identifier obtained from the session; an unknown session ends at the final
                // lookup.
                Object sessionId = ReflectionBridge.findMethod(128425970699504844L, j).invoke(session,
                    ReflectionBridge.args((int) (j3 >>> 32), (byte) (j3 << 32 >>> 56), (int) (j3 << 40 >>> 40)));
                boolean known = (Boolean) ReflectionBridge.findMethod(87578243812852539L, j).invoke(registry2, ReflectionBridge.args(sessionId));
                if (!known) {
                  break done;
                }
              }
              if (i2 <= 0) {
                return (ComponentNode) (Object) this;
              }
              // The next check passes the item, j4 and a Date built from the application's build
              // time in epoch milliseconds, and its answer replaces z2.
              Object registry3 = ReflectionBridge.findField(77912765807258476L, j).get(this);
              z2 = (Boolean) ReflectionBridge.findMethod(85425172325595787L, j).invoke(registry3, ReflectionBridge.args(itemProxy, j4,
                  new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli())));
            }
            if (!z2) {
              break done;
            }
            // A passing frontend check ends with one call on the registry field with j5, the same
            // call that closes the state-update path, and then goes to the final lookup.
            Object registry4 = ReflectionBridge.findField(77912765807258476L, j).get(this);
            ReflectionBridge.findMethod(77865518925202235L, j).invoke(registry4, ReflectionBridge.args(j5));
            break done;
          }
          z = itemProxy instanceof ClientSession;
        }
        EntryState entryState;
        // The new state comes one of two ways. A ClientSession item is passed directly with the
        // handle and a null last argument. Any other item is first converted by a call with j7 and
        // then passed with the handle and j8.
        if (z) {
          Object registry = ReflectionBridge.findField(77912765807258476L, j).get(this);
          entryState = (EntryState) ReflectionBridge.findMethod(78579058618224725L, j).invoke(registry,
              ReflectionBridge.args(j6, (ClientSession) itemProxy, channelHandle, null));
        } else {
          Object registry = ReflectionBridge.findField(77912765807258476L, j).get(this);
          Object objInvoke = ReflectionBridge.findMethod(79272648065722480L, j).invoke(itemProxy, ReflectionBridge.args(j7));
          entryState = (EntryState) ReflectionBridge.findMethod(86424808253614075L, j).invoke(registry,
              ReflectionBridge.args(objInvoke, channelHandle, j8));
        }
        // Nothing more happens unless the state reports a change through the call with j9.
        boolean changed = (Boolean) ReflectionBridge.findMethod(87371908916352021L, j).invoke(entryState, ReflectionBridge.args(j9));
        if (changed) {
          // The consent handle is read from the channel before the i check, so it is requested
          // even when i <= 0 ends the update here.
          ConsentHandle consentHandle = (ConsentHandle) ReflectionBridge.findMethod(85573794639311491L, j).invoke(channelHandle, ReflectionBridge.noArgs());
          if (i <= 0) {
            break done;
          }
          if (iArrX == null) {
            // The two nested labels decide how much of the tail runs. Breaking dateStep skips only
            // the history record, and breaking itemStep also skips the call on the item. Both
            // still reach the registry call after them.
            itemStep:
            {
              dateStep:
              {
                // Non-root sessions skip the history record but still get the item call.
                if (!is) {
                  break dateStep;
                }
                // For the root session a positive b skips both the history record and the item
                // call.
                if (b > 0) {
                  break itemStep;
                }
                // History is recorded only when the new state is the same object as the value of a
                // static field, compared by reference, and the channel supplied a consent handle.
                if (entryState != (EntryState) ReflectionBridge.findField(81094978739546458L, j).get(null)) {
                  break dateStep;
                }
                if (consentHandle == null) {
                  break dateStep;
                }
                Object registry = ReflectionBridge.findField(77912765807258476L, j).get(this);
                Object history = ReflectionBridge.findField(82822097800945548L, j).get(registry);
                Object sessionId = ReflectionBridge.findMethod(128425970699504844L, j).invoke(session,
                    ReflectionBridge.args((int) (j3 >>> 32), (byte) (j3 << 32 >>> 56), (int) (j3 << 40 >>> 40)));
                // The record passes the session identifier, the consent handle, the current time
                // and j10 to a call on a field of the registry field.
                ReflectionBridge.findMethod(126883461019969203L, j).invoke(history,
                    ReflectionBridge.args(sessionId, consentHandle, new Date(), j10));
              }
              // The item call passes j11, the handle and true.
              ReflectionBridge.findMethod(86518499025633351L, j).invoke(itemProxy, ReflectionBridge.args(j11, channelHandle, true));
            }
            Object registry = ReflectionBridge.findField(77912765807258476L, j).get(this);
            // Runs for every changed state that got past the i check, root or not, with j12, true
            // and null.
            ReflectionBridge.findMethod(82704272813770985L, j).invoke(registry, ReflectionBridge.args(j12, true, null));
          }
          Object registry = ReflectionBridge.findField(77912765807258476L, j).get(this);
          // Closes the changed-state path after the history and item steps; the i <= 0 exit above
          // skips it.
          ReflectionBridge.findMethod(77865518925202235L, j).invoke(registry, ReflectionBridge.args(j5));
        }
      }
      // Every path that leaves the labelled block ends here, so callers receive the node as it
      // stands after any update.
      return (ComponentNode) ReflectionBridge.findMethod(78606412911516646L, j).invoke(this, ReflectionBridge.args(j13, session));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Names a session. The root session gets a string field of this entry, and a registered session
   * gets a string read from its ClientSession in two calls. When neither gives a non-null string,
   * the name comes from a packed-argument call on the session itself. Its j is a fixed constant,
   * so the caller supplies no key.
   */
  @Override
  public String describeKey(Session session) {
    try {
      long j = 103092922205799L;
      long j1 = j ^ 0x2fa63134186fL;
      long j2 = j ^ 0x20710a5761bL;
      long j3 = j ^ 0x15500f89ab22L;
      long j4 = j ^ 0x4a4a649526a1L;
      int[] iArrX = PluginCacheEntry.controlFlags();
      String str = null;
      lookup:
      {
        Object objA = session;
        if (iArrX == null) {
          Session session2 = (Session) ReflectionBridge.findMethod(-4049480851381314045L, j).invoke(this, ReflectionBridge.args(j1));
          // The root session breaks out with the field value as it is; a null value still reaches
          // the fallback below.
          if (objA.equals(session2)) {
            str = (String) ReflectionBridge.findField(-4049708465757491035L, j).get(this);
            break lookup;
          }
          Object entryMap = ReflectionBridge.findField(-4048975716112931041L, j).get(this);
          objA = ReflectionBridge.findMethod(-4106057835724342572L, j).invoke(entryMap, ReflectionBridge.args(session));
        }
        ClientSession clientSession = (ClientSession) objA;
        // An unregistered session leaves str null and goes straight to the fallback.
        if (iArrX == null && clientSession == null) {
          break lookup;
        }
        Object objInvoke = ReflectionBridge.findMethod(-4049579411977135795L, j).invoke(clientSession,
            ReflectionBridge.args((int) (j2 >>> 32), (byte) (j2 << 32 >>> 56), (int) (j2 << 40 >>> 40)));
        str = (String) ReflectionBridge.findMethod(-4049639361407006863L, j).invoke(objInvoke, ReflectionBridge.args(j3));
      }
      if (iArrX != null || str != null) {
        return str;
      }
      // A null session would already have failed at the equals call, so the fallback always has a
      // receiver.
      return (String) ReflectionBridge.findMethod(-4042916453563675058L, j).invoke(session,
          ReflectionBridge.args((int) (j4 >>> 32), (byte) (j4 << 32 >>> 56), (int) (j4 << 40 >>> 40)));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Works over the collection returned by a call on this with j1 and the session, in two passes.
   * The first pass invokes a call on each handle and ignores any failure. The second pass updates
   * each handle with j3 and reads its consent handle. The first handle whose consent check fails
   * gets a call back into this object with the packed j5, the session and that handle. A call with
   * j6 on a listener field follows both normal completion and failure.
   */
  @Override
  public void refreshEntries(int i, byte b, Session object, int i2) {
    try {
      // Packing is the same as in collectEntries; the raw i, b and i2 are still tested below.
      long j = (long) i << 32 | (long) b << 56 >>> 32 | (long) i2 << 40 >>> 40;
      long j1 = j ^ 0x47f4114ed51aL;
      long j2 = j ^ 0x5dd3572341f1L;
      long j3 = j ^ 0x7f626d7522e1L;
      long j4 = j ^ 0x13a15e2c3ee9L;
      long j5 = j ^ 0x37a6e8fdd646L;
      long j6 = j ^ 0x7317e4f1875L;
      int[] iArrX = PluginCacheEntry.controlFlags();
      try {
        Collection collection = (Collection) ReflectionBridge.findMethod(-2930966863925996315L, j).invoke(this, ReflectionBridge.args(j1, object));
        Iterator iterator = (Iterator) ReflectionBridge.findMethod(-2907839709212078788L, j).invoke(collection, ReflectionBridge.noArgs());
        // First pass releases each entry; the second pass walks a fresh iterator.
        scan:
        while (true) {
          boolean hasNext = (Boolean) ReflectionBridge.findMethod(-2904937391131688683L, j).invoke(iterator, ReflectionBridge.noArgs());
          Object element = null;
          boolean rescan;
          // An exhausted iterator switches to the second pass.
          if (hasNext) {
            element = ReflectionBridge.findMethod(-2904837521230892833L, j).invoke(iterator, ReflectionBridge.noArgs());
            rescan = false;
          } else {
            rescan = true;
          }
          while (true) {
            Object hasMore = null;
            boolean fetched;
            prepare:
            {
              if (!rescan) {
                ChannelHandle channelHandle = (ChannelHandle) element;
                released:
                {
                  try {
                    // Unlike the other packed calls, this one splits j2 into two full ints, the
                    // high and the low 32 bits, with no byte part.
                    ReflectionBridge.findMethod(-2930877962817603716L, j).invoke(channelHandle,
                        ReflectionBridge.args((int) (j2 >>> 32), (int) (j2 << 32 >>> 32)));
                  } catch (Throwable ignored) {
                    // A failure of this call is swallowed and the loop moves to the next element,
                    // so one failing handle does not stop the first pass.
                    break released;
                  }
                  hasMore = iArrX;
                  // With b > 0 the flag value left in hasMore is null, so control leaves the
                  // released block and continues the outer scan with the next element, as after a
                  // failure.
                  if (b <= 0) {
                    fetched = true;
                    break prepare;
                  }
                  if (hasMore != null) {
                    fetched = false;
                    break prepare;
                  }
                }
                if (iArrX != null) {
                  rescan = true;
                  continue;
                }
                continue scan;
              }
              // The second pass starts from a new iterator of the same collection, so it sees
              // whatever the collection yields at that point.
              Iterator freshIterator = (Iterator) ReflectionBridge.findMethod(-2907839709212078788L, j).invoke(collection, ReflectionBridge.noArgs());
              element = freshIterator;
              if (i2 < 0) {
                rescan = false;
                continue;
              }
              iterator = freshIterator;
              fetched = false;
            }
            // fetched records whether hasMore already holds the next hasNext answer; it is cleared
            // after each element so the next round asks again.
            while (true) {
              if (!fetched) {
                hasMore = ReflectionBridge.findMethod(-2904937391131688683L, j).invoke(iterator, ReflectionBridge.noArgs());
                fetched = true;
                continue;
              }
              // When no elements remain, this break leaves the loop and the following break scan
              // ends both passes.
              if (!(Boolean) hasMore) {
                break;
              }
              ChannelHandle channelHandle = (ChannelHandle) ReflectionBridge.findMethod(-2904837521230892833L, j).invoke(iterator, ReflectionBridge.noArgs());
              ReflectionBridge.findMethod(-2921470799395923344L, j).invoke(channelHandle, ReflectionBridge.args(j3));
              // The consent handle is read after the j3 update has been applied to the handle.
              ConsentHandle consentHandle = (ConsentHandle) ReflectionBridge.findMethod(-2921090892709026619L, j).invoke(channelHandle, ReflectionBridge.noArgs());
              if (iArrX != null) {
                return;
              }
              Object state = consentHandle;
              // With i > 0 a handle without consent is skipped, and one with consent is judged by
              // a packed-argument call on the consent handle.
              if (i > 0) {
                if (consentHandle == null) {
                  fetched = false;
                  continue;
                }
                state = ReflectionBridge.findMethod(-2918113837845052716L, j).invoke(consentHandle,
                    ReflectionBridge.args((int) (j4 >>> 32), (byte) (j4 << 32 >>> 56), (int) (j4 << 40 >>> 40)));
              }
              // With i2 > 0 the loops end after this call back and the listener call runs; with i2
              // <= 0 the method returns at once without reaching it.
              if (!(Boolean) state) {
                ReflectionBridge.findMethod(-2930843970135809898L, j).invoke(this,
                    ReflectionBridge.args((int) (j5 >>> 32), (byte) (j5 << 32 >>> 56), (int) (j5 << 40 >>> 40), object, channelHandle));
                if (i2 > 0) {
                  break;
                }
                return;
              }
              fetched = false;
            }
            break scan;
          }
        }
      } catch (Throwable e) {
        // On any failure the same listener call with j6 runs before the exception is rethrown. It
        // therefore runs whether the scan finishes or throws, though not after the early returns.
        Object listener = ReflectionBridge.findField(-2931004870253789910L, j).get(this);
        ReflectionBridge.findMethod(-2931115617971595907L, j).invoke(listener, ReflectionBridge.args(j6));
        throw e;
      }
      Object listener = ReflectionBridge.findField(-2931004870253789910L, j).get(this);
      ReflectionBridge.findMethod(-2931115617971595907L, j).invoke(listener, ReflectionBridge.args(j6));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * When z is set and StartupUtil.isInitialStart is not yet completed, first completes it with
   * false. It then passes a Runnable that calls notifyReady(z) to a reflective call on the
   * application executor service.
   */
  @Override
  public void startup(long j, boolean z) {
    try {
      int[] iArrX = PluginCacheEntry.controlFlags();
      CompletableDeferred completableDeferredComplete = StartupUtil.isInitialStart;
      if (iArrX != null) {
        return;
      }
      // Checking isCompleted first leaves an earlier value in place; CompletableDeferred.complete
      // would also return false for a second completion.
      if (z && (j < 0L || completableDeferredComplete != null) && !completableDeferredComplete.isCompleted()) {
        completableDeferredComplete.complete(false);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures z, so notifyReady sees the flag that startup received.
      Runnable runnable = () -> notifyReady(z);
      ReflectionBridge.findMethod(4277946334735079677L, j).invoke(appExecutorService, ReflectionBridge.args(runnable));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs a preparation chain on the registry field and then either stops or tries one more step.
   * It makes the j3 call on the registry field and returns when z is true, when the node's consent
   * is absent or unsupported, or when that consent passes the packed check but the history call
   * answers false. Otherwise it runs a chain that takes the predicate and makes the j12 call if
   * the result does not report completion. A final call with j13 and a field of this always
   * follows that try.
   */
  private void notifyReady(boolean z) {
    try {
      // j is a fixed constant here, so every key derived in this method is the same on each run.
      long j = 122036733446884L;
      long j1 = j ^ 0x1c13b13e5f30L;
      long j2 = j ^ 0x68a92096d23L;
      long j3 = j ^ 0x4e2811c42571L;
      long j4 = j ^ 0x1ae36f5d418dL;
      long j5 = j ^ 0x7de4c3f260d9L;
      long j6 = j ^ 0x72c1b30c62f7L;
      long j7 = j ^ 0x4674297e9e2L;
      long j8 = j ^ 0x25e1121f6ddL;
      long j9 = j ^ 0x10e7e5267f61L;
      long j10 = j ^ 0x53c403c53996L;
      long j11 = j ^ 0x70eb3348a8eeL;
      long j12 = j ^ 0x18ecec5c7516L;
      long j13 = j ^ 0x624eaa5faa5aL;
      int[] iArrX = PluginCacheEntry.controlFlags();
      Object registry = ReflectionBridge.findField(-8409174908634570444L, j).get(this);
      Object objInvoke = ReflectionBridge.findMethod(-8410263611860629954L, j).invoke(registry,
          ReflectionBridge.args((int) (j1 >>> 32), (byte) (j1 << 32 >>> 56), (int) (j1 << 40 >>> 40)));
      ReflectionBridge.findMethod(-8410068688661219072L, j).invoke(objInvoke, ReflectionBridge.args(j2));
      if (iArrX == null && z) {
        Object registry2 = ReflectionBridge.findField(-8409174908634570444L, j).get(this);
        ReflectionBridge.findMethod(-8387173802037952362L, j).invoke(registry2, ReflectionBridge.args(j3));
        return;
      }
      // isSupported is passed as a Predicate, both to the consent check below and to the chain in
      // the try block.
      Predicate predicate = (Predicate<ConsentHandle>) RemoteEntry::isSupported;
      Object registry3 = ReflectionBridge.findField(-8409174908634570444L, j).get(this);
      ComponentNode componentNode = (ComponentNode) ReflectionBridge.findMethod(-8411116177860007201L, j).invoke(registry3, ReflectionBridge.args(j4));
      ConsentHandle consentHandle = (ConsentHandle) ReflectionBridge.findMethod(-8386359990616727512L, j).invoke(componentNode,
          ReflectionBridge.args((int) (j5 >>> 32), (byte) (j5 << 32 >>> 56), (int) (j5 << 40 >>> 40)));
      if (iArrX == null) {
        boolean earlyExit;
        // The predicate is applied through a reflective call; because isSupported accepts anything
        // that is not an Asset, only an Asset can fail it.
        if (consentHandle == null
            || !(Boolean) ReflectionBridge.findMethod(-8410241583311863777L, j).invoke(predicate, ReflectionBridge.args(consentHandle))) {
          earlyExit = true;
        } else if (!(Boolean) ReflectionBridge.findMethod(-8386081236175003958L, j).invoke(consentHandle,
            ReflectionBridge.args((int) (j6 >>> 32), (byte) (j6 << 32 >>> 56), (int) (j6 << 40 >>> 40)))) {
          // A consent that fails the packed-argument call skips the history check and goes
          // straight to the try block.
          earlyExit = false;
        } else {
          Object registry4 = ReflectionBridge.findField(-8409174908634570444L, j).get(this);
          Object history = ReflectionBridge.findField(-8395157737831934508L, j).get(registry4);
          // The history check receives a value reached from the node through two packed-argument
          // calls, together with the consent handle and j9.
          Object objInvoke2 = ReflectionBridge.findMethod(-8386031959593974685L, j).invoke(componentNode,
              ReflectionBridge.args((int) (j7 >>> 32), (byte) (j7 << 32 >>> 56), (int) (j7 << 40 >>> 40)));
          Object objInvoke3 = ReflectionBridge.findMethod(-8390183585421261164L, j).invoke(objInvoke2,
              ReflectionBridge.args((int) (j8 >>> 32), (byte) (j8 << 32 >>> 56), (int) (j8 << 40 >>> 40)));
          earlyExit = !(Boolean) ReflectionBridge.findMethod(-8410184819761847608L, j).invoke(history,
              ReflectionBridge.args(objInvoke3, consentHandle, j9));
        }
        // Early exits make the same j3 call as the z path before returning, so neither the try
        // block nor its finally runs for them.
        if (earlyExit) {
          Object registry5 = ReflectionBridge.findField(-8409174908634570444L, j).get(this);
          ReflectionBridge.findMethod(-8387173802037952362L, j).invoke(registry5, ReflectionBridge.args(j3));
          return;
        }
      }
      try {
        if (iArrX == null) {
          RemoteRegistry remoteRegistry = (RemoteRegistry) ReflectionBridge.findField(-8409174908634570444L, j).get(this);
          Object registry6 = ReflectionBridge.findField(-8409174908634570444L, j).get(this);
          // The chain passes j10, false and the predicate, hands the result with j11 to a call on
          // the same registry object, and then asks that result whether it completed.
          Object objInvoke4 = ReflectionBridge.findMethod(-8395406937127828815L, j).invoke(registry6, ReflectionBridge.args(j10, false, predicate));
          Object objInvoke5 = ReflectionBridge.findMethod(-8411438326332020347L, j).invoke(remoteRegistry, ReflectionBridge.args(objInvoke4, j11));
          boolean completed = (Boolean) ReflectionBridge.findMethod(-8387290488309099818L, j).invoke(objInvoke5, ReflectionBridge.noArgs());
          if (!completed) {
            Object registry7 = ReflectionBridge.findField(-8409174908634570444L, j).get(this);
            ReflectionBridge.findMethod(-8409970359194680876L, j).invoke(registry7, ReflectionBridge.args(j12));
          }
        }
      } finally {
        // The finally call runs whether the chain completes, reports that it did not complete, or
        // throws; it passes j13 and the current value of another field of this.
        Object registry8 = ReflectionBridge.findField(-8409174908634570444L, j).get(this);
        ReflectionBridge.findMethod(-8398946954781230782L, j).invoke(registry8,
            ReflectionBridge.args(j13, ReflectionBridge.findField(-8410010048845461160L, j).get(this)));
      }
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Any consent that is not an Asset is accepted, including null, since instanceof is false for
   * null. An Asset is accepted only if a call on it with j1 answers true.
   */
  private static boolean isSupported(ConsentHandle consentHandle) {
    try {
      long j = 14617209697090L;
      long j1 = j ^ 0x7772638a33bdL;
      int[] iArrX = PluginCacheEntry.controlFlags();
      boolean z = consentHandle instanceof Asset;
      if (iArrX != null) {
        return z;
      }
      if (!z) {
        return true;
      }
      Asset asset = (Asset) consentHandle;
      return (Boolean) ReflectionBridge.findMethod(8273606680210474199L, j).invoke(asset, ReflectionBridge.args(j1));
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always ends by throwing. Indices 2 to 4 build an IllegalStateException from a two-argument
   * format, and every other index builds an IllegalArgumentException from a three-argument format;
   * i = 0 fills three slots and i = 3 fills two. The template and each argument are strings from
   * the decoded table, chosen by index.
   */
  private static void throwFormatted(int i) {
    long j = 79518474440236L;
    int[] iArrX = PluginCacheEntry.controlFlags();
    String str;
    // The template differs only between the 2-to-4 group and all other indices.
    switch (i) {
      case 2:
      case 3:
      case 4:
        str = decryptString(-1449896340 + -(char) -30742, -1449896340 + -(char) -27734, (int) j);
        break;
      default:
        str = decryptString(-1449896340 + -(char) -30743, -1449896340 + -(char) -10684, (int) j);
        break;
    }
    int size;
    if (iArrX != null) {
      size = i;
    } else {
      // The array size equals the number of arguments filled below: two for the
      // IllegalStateException group, three otherwise.
      switch (i) {
        case 2:
        case 3:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] objArr = new Object[size];
    if (iArrX == null) {
      // The first argument has three variants: index 1, indices 2 to 4, and everything else. So
      // indices 0 and 1 differ only in this slot.
      switch (i) {
        case 1:
          objArr[0] = decryptString(-1449896340 + -(char) -30740, -1449896340 + -(char) -15195, (int) j);
          break;
        case 2:
        case 3:
        case 4:
          objArr[0] = decryptString(-1449896340 + -(char) -30747, 1449896340 + (char) -32356, (int) j);
          break;
        default:
          objArr[0] = decryptString(-1449896340 + -(char) -30741, 1449896340 + 25163, (int) j);
          break;
      }
    }
    // Default is listed first and falls through into later cases only when the flag array is
    // non-null. When it is null, each case stores its own second argument and stops, giving
    // indices 2, 3 and 4 distinct second arguments.
    switch (i) {
      default:
        objArr[1] = decryptString(-1449896340 + -(char) -30746, -1449896340 + -(char) -13752, (int) j);
        if (iArrX == null) {
          break;
        }
      case 2:
        objArr[1] = decryptString(-1449896340 + -(char) -30745, 1449896340 + 22538, (int) j);
        if (iArrX == null) {
          break;
        }
      case 3:
        objArr[1] = decryptString(-1449896340 + -(char) -30744, -1449896340 - 29729, (int) j);
        if (iArrX == null) {
          break;
        }
      case 4:
        objArr[1] = decryptString(-1449896340 + -(char) -30751, -1449896340 + -(char) -11548, (int) j);
    }
    // Only the three-argument group has a third slot to fill.
    switch (i) {
      case 2:
      case 3:
      case 4:
        break;
      default:
        objArr[2] = decryptString(-1449896340 + -(char) -30750, 1449896340 + (char) -24203, (int) j);
        break;
    }
    // String.format ignores surplus arguments, so the array may hold more values than the template
    // uses.
    String message = String.format(str, objArr);
    RuntimeException e;
    switch (i) {
      case 2:
      case 3:
      case 4:
        e = new IllegalStateException(message);
        break;
      default:
        e = new IllegalArgumentException(message);
        break;
    }
    throw e;
  }

  // Lazily decodes one entry of the string table.
  private static String decryptString(int i, int i2, int i3) {
    // The index is the low 16 bits of i XOR i3 XOR a fixed mask; it must fall within the ten
    // slots, or the array access throws.
    int i4 = (i ^ i3 ^ 0xffffc0af) & 0xffff;
    // A filled slot is returned directly, so the key from the first call decides the cached
    // string, and later calls reaching the same slot get that string whatever their key.
    if (decodedStrings[i4] == null) {
      char[] cArr = encodedStrings[i4].toCharArray();
      int seed;
      // The seed comes from a 256-entry lookup on the low byte of the first encoded char; that
      // char is then decoded along with the rest.
      switch (cArr[0] & 0xff) {
        case 0: seed = 206; break;
        case 1: seed = 77; break;
        case 2: seed = 243; break;
        case 3: seed = 160; break;
        case 4: seed = 23; break;
        case 5: seed = 222; break;
        case 6: seed = 131; break;
        case 7: seed = 234; break;
        case 8: seed = 19; break;
        case 9: seed = 231; break;
        case 10: seed = 188; break;
        case 11: seed = 147; break;
        case 12: seed = 2; break;
        case 13: seed = 184; break;
        case 14: seed = 255; break;
        case 15: seed = 4; break;
        case 16: seed = 217; break;
        case 17: seed = 91; break;
        case 18: seed = 196; break;
        case 19: seed = 163; break;
        case 20: seed = 148; break;
        case 21: seed = 167; break;
        case 22: seed = 105; break;
        case 23: seed = 53; break;
        case 24: seed = 239; break;
        case 25: seed = 86; break;
        case 26: seed = 38; break;
        case 27: seed = 100; break;
        case 28: seed = 157; break;
        case 29: seed = 203; break;
        case 30: seed = 73; break;
        case 31: seed = 88; break;
        case 32: seed = 16; break;
        case 33: seed = 108; break;
        case 34: seed = 17; break;
        case 35: seed = 79; break;
        case 36: seed = 42; break;
        case 37: seed = 247; break;
        case 38: seed = 127; break;
        case 39: seed = 21; break;
        case 40: seed = 9; break;
        case 41: seed = 48; break;
        case 42: seed = 43; break;
        case 43: seed = 128; break;
        case 44: seed = 172; break;
        case 45: seed = 125; break;
        case 46: seed = 235; break;
        case 47: seed = 49; break;
        case 48: seed = 153; break;
        case 49: seed = 11; break;
        case 50: seed = 236; break;
        case 51: seed = 118; break;
        case 52: seed = 134; break;
        case 53: seed = 63; break;
        case 54: seed = 177; break;
        case 55: seed = 8; break;
        case 56: seed = 245; break;
        case 57: seed = 138; break;
        case 58: seed = 26; break;
        case 59: seed = 182; break;
        case 60: seed = 114; break;
        case 61: seed = 103; break;
        case 62: seed = 130; break;
        case 63: seed = 99; break;
        case 64: seed = 144; break;
        case 65: seed = 139; break;
        case 66: seed = 0; break;
        case 67: seed = 216; break;
        case 68: seed = 95; break;
        case 69: seed = 149; break;
        case 70: seed = 162; break;
        case 71: seed = 110; break;
        case 72: seed = 201; break;
        case 73: seed = 71; break;
        case 74: seed = 22; break;
        case 75: seed = 59; break;
        case 76: seed = 98; break;
        case 77: seed = 169; break;
        case 78: seed = 198; break;
        case 79: seed = 178; break;
        case 80: seed = 150; break;
        case 81: seed = 122; break;
        case 82: seed = 223; break;
        case 83: seed = 187; break;
        case 84: seed = 123; break;
        case 85: seed = 65; break;
        case 86: seed = 104; break;
        case 87: seed = 219; break;
        case 88: seed = 76; break;
        case 89: seed = 229; break;
        case 90: seed = 85; break;
        case 91: seed = 214; break;
        case 92: seed = 179; break;
        case 93: seed = 232; break;
        case 94: seed = 67; break;
        case 95: seed = 233; break;
        case 96: seed = 218; break;
        case 97: seed = 58; break;
        case 98: seed = 94; break;
        case 99: seed = 117; break;
        case 100: seed = 1; break;
        case 101: seed = 244; break;
        case 102: seed = 87; break;
        case 103: seed = 152; break;
        case 104: seed = 190; break;
        case 105: seed = 66; break;
        case 106: seed = 142; break;
        case 107: seed = 101; break;
        case 108: seed = 253; break;
        case 109: seed = 112; break;
        case 110: seed = 215; break;
        case 111: seed = 192; break;
        case 112: seed = 6; break;
        case 113: seed = 155; break;
        case 114: seed = 208; break;
        case 115: seed = 93; break;
        case 116: seed = 193; break;
        case 117: seed = 109; break;
        case 118: seed = 111; break;
        case 119: seed = 47; break;
        case 120: seed = 166; break;
        case 121: seed = 146; break;
        case 122: seed = 56; break;
        case 123: seed = 213; break;
        case 124: seed = 32; break;
        case 125: seed = 140; break;
        case 126: seed = 248; break;
        case 127: seed = 80; break;
        case 128: seed = 176; break;
        case 129: seed = 241; break;
        case 130: seed = 224; break;
        case 131: seed = 106; break;
        case 132: seed = 92; break;
        case 133: seed = 13; break;
        case 134: seed = 12; break;
        case 135: seed = 254; break;
        case 136: seed = 37; break;
        case 137: seed = 120; break;
        case 138: seed = 186; break;
        case 139: seed = 68; break;
        case 140: seed = 173; break;
        case 141: seed = 136; break;
        case 142: seed = 69; break;
        case 143: seed = 119; break;
        case 144: seed = 10; break;
        case 145: seed = 83; break;
        case 146: seed = 121; break;
        case 147: seed = 175; break;
        case 148: seed = 3; break;
        case 149: seed = 7; break;
        case 150: seed = 132; break;
        case 151: seed = 75; break;
        case 152: seed = 102; break;
        case 153: seed = 251; break;
        case 154: seed = 211; break;
        case 155: seed = 84; break;
        case 156: seed = 60; break;
        case 157: seed = 113; break;
        case 158: seed = 174; break;
        case 159: seed = 24; break;
        case 160: seed = 72; break;
        case 161: seed = 40; break;
        case 162: seed = 249; break;
        case 163: seed = 238; break;
        case 164: seed = 61; break;
        case 165: seed = 126; break;
        case 166: seed = 240; break;
        case 167: seed = 82; break;
        case 168: seed = 199; break;
        case 169: seed = 115; break;
        case 170: seed = 34; break;
        case 171: seed = 181; break;
        case 172: seed = 180; break;
        case 173: seed = 25; break;
        case 174: seed = 74; break;
        case 175: seed = 220; break;
        case 176: seed = 70; break;
        case 177: seed = 35; break;
        case 178: seed = 151; break;
        case 179: seed = 207; break;
        case 180: seed = 33; break;
        case 181: seed = 31; break;
        case 182: seed = 165; break;
        case 183: seed = 129; break;
        case 184: seed = 204; break;
        case 185: seed = 185; break;
        case 186: seed = 20; break;
        case 187: seed = 200; break;
        case 188: seed = 96; break;
        case 189: seed = 29; break;
        case 190: seed = 221; break;
        case 191: seed = 36; break;
        case 192: seed = 242; break;
        case 193: seed = 57; break;
        case 194: seed = 62; break;
        case 195: seed = 15; break;
        case 196: seed = 143; break;
        case 197: seed = 195; break;
        case 198: seed = 230; break;
        case 199: seed = 189; break;
        case 200: seed = 90; break;
        case 201: seed = 168; break;
        case 202: seed = 41; break;
        case 203: seed = 210; break;
        case 204: seed = 154; break;
        case 205: seed = 81; break;
        case 206: seed = 170; break;
        case 207: seed = 156; break;
        case 208: seed = 18; break;
        case 209: seed = 45; break;
        case 210: seed = 107; break;
        case 211: seed = 191; break;
        case 212: seed = 226; break;
        case 213: seed = 89; break;
        case 214: seed = 137; break;
        case 215: seed = 44; break;
        case 216: seed = 246; break;
        case 217: seed = 28; break;
        case 218: seed = 52; break;
        case 219: seed = 171; break;
        case 220: seed = 141; break;
        case 221: seed = 64; break;
        case 222: seed = 252; break;
        case 223: seed = 145; break;
        case 224: seed = 212; break;
        case 225: seed = 158; break;
        case 226: seed = 135; break;
        case 227: seed = 116; break;
        case 228: seed = 164; break;
        case 229: seed = 97; break;
        case 230: seed = 228; break;
        case 231: seed = 27; break;
        case 232: seed = 51; break;
        case 233: seed = 46; break;
        case 234: seed = 54; break;
        case 235: seed = 183; break;
        case 236: seed = 237; break;
        case 237: seed = 209; break;
        case 238: seed = 227; break;
        case 239: seed = 161; break;
        case 240: seed = 250; break;
        case 241: seed = 194; break;
        case 242: seed = 124; break;
        case 243: seed = 197; break;
        case 244: seed = 205; break;
        case 245: seed = 14; break;
        case 246: seed = 225; break;
        case 247: seed = 39; break;
        case 248: seed = 5; break;
        case 249: seed = 50; break;
        case 250: seed = 159; break;
        case 251: seed = 133; break;
        case 252: seed = 30; break;
        case 253: seed = 78; break;
        case 254: seed = 55; break;
        default: seed = 202; break;
      }
      // The two starting keys are the low byte and the next byte of i2 XOR i3, each reduced by the
      // seed modulo 256; a byte of 10 with a seed of 20 gives 10 - 20 + 256 = 246.
      int i5 = i2 ^ i3;
      int evenKey = (i5 & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((i5 & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char its key is rotated right by
      // three bits within a byte, XORed with the char just decoded and masked to a byte; a key of
      // 0x01 becomes 0x20 before the XOR.
      for (int i6 = 0; i6 < cArr.length; i6++) {
        if (i6 % 2 == 0) {
          cArr[i6] = (char) (cArr[i6] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArr[i6]) & 0xff;
        } else {
          cArr[i6] = (char) (cArr[i6] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArr[i6]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance.
      decodedStrings[i4] = new String(cArr).intern();
    }
    return decodedStrings[i4];
  }

  /**
   * Throws its argument unchanged, and the unchecked cast to T lets checked exceptions escape
   * without a throws clause. It never returns; the RuntimeException return type lets callers write
   * throw sneakyThrow(t) so the compiler sees the path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decodes the two length-prefixed blobs into the string table.
  static {
    // Room for ten entries; count tracks the next free slot, so more than ten chunks across both
    // blobs would overflow the array.
    String[] strings = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    // The first chunk's length is given directly; every later chunk in a blob is preceded by one
    // char holding its length.
    int chunkLength = '>';
    // pos starts at -1 so the increment at the top of the loop lands on 0 for the first chunk and
    // later steps past each length char.
    int pos = -1;
    int blobKey = 79;
    boolean lastBlob = false;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each char is XORed with the blob key combined with one of seven masks chosen by position
        // modulo 7, so the mask pattern repeats every seven chars within a chunk.
        switch (index % 7) {
          case 0:
            mask = 69;
            break;
          case 1:
            mask = 76;
            break;
          case 2:
            mask = 9;
            break;
          case 3:
            mask = 7;
            break;
          case 4:
            mask = 36;
            break;
          case 5:
            mask = 117;
            break;
          default:
            mask = 118;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // pos now points at the next length char when one remains; otherwise the second blob is
      // loaded, or the loop ends after the second blob.
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // The second blob uses its own first-chunk length and key 35, and lastBlob makes its end
      // stop the loop.
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '\u001a';
      pos = -1;
      blobKey = 35;
      lastBlob = true;
    }
    // decodedStrings is sized to match, with every slot null until decryptString fills it.
    encodedStrings = strings;
    decodedStrings = new String[10];
  }
}
