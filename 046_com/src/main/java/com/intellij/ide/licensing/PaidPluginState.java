/*
 * Keeps the licensing state of a paid plugin and its related plugins for a PluginLicenseManager,
 * and answers the ConsentContext queries and updates that run on that state. The constructor
 * gathers the manager's items into a per-instance lookup and works out the root plugin id. Query
 * methods such as getRootPluginId, getPluginName, getDependents, isPluginDisabled and createState
 * use that lookup and treat the root id as a special case. updateState, confirmPluginDisable,
 * disableDependents and applyEnabledState change the state: they may show a Yes/No dialog, disable
 * plugins through PluginManagerCore, or schedule applyEnabledChange on the application executor.
 * Nearly every step resolves a member through ReflectiveAccess using a numeric id plus a 64-bit
 * key, and the key travels either whole or split into a 32-bit high part and two 16-bit parts.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Descriptor;
import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.licensing.ExitModel;
import com.intellij.ide.licensing.NodeValue;
import com.intellij.ide.licensing.ui.ConsentContext;
import com.intellij.ide.licensing.ui.ExitState;
import com.intellij.ide.plugins.DynamicPaidPluginsService;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.licensing.model.ConsentEvent;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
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
 * AbstractProvider receives outer plus either the text argument or null, as chosen in the
 * constructor. The class's own lambdas and method references reach the private helpers directly,
 * for example the Runnable that calls configureApplication and the predicate isPaidPluginInstance.
 */
public class PaidPluginState extends AbstractProvider implements ConsentContext {

  /**
   * Set once by the constructor from its argument and never reassigned, since the field is final.
   */
  @NlsSafe private final String displayName;
  private final EventSink pluginId;
  @NotNull private final ExitState descriptor;
  /**
   * The constructor copies this and the neighbouring final fields straight from its arguments, but
   * only after both text predicates have run.
   */
  private final Descriptor listener;
  /**
   * Unlike pluginId, this value does not come from an argument: the constructor calls a method on
   * an object that outer returns and stores the EventSink it gets back.
   */
  private final EventSink rootPluginId;
  /**
   * Starts empty for each instance. As a HashMap keyed by EventSink, lookups depend on that type's
   * equals and hashCode.
   */
  private final Map<EventSink, TreeItem> stateMap = new HashMap<>();

  /**
   * Result of the first static text predicate, computed once during construction.
   */
  private final boolean enabledFlag;
  /**
   * Result of the second static text predicate, computed once during construction with a different
   * derived key.
   */
  private final boolean dialogShown;

  private boolean pendingRestart;

  /**
   * Owning manager. It is stored right after the super call, so the reflective calls made later in
   * the constructor can use it as their receiver.
   */
  final PluginLicenseManager outer;

  /**
   * Holds the 14 decoded segments that the static initializer produces. decryptString reads them
   * by the index it computes.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Lazily filled cache with the same 14 slots. A null slot means decryptString has not yet
   * decoded that entry.
   */
  private static final String[] DECRYPTED_STRINGS;

