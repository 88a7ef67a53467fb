/*
 * Builds and refreshes a set of link and status items from remote entries that are loaded in the
 * background. The constructor splits its key into three values for the base class, installs a
 * BrowserRequestHandler through a reflectively resolved field and runs a setup method.
 * addLinkItems fills items with LinkText values taken from message texts and from the first remote
 * entry's name or title, and it gates one item on ItemKey.state() and a check. updateItems picks
 * an entry list and records a status, then starts a load under a lock on a ClientContext; the
 * load's callback stores either the converted result or the error. Text comes from a 13-entry
 * table that the static initializer builds and that decode decodes slot by slot on first use. Each
 * Method.invoke call unwraps InvocationTargetException, and rethrow lets any Throwable escape
 * without being declared.
 */
package com.intellij.ide.remote.ui;

import com.intellij.account.model.Condition;
import com.intellij.icons.AllIcons;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.consent.ChannelProvider;
import com.intellij.ide.remote.BrowserRequestHandler;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.remote.LicenseContext;
import com.intellij.ide.remote.session.RemoteEntry;
import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Overrides updateItems from its supertypes. Every other piece of work runs through base-class or
 * helper members that are looked up by numeric id, not called by name.
 */
public final class ExternalLinkPresenter extends AbstractSession implements ProxyHost {
  /**
   * Assigned once in the constructor, before any reflective setup runs, as the final modifier
   * requires.
   */
  private final @NotNull Executor executor;
  private @NotNull BrowserRequestHandler session;
  // encoded string table and its lazily decoded counterpart
  private static final String[] encodedStrings;
  /**
   * Has the same length as the table that the static initializer fills. decode indexes both arrays
   * with the same slot and fills an entry here only when that entry is first requested.
   */
  private static final String[] decodedStrings;

  static {
    // Holds the 13 values produced by both decoding passes; count is the next free index and rises
    // by one per finished chunk.
    String[] table = new String[13];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    // Gives the length of the first chunk only. Each later length is read from the source
    // character that directly follows the previous chunk.
    char chunkSize = '\u0019';
    int offset = -1;
    // Each pass through this loop decodes one chunk of the first source with seed 65 and stage -1.
    // Continuing at this label starts the next chunk of that same source.
    outer: while (true) {
      int seed = 65;
      offset++;
      String chunk = source.substring(offset, offset + chunkSize);
      // Stage -1 sends finished chunks to the default branch, which handles the first source.
      // Stage 0 sends them to case 0, which handles the second source and ends the initializer.
      int stage = -1;
      while (true) {
        int mode = stage;
        int modeCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedValue = seed;
        int decoding;
        // A zero flag makes the next loop step XOR one character. A non-zero flag makes it first
        // check whether the chunk is complete, so a chunk of length 1 or less starts by XORing and
        // a longer one starts with the check.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int seedCopy = seedValue;
            limit = limitCopy;
            // The chunk is complete once position reaches its length. The XORed characters become
            // an interned string that is stored in the next table slot.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (mode) {
                case 0:
                  table[count++] = value;
                  // This skips past the chunk to its length character. For example, offset 0 with
                  // length 25 moves to 25 and reads the next length there. The increment at the
                  // top of the next chunk then moves to 26, so the chunk spans 26 up to 26 plus
                  // that length.
                  if ((offset += chunkSize) < sourceLength) {
                    chunkSize = source.charAt(offset);
                    break;
                  }
                  // Only when the second source runs out are both arrays published. Before that
                  // point decode could not be used.
                  encodedStrings = table;
                  decodedStrings = new String[13];
                  break outer;
                default:
                  table[count++] = value;
                  if ((offset += chunkSize) < sourceLength) {
                    chunkSize = source.charAt(offset);
                    continue outer;
                  }
                  // When the first source runs out, reading switches to the second source. It uses
                  // the same first length and starting offset, then drops into the seed 37 setup
                  // below with stage 0.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkSize = '\u0019';
                  offset = -1;
                  break;
              }
              // This sets up the next chunk of the second source. Breaking out lets the middle
              // loop take its mode from stage 0.
              seed = 37;
              offset++;
              chunk = source.substring(offset, offset + chunkSize);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int mixSeed = seedValue;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] targetChars = target;
            int targetIndex = index;
            int mixValue = mixSeed;
            char original = target[index];
            int salt;
            // The salt cycles through seven values by character position, so positions 0 and 7
            // share salt 106.
            switch (position % 7) {
              case 0:
                salt = 106;
                break;
              case 1:
                salt = 16;
                break;
              case 2:
                salt = 67;
                break;
              case 3:
                salt = 73;
                break;
              case 4:
                salt = 48;
                break;
              case 5:
                salt = 71;
                break;
              default:
                salt = 83;
                break;
            }
            // The mask is seed XOR salt. With seed 65 at position 0 that is 65 ^ 106 = 43, and at
            // position 1 it is 65 ^ 16 = 81; with seed 37 at position 0 it is 37 ^ 106 = 79.
            targetChars[targetIndex] = (char) (original ^ (mixValue ^ salt));
            position++;
            // Both seeds used, 65 and 37, are non-zero. So each step XORs exactly one character
            // and then returns to the completion check.
            if (seedValue != 0) {
              decoding = 1;
              break;
            }
            mixSeed = seedValue;
            target = buffer;
            index = seedValue;
          }
        }
      }
    }
  }

  /**
   * The key is never stored. It is XORed with fixed constants to make the values for the base
   * class, the handler and the setup call.
   */
  public ExternalLinkPresenter(@NotNull RemoteHandler remoteHandler,
                               @NotNull RemoteContext remoteContext,
                               @NotNull ClientContext clientContext,
                               @NotNull ChannelProvider channelProvider,
                               @NotNull Executor executor,
                               @NotNull LicenseContext licenseContext,
                               long key) {
    // Each key XOR constant value is split three ways: bits 48 to 63 become a char, bits 16 to 47
    // an int, and bits 0 to 15 an int. For example, 0x0001_00000002_0003 splits into 1, 2 and 3.
    super((char) ((key ^ 0x53f6137258e1L) >>> 48), remoteHandler, remoteContext,
          (int) ((key ^ 0x53f6137258e1L) << 16 >>> 32), clientContext, channelProvider, licenseContext,
          (int) ((key ^ 0x53f6137258e1L) << 48 >>> 48));
    // These derived keys go only to the handler and to the setup argument lookup. The raw key
    // still selects the field and method ids.
    long handlerKey = key ^ 0x30d569d2bc6eL;
    long setupKey = key ^ 0x6f8c5adbbcacL;
    try {
      this.executor = executor;
      // The handler has to be built and stored before setupMethod runs, so that any setup that
      // reads this field finds it set.
      BrowserRequestHandler handler = new BrowserRequestHandler(channelProvider, clientContext, remoteContext, handlerKey);
      // fields and methods are resolved reflectively by key
      MethodAccessor.field(-7767788981015224393L, key).set(this, handler);
      // The setup method is called on this object with arguments that MethodAccessor derives from
      // setupKey.
      Object[] setupArgs = MethodAccessor.args(setupKey);
      Method setupMethod = MethodAccessor.method(-7767619830046635408L, key);
      try {
        setupMethod.invoke(this, setupArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked ones included, leaves the constructor unchanged, even though the
      // constructor declares none.
      throw rethrow(thrown);
    }
  }

  /**
   * Several items go through the same five-argument call on this object: a char, an item key, two
   * ints and a value. The first call sets a value of false and the later calls set LinkText
   * values, null or true. The order of these calls decides what the items end up holding.
   */
  private void addLinkItems(long key) {
    try {
      // A single key-derived triple is split the same way as in the constructor and reused by
      // every item call in this method.
      long itemKey = key ^ 0x4031d93643dL;
      int itemChar = (int) (itemKey >>> 48);
      int itemMid = (int) (itemKey << 16 >>> 32);
      int itemLow = (int) (itemKey << 48 >>> 48);
      long entryKey = key ^ 0x4edaed7809abL;
      long messageKey = key ^ 0x1b3d1a409ae9L;
      long linkKey = key ^ 0x7a8119828e4fL;
      long checkKey = key ^ 0x679f4b5570bcL;
      // The first call gives the item named by this static field the value false, before any link
      // text is added.
      Object[] resetArgs = MethodAccessor.args((char) itemChar,
          MethodAccessor.field(2926710802002841719L, key).get(null), itemMid, itemLow,
          Boolean.valueOf(false));
      Method resetMethod = MethodAccessor.method(2973790933981489774L, key);
      try {
        resetMethod.invoke(this, resetArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // A field of this object is queried with entryKey, and a static call then takes the first
      // element of the result. The mapping step and the fallback step that follow give the entry's
      // name or the literal default.
      Object source = MethodAccessor.field(2955774161619508288L, key).get(this);
      Object[] entryArgs = MethodAccessor.args(entryKey);
      Method entryMethod = MethodAccessor.method(2923870993329290745L, key);
      Object entryList;
      try {
        entryList = entryMethod.invoke(source, entryArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] firstArgs = MethodAccessor.args(entryList);
      Method firstMethod = MethodAccessor.method(2964400851175917295L, key);
      Object firstEntry;
      try {
        firstEntry = firstMethod.invoke(null, firstArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The mapping function sends the first entry to RemoteEntry::getName. The following fallback
      // call ensures entryName is a String even when no entry was found.
      Object[] nameArgs = MethodAccessor.args((Function<RemoteEntry, String>) RemoteEntry::getName);
      Method mapMethod = MethodAccessor.method(2964465595672098476L, key);
      Object name;
      try {
        name = mapMethod.invoke(firstEntry, nameArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] fallbackArgs = MethodAccessor.args("");
      Method orElseMethod = MethodAccessor.method(2911459805255412533L, key);
      Object nameOrEmpty;
      try {
        nameOrEmpty = orElseMethod.invoke(name, fallbackArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      String entryName = (String) nameOrEmpty;
      ItemKey firstKey = (ItemKey) MethodAccessor.field(2926242823113954843L, key).get(null);
      // The message text comes from a static lookup that takes a decoded table string, messageKey
      // and no further arguments.
      Object[] firstMessageArgs = MethodAccessor.args(decode(-1408478220 + -(char) -19707, 1408478220 + 28954,
          (int) key), messageKey, new Object[0]);
      Method firstMessageMethod = MethodAccessor.method(3031268158889597231L, key);
      String firstText;
      try {
        firstText = (String) firstMessageMethod.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // Both the first and second items link with the same entryName, icon and linkKey; only their
      // texts differ.
      Object[] firstItemArgs = MethodAccessor.args((char) itemChar, firstKey, itemMid, itemLow,
          new LinkText(firstText, AllIcons.Ide.External_link_arrow, linkKey, entryName));
      Method firstSetMethod = MethodAccessor.method(2973790933981489774L, key);
      try {
        firstSetMethod.invoke(this, firstItemArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // This value is read once, after the first item is set, and it drives the gating of the
      // third item further on.
      int flow = ItemKey.state();
      ItemKey secondKey = (ItemKey) MethodAccessor.field(2926302250547707385L, key).get(null);
      Object[] secondMessageArgs = MethodAccessor.args(decode(-1408478220 + -(char) -19706,
          -1408478220 + -(char) -29516, (int) key), messageKey, new Object[0]);
      Method secondMessageMethod = MethodAccessor.method(3031268158889597231L, key);
      String secondText;
      try {
        secondText = (String) secondMessageMethod.invoke(null, secondMessageArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] secondItemArgs = MethodAccessor.args((char) itemChar, secondKey, itemMid, itemLow,
          new LinkText(secondText, AllIcons.Ide.External_link_arrow, linkKey, entryName));
      Method secondSetMethod = MethodAccessor.method(2973790933981489774L, key);
      try {
        secondSetMethod.invoke(this, secondItemArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The item named by this field is set to false here. It becomes true again only in the show
      // step inside the enable block.
      Object[] hideArgs = MethodAccessor.args((char) itemChar,
          MethodAccessor.field(2926418525863920076L, key).get(null), itemMid, itemLow,
          Boolean.valueOf(false));
      Method hideMethod = MethodAccessor.method(2973790933981489774L, key);
      int currentFlow;
      try {
        hideMethod.invoke(this, hideArgs);
        currentFlow = flow;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // This block decides whether the third item is filled in. Breaking out goes on to set it,
      // and returning ends the method without setting it.
      enable: {
        IllegalArgumentException failure;
        try {
          // The third item's key is cleared to null first. An early return therefore leaves it
          // null, not holding an earlier LinkText.
          Object[] clearArgs = MethodAccessor.args((char) itemChar,
              MethodAccessor.field(2926474571341019313L, key).get(null), itemMid, itemLow, null);
          Method clearMethod = MethodAccessor.method(2973790933981489774L, key);
          try {
            clearMethod.invoke(this, clearArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          int enabled = currentFlow;
          // For a positive key, a zero flow skips both the check and the show step, so the third
          // item is set while the shown item stays false. Otherwise the check's Boolean decides.
          // For a key of zero or less, the flow value alone decides.
          if (key > 0L) {
            if (enabled == 0) {
              break enable;
            }
            Object[] checkArgs = MethodAccessor.args(checkKey);
            Method checkMethod = MethodAccessor.method(2971305273963471187L, key);
            try {
              enabled = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          // Returning here leaves the third item null and the shown item false.
          if (enabled == 0) {
            return;
          }
        } catch (IllegalArgumentException ex) {
          // wrap returns its argument, so this rethrows the same IllegalArgumentException after
          // catching it once.
          try {
            throw wrap(ex);
          } catch (IllegalArgumentException wrapped) {
            failure = wrapped;
            throw wrap(failure);
          }
        }
        try {
          // The item that was set to false above now becomes true. Control then moves on to set
          // the third item.
          Object[] showArgs = MethodAccessor.args((char) itemChar,
              MethodAccessor.field(2926418525863920076L, key).get(null), itemMid, itemLow,
              Boolean.valueOf(true));
          Method showMethod = MethodAccessor.method(2973790933981489774L, key);
          try {
            showMethod.invoke(this, showArgs);
            break enable;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (IllegalArgumentException ex) {
          failure = ex;
        }
        throw wrap(failure);
      }
      // This is the same item key that the enable block cleared to null, so it now receives a
      // LinkText.
      ItemKey thirdKey = (ItemKey) MethodAccessor.field(2926474571341019313L, key).get(null);
      Object[] thirdMessageArgs = MethodAccessor.args(decode(-1408478220 + -(char) -19705,
          1408478220 + (char) -25012, (int) key), messageKey, new Object[0]);
      Method thirdMessageMethod = MethodAccessor.method(3031268158889597231L, key);
      String thirdText;
      try {
        thirdText = (String) thirdMessageMethod.invoke(null, thirdMessageArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object titleSource = MethodAccessor.field(2955774161619508288L, key).get(this);
      Object[] titleEntryArgs = MethodAccessor.args(entryKey);
      Method titleEntryMethod = MethodAccessor.method(2923870993329290745L, key);
      Object titleEntries;
      try {
        titleEntries = titleEntryMethod.invoke(titleSource, titleEntryArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] titleFirstArgs = MethodAccessor.args(titleEntries);
      Method titleFirstMethod = MethodAccessor.method(2964400851175917295L, key);
      Object titleFirst;
      try {
        titleFirst = titleFirstMethod.invoke(null, titleFirstArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The lookup chain is the same as for entryName, but it maps with RemoteEntry::getTitle. The
      // third item therefore shows the first entry's title or the literal default.
      Object[] titleArgs = MethodAccessor.args((Function<RemoteEntry, String>) RemoteEntry::getTitle);
      Method titleMapMethod = MethodAccessor.method(2964465595672098476L, key);
      Object title;
      try {
        title = titleMapMethod.invoke(titleFirst, titleArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] titleFallbackArgs = MethodAccessor.args("");
      Method titleOrElseMethod = MethodAccessor.method(2911459805255412533L, key);
      Object titleOrEmpty;
      try {
        titleOrEmpty = titleOrElseMethod.invoke(title, titleFallbackArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] thirdItemArgs = MethodAccessor.args((char) itemChar, thirdKey, itemMid, itemLow,
          new LinkText(thirdText, icon, linkKey, (String) titleOrEmpty));
      Method thirdSetMethod = MethodAccessor.method(2973790933981489774L, key);
      try {
        thirdSetMethod.invoke(this, thirdItemArgs);
        return;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Overrides the supertype's updateItems. The synchronous part sets up entries and status, and
   * the item updates that depend on the load run later in the callback.
   */
  @Override
  public void updateItems() {
    try {
      // This method uses a fixed key instead of taking one as a parameter. The callback below uses
      // its own fixed key as well.
      long key = 129574406889394L;
      long checkKey = key ^ 0x6f8295939aedL;
      long flagKey = key ^ 0x11a0684e4db7L;
      long itemKey = key ^ 0x5655aa19d0faL;
      int itemChar = (int) (itemKey >>> 48);
      int itemMid = (int) (itemKey << 16 >>> 32);
      int itemLow = (int) (itemKey << 48 >>> 48);
      long loadKey = key ^ 0x5509da6506caL;
      int loadChar = (int) (loadKey >>> 48);
      int loadMid = (int) (loadKey << 16 >>> 32);
      int loadLow = (int) (loadKey << 48 >>> 48);
      List entries;
      // On this path, entries is assigned by exactly one branch before the block ends. A true
      // check loads a list from a decoded table string; otherwise the list comes from a static
      // call with no arguments.
      collect: {
        try {
          Object[] checkArgs = MethodAccessor.args(MethodAccessor.field(-7180266533499231056L,
              key).get(null), checkKey);
          Method checkMethod = MethodAccessor.method(-7062494081107984146L, key);
          Object checked;
          try {
            checked = checkMethod.invoke(this, checkArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          // The reflective result is cast to Boolean and unboxed, so a null result would throw
          // NullPointerException here.
          if ((Boolean) checked) {
            Object[] listArgs = MethodAccessor.args(decode(461497470 - (char) -12205,
                461497470 - 28414, (int) key));
            Method listMethod = MethodAccessor.method(-7064144298446092669L, key);
            try {
              entries = (List) listMethod.invoke(null, listArgs);
              break collect;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
        } catch (IllegalArgumentException ex) {
          throw wrap(ex);
        }
        Object[] emptyArgs = MethodAccessor.noArgs();
        Method emptyListMethod = MethodAccessor.method(-7056798968535680829L, key);
        try {
          entries = (List) emptyListMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
      List loadedEntries = entries;
      // The same query method is called again with a different static field, and its Boolean
      // result is passed with flagKey to a static call.
      Object[] stateArgs = MethodAccessor.args(MethodAccessor.field(-7179889603284339445L,
          key).get(null), checkKey);
      Method stateMethod = MethodAccessor.method(-7062494081107984146L, key);
      Object state;
      try {
        state = stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] applyArgs = MethodAccessor.args(flagKey, (Boolean) state);
      Method applyMethod = MethodAccessor.method(-7068026121701793073L, key);
      try {
        applyMethod.invoke(null, applyArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The status item is set on this object with a value taken from a static call with no
      // arguments, before the load starts.
      char itemCode = (char) itemChar;
      Object statusKey = MethodAccessor.field(-7071417536785719188L, key).get(null);
      Object[] statusArgs = MethodAccessor.noArgs();
      Method statusMethod = MethodAccessor.method(-7078040813086198365L, key);
      Object status;
      try {
        status = statusMethod.invoke(null, statusArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] setArgs = MethodAccessor.args(itemCode, statusKey, itemMid, itemLow, status);
      Method setMethod = MethodAccessor.method(-7097016260835877207L, key);
      try {
        setMethod.invoke(this, setArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      // The lock is held while the load starts and while its callback is registered. Other code
      // that locks the same ClientContext cannot run between these two steps.
      synchronized ((ClientContext) MethodAccessor.field(-7079000392300664697L, key).get(this)) {
        Object loader = MethodAccessor.field(-7180856800534210596L, key).get(this);
        // The load receives the key-derived char, the middle int, the chosen entries and the low
        // int, in that order. This order differs from the item calls, which put the item key
        // second.
        Object[] loadArgs = MethodAccessor.args((char) loadChar, loadMid, loadedEntries, loadLow);
        Method loadMethod = MethodAccessor.method(-7180337971413279987L, key);
        Object pending;
        try {
          pending = loadMethod.invoke(loader, loadArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
        // updates the items once loading has completed, on the stored executor
        Object[] callbackArgs = MethodAccessor.args((BiConsumer<Condition, Throwable>) (result, error) -> {
          try {
            long callbackKey = 80524044190801L;
            long refreshKey = callbackKey ^ 0x2965477d4eb3L;
            long resultKey = callbackKey ^ 0x6ab1396b8b19L;
            int resultChar = (int) (resultKey >>> 48);
            int resultMid = (int) (resultKey << 16 >>> 32);
            int resultLow = (int) (resultKey << 48 >>> 48);
            long updateKey = callbackKey ^ 0x1ff5fdf874f8L;
            long errorKey = callbackKey ^ 0x54da625108ceL;
            // The flow is read again when the callback runs, not taken from the value that
            // updateItems saw.
            int flow = ItemKey.state();
            handled: {
              IllegalArgumentException outerFailure;
              failed: {
                IllegalArgumentException innerFailure;
                wrapFailure: {
                  try {
                    // With a zero flow, every step below is skipped and control goes straight to
                    // the error-item code at the end. That code runs even when error is null.
                    if (flow == 0) {
                      break handled;
                    }
                    // A non-null error leads first to the block that stores a converted null
                    // result, and then to the error-item code.
                    if (error != null) {
                      break failed;
                    }
                  } catch (IllegalArgumentException ex) {
                    try {
                      throw wrap(ex);
                    } catch (IllegalArgumentException wrapped) {
                      innerFailure = wrapped;
                      break wrapFailure;
                    }
                  }
                  try {
                    try {
                      // The success path makes three calls in order: a refresh with refreshKey and
                      // a static value, storing the converted result, then an update with a null
                      // second argument.
                      Object[] refreshArgs = MethodAccessor.args(refreshKey,
                          MethodAccessor.field(-4167279456194013148L, callbackKey)
                              .get(null));
                      Method refreshMethod = MethodAccessor.method(-4167917725911108787L,
                          callbackKey);
                      try {
                        refreshMethod.invoke(this, refreshArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      char resultCode = (char) resultChar;
                      Object resultItem = MethodAccessor.field(-4161752856017683569L, callbackKey)
                          .get(null);
                      Object[] convertArgs = MethodAccessor.args(result);
                      Method convertMethod = MethodAccessor.method(-4170007932610102882L,
                          callbackKey);
                      Object converted;
                      try {
                        converted = convertMethod.invoke(null, convertArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      Object[] resultArgs = MethodAccessor.args(resultCode, resultItem, resultMid, resultLow, converted);
                      Method resultSetMethod = MethodAccessor.method(-4151921196607830710L,
                          callbackKey);
                      try {
                        resultSetMethod.invoke(this, resultArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // This static item key is the same one the error path writes to, so a
                      // success and an error touch the same item.
                      Object[] updateArgs = MethodAccessor.args(MethodAccessor.field(-4168328962467843607L,
                          callbackKey).get(null), null, updateKey);
                      Method updateMethod = MethodAccessor.method(-4167173072338750177L,
                          callbackKey);
                      try {
                        updateMethod.invoke(this, updateArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      // The flow does not change after the check above, so this path always
                      // reaches the return.
                      if (flow == 0) {
                        break failed;
                      }
                      return;
                    } catch (IllegalArgumentException ex) {
                      innerFailure = ex;
                    }
                  } catch (IllegalArgumentException ex) {
                    outerFailure = ex;
                    throw wrap(outerFailure);
                  }
                }
                // IllegalArgumentExceptions from the checks or the success path end up here. wrap
                // passes them through, so the original exception is what escapes.
                try {
                  throw wrap(innerFailure);
                } catch (IllegalArgumentException ex) {
                  outerFailure = ex;
                  throw wrap(outerFailure);
                }
              }
              // On an error, the result item is first reset with the conversion of null. Control
              // then breaks out to the error-item code below.
              try {
                char resultCode = (char) resultChar;
                Object resultItem = MethodAccessor.field(-4161752856017683569L, callbackKey).get(null);
                Object[] convertArgs = MethodAccessor.args(null);
                Method convertMethod = MethodAccessor.method(-4170007932610102882L, callbackKey);
                Object converted;
                try {
                  converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
                Object[] resultArgs = MethodAccessor.args(resultCode, resultItem, resultMid, resultLow, converted);
                Method resultSetMethod = MethodAccessor.method(-4151921196607830710L, callbackKey);
                try {
                  resultSetMethod.invoke(this, resultArgs);
                  break handled;
                } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
                }
              } catch (IllegalArgumentException ex) {
                outerFailure = ex;
              }
              throw wrap(outerFailure);
            }
            // The error value is built from errorKey and the Throwable, which may be null on the
            // zero-flow path. It is stored under the result-item triple.
            char resultCode = (char) resultChar;
            Object errorItem = MethodAccessor.field(-4168328962467843607L, callbackKey).get(null);
            Object[] errorArgs = MethodAccessor.args(errorKey, error);
            Method errorMethod = MethodAccessor.method(-4167149221095695835L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] errorItemArgs = MethodAccessor.args(resultCode, errorItem, resultMid, resultLow, errorValue);
            Method errorSetMethod = MethodAccessor.method(-4151921196607830710L, callbackKey);
            try {
              errorSetMethod.invoke(this, errorItemArgs);
              return;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (Throwable thrown) {
            // The lambda cannot declare checked exceptions, so rethrow passes any Throwable out of
            // it unchanged.
            throw rethrow(thrown);
          }
        }, MethodAccessor.field(-7180986691113492383L, key).get(this));
        Method callbackMethod = MethodAccessor.method(-7076790154885089968L, key);
        try {
          callbackMethod.invoke(pending, callbackArgs);
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged. Every throw wrap(...) in this class therefore rethrows the
   * exception it was given.
   */
  private static IllegalArgumentException wrap(IllegalArgumentException ex) {
    return ex;
  }

  // decodes an entry of the string table on first use and caches it
  private static String decode(int index, int seed, int key) {
    // The slot is the low 16 bits of index XOR key XOR a constant. Callers must choose values so
    // that the slot is below 13, or the array access throws.
    int slot = (index ^ key ^ 0xffff8b9a) & 0xffff;
    // Each slot is decoded at most once per successful first call. Later calls return the cached
    // interned string whatever seed they pass.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The starting offset comes from the low byte of the first encoded character, looked up
      // before any character is decoded. Any value above 254 falls to 10.
      switch (chars[0] & 0xff) {
        case 0: shift = 151; break;
        case 1: shift = 109; break;
        case 2: shift = 244; break;
        case 3: shift = 33; break;
        case 4: shift = 41; break;
        case 5: shift = 254; break;
        case 6: shift = 131; break;
        case 7: shift = 79; break;
        case 8: shift = 215; break;
        case 9: shift = 159; break;
        case 10: shift = 224; break;
        case 11: shift = 225; break;
        case 12: shift = 178; break;
        case 13: shift = 31; break;
        case 14: shift = 127; break;
        case 15: shift = 155; break;
        case 16: shift = 130; break;
        case 17: shift = 173; break;
        case 18: shift = 115; break;
        case 19: shift = 9; break;
        case 20: shift = 8; break;
        case 21: shift = 160; break;
        case 22: shift = 52; break;
        case 23: shift = 22; break;
        case 24: shift = 55; break;
        case 25: shift = 154; break;
        case 26: shift = 30; break;
        case 27: shift = 124; break;
        case 28: shift = 202; break;
        case 29: shift = 42; break;
        case 30: shift = 32; break;
        case 31: shift = 248; break;
        case 32: shift = 182; break;
        case 33: shift = 26; break;
        case 34: shift = 177; break;
        case 35: shift = 150; break;
        case 36: shift = 20; break;
        case 37: shift = 90; break;
        case 38: shift = 96; break;
        case 39: shift = 145; break;
        case 40: shift = 63; break;
        case 41: shift = 100; break;
        case 42: shift = 253; break;
        case 43: shift = 50; break;
        case 44: shift = 228; break;
        case 45: shift = 36; break;
        case 46: shift = 76; break;
        case 47: shift = 13; break;
        case 48: shift = 181; break;
        case 49: shift = 142; break;
        case 50: shift = 47; break;
        case 51: shift = 101; break;
        case 52: shift = 180; break;
        case 53: shift = 29; break;
        case 54: shift = 16; break;
        case 55: shift = 1; break;
        case 56: shift = 45; break;
        case 57: shift = 191; break;
        case 58: shift = 236; break;
        case 59: shift = 88; break;
        case 60: shift = 133; break;
        case 61: shift = 172; break;
        case 62: shift = 103; break;
        case 63: shift = 220; break;
        case 64: shift = 147; break;
        case 65: shift = 190; break;
        case 66: shift = 247; break;
        case 67: shift = 194; break;
        case 68: shift = 164; break;
        case 69: shift = 169; break;
        case 70: shift = 144; break;
        case 71: shift = 237; break;
        case 72: shift = 38; break;
        case 73: shift = 68; break;
        case 74: shift = 239; break;
        case 75: shift = 241; break;
        case 76: shift = 65; break;
        case 77: shift = 211; break;
        case 78: shift = 166; break;
        case 79: shift = 54; break;
        case 80: shift = 205; break;
        case 81: shift = 196; break;
        case 82: shift = 102; break;
        case 83: shift = 156; break;
        case 84: shift = 158; break;
        case 85: shift = 122; break;
        case 86: shift = 242; break;
        case 87: shift = 250; break;
        case 88: shift = 94; break;
        case 89: shift = 213; break;
        case 90: shift = 218; break;
        case 91: shift = 43; break;
        case 92: shift = 62; break;
        case 93: shift = 126; break;
        case 94: shift = 25; break;
        case 95: shift = 135; break;
        case 96: shift = 64; break;
        case 97: shift = 123; break;
        case 98: shift = 87; break;
        case 99: shift = 161; break;
        case 100: shift = 232; break;
        case 101: shift = 69; break;
        case 102: shift = 201; break;
        case 103: shift = 171; break;
        case 104: shift = 77; break;
        case 105: shift = 193; break;
        case 106: shift = 53; break;
        case 107: shift = 73; break;
        case 108: shift = 229; break;
        case 109: shift = 189; break;
        case 110: shift = 246; break;
        case 111: shift = 143; break;
        case 112: shift = 199; break;
        case 113: shift = 5; break;
        case 114: shift = 183; break;
        case 115: shift = 243; break;
        case 116: shift = 153; break;
        case 117: shift = 165; break;
        case 118: shift = 11; break;
        case 119: shift = 28; break;
        case 120: shift = 85; break;
        case 121: shift = 18; break;
        case 122: shift = 245; break;
        case 123: shift = 70; break;
        case 124: shift = 200; break;
        case 125: shift = 58; break;
        case 126: shift = 235; break;
        case 127: shift = 119; break;
        case 128: shift = 208; break;
        case 129: shift = 174; break;
        case 130: shift = 107; break;
        case 131: shift = 40; break;
        case 132: shift = 78; break;
        case 133: shift = 71; break;
        case 134: shift = 89; break;
        case 135: shift = 255; break;
        case 136: shift = 118; break;
        case 137: shift = 117; break;
        case 138: shift = 48; break;
        case 139: shift = 60; break;
        case 140: shift = 137; break;
        case 141: shift = 207; break;
        case 142: shift = 106; break;
        case 143: shift = 175; break;
        case 144: shift = 234; break;
        case 145: shift = 212; break;
        case 146: shift = 176; break;
        case 147: shift = 233; break;
        case 148: shift = 206; break;
        case 149: shift = 222; break;
        case 150: shift = 111; break;
        case 151: shift = 99; break;
        case 152: shift = 27; break;
        case 153: shift = 129; break;
        case 154: shift = 105; break;
        case 155: shift = 81; break;
        case 156: shift = 97; break;
        case 157: shift = 74; break;
        case 158: shift = 49; break;
        case 159: shift = 192; break;
        case 160: shift = 7; break;
        case 161: shift = 197; break;
        case 162: shift = 37; break;
        case 163: shift = 139; break;
        case 164: shift = 112; break;
        case 165: shift = 83; break;
        case 166: shift = 148; break;
        case 167: shift = 184; break;
        case 168: shift = 132; break;
        case 169: shift = 170; break;
        case 170: shift = 39; break;
        case 171: shift = 2; break;
        case 172: shift = 17; break;
        case 173: shift = 120; break;
        case 174: shift = 56; break;
        case 175: shift = 136; break;
        case 176: shift = 80; break;
        case 177: shift = 110; break;
        case 178: shift = 186; break;
        case 179: shift = 116; break;
        case 180: shift = 146; break;
        case 181: shift = 113; break;
        case 182: shift = 35; break;
        case 183: shift = 114; break;
        case 184: shift = 84; break;
        case 185: shift = 46; break;
        case 186: shift = 86; break;
        case 187: shift = 92; break;
        case 188: shift = 15; break;
        case 189: shift = 6; break;
        case 190: shift = 75; break;
        case 191: shift = 66; break;
        case 192: shift = 95; break;
        case 193: shift = 162; break;
        case 194: shift = 24; break;
        case 195: shift = 93; break;
        case 196: shift = 61; break;
        case 197: shift = 167; break;
        case 198: shift = 231; break;
        case 199: shift = 91; break;
        case 200: shift = 51; break;
        case 201: shift = 217; break;
        case 202: shift = 219; break;
        case 203: shift = 138; break;
        case 204: shift = 72; break;
        case 205: shift = 188; break;
        case 206: shift = 34; break;
        case 207: shift = 185; break;
        case 208: shift = 249; break;
        case 209: shift = 163; break;
        case 210: shift = 104; break;
        case 211: shift = 226; break;
        case 212: shift = 152; break;
        case 213: shift = 214; break;
        case 214: shift = 223; break;
        case 215: shift = 108; break;
        case 216: shift = 227; break;
        case 217: shift = 168; break;
        case 218: shift = 82; break;
        case 219: shift = 221; break;
        case 220: shift = 198; break;
        case 221: shift = 4; break;
        case 222: shift = 134; break;
        case 223: shift = 59; break;
        case 224: shift = 216; break;
        case 225: shift = 203; break;
        case 226: shift = 209; break;
        case 227: shift = 179; break;
        case 228: shift = 12; break;
        case 229: shift = 44; break;
        case 230: shift = 251; break;
        case 231: shift = 98; break;
        case 232: shift = 121; break;
        case 233: shift = 204; break;
        case 234: shift = 157; break;
        case 235: shift = 57; break;
        case 236: shift = 195; break;
        case 237: shift = 187; break;
        case 238: shift = 3; break;
        case 239: shift = 149; break;
        case 240: shift = 19; break;
        case 241: shift = 238; break;
        case 242: shift = 240; break;
        case 243: shift = 67; break;
        case 244: shift = 141; break;
        case 245: shift = 14; break;
        case 246: shift = 21; break;
        case 247: shift = 140; break;
        case 248: shift = 0; break;
        case 249: shift = 230; break;
        case 250: shift = 23; break;
        case 251: shift = 252; break;
        case 252: shift = 125; break;
        case 253: shift = 210; break;
        case 254: shift = 128; break;
        default: shift = 10; break;
      }
      int base = shift;
      int mixed;
      // Even positions start from the low byte of seed XOR key, minus the offset, wrapped into 0
      // to 255. For example, low byte 5 with offset 10 gives -5, then 251.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Odd positions use bits 8 to 15 of the same mixed value, with the same subtraction and
      // wrap-around.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters alternate between the two running keys by position parity. Each key changes
      // after every use, so no fixed mask repeats.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char c = chars[at];
        if (parity == 0) {
          chars[at] = (char) (c ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XORed with the character just
          // decoded. For example, key 1 rotates to 32 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning makes repeated requests for a slot return the same String instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast is erased, so any Throwable, checked ones included, is thrown without being
   * declared. Its RuntimeException return type lets callers write throw rethrow(t) so the compiler
   * treats the path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