  static {
    // Runs once at class load. Each blob is read as a chain of segments, and the character that
    // follows each segment gives the length of the next one. Each segment is unmasked and stored
    // at the next free slot, so all segments from both blobs together must fit in 14 slots.
    String[] strings = new String[14];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Only the first segment of a blob gets its length from here. Later segments take their length
    // from the blob's own length characters.
    char segmentLength = ')';
    // Starting one position before the blob lets the ++position at the top of the loop land on
    // index 0 for the first segment.
    int position = -1;
    // Key for the first blob. The switch to the second blob replaces it with 63.
    int key = 69;
    boolean lastBlob = false;
    while (true) {
      // The pre-increment skips the length character that ended the previous segment, so only
      // payload characters are copied.
      char[] chars = blob.substring(++position, position + segmentLength).toCharArray();
      int index = 0;
      // each character is masked with the blob key and a seven-step pattern
      do {
        int mask = switch (index % 7) {
          case 0 -> 36;
          case 1 -> 12;
          case 2 -> 36;
          case 3 -> 91;
          case 4 -> 34;
          case 5 -> 16;
          default -> 90;
        };
        // Each character is XORed with the blob key XORed with one of seven masks picked by index
        // modulo 7. Index 7 therefore reuses the mask of index 0, index 8 the mask of index 1, and
        // so on.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves position onto the length character just after this segment. If that character is
      // still inside the blob, it sets the next segment's length and the loop goes on with the
      // same blob.
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // After the second blob runs out the loop ends. After the first, the state is reset with a
      // new blob, length and key.
      if (lastBlob) {
        break;
      }
      lastBlob = true;
      blob = "";
      blobLength = "".length();
      segmentLength = '\u001a';
      position = -1;
      key = 63;
    }
    // The static finals are assigned only after the loop, so each is written exactly once.
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[14];
  }

  /**
   * Builds the state from outer and a 64-bit key. It first derives the superclass text from
   * isIgnoredName, then evaluates two text predicates and resolves the root plugin id through
   * outer. Finally it walks outer's item collection and hands each TreeItem, paired with the
   * EventSink it reports, to a method on an object held in one of this instance's fields.
   */
  public PaidPluginState(PluginLicenseManager outer, String displayName, @NotNull EventSink pluginId, long key,
                         @NlsContexts.DetailedDescription ExitState descriptor,
                         @NlsContexts.DetailedDescription Descriptor listener, String text) {
    // The XORed key is passed as three ints: bits 32 to 63, bits 16 to 31 and bits 0 to 15. For
    // example, 0x000100020003 splits into 1, 2 and 3, and isIgnoredName joins them back. When
    // isIgnoredName returns true the superclass gets null instead of text.
    super(outer, isIgnoredName((int) ((key ^ 0x1fffcbad3331L) >>> 32), text,
                               (int) ((key ^ 0x1fffcbad3331L) << 32 >>> 48),
                               (int) ((key ^ 0x1fffcbad3331L) << 48 >>> 48)) ? null : text);
    this.outer = outer;
    try {
      // Each constant XOR yields a separate derived key for one step, and that key is passed as
      // the trailing argument of the call it belongs to.
      long enabledKey = key ^ 0x388a75aeeb4eL;
      long shownKey = key ^ 0x789187c21541L;
      // derived keys are split into a 32-bit high part and two 16-bit parts
      long rootKey = key ^ 0x2f285bceacdL;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMiddle = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long rootIdKey = key ^ 0x479ec39d3756L;
      long itemIdKey = key ^ 0x365e5addaca8L;
      // Read once here. It later decides whether the item loop stops after its first pass.
      boolean skip = FeatureFlags.skipChecks();
      Object[] arguments = ReflectiveAccess.args(text, enabledKey);
      // The numeric id and the full key together select the Method. Invoking it with a null
      // receiver works only if the resolved method is static.
      Method method = ReflectiveAccess.method(-4833250836098392102L, key);
      boolean enabled;
      try {
        enabled = (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException rethrows the exception the target method itself
        // threw, so callers see that exception and not the reflective wrapper. Every later call in
        // this file uses the same pattern.
        throw e.getTargetException();
      }
      this.enabledFlag = enabled;
      arguments = ReflectiveAccess.args(text, shownKey);
      method = ReflectiveAccess.method(-4833297166165199367L, key);
      boolean shown;
      try {
        shown = (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialogShown = shown;
      this.displayName = displayName;
      this.pluginId = pluginId;
      this.descriptor = descriptor;
      this.listener = listener;
      // The root key is split the same way as the superclass key: 32 high bits, then two 16-bit
      // parts.
      arguments = ReflectiveAccess.args(rootKeyHigh, rootKeyMiddle, rootKeyLow);
      method = ReflectiveAccess.method(-4833133727356887826L, key);
      Object root;
      try {
        // outer is the receiver here. The returned object is used only to obtain the root plugin
        // id in the next call.
        root = method.invoke(outer, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectiveAccess.args(rootIdKey);
      method = ReflectiveAccess.method(-4856905178394296170L, key);
      EventSink rootId;
      try {
        rootId = (EventSink) method.invoke(root, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      rootPluginId = rootId;
      // Reads a field of outer by id and key, then gets an Iterator from it through a no-argument
      // method.
      Object items = ReflectiveAccess.field(-4846003924635594280L, key).get(outer);
      arguments = ReflectiveAccess.noArgs();
      method = ReflectiveAccess.method(-4877646506087508096L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(items, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Runs once per element until hasNext reports false, which returns from the constructor
      // normally. When skipChecks() is true the loop condition is false, so at most one element is
      // processed.
      do {
        arguments = ReflectiveAccess.noArgs();
        method = ReflectiveAccess.method(-4876630553842053094L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        arguments = ReflectiveAccess.noArgs();
        method = ReflectiveAccess.method(-4876461589525614330L, key);
        Object element;
        try {
          element = method.invoke(iterator, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be a TreeItem. Any other type fails this cast with ClassCastException,
        // and sneakyThrow passes that exception on.
        TreeItem item = (TreeItem) element;
        arguments = ReflectiveAccess.args(itemIdKey);
        method = ReflectiveAccess.method(-4846740748368131067L, key);
        EventSink itemId;
        try {
          itemId = (EventSink) method.invoke(item, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The receiver is read fresh from a field of this on each pass and receives the pair of
        // item id and item.
        Object states = ReflectiveAccess.field(-4833167752882567003L, key).get(this);
        arguments = ReflectiveAccess.args(itemId, item);
        method = ReflectiveAccess.method(-4881486929221263795L, key);
        try {
          method.invoke(states, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (!skip);
    } catch (Throwable t) {
      // Every failure, checked or not, leaves the constructor unchanged through sneakyThrow, so
      // nothing is wrapped.
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the 64-bit key from its three parts and returns true when the first static predicate
   * accepts text. Otherwise, unless skipChecks() is set, it returns what a second static predicate
   * says. With checks not skipped, the result is therefore the first result OR the second.
   */
  private static boolean isIgnoredName(int keyHigh, String text, int keyMiddle, int keyLow) {
    try {
      // keyHigh fills bits 32 to 63. The shifts keep only the low 16 bits of keyMiddle, placed in
      // bits 16 to 31, and of keyLow, placed in bits 0 to 15. Inputs 1, 2 and 3 give
      // 0x000100020003.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long settingKey = key ^ 0x2775be03d87fL;
      long optionKey = key ^ 0x676e4c6f2670L;
      boolean skip = FeatureFlags.skipChecks();
      Object[] arguments = ReflectiveAccess.args(text, settingKey);
      Method method = ReflectiveAccess.method(-8080082223365886741L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A true first result, or skipChecks(), ends the method before the second lookup runs.
      if (skip || result) {
        return result;
      }
      arguments = ReflectiveAccess.args(text, optionKey);
      method = ReflectiveAccess.method(-8080106262446012728L, key);
      try {
        result = (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes a string from decryptString and text to a static boolean method. The id and salt are
   * fixed at this call site, and the int cast hands decryptString only the low 32 bits of key.
   */
  private static boolean isSettingEnabled(String text, long key) {
    try {
      Object[] arguments = ReflectiveAccess.args(decryptString(1395895500 - (char) -21425, 1395895500 - 14461, (int) key), text);
      Method method = ReflectiveAccess.method(6330785425989078596L, key);
      try {
        return (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as isSettingEnabled but uses a different cache slot and a different target method.
   * The resolved method receives the decoded string first and text second.
   */
  private static boolean isOptionSet(String text, long key) {
    try {
      Object[] arguments = ReflectiveAccess.args(decryptString(-1587519840 - 24621, 1587519840 + (char) -13700, (int) key), text);
      Method method = ReflectiveAccess.method(-6209276592311472053L, key);
      try {
        return (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reports whether the item looked up with a derived key should trigger a warning. It fetches the
   * item's NodeValue, picks a NodeMatcher, and evaluates that matcher with the split match key.
   * With a positive key and checks not skipped, it returns true only when the matcher accepts and
   * the value is a PendingNodeValue.
   */
  private boolean shouldShowWarning(long key) {
    try {
      long itemKey = key ^ 0x267907b9cb6L;
      long valueKey = key ^ 0x25721fae5c0eL;
      long idKey = key ^ 0x12cb59d5afc4L;
      long matcherKey = key ^ 0x310b697db921L;
      long matchKey = key ^ 0x5ca3808f821bL;
      int matchKeyHigh = (int) (matchKey >>> 32);
      int matchKeyMiddle = (int) (matchKey << 32 >>> 48);
      int matchKeyLow = (int) (matchKey << 48 >>> 48);
      boolean skip = FeatureFlags.skipChecks();
      // Per-instance lookup object. The same field id is read again when a matcher has to be
      // built.
      Object states = ReflectiveAccess.field(-928138731649408767L, key).get(this);
      Object[] arguments = ReflectiveAccess.args(itemKey);
      Method method = ReflectiveAccess.method(-902532909747431141L, key);
      TreeItem item;
      try {
        item = (TreeItem) method.invoke(states, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = item;
      // The item-to-value step runs only for a positive key. For zero or negative keys the item
      // object itself is treated as the value.
      if (key > 0L) {
        // A missing item answers false at once, unless checks are skipped.
        if (!skip && item == null) {
          return false;
        }
        arguments = ReflectiveAccess.args(valueKey);
        method = ReflectiveAccess.method(-906745181785095601L, key);
        try {
          current = method.invoke(item, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      NodeValue value = (NodeValue) current;
      NodeMatcher matcher;
      resolve:
      {
        Object source = value;
        if (key >= 0L) {
          if (!skip && value == null) {
            // A null value falls back to a static default matcher held in a field, and the
            // ConsentEvent lookup is skipped.
            matcher = (NodeMatcher) ReflectiveAccess.field(-917428638829418331L, key).get(null);
            break resolve;
          }
          arguments = ReflectiveAccess.noArgs();
          method = ReflectiveAccess.method(-916987720698817565L, key);
          try {
            source = method.invoke(value, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ConsentEvent event = (ConsentEvent) source;
        // With an event present, the lookup object builds the matcher from the item's id, a
        // derived key and the value. Without an event, the static default is used.
        if (event != null) {
          Object matcherSource = ReflectiveAccess.field(-928138731649408767L, key).get(this);
          arguments = ReflectiveAccess.args(idKey);
          method = ReflectiveAccess.method(-906194077503376295L, key);
          Object id;
          try {
            id = method.invoke(item, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectiveAccess.args(id, matcherKey, value);
          method = ReflectiveAccess.method(-936681681158450456L, key);
          try {
            matcher = (NodeMatcher) method.invoke(matcherSource, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          matcher = (NodeMatcher) ReflectiveAccess.field(-917428638829418331L, key).get(null);
        }
      }
      // The matcher receives the match key in the three-part form, not as one long.
      arguments = ReflectiveAccess.args(matchKeyHigh, matchKeyMiddle, matchKeyLow);
      method = ReflectiveAccess.method(-918542658726495156L, key);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(matcher, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The PendingNodeValue test narrows a positive match. A failed match returns false before
      // the type test runs.
      if (key > 0L && !skip) {
        if (!matches) {
          return false;
        }
        matches = value instanceof PendingNodeValue;
      }
      return matches;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks whether disabling may proceed. If no warning is needed, it records false in a boolean
   * field and returns true. Otherwise it builds four localized strings, shows a Yes/No dialog,
   * stores the answer in that same field and returns it. When checksEnabled() is false it returns
   * the warning result directly and does not touch the field.
   */
  @Override
  public boolean confirmPluginDisable(int keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long warningKey = key ^ 0x4312e624f50cL;
      long messageKey = key ^ 0x5deef1f46384L;
      boolean checks = FeatureFlags.checksEnabled();
      // The warning answer comes from an instance boolean method of this object that takes one
      // long.
      Object[] arguments = ReflectiveAccess.args(warningKey);
      Method method = ReflectiveAccess.method(441032817748210315L, key);
      boolean showWarning;
      try {
        showWarning = (Boolean) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!checks) {
        return showWarning;
      }
      if (!showWarning) {
        // Clearing the field on the no-warning path keeps a previous dialog answer from lingering
        // for refreshIfEnabled and notifyStateChanged-style readers of boolean fields.
        ReflectiveAccess.field(440512995197370282L, key).setBoolean(this, false);
        return true;
      }
      // All four texts come from the same static method. Only the decryptString arguments differ,
      // while messageKey and an empty Object array stay the same.
      arguments = ReflectiveAccess.args(decryptString(-441443760 + -(char) -14206, -441443760 + -(char) -4639, (int) key),
                                        messageKey, new Object[0]);
      method = ReflectiveAccess.method(450988749569511882L, key);
      String title;
      try {
        title = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectiveAccess.args(decryptString(-441443760 + -(char) -14207, -441574830 - -(char) -5060, (int) key),
                                        messageKey, new Object[0]);
      method = ReflectiveAccess.method(450988749569511882L, key);
      String message;
      try {
        message = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title and message must exist before the builder is created, and the button texts are
      // attached afterwards.
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
      arguments = ReflectiveAccess.args(decryptString(-441443760 + -(char) -14200, 441574830 - (char) -870, (int) key),
                                        messageKey, new Object[0]);
      method = ReflectiveAccess.method(450988749569511882L, key);
      String yesText;
      try {
        yesText = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog = dialog.yesText(yesText);
      arguments = ReflectiveAccess.args(decryptString(-441443760 + -(char) -14201, -441443760 + -(char) -11399, (int) key),
                                        messageKey, new Object[0]);
      method = ReflectiveAccess.method(450988749569511882L, key);
      String noText;
      try {
        noText = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // guessWindowAndAsk shows the dialog modally and returns true only when the Yes button is
      // chosen. Closing the dialog or choosing No gives false.
      boolean ok = dialog.noText(noText).guessWindowAndAsk();
      // Uses the same field id as the no-warning path, so both outcomes end up in one boolean.
      ReflectiveAccess.field(440512995197370282L, key).setBoolean(this, ok);
      return ok;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void refreshIfEnabled(int keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long refreshKey = key ^ 0x67ddaeabeeb9L;
      int refreshKeyHigh = (int) (refreshKey >>> 32);
      int refreshKeyMiddle = (int) (refreshKey << 32 >>> 48);
      int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
      if (ReflectiveAccess.field(7824517001765311777L, key).getBoolean(this)) {
        Object[] arguments = ReflectiveAccess.args(refreshKeyHigh, refreshKeyMiddle, refreshKeyLow);
        Method method = ReflectiveAccess.method(7825652958257610116L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isPaidPluginActive(int keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] arguments = ReflectiveAccess.args(key ^ 0x147494c6afc9L);
      Method method = ReflectiveAccess.method(294030268591480787L, key);
      try {
        return (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public EventSink getRootPluginId(long key) {
    try {
      long initialKey = key ^ 0x3fdbc1bd18baL;
      int initialKeyHigh = (int) (initialKey >>> 32);
      int initialKeyMiddle = (int) (initialKey << 32 >>> 48);
      int initialKeyLow = (int) (initialKey << 48 >>> 48);
      boolean checks = FeatureFlags.checksEnabled();
      EventSink root = (EventSink) ReflectiveAccess.field(-442928385700546212L, key).get(this);
      if (!checks) {
        return root;
      }
      if (root != null) {
        return root;
      }
      Object[] arguments = ReflectiveAccess.args(initialKeyHigh, initialKeyMiddle, initialKeyLow);
      Method method = ReflectiveAccess.method(-444065687933496113L, key);
      try {
        return (EventSink) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public ExitState getDescriptor(long key) {
    try {
      return (ExitState) ReflectiveAccess.field(7683417285198033940L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public EventSink getInitialPlugin(int keyHigh, int keyMiddle, int keyLow) {
    try {
      return (EventSink) ReflectiveAccess.field(-2206531807844766375L,
                                                (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48)
        .get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Collection getPluginIds(long key) {
    try {
      Object source = ReflectiveAccess.field(8082105317867062369L, key).get(this);
      Object[] arguments = ReflectiveAccess.noArgs();
      Method method = ReflectiveAccess.method(8081016302088400663L, key);
      Object values;
      try {
        values = method.invoke(source, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectiveAccess.args(values);
      method = ReflectiveAccess.method(8104850359732038317L, key);
      try {
        return (Collection) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ExitModel createState(long key, EventSink pluginId) {
    try {
      long rootKey = key ^ 0x26225723644eL;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMiddle = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long modelKey = key ^ 0x799a64b8d301L;
      int modelKeyHigh = (int) (modelKey >>> 32);
      int modelKeyMiddle = (int) (modelKey << 32 >>> 48);
      int modelKeyLow = (int) (modelKey << 48 >>> 48);
      long valueKey = key ^ 0x6b88dbbc2a31L;
      long sourceKey = key ^ 0x778b04f49648L;
      long flagKey = key ^ 0x5e0ef68852b3L;
      long stateKey = key ^ 0x2421abd0a62aL;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMiddle = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      boolean skip = FeatureFlags.skipChecks();
      Object[] arguments;
      Method method;
      Object found = pluginId;
      // When skipChecks() is true, both the root comparison and the lookup are bypassed, and
      // pluginId itself is cast to TreeItem.
      if (!skip) {
        arguments = ReflectiveAccess.args(rootKeyHigh, rootKeyMiddle, rootKeyLow);
        method = ReflectiveAccess.method(-8853437614756812741L, key);
        EventSink root;
        try {
          root = (EventSink) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The root check comes first, so the root never reaches the item lookup.
        if (found.equals(root)) {
          Object holder = ReflectiveAccess.field(-8853557591069747394L, key).get(this);
          arguments = ReflectiveAccess.args(modelKeyHigh, modelKeyMiddle, modelKeyLow);
          method = ReflectiveAccess.method(-8853732636419758814L, key);
          try {
            return (ExitModel) method.invoke(holder, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object states = ReflectiveAccess.field(-8853697665476857495L, key).get(this);
        arguments = ReflectiveAccess.args(pluginId);
        method = ReflectiveAccess.method(-8853047143302580317L, key);
        try {
          found = method.invoke(states, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      TreeItem item = (TreeItem) found;
      if (item != null) {
        arguments = ReflectiveAccess.args(valueKey);
        method = ReflectiveAccess.method(-8838922343910378384L, key);
        NodeValue value;
        try {
          value = (NodeValue) method.invoke(item, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectiveAccess.args(sourceKey);
        method = ReflectiveAccess.method(-8837695453885785778L, key);
        Object source;
        try {
          source = method.invoke(item, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectiveAccess.args(flagKey);
        method = ReflectiveAccess.method(-8843915323899108079L, key);
        boolean flag;
        try {
          flag = (Boolean) method.invoke(source, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The stateKey parts go to the ExitModel constructor in the order high, id, middle, low,
        // followed by the value, a fixed true and the looked-up flag.
        return new ExitModel(stateKeyHigh, pluginId, stateKeyMiddle, stateKeyLow, value, true, flag);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean isPluginDisabled(EventSink pluginId, long key) {
    try {
      long rootKey = key ^ 0xe7dbe6212c1L;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMiddle = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long disabledKey = key ^ 0x2ec3aa90fb9cL;
      boolean checks = FeatureFlags.checksEnabled();
      Object[] arguments;
      Method method;
      Object found = pluginId;
      if (checks) {
        arguments = ReflectiveAccess.args(rootKeyHigh, rootKeyMiddle, rootKeyLow);
        method = ReflectiveAccess.method(-887933453732421964L, key);
        EventSink root;
        try {
          root = (EventSink) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (found.equals(root)) {
          return false;
        }
        Object states = ReflectiveAccess.field(-887648114162628634L, key).get(this);
        arguments = ReflectiveAccess.args(pluginId);
        method = ReflectiveAccess.method(-888193358161723092L, key);
        try {
          found = method.invoke(states, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      TreeItem item = (TreeItem) found;
      Object current = item;
      // For a zero or negative key the item itself is cast to Boolean, so the disabled lookup is
      // skipped.
      if (key > 0L) {
        if (checks && item == null) {
          return false;
        }
        arguments = ReflectiveAccess.args(disabledKey);
        method = ReflectiveAccess.method(-880677711645340174L, key);
        try {
          current = method.invoke(item, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) current;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  public Collection getDependents(EventSink pluginId, long key) {
    try {
      long rootKey = key ^ 0x6b0fc3de3e74L;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMiddle = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long dependentsKey = key ^ 0x7a1dda999877L;
      boolean checks = FeatureFlags.checksEnabled();
      Object[] arguments;
      Method method;
      ReflectiveDispatcher dispatcher;
      Object found = pluginId;
      if (checks) {
        arguments = ReflectiveAccess.args(rootKeyHigh, rootKeyMiddle, rootKeyLow);
        method = ReflectiveAccess.method(-2371136098216971775L, key);
        EventSink root;
        try {
          root = (EventSink) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The root's dispatcher lives inside another object, so reaching it takes two field reads.
        if (found.equals(root)) {
          Object model = ReflectiveAccess.field(-2370136492536345340L, key).get(this);
          dispatcher = (ReflectiveDispatcher) ReflectiveAccess.field(-2376527250657734910L, key).get(model);
        } else {
          Object states = ReflectiveAccess.field(-2370276811881403565L, key).get(this);
          arguments = ReflectiveAccess.args(pluginId);
          method = ReflectiveAccess.method(-2370611207182422631L, key);
          try {
            found = method.invoke(states, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          dispatcher = (ReflectiveDispatcher) found;
        }
      } else {
        dispatcher = (ReflectiveDispatcher) found;
      }
      Collection dependents;
      Object current = dispatcher;
      // A negative key returns the dispatcher cast to Collection, without asking it for its
      // dependents.
      if (key < 0L) {
        dependents = (Collection) current;
      } else if (checks && current == null) {
        arguments = ReflectiveAccess.noArgs();
        method = ReflectiveAccess.method(-2347160252125221523L, key);
        try {
          dependents = (List) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        arguments = ReflectiveAccess.args(dependentsKey);
        method = ReflectiveAccess.method(-2351391860086752016L, key);
        try {
          current = method.invoke(current, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        dependents = (Collection) current;
      }
      return dependents;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ExitModel updateState(EventSink pluginId, long key, NodeValue value) {
    try {
      long rootKey = key ^ 0x39d0d11ce4fcL;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMiddle = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long enabledKey = key ^ 0x74287aa6a489L;
      long idKey = key ^ 0x442ca50f0e89L;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyMiddle = (int) (idKey << 32 >>> 48);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      long buildKey = key ^ 0x739ce9eeb8d9L;
      long saveKey = key ^ 0x5e25efbcf2f7L;
      long itemIdKey = key ^ 0x43c31bf85949L;
      long matcherKey = key ^ 0x60032b504facL;
      long fallbackKey = key ^ 0x424559b9866aL;
      long matchKey = key ^ 0xdabc2a27496L;
      int matchKeyHigh = (int) (matchKey >>> 32);
      int matchKeyMiddle = (int) (matchKey << 32 >>> 48);
      int matchKeyLow = (int) (matchKey << 48 >>> 48);
      long historyKey = key ^ 0x448de1e8a067L;
      long storeKey = key ^ 0x4edd64f27fc9L;
      long updateKey = key ^ 0x48c7dc1893feL;
      int updateKeyHigh = (int) (updateKey >>> 32);
      int updateKeyMiddle = (int) (updateKey << 32 >>> 48);
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      long stateKey = key ^ 0x1ff2863f80b2L;
      boolean checks = FeatureFlags.checksEnabled();
      Object[] arguments = ReflectiveAccess.args(rootKeyHigh, rootKeyMiddle, rootKeyLow);
      Method method = ReflectiveAccess.method(400919971915966601L, key);
      EventSink root;
      try {
        root = (EventSink) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean isRoot = pluginId.equals(root);
      // The item lookup runs for every id, the root included, so a root with its own item uses
      // that item.
      Object states = ReflectiveAccess.field(401742940083614171L, key).get(this);
      arguments = ReflectiveAccess.args(pluginId);
      method = ReflectiveAccess.method(401303558535132945L, key);
      Object found;
      try {
        found = method.invoke(states, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TreeItem item = (TreeItem) found;
      ReflectiveDispatcher dispatcher;
      // Only a root with no item of its own falls back to the dispatcher held in a field of the
      // manager object.
      if (item != null || !isRoot) {
        dispatcher = item;
      } else {
        Object manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
        dispatcher = (ReflectiveDispatcher) ReflectiveAccess.field(399892179360699786L, key).get(manager);
      }
      Object result;
      finish:
      {
        process:
        {
          boolean fromItem;
          decide:
          {
            // With a non-negative key and no dispatcher there is nothing to update, so control
            // jumps to producing the final state.
            if (key >= 0L && dispatcher == null) {
              break process;
            }
            fromItem = value instanceof OverrideNodeValue;
            // A negative key or disabled checks skip the OverrideNodeValue handling, and the
            // instanceof result then decides the matcher branch directly.
            if (key < 0L || !checks) {
              break decide;
            }
            if (fromItem) {
              Object manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
              arguments = ReflectiveAccess.args(enabledKey);
              method = ReflectiveAccess.method(417924904934769245L, key);
              boolean enabled;
              try {
                enabled = (Boolean) method.invoke(manager, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Each failed manager check (disabled, unknown id, invalid) jumps to producing the
              // final state without saving.
              if (!enabled) {
                break process;
              }
              manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
              arguments = ReflectiveAccess.args(idKeyHigh, idKeyMiddle, idKeyLow);
              method = ReflectiveAccess.method(417615956090089586L, key);
              Object id;
              try {
                id = method.invoke(pluginId, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              arguments = ReflectiveAccess.args(id);
              method = ReflectiveAccess.method(396751452627207367L, key);
              boolean known;
              try {
                known = (Boolean) method.invoke(manager, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!known) {
                break process;
              }
              // For a zero or negative key the method returns this object cast to ExitModel,
              // without calling the state method.
              if (key <= 0L) {
                result = this;
                break finish;
              }
              manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
              // The validity check receives the dispatcher, a Date made from the build time of
              // ApplicationInfoImpl's shadow instance, and a derived key.
              arguments = ReflectiveAccess.args(dispatcher,
                                                new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant()
                                                           .toEpochMilli()), buildKey);
              method = ReflectiveAccess.method(400400156646555544L, key);
              boolean valid;
              try {
                valid = (Boolean) method.invoke(manager, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!valid) {
                break process;
              }
              manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
              arguments = ReflectiveAccess.args(saveKey);
              method = ReflectiveAccess.method(429862111436098018L, key);
              try {
                method.invoke(manager, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              break process;
            }
            // Non-override values reach this point with fromItem set to whether pluginId is the
            // root, so the root builds its matcher from the dispatcher's id.
            fromItem = isRoot;
          }
          NodeMatcher matcher;
          if (fromItem) {
            Object manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
            arguments = ReflectiveAccess.args(itemIdKey);
            method = ReflectiveAccess.method(423862015622431444L, key);
            Object itemId;
            try {
              itemId = method.invoke(dispatcher, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectiveAccess.args(itemId, matcherKey, value);
            method = ReflectiveAccess.method(400096823840253029L, key);
            try {
              matcher = (NodeMatcher) method.invoke(manager, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // The non-root path passes the possibly null item, the value and a trailing null to a
            // manager method, together with fallbackKey.
            Object manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
            arguments = ReflectiveAccess.args(fallbackKey, item, value, null);
            method = ReflectiveAccess.method(429703284533458243L, key);
            try {
              matcher = (NodeMatcher) method.invoke(manager, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          arguments = ReflectiveAccess.args(matchKeyHigh, matchKeyMiddle, matchKeyLow);
          method = ReflectiveAccess.method(418271101517138625L, key);
          boolean matched;
          try {
            matched = (Boolean) method.invoke(matcher, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Without a match nothing is stored, and only the final state is produced.
          if (matched) {
            arguments = ReflectiveAccess.noArgs();
            method = ReflectiveAccess.method(417539053277668718L, key);
            ConsentEvent event;
            try {
              event = (ConsentEvent) method.invoke(value, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            save:
            {
              update:
              {
                record:
                {
                  /**
                   * Control in these nested blocks: with checks off and a non-negative key, only
                   * the save call runs. For a non-root plugin, the dispatcher store, the manager
                   * update and the save run. For the root with the static default matcher and a
                   * non-null event, a history entry with the current Date comes first.
                   */
                  boolean proceed = checks;
                  if (key >= 0L) {
                    if (!proceed) {
                      break save;
                    }
                    proceed = isRoot;
                  }
                  if (!proceed) {
                    break record;
                  }
                  if (key < 0L) {
                    break update;
                  }
                  /**
                   * The history entry is written only when the matcher is the very instance held
                   * in a static field, compared by reference.
                   */
                  if (matcher != (NodeMatcher) ReflectiveAccess.field(422382063103296970L, key).get(null)) {
                    break record;
                  }
                  if (event == null) {
                    break record;
                  }
                  Object manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
                  Object history = ReflectiveAccess.field(415989131615277296L, key).get(manager);
                  arguments = ReflectiveAccess.args(idKeyHigh, idKeyMiddle, idKeyLow);
                  method = ReflectiveAccess.method(417615956090089586L, key);
                  Object id;
                  try {
                    id = method.invoke(pluginId, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectiveAccess.args(id, event, historyKey, new Date());
                  method = ReflectiveAccess.method(423011584936961392L, key);
                  try {
                    method.invoke(history, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // Stores the value on the dispatcher with storeKey and a fixed true.
                arguments = ReflectiveAccess.args(value, storeKey, true);
                method = ReflectiveAccess.method(420855757140229231L, key);
                try {
                  method.invoke(dispatcher, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
              // The manager update receives true, null and the split update key.
              arguments = ReflectiveAccess.args(true, null, updateKeyHigh, updateKeyMiddle, updateKeyLow);
              method = ReflectiveAccess.method(415752464501254406L, key);
              try {
                method.invoke(manager, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Same method id as the save in the OverrideNodeValue branch, so both paths end with
            // the same manager call.
            Object manager = ReflectiveAccess.field(401884376128591756L, key).get(this);
            arguments = ReflectiveAccess.args(saveKey);
            method = ReflectiveAccess.method(429862111436098018L, key);
            try {
              method.invoke(manager, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Also reached after an early exit from the process block, so each non-returning path ends
        // by building the state for pluginId.
        arguments = ReflectiveAccess.args(stateKey, pluginId);
        method = ReflectiveAccess.method(404809473165709067L, key);
        try {
          result = method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (ExitModel) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getPluginName(EventSink pluginId) {
    try {
      // Fixed key for this method, since the interface passes no key here.
      long key = 21793425192716L;
      long rootKey = key ^ 0x2c0cbde717b6L;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMiddle = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long descriptorKey = key ^ 0x7da5ee30e5b0L;
      long nameKey = key ^ 0x2b6a78794f4aL;
      long fallbackKey = key ^ 0x31742a26f586L;
      int fallbackKeyHigh = (int) (fallbackKey >>> 32);
      int fallbackKeyMiddle = (int) (fallbackKey << 32 >>> 48);
      int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
      boolean skip = FeatureFlags.skipChecks();
      Object[] arguments;
      Method method;
      String name = null;
      lookup:
      {
        Object found = pluginId;
        if (!skip) {
          arguments = ReflectiveAccess.args(rootKeyHigh, rootKeyMiddle, rootKeyLow);
          method = ReflectiveAccess.method(-659127210009764925L, key);
          EventSink root;
          try {
            root = (EventSink) method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (found.equals(root)) {
            name = (String) ReflectiveAccess.field(-660810056783598615L, key).get(this);
            break lookup;
          }
          Object states = ReflectiveAccess.field(-659404820375960943L, key).get(this);
          arguments = ReflectiveAccess.args(pluginId);
          method = ReflectiveAccess.method(-658754070635494309L, key);
          try {
            found = method.invoke(states, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        TreeItem item = (TreeItem) found;
        // A missing item leaves name null, which sends control to the fallback on pluginId.
        if (!skip && item == null) {
          break lookup;
        }
        arguments = ReflectiveAccess.args(descriptorKey);
        method = ReflectiveAccess.method(-674914451294917962L, key);
        Object itemDescriptor;
        try {
          itemDescriptor = method.invoke(item, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectiveAccess.args(nameKey);
        method = ReflectiveAccess.method(-668514822114662381L, key);
        try {
          name = (String) method.invoke(itemDescriptor, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With skipChecks() true, whatever name was found is returned, even null, and the fallback
      // is never used.
      if (skip || name != null) {
        return name;
      }
      arguments = ReflectiveAccess.args(fallbackKeyHigh, fallbackKeyMiddle, fallbackKeyLow);
      method = ReflectiveAccess.method(-681865355951614078L, key);
      try {
        return (String) method.invoke(pluginId, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void disableDependents(EventSink pluginId, int keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long rootKey = key ^ 0x5fa8b39ce054L;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMiddle = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long dependentsKey = key ^ 0x34a77042de20L;
      long prepareKey = key ^ 0x72b43d8cedbbL;
      int prepareKeyHigh = (int) (prepareKey >>> 32);
      int prepareKeyMiddle = (int) (prepareKey << 32 >>> 48);
      int prepareKeyLow = (int) (prepareKey << 48 >>> 48);
      long resetKey = key ^ 0x2eec3627d106L;
      long checkKey = key ^ 0x5fe444d1ebc0L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long disableKey = key ^ 0x6678628004a8L;
      long releaseKey = key ^ 0x385d8d3cf65fL;
      long notifyKey = key ^ 0x534290b5831bL;
      int notifyKeyHigh = (int) (notifyKey >>> 32);
      int notifyKeyMiddle = (int) (notifyKey << 32 >>> 48);
      int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
      // Kept as 0 or 1 so it can be copied into the int counters used by the iteration below.
      int checks = FeatureFlags.checksEnabled() ? 1 : 0;
      Object[] arguments = ReflectiveAccess.args(rootKeyHigh, rootKeyMiddle, rootKeyLow);
      Method method = ReflectiveAccess.method(87887192074562593L, key);
      EventSink root;
      try {
        root = (EventSink) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stored as 0 or 1 because it can be passed to the notification call in place of the high
      // key part.
      int isRoot = pluginId.equals(root) ? 1 : 0;
      skipRelease:
      {
        try {
          arguments = ReflectiveAccess.args(pluginId, dependentsKey);
          method = ReflectiveAccess.method(88036598257315982L, key);
          Collection dependents;
          try {
            // The dependents come from an instance method of this object that takes pluginId and a
            // long, the same argument shape as getDependents.
            dependents = (Collection) method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectiveAccess.noArgs();
          method = ReflectiveAccess.method(102586051567908596L, key);
          Object iterator;
          try {
            iterator = (Iterator) method.invoke(dependents, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The outer loop fetches one element per pass. The inner loops run the preparation pass,
          // then restart iteration for the second pass, and labelled breaks leave the whole scan
          // once the second pass is done.
          scan:
          while (true) {
            arguments = ReflectiveAccess.noArgs();
            method = ReflectiveAccess.method(109415405551234508L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) method.invoke(iterator, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object next = null;
            boolean exhausted;
            if (hasNext) {
              arguments = ReflectiveAccess.noArgs();
              method = ReflectiveAccess.method(109589317667949776L, key);
              try {
                next = method.invoke(iterator, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              exhausted = false;
            } else {
              exhausted = true;
            }
            while (true) {
              int more = 0;
              boolean fetched;
              firstPass:
              {
                if (!exhausted) {
                  NodeValue value = (NodeValue) next;
                  prepare:
                  {
                    try {
                      arguments = ReflectiveAccess.args(prepareKeyHigh, prepareKeyMiddle, prepareKeyLow);
                      method = ReflectiveAccess.method(88889863495504180L, key);
                      try {
                        method.invoke(value, arguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break prepare;
                    }
                    more = checks;
                    if (keyMiddle < 0) {
                      fetched = true;
                      break firstPass;
                    }
                    if (more == 0) {
                      fetched = false;
                      break firstPass;
                    }
                  }
                  if (checks == 0) {
                    exhausted = true;
                    continue;
                  }
                  // Leaves only the innermost loop, so the outer scan fetches the next dependent.
                  break;
                }
                // second pass over the dependents starts from a fresh iterator
                arguments = ReflectiveAccess.noArgs();
                method = ReflectiveAccess.method(102586051567908596L, key);
                try {
                  next = (Iterator) method.invoke(dependents, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // With a positive keyLow, the fresh iterator replaces the old one and the second
                // pass starts with fetched false, so its first step asks hasNext.
                if (keyLow <= 0) {
                  exhausted = false;
                  continue;
                }
                iterator = next;
                fetched = false;
              }
              while (true) {
                if (fetched) {
                  // more holds the last hasNext answer as 0 or 1. A 0 ends the scan.
                  if (more != 0) {
                    arguments = ReflectiveAccess.noArgs();
                    method = ReflectiveAccess.method(109589317667949776L, key);
                    Object element;
                    try {
                      element = method.invoke(iterator, arguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    NodeValue value = (NodeValue) element;
                    arguments = ReflectiveAccess.args(resetKey);
                    method = ReflectiveAccess.method(107785897353177672L, key);
                    try {
                      method.invoke(value, arguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    arguments = ReflectiveAccess.noArgs();
                    method = ReflectiveAccess.method(99927975670571462L, key);
                    ConsentEvent event;
                    try {
                      event = (ConsentEvent) method.invoke(value, arguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // A non-positive keyLow, or disabled checks, jumps past the release call
                    // straight to the notification logic.
                    if (keyLow <= 0 || checks == 0) {
                      break skipRelease;
                    }
                    if (keyMiddle <= 0 || event != null) {
                      // With a positive keyMiddle the event gets the split check key. Otherwise
                      // the 0/1 checks value takes the high part's place.
                      int checkArgument = keyMiddle > 0 ? checkKeyHigh : checks;
                      arguments = ReflectiveAccess.args(checkArgument, checkKeyMiddle, checkKeyLow);
                      method = ReflectiveAccess.method(98525817364064272L, key);
                      boolean accepted;
                      try {
                        accepted = (Boolean) method.invoke(event, arguments);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (!accepted) {
                        // The first dependent whose event rejects the check triggers this call,
                        // and the break then ends the scan, so later dependents are not examined.
                        arguments = ReflectiveAccess.args(pluginId, disableKey, value);
                        method = ReflectiveAccess.method(88023753069379846L, key);
                        try {
                          method.invoke(this, arguments);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        break;
                      }
                    }
                    fetched = false;
                    continue;
                  }
                  break;
                }
                arguments = ReflectiveAccess.noArgs();
                method = ReflectiveAccess.method(109415405551234508L, key);
                try {
                  more = ((Boolean) method.invoke(iterator, arguments)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                fetched = true;
              }
              break scan;
            }
          }
        } catch (Throwable failure) {
          release:
          {
            Object releaser = ReflectiveAccess.field(88842522011144996L, key).get(this);
            arguments = ReflectiveAccess.args(releaseKey);
            method = ReflectiveAccess.method(98880353943178570L, key);
            try {
              method.invoke(releaser, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            int notifyArgument = isRoot;
            // With a non-negative keyHigh, a non-root plugin skips the notification, and the root
            // passes the real high key part.
            if (keyHigh >= 0) {
              if (notifyArgument == 0) {
                break release;
              }
              notifyArgument = notifyKeyHigh;
            }
            arguments = ReflectiveAccess.args(notifyArgument, notifyKeyMiddle, notifyKeyLow);
            method = ReflectiveAccess.method(87953751024046118L, key);
            try {
              method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          throw failure;
        }
        // Normal completion releases once here. The catch path has its own copy, so the release
        // happens once on each path.
        Object releaser = ReflectiveAccess.field(88842522011144996L, key).get(this);
        arguments = ReflectiveAccess.args(releaseKey);
        method = ReflectiveAccess.method(98880353943178570L, key);
        try {
          method.invoke(releaser, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int status = checks;
      // With a positive keyMiddle, the notification needs both enabled checks and the root plugin.
      // Otherwise enabled checks alone are enough.
      if (keyMiddle > 0) {
        if (status == 0) {
          return;
        }
        status = isRoot;
      }
      if (status != 0) {
        arguments = ReflectiveAccess.args(notifyKeyHigh, notifyKeyMiddle, notifyKeyLow);
        method = ReflectiveAccess.method(87953751024046118L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs a static step with a derived key, disables the PluginId held in a static field through
   * PluginManagerCore, and then hands the Application a Runnable for configureApplication together
   * with ModalityState.any().
   */
  private static void disableDialogPlugin(int keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] arguments = ReflectiveAccess.args(key ^ 0x6cbe5a4b1a2cL);
      Method method = ReflectiveAccess.method(-9069869348833259010L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PluginManagerCore.disablePlugin((PluginId) ReflectiveAccess.field(-9059937105937442181L, key).get(null));
      Application application = ApplicationManager.getApplication();
      arguments = ReflectiveAccess.args((Runnable) () -> configureApplication(application), ModalityState.any());
      method = ReflectiveAccess.method(-9035141647682284501L, key);
      try {
        method.invoke(application, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void applyEnabledState(long key, boolean isInit) {
    try {
      long itemKey = key ^ 0x4642c90397c1L;
      long valueKey = key ^ 0x615746d65779L;
      long idKey = key ^ 0x56ee00ada4b3L;
      long matcherKey = key ^ 0x752e3005b256L;
      long matchKey = key ^ 0x1886d9f7896cL;
      int matchKeyHigh = (int) (matchKey >>> 32);
      int matchKeyMiddle = (int) (matchKey << 32 >>> 48);
      int matchKeyLow = (int) (matchKey << 48 >>> 48);
      boolean skip = FeatureFlags.skipChecks();
      Object[] arguments;
      Method method;
      update:
      {
        boolean changed;
        flags:
        {
          // The second field is read only when the first is false. With checks not skipped, if
          // both are false the whole matcher evaluation is skipped.
          changed = ReflectiveAccess.field(-546281428625777744L, key).getBoolean(this);
          if (skip) {
            break flags;
          }
          if (!changed) {
            changed = ReflectiveAccess.field(-546213264180127175L, key).getBoolean(this);
            if (!changed) {
              break update;
            }
          }
          changed = true;
        }
        boolean restart = changed;
        Object states = ReflectiveAccess.field(-546674325500368266L, key).get(this);
        arguments = ReflectiveAccess.args(itemKey);
        method = ReflectiveAccess.method(-572296640092728724L, key);
        TreeItem item;
        try {
          item = (TreeItem) method.invoke(states, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Matcher resolution mirrors shouldShowWarning: a null value or a missing event falls back
        // to the static default matcher held in a field.
        evaluate:
        {
          Object current = item;
          if (key >= 0L) {
            // A missing item leaves restart true, because both flags already made changed true.
            if (!skip && item == null) {
              break evaluate;
            }
            arguments = ReflectiveAccess.args(valueKey);
            method = ReflectiveAccess.method(-568055901129340616L, key);
            try {
              current = method.invoke(item, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          NodeValue value = (NodeValue) current;
          NodeMatcher matcher;
          resolve:
          {
            Object source = value;
            if (key >= 0L) {
              if (!skip && value == null) {
                matcher = (NodeMatcher) ReflectiveAccess.field(-561850824671271982L, key).get(null);
                break resolve;
              }
              arguments = ReflectiveAccess.noArgs();
              method = ReflectiveAccess.method(-562544630426363756L, key);
              try {
                source = method.invoke(value, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ConsentEvent event = (ConsentEvent) source;
            if (event != null) {
              Object matcherSource = ReflectiveAccess.field(-546674325500368266L, key).get(this);
              arguments = ReflectiveAccess.args(idKey);
              method = ReflectiveAccess.method(-568639458184708306L, key);
              Object id;
              try {
                id = method.invoke(item, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              arguments = ReflectiveAccess.args(id, matcherKey, value);
              method = ReflectiveAccess.method(-542832343256704609L, key);
              try {
                matcher = (NodeMatcher) method.invoke(matcherSource, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else {
              matcher = (NodeMatcher) ReflectiveAccess.field(-561850824671271982L, key).get(null);
            }
          }
          arguments = ReflectiveAccess.args(matchKeyHigh, matchKeyMiddle, matchKeyLow);
          method = ReflectiveAccess.method(-560721841108781253L, key);
          boolean matches;
          try {
            matches = (Boolean) method.invoke(matcher, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The matcher answer is inverted, so a restart is requested when the matcher rejects.
          if (!skip) {
            matches = !matches;
          }
          restart = matches;
        }
        // A zero or negative key returns here, after the evaluation, without notifying or
        // scheduling anything.
        if (key <= 0L) {
          return;
        }
        if (restart) {
          Application application = ApplicationManager.getApplication();
          arguments = ReflectiveAccess.args((Runnable) this::notifyStateChanged);
          method = ReflectiveAccess.method(-541715661301147563L, key);
          try {
            method.invoke(application, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      complete:
      {
        // Completion applies only to initial calls. For a non-negative key, skipChecks() returns
        // at once. Otherwise isInit decides whether the deferred is looked at.
        boolean pending = skip;
        if (key >= 0L) {
          if (pending) {
            return;
          }
          pending = isInit;
        }
        if (!pending) {
          break complete;
        }
        if (key >= 0L && !skip && isInitialStart == null) {
          break complete;
        }
        // An already completed deferred is left alone. complete(false) only sets the result if
        // none is set yet.
        boolean completed = isInitialStart.isCompleted();
        if (skip || completed) {
          break complete;
        }
        isInitialStart.complete(false);
      }
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The heavy work leaves the calling thread. The lambda captures isInit so the background
      // step knows whether this is the initial call.
      arguments = ReflectiveAccess.args((Runnable) () -> applyEnabledChange(isInit));
      method = ReflectiveAccess.method(-518238035827894487L, key);
      try {
        method.invoke(executor, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Background step. It takes a lock object from the manager and begins it. On an initial call it
   * cancels and stops when a static start check fails. It then collects paid items through
   * isPaidPluginInstance, may confirm and disable the current plugin, and applies the list. From
   * the result it schedules a restart notice, refreshes, or reloads paid plugins, and ends by
   * releasing with the value of a field and releaseKey.
   */
  private void applyEnabledChange(boolean isInit) {
    try {
      // Fixed key, since the method is only reached through the lambda in applyEnabledState.
      long key = 83524434880489L;
      long lockKey = key ^ 0x55f034d5abbeL;
      int lockKeyHigh = (int) (lockKey >>> 32);
      int lockKeyMiddle = (int) (lockKey << 32 >>> 48);
      int lockKeyLow = (int) (lockKey << 48 >>> 48);
      long beginKey = key ^ 0x46a6b24e1976L;
      long startKey = key ^ 0x3007e9e4cdecL;
      long cancelKey = key ^ 0x493158ad19fdL;
      int cancelKeyHigh = (int) (cancelKey >>> 32);
      int cancelKeyMiddle = (int) (cancelKey << 32 >>> 48);
      int cancelKeyLow = (int) (cancelKey << 48 >>> 48);
      long currentKey = key ^ 0x1e969fb50994L;
      long paidKey = key ^ 0x53e91fbf051L;
      int paidKeyHigh = (int) (paidKey >>> 32);
      int paidKeyMiddle = (int) (paidKey << 32 >>> 48);
      int paidKeyLow = (int) (paidKey << 48 >>> 48);
      long descriptorKey = key ^ 0x2580cf287555L;
      long compatibleKey = key ^ 0xdcb9e06f304L;
      long confirmKey = key ^ 0x4c1bd8ea7e2aL;
      long pluginIdKey = key ^ 0x659783c97dc3L;
      long applyKey = key ^ 0x57cb827cb643L;
      long restartKey = key ^ 0x147de59dfe30L;
      long scheduleKey = key ^ 0x5feb819775f4L;
      int scheduleKeyHigh = (int) (scheduleKey >>> 32);
      int scheduleKeyMiddle = (int) (scheduleKey << 32 >>> 48);
      int scheduleKeyLow = (int) (scheduleKey << 48 >>> 48);
      long refreshKey = key ^ 0x7bc17ddb52ccL;
      long valueKey = key ^ 0x39831060c92cL;
      long reloadKey = key ^ 0x45fbe1f5fa20L;
      long notifyKey = key ^ 0x2360d9abfe2eL;
      long releaseKey = key ^ 0x621839409c39L;
      boolean skip = FeatureFlags.skipChecks();
      Object[] arguments;
      Method method;
      PluginLicenseManager manager = (PluginLicenseManager) ReflectiveAccess.field(7366915152615044131L, key).get(this);
      Throwable failure;
      finish:
      {
        failed:
        {
          // The lock is taken and begun only when checks are not skipped. Failures from here on
          // are captured so the release still runs before rethrowing.
          if (!skip) {
            arguments = ReflectiveAccess.args(lockKeyHigh, lockKeyMiddle, lockKeyLow);
            method = ReflectiveAccess.method(7373524668667353049L, key);
            Object lock;
            try {
              lock = method.invoke(manager, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectiveAccess.args(beginKey);
            method = ReflectiveAccess.method(7373788882094278821L, key);
            try {
              method.invoke(lock, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            try {
              if (isInit) {
                arguments = ReflectiveAccess.args(startKey);
                method = ReflectiveAccess.method(7363876373388721654L, key);
                boolean started;
                try {
                  started = (Boolean) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!started) {
                  Object current = ReflectiveAccess.field(7366915152615044131L, key).get(this);
                  arguments = ReflectiveAccess.args(cancelKeyHigh, cancelKeyMiddle, cancelKeyLow);
                  method = ReflectiveAccess.method(7382801456821232406L, key);
                  try {
                    method.invoke(current, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A failed start check cancels through the manager and jumps to the final
                  // release, skipping all list work.
                  break finish;
                }
              }
              manager = (PluginLicenseManager) ReflectiveAccess.field(7366915152615044131L, key).get(this);
            } catch (Throwable t) {
              failure = t;
              break failed;
            }
          }
          try {
            arguments = ReflectiveAccess.args(currentKey);
            method = ReflectiveAccess.method(7375651442539433017L, key);
            TreeItem current;
            try {
              current = (TreeItem) method.invoke(manager, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object source = ReflectiveAccess.field(7366915152615044131L, key).get(this);
            // The fixed false, the predicate and the split key select which items the manager
            // returns. The copy into an ArrayList lets later calls change the list without
            // touching the returned collection.
            arguments = ReflectiveAccess.args(false, (Predicate<ConsentEvent>) PaidPluginState::isPaidPluginInstance,
                                              paidKeyHigh, paidKeyMiddle, paidKeyLow);
            method = ReflectiveAccess.method(7379782754020641449L, key);
            Collection paid;
            try {
              paid = (Collection) method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ArrayList list = new ArrayList<>(paid);
            boolean changed = false;
            boolean contained = false;
            if (current != null) {
              arguments = ReflectiveAccess.args(current);
              method = ReflectiveAccess.method(7363909921987633085L, key);
              try {
                contained = (Boolean) method.invoke(list, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            boolean result;
            decide:
            {
              if (skip) {
                result = contained;
                break decide;
              }
              verify:
              {
                // A current item that is missing from the list and whose descriptor reports true
                // for compatibleKey skips the confirmation.
                if (!contained && current != null) {
                  arguments = ReflectiveAccess.args(descriptorKey);
                  method = ReflectiveAccess.method(7369965713463802451L, key);
                  Object currentDescriptor;
                  try {
                    currentDescriptor = method.invoke(current, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  arguments = ReflectiveAccess.args(compatibleKey);
                  method = ReflectiveAccess.method(7366048542755849853L, key);
                  try {
                    result = (Boolean) method.invoke(currentDescriptor, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (result) {
                    break verify;
                  }
                }
                // A static confirmation with a fixed false. On true it marks a change and, if
                // current was in the list, makes a one-argument call on the list with current and
                // disables current's PluginId through PluginManagerCore.
                arguments = ReflectiveAccess.args(confirmKey, false);
                method = ReflectiveAccess.method(7366389178407329235L, key);
                try {
                  result = (Boolean) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (result) {
                  changed = true;
                  if (contained) {
                    arguments = ReflectiveAccess.args(current);
                    method = ReflectiveAccess.method(7363507018596171163L, key);
                    try {
                      method.invoke(list, arguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    arguments = ReflectiveAccess.args(descriptorKey);
                    method = ReflectiveAccess.method(7369965713463802451L, key);
                    Object currentDescriptor;
                    try {
                      currentDescriptor = method.invoke(current, arguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    arguments = ReflectiveAccess.args(pluginIdKey);
                    method = ReflectiveAccess.method(7369896449393751984L, key);
                    PluginId id;
                    try {
                      id = (PluginId) method.invoke(currentDescriptor, arguments);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    PluginManagerCore.disablePlugin(id);
                  }
                }
              }
              Object target = ReflectiveAccess.field(7366915152615044131L, key).get(this);
              // The possibly changed list is applied through the manager. A false answer from the
              // returned object also counts as a change.
              arguments = ReflectiveAccess.args(applyKey, list);
              method = ReflectiveAccess.method(7370525665754373461L, key);
              Object applied;
              try {
                applied = method.invoke(target, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              arguments = ReflectiveAccess.noArgs();
              method = ReflectiveAccess.method(7360355551233510493L, key);
              try {
                result = (Boolean) method.invoke(applied, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!result) {
                changed = true;
              }
              result = changed;
            }
            if (!skip) {
              // A change with current in the list triggers a static restart step and schedules
              // showStartupNotice, then jumps to the release.
              if (result && contained) {
                arguments = ReflectiveAccess.args(restartKey);
                method = ReflectiveAccess.method(7367080995767580130L, key);
                try {
                  method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object target = ReflectiveAccess.field(7366915152615044131L, key).get(this);
                arguments = ReflectiveAccess.args(scheduleKeyHigh, scheduleKeyMiddle,
                                                  (Runnable) PaidPluginState::showStartupNotice, scheduleKeyLow);
                method = ReflectiveAccess.method(7374578591654113018L, key);
                try {
                  method.invoke(target, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                break finish;
              }
              result = changed;
            }
            // Any other change refreshes through the manager, and with checks not skipped goes to
            // the release.
            if (result) {
              Object target = ReflectiveAccess.field(7366915152615044131L, key).get(this);
              arguments = ReflectiveAccess.args(refreshKey);
              method = ReflectiveAccess.method(7360517649106329593L, key);
              try {
                method.invoke(target, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!skip) {
                break finish;
              }
            }
            Object target = ReflectiveAccess.field(7366915152615044131L, key).get(this);
            Object holder = ReflectiveAccess.field(7360005667272472101L, key).get(target);
            arguments = ReflectiveAccess.args(valueKey);
            method = ReflectiveAccess.method(7370287019838773101L, key);
            NodeValue value;
            try {
              value = (NodeValue) method.invoke(holder, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With checks skipped the method returns before the reload step and before any release
            // on this path.
            if (skip) {
              return;
            }
            if (value != null) {
              arguments = ReflectiveAccess.noArgs();
              method = ReflectiveAccess.method(7378066584521443009L, key);
              ConsentEvent event;
              try {
                event = (ConsentEvent) method.invoke(value, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Only a value whose ConsentEvent is non-null leads to the reload,
              // DynamicPaidPluginsService.loadPaidPlugins and the static notification.
              if (event != null) {
                Object reloadTarget = ReflectiveAccess.field(7366915152615044131L, key).get(this);
                arguments = ReflectiveAccess.args(reloadKey);
                method = ReflectiveAccess.method(7360791363723550008L, key);
                try {
                  method.invoke(reloadTarget, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                DynamicPaidPluginsService.getInstance().loadPaidPlugins();
                arguments = ReflectiveAccess.args(notifyKey);
                method = ReflectiveAccess.method(7365939014058585452L, key);
                try {
                  method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            break finish;
          } catch (Throwable t) {
            failure = t;
          }
        }
        // Failure tail. It releases with the same arguments as the normal tail, then rethrows the
        // captured throwable.
        Object target = ReflectiveAccess.field(7366915152615044131L, key).get(this);
        arguments = ReflectiveAccess.args(ReflectiveAccess.field(7363408032734774908L, key).get(this), releaseKey);
        method = ReflectiveAccess.method(7358980031282107363L, key);
        try {
          method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      Object target = ReflectiveAccess.field(7366915152615044131L, key).get(this);
      arguments = ReflectiveAccess.args(ReflectiveAccess.field(7363408032734774908L, key).get(this), releaseKey);
      method = ReflectiveAccess.method(7358980031282107363L, key);
      try {
        method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Calls one static method with a derived key. It is passed as a Runnable to the scheduling call
   * in applyEnabledChange.
   */
  private static void showStartupNotice() {
    try {
      long key = 25213688200078L;
      Object[] arguments = ReflectiveAccess.args(key ^ 0x7e7951032249L);
      Method method = ReflectiveAccess.method(-5017485419339583221L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Predicate used when collecting paid items. With checks disabled it accepts only BuildRecord
   * events. With checks enabled, a BuildRecord must also pass its own check, and any other event,
   * including null, is accepted.
   */
  private static boolean isPaidPluginInstance(ConsentEvent event) {
    try {
      long key = 63436429788702L;
      long checkKey = key ^ 0x2c91381a50b6L;
      boolean checks = FeatureFlags.checksEnabled();
      boolean result = event instanceof BuildRecord;
      if (!checks) {
        return result;
      }
      if (result) {
        BuildRecord record = (BuildRecord) event;
        Object[] arguments = ReflectiveAccess.args(checkKey);
        Method method = ReflectiveAccess.method(543710769337586180L, key);
        try {
          result = (Boolean) method.invoke(record, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!result) {
          return false;
        }
      }
      return true;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes a derived key and the current value of a boolean field to a method on an object held in
   * another field. applyEnabledState queues it on the Application.
   */
  private void notifyStateChanged() {
    try {
      long key = 79341758437901L;
      long notifyKey = key ^ 0x1fe8082d8a73L;
      Object target = ReflectiveAccess.field(-2605181122009019961L, key).get(this);
      Object[] arguments = ReflectiveAccess.args(notifyKey, ReflectiveAccess.field(-2604717876429457016L, key).getBoolean(this));
      Method method = ReflectiveAccess.method(-2603994202723781991L, key);
      try {
        method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void configureApplication(Application application) {
    try {
      long key = 53377306524095L;
      // The three fixed true flags and the 7 are handed unchanged to the resolved Application
      // method.
      Object[] arguments = ReflectiveAccess.args(true, true, true, 7);
      Method method = ReflectiveAccess.method(-575931194796421960L, key);
      try {
        method.invoke(application, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decodes one entry of ENCRYPTED_STRINGS on first use and caches it. The slot is (id ^ key ^
   * 0x560b) & 0xffff, so only results 0 to 13 fit the arrays, and any other value throws
   * ArrayIndexOutOfBoundsException. Later calls that land on the same slot return the cached
   * interned string without decoding again.
   */
  private static String decryptString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x560b) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();

      // The seed comes from the low byte of the still-encoded first character, looked up in a
      // fixed 256-entry table. Every byte value maps to one seed.
      int seed = switch (chars[0] & 0xff) {
        case 0 -> 189;
        case 1 -> 238;
        case 2 -> 89;
        case 3 -> 222;
        case 4 -> 49;
        case 5 -> 119;
        case 6 -> 151;
        case 7 -> 134;
        case 8 -> 141;
        case 9 -> 106;
        case 10 -> 224;
        case 11 -> 112;
        case 12 -> 69;
        case 13 -> 223;
        case 14 -> 90;
        case 15 -> 191;
        case 16 -> 29;
        case 17 -> 99;
        case 18 -> 166;
        case 19 -> 247;
        case 20 -> 55;
        case 21 -> 203;
        case 22 -> 228;
        case 23 -> 111;
        case 24 -> 196;
        case 25 -> 0;
        case 26 -> 56;
        case 27 -> 98;
        case 28 -> 113;
        case 29 -> 60;
        case 30 -> 130;
        case 31 -> 132;
        case 32 -> 254;
        case 33 -> 195;
        case 34 -> 211;
        case 35 -> 25;
        case 36 -> 72;
        case 37 -> 237;
        case 38 -> 3;
        case 39 -> 123;
        case 40 -> 26;
        case 41 -> 15;
        case 42 -> 251;
        case 43 -> 216;
        case 44 -> 33;
        case 45 -> 249;
        case 46 -> 39;
        case 47 -> 230;
        case 48 -> 19;
        case 49 -> 8;
        case 50 -> 162;
        case 51 -> 62;
        case 52 -> 145;
        case 53 -> 101;
        case 54 -> 235;
        case 55 -> 94;
        case 56 -> 57;
        case 57 -> 219;
        case 58 -> 118;
        case 59 -> 246;
        case 60 -> 21;
        case 61 -> 146;
        case 62 -> 188;
        case 63 -> 58;
        case 64 -> 102;
        case 65 -> 35;
        case 66 -> 31;
        case 67 -> 85;
        case 68 -> 245;
        case 69 -> 164;
        case 70 -> 128;
        case 71 -> 129;
        case 72 -> 17;
        case 73 -> 170;
        case 74 -> 22;
        case 75 -> 229;
        case 76 -> 36;
        case 77 -> 63;
        case 78 -> 208;
        case 79 -> 180;
        case 80 -> 137;
        case 81 -> 6;
        case 82 -> 80;
        case 83 -> 163;
        case 84 -> 76;
        case 85 -> 241;
        case 86 -> 148;
        case 87 -> 140;
        case 88 -> 201;
        case 89 -> 92;
        case 90 -> 160;
        case 91 -> 143;
        case 92 -> 168;
        case 93 -> 197;
        case 94 -> 227;
        case 95 -> 198;
        case 96 -> 173;
        case 97 -> 14;
        case 98 -> 40;
        case 99 -> 161;
        case 100 -> 172;
        case 101 -> 218;
        case 102 -> 10;
        case 103 -> 252;
        case 104 -> 239;
        case 105 -> 30;
        case 106 -> 126;
        case 107 -> 47;
        case 108 -> 200;
        case 109 -> 199;
        case 110 -> 84;
        case 111 -> 215;
        case 112 -> 116;
        case 113 -> 2;
        case 114 -> 206;
        case 115 -> 59;
        case 116 -> 150;
        case 117 -> 234;
        case 118 -> 225;
        case 119 -> 226;
        case 120 -> 100;
        case 121 -> 93;
        case 122 -> 95;
        case 123 -> 214;
        case 124 -> 51;
        case 125 -> 187;
        case 126 -> 240;
        case 127 -> 242;
        case 128 -> 244;
        case 129 -> 220;
        case 130 -> 4;
        case 131 -> 232;
        case 132 -> 110;
        case 133 -> 194;
        case 134 -> 114;
        case 135 -> 1;
        case 136 -> 67;
        case 137 -> 74;
        case 138 -> 75;
        case 139 -> 117;
        case 140 -> 83;
        case 141 -> 97;
        case 142 -> 125;
        case 143 -> 38;
        case 144 -> 16;
        case 145 -> 86;
        case 146 -> 165;
        case 147 -> 11;
        case 148 -> 108;
        case 149 -> 122;
        case 150 -> 131;
        case 151 -> 181;
        case 152 -> 248;
        case 153 -> 135;
        case 154 -> 66;
        case 155 -> 88;
        case 156 -> 152;
        case 157 -> 70;
        case 158 -> 103;
        case 159 -> 20;
        case 160 -> 243;
        case 161 -> 221;
        case 162 -> 13;
        case 163 -> 250;
        case 164 -> 96;
        case 165 -> 233;
        case 166 -> 9;
        case 167 -> 91;
        case 168 -> 158;
        case 169 -> 204;
        case 170 -> 185;
        case 171 -> 209;
        case 172 -> 68;
        case 173 -> 50;
        case 174 -> 157;
        case 175 -> 139;
        case 176 -> 192;
        case 177 -> 153;
        case 178 -> 105;
        case 179 -> 107;
        case 180 -> 109;
        case 181 -> 65;
        case 182 -> 5;
        case 183 -> 213;
        case 184 -> 27;
        case 185 -> 46;
        case 186 -> 82;
        case 187 -> 52;
        case 188 -> 205;
        case 189 -> 142;
        case 190 -> 156;
        case 191 -> 34;
        case 192 -> 217;
        case 193 -> 178;
        case 194 -> 124;
        case 195 -> 78;
        case 196 -> 176;
        case 197 -> 121;
        case 198 -> 190;
        case 199 -> 77;
        case 200 -> 159;
        case 201 -> 81;
        case 202 -> 253;
        case 203 -> 182;
        case 204 -> 236;
        case 205 -> 212;
        case 206 -> 79;
        case 207 -> 12;
        case 208 -> 133;
        case 209 -> 210;
        case 210 -> 174;
        case 211 -> 32;
        case 212 -> 207;
        case 213 -> 37;
        case 214 -> 41;
        case 215 -> 144;
        case 216 -> 179;
        case 217 -> 169;
        case 218 -> 48;
        case 219 -> 115;
        case 220 -> 23;
        case 221 -> 7;
        case 222 -> 28;
        case 223 -> 193;
        case 224 -> 155;
        case 225 -> 183;
        case 226 -> 71;
        case 227 -> 42;
        case 228 -> 73;
        case 229 -> 147;
        case 230 -> 177;
        case 231 -> 171;
        case 232 -> 43;
        case 233 -> 231;
        case 234 -> 24;
        case 235 -> 154;
        case 236 -> 175;
        case 237 -> 136;
        case 238 -> 18;
        case 239 -> 149;
        case 240 -> 138;
        case 241 -> 127;
        case 242 -> 184;
        case 243 -> 186;
        case 244 -> 64;
        case 245 -> 87;
        case 246 -> 167;
        case 247 -> 53;
        case 248 -> 61;
        case 249 -> 104;
        case 250 -> 45;
        case 251 -> 202;
        case 252 -> 120;
        case 253 -> 44;
        case 254 -> 54;
        default -> 255;
      };

      // Two starting keys come from the low two bytes of salt ^ key minus the seed, wrapped into 0
      // to 255. With a low byte of 16 and a seed of 20, evenKey becomes 16 - 20 + 256 = 252.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // even and odd positions use separate rolling keys fed by the decrypted characters
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ evenKey);
          // After each character is decoded, its key is rotated right by three within eight bits
          // and XORed with the decoded character. A key of 0x01 rotates to 0x20, so every output
          // depends on the characters before it at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        } else {
          chars[k] = (char) (chars[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }

      // Interning before caching lets equal decoded strings share one instance.
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  /**
   * The unchecked cast to the type parameter lets a checked Throwable escape without a throws
   * clause. The method never returns normally, so callers write throw sneakyThrow(t) only to
   * satisfy the compiler's flow analysis.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
