/*
 * Shows a dialog built on DialogWrapper whose cancel action is disabled and whose cancel button is
 * hidden. A long constant and a seed select a Method or Field through
 * com.jetbrains.codeWithMe.model.j, the call is made reflectively, and any
 * InvocationTargetException is unwrapped and rethrown unchecked via sneakyThrow. The constructor
 * picks the title from a session flag, init subscribes updateOkButtonText for the OK label, and
 * createSouthPanel swaps the stock footer for a ButtonPanel plus an options strip. confirmAndClose
 * runs a prompt, a registration and a commit before close. Shown text comes from a static table
 * decoded per entry and cached by decodeString.
 */
package com.intellij.ide.connection;

import com.intellij.ide.eventlog.Callback;
import com.intellij.ide.eventlog.ConfigValue;
import com.intellij.ide.links.DialogOwner;
import com.intellij.ide.license.ui.Dispatcher;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfirmDialog extends DialogWrapper {
  private final DialogOwner owner;
  /**
   * The SessionListener passed in; the short constructor also hands this same object to the
   * RemoteSessionBridge it builds, so both see one listener.
   */
  private final SessionListener presenter;
  /**
   * Supplied by the caller of the four-argument constructor, or created as a RemoteSessionBridge
   * by the three-argument one.
   */
  private final Helper helper;
  /**
   * Stored entries filled once by the static initializer and only read afterwards; decodeString
   * indexes it by slot and never writes to it.
   */
  private static final String[] decoded;
  /**
   * One decoded string per slot, null until decodeString first asks for that slot; it has the same
   * length, 13, as decoded, so a slot valid in one is valid in the other.
   */
  private static final String[] cache;

  // Unpacks the encoded string table; the entries are decoded lazily by decodeString.
  static {
    // Thirteen slots, the same count used for cache; index advances by one for each chunk stored,
    // across both sources.
    String[] strings = new String[13];
    int index = 0;
    String source = "";
    int length = ""
      .length();
    // Each chunk's length is carried as a char: the first is given here, and every later one is
    // read from the source at the position just past the previous chunk.
    char chunkLength = '!';
    int position = -1;
    chunks:
    while (true) {
      // The first source is restored with salt 110; after it is used up, the second source
      // switches to salt 59 and pass 0.
      int salt = 110;
      position++;
      // The chunk ends at position + chunkLength, so each length char must not reach past the end
      // of its source or substring throws.
      String chunk = source.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int passCopy = pass;
        int passAlias = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltCopy = salt;
        int decoding;
        // The inner loop alternates between a completion check (decoding != 0) and restoring one
        // more char (decoding == 0); the starting mode depends only on whether the chunk has more
        // than one char.
        if (charCount <= 1) {
          decoding = 0;
        }
        else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltAlias = saltCopy;
            limit = limitCopy;
            // When charIndex reaches the chunk length, the restored chars are interned and stored,
            // and the switch below decides whether another chunk follows.
            if (limitCopy <= charIndex) {
              String value = new String(buffer).intern();
              int limitAlias = limit;
              // passCopy is -1 for the first source and 0 for the second; running off the end of
              // the second source publishes the arrays and leaves the initializer.
              switch (passCopy) {
                case 0:
                  strings[index++] = value;
                  // The position moves past the chunk just stored; the char found there, if any,
                  // gives the next chunk's length.
                  if ((position += chunkLength) < length) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  // The fields are assigned only here, after every chunk of both sources is
                  // stored, so decodeString never reads a half-filled table through them.
                  decoded = strings;
                  cache = new String[13];
                  break chunks;
                default:
                  strings[index++] = value;
                  if ((position += chunkLength) < length) {
                    chunkLength = source.charAt(position);
                    continue chunks;
                  }
                  // First source used up: restart at position -1 in the second source, with a
                  // fixed first chunk length of 16.
                  source = "";
                  length = ""
                    .length();
                  chunkLength = '\u0010';
                  position = -1;
                  break;
              }
              // salt 59 and pass 0 mark the second source; the chunk just cut is then restored by
              // the same loops.
              salt = 59;
              position++;
              chunk = source.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int saltValue = saltCopy;
          char[] target = buffer;
          int offset = charIndex;
          while (true) {
            char[] targetCopy = target;
            int offsetCopy = offset;
            int saltArg = saltValue;
            char current = target[offset];
            int mask;
            // A seven-entry mask repeats by char position and is combined with the salt. Example:
            // with salt 110, the char at index 3 uses mask 109 and is XORed with 110 ^ 109 = 3;
            // the char at index 0 uses mask 26 and is XORed with 110 ^ 26 = 116.
            switch (charIndex % 7) {
              case 0:
                mask = 26;
                break;
              case 1:
                mask = 27;
                break;
              case 2:
                mask = 15;
                break;
              case 3:
                mask = 109;
                break;
              case 4:
                mask = 46;
                break;
              case 5:
                mask = 23;
                break;
              default:
                mask = 71;
                break;
            }
            // XOR is its own inverse, so applying the same salt and mask restores each stored char
            // in place in the chunk's own array.
            targetCopy[offsetCopy] = (char)(current ^ (saltArg ^ mask));
            charIndex++;
            // With a nonzero salt, control goes back to the completion check after every char, so
            // each char is handled exactly once.
            if (saltCopy != 0) {
              decoding = 1;
              break;
            }
            saltValue = saltCopy;
            target = buffer;
            offset = saltCopy;
          }
        }
      }
    }
  }

  /**
   * Derives the helper as a RemoteSessionBridge bound to the same presenter and passes on a
   * reseeded value; each XOR constant gives the callee a different seed from one caller value.
   */
  ConfirmDialog(DialogOwner owner, long seed, SessionListener presenter) {
    this(owner, presenter, new RemoteSessionBridge(seed ^ 0x700ad55e7971L, presenter), seed ^ 0x67f173d77432L);
  }

  /**
   * Order matters here. The title is resolved first, then the final fields are assigned and the
   * cancel action is disabled. Only then is a no-argument method invoked on this, so whatever it
   * reaches already sees owner, presenter and helper set.
   */
  ConfirmDialog(DialogOwner owner, SessionListener presenter, Helper helper, long seed) {
    super(true);
    long key = seed ^ 0x67b8f99d86c9L;
    long messageKey = seed ^ 0x1188e2e0ff8cL;
    // messageKey is split into three parts: bits 32-63 as action, bits 24-31 as a byte, and bits
    // 0-23 as a 24-bit index. Example: 0x12AB345678 gives action 0x12, byte 0xAB and index
    // 0x345678; onValueChanged packs such parts back the same way.
    int action = (int)(messageKey >>> 32);
    int sessionIndex = (int)(messageKey << 32 >>> 56);
    int listenerIndex = (int)(messageKey << 40 >>> 40);
    try {
      // A static call built from key produces the session object; a boolean method on it (isStale)
      // then chooses between two decoded message keys for the title.
      Object[] stateArgs = com.jetbrains.codeWithMe.model.j.a(key);
      Method stateMethod = com.jetbrains.codeWithMe.model.j.d(-906732814695136325L, seed);
      Object session;
      try {
        session = stateMethod.invoke(null, stateArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping makes the original exception leave the constructor instead of the reflective
        // wrapper; the outer catch rethrows it without declaring it.
        throw e.getTargetException();
      }
      Object[] staleArgs = com.jetbrains.codeWithMe.model.j.d();
      Method staleMethod = com.jetbrains.codeWithMe.model.j.d(-1117927748763083986L, seed);
      boolean isStale;
      try {
        isStale = (Boolean)staleMethod.invoke(session, staleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String titleText;
      if (isStale) {
        // Both branches differ only in the decoded key passed to the static message lookup; the
        // empty array means the message gets no format arguments.
        Object[] messageArgs = com.jetbrains.codeWithMe.model.j.a(action, (byte)sessionIndex, listenerIndex,
          decodeString(-557440710 - 31181, 557440710 + 31297, (int)seed), new Object[0]);
        Method messageMethod = com.jetbrains.codeWithMe.model.j.d(-902290148832244123L, seed);
        try {
          titleText = (String)messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] messageArgs = com.jetbrains.codeWithMe.model.j.a(action, (byte)sessionIndex, listenerIndex,
          decodeString(-557440710 - 31182, -557440710 - 32483, (int)seed), new Object[0]);
        Method messageMethod = com.jetbrains.codeWithMe.model.j.d(-902290148832244123L, seed);
        try {
          titleText = (String)messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(titleText);
      this.owner = owner;
      this.presenter = presenter;
      this.helper = helper;
      // The cancel action is disabled here, and init later hides its button as well, so the footer
      // offers no stock cancel choice.
      getCancelAction().setEnabled(false);
      Object[] initArgs = com.jetbrains.codeWithMe.model.j.d();
      Method initMethod = com.jetbrains.codeWithMe.model.j.d(-1117976177278855538L, seed);
      try {
        initMethod.invoke(this, initArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any throwable from the steps above, checked or not, leaves the constructor unchanged via
      // sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      // A fixed key for this method; listenerKey is split into the same three parts as the
      // constructor's messageKey.
      long key = 17616180840361L;
      long listenerKey = key ^ 0x338764495a58L;
      int action = (int)(listenerKey >>> 32);
      int sessionIndex = (int)(listenerKey << 32 >>> 56);
      int listenerIndex = (int)(listenerKey << 40 >>> 40);
      // super.init() must run first, because it builds the dialog's buttons; getButton below can
      // only find the cancel button once they exist.
      super.init();
      Object link = com.jetbrains.codeWithMe.model.j.c(-8806717378802739023L, key).get(this);
      // Passes updateOkButtonText as a Consumer<Boolean> to a method on an object read from this
      // dialog, so the OK label is refreshed whenever that object calls the consumer.
      Object[] args = com.jetbrains.codeWithMe.model.j.a(action, (byte)sessionIndex,
        com.jetbrains.codeWithMe.model.j.c(-8805643966878780992L, key).get(null), (Consumer<Boolean>)this::updateOkButtonText,
        listenerIndex);
      Method method = com.jetbrains.codeWithMe.model.j.d(-8805079552526339121L, key);
      try {
        method.invoke(link, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hides the cancel button that super.init created; together with the action disabled in the
      // constructor, no cancel choice is shown.
      getButton(getCancelAction()).setVisible(false);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 38939905202690L;
      // A static hook receives a field of this dialog before super.show(). It has to come first,
      // because for a modal dialog super.show() returns only after the window closes.
      Object[] args = com.jetbrains.codeWithMe.model.j.a(key ^ 0x270930caa47eL,
        com.jetbrains.codeWithMe.model.j.c(-7466662009303542261L, key).get(this));
      Method method = com.jetbrains.codeWithMe.model.j.d(-7464838625411518080L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean onValueChanged(int action, byte sessionIndex, int listenerIndex) {
    try {
      // Rebuilds the 64-bit key from its parts. action fills bits 32-63; the byte is shifted to
      // the top and back so its sign bits vanish and it lands in bits 24-31; and the index keeps
      // only its low 24 bits. Example: 0x12, (byte)0xAB (-85) and 0x345678 give 0x12AB345678.
      long key = (long)action << 32 | (long)sessionIndex << 56 >>> 32 | (long)listenerIndex << 40 >>> 40;
      long settingsKey = key ^ 0x3b9785f7cd58L;
      Object target = com.jetbrains.codeWithMe.model.j.c(-6583595940845438501L, key).get(this);
      // The result comes from a method invoked on a field of this dialog, given the reseeded key
      // and a static value; a null result would throw NullPointerException on unboxing.
      Object[] args = com.jetbrains.codeWithMe.model.j.a(settingsKey,
        com.jetbrains.codeWithMe.model.j.c(-6582558288282333014L, key).get(null));
      Method method = com.jetbrains.codeWithMe.model.j.d(-6582137658065440047L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // Returning null leaves the content pane without DialogWrapper's default border; the footer
    // gets createDefaultBorder explicitly in createSouthPanel.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 57584917020765L;
      // Routes to a method on this with a reseeded key and 1, the value of
      // DialogWrapper.CANCEL_EXIT_CODE; the inherited cancel handling is not called.
      Object[] args = com.jetbrains.codeWithMe.model.j.a(key ^ 0x3874a8e310f4L, 1);
      Method method = com.jetbrains.codeWithMe.model.j.d(160652905532869063L, key);
      try {
        method.invoke(this, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 7060101222417L;
      // Same routing as doCancelAction but with 0, the value of DialogWrapper.OK_EXIT_CODE;
      // super.doOKAction is not called here.
      Object[] args = com.jetbrains.codeWithMe.model.j.a(key ^ 0xa40eeb640b8L, 0);
      Method method = com.jetbrains.codeWithMe.model.j.d(5942203678235466123L, key);
      try {
        method.invoke(this, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSide, @NotNull List<? extends JButton> rightSide, boolean applyMnemonics) {
    try {
      long key = 34490662698832L;
      // optionsKey feeds the reflective lookup of the options component; panelKey is split into
      // the three parts handed to ButtonPanel.
      long optionsKey = key ^ 0x7a17f83a07a7L;
      long panelKey = key ^ 0x6e0dd84e96abL;
      int action = (int)(panelKey >>> 32);
      int sessionIndex = (int)(panelKey << 32 >>> 56);
      int listenerIndex = (int)(panelKey << 40 >>> 40);
      // A zero state skips both null checks and goes straight to building the panel.
      int state = InProductNotificationBridge.getState();
      List checkedSide;
      checked:
      {
        leftChecked:
        {
          IllegalArgumentException failure;
          try {
            checkedSide = leftSide;
            if (state == 0) {
              break checked;
            }
            // A null list leads to a static reporting call whose argument names the failing input:
            // 0 for the left list, 1 for the right, and 2 for the resulting panel further down.
            if (checkedSide != null) {
              break leftChecked;
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw propagate(e);
            }
            catch (IllegalArgumentException e2) {
              failure = e2;
              throw propagate(failure);
            }
          }
          try {
            Object[] args = com.jetbrains.codeWithMe.model.j.a(0);
            Method method = com.jetbrains.codeWithMe.model.j.d(-4813876417729619306L, key);
            try {
              method.invoke(null, args);
              break leftChecked;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw propagate(failure);
        }
        // The left side has been checked, so the right side is tested next by the same null check.
        checkedSide = rightSide;
      }
      try {
        if (checkedSide == null) {
          Object[] args = com.jetbrains.codeWithMe.model.j.a(1);
          Method method = com.jetbrains.codeWithMe.model.j.d(-4813876417729619306L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      // The stock footer is built first from both lists; its contents are cleared and replaced
      // further down.
      JPanel panel = super.createSouthPanel(leftSide, rightSide, applyMnemonics);
      // Holds, left to right, the options component, a 20-pixel gap, and each right-side button in
      // list order.
      JBBox optionsPanel = JBBox.createHorizontalBox();
      Object[] optionsArgs = com.jetbrains.codeWithMe.model.j.a(optionsKey);
      Method optionsMethod = com.jetbrains.codeWithMe.model.j.d(-4813825903795565411L, key);
      JComponent options;
      try {
        // The options component comes from a reflective method on this, given optionsKey; here it
        // is known only as a JComponent.
        options = (JComponent)optionsMethod.invoke(this, optionsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      optionsPanel.add(options);
      optionsPanel.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.j.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.j.d(-4754005070755386731L, key);
      Iterator iterator;
      try {
        // The iterator and its hasNext and next are all reached reflectively, but they walk
        // rightSide in its normal order.
        iterator = (Iterator)iteratorMethod.invoke(rightSide, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.j.d();
        Method hasNextMethod = com.jetbrains.codeWithMe.model.j.d(-4754246402564953921L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = com.jetbrains.codeWithMe.model.j.d();
          Method nextMethod = com.jetbrains.codeWithMe.model.j.d(-4754145989282424459L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Each element is cast to JButton; an element of another type would throw
          // ClassCastException.
          JButton button = (JButton)next;
          try {
            optionsPanel.add(button);
            if (state == 0) {
              break;
            }
            if (state != 0) {
              continue;
            }
          }
          catch (IllegalArgumentException e) {
            throw propagate(e);
          }
        }
        // removeAll clears the stock layout. ButtonPanel, given the dialog's DialogOwner field and
        // panelKey's parts, and the strip are then added under two decoded layout constraints,
        // which the panel's layout manager must accept.
        panel.removeAll();
        panel.add(new ButtonPanel(action, (byte)sessionIndex,
                                  (DialogOwner)com.jetbrains.codeWithMe.model.j.c(-4813980284364709816L, key).get(this), listenerIndex),
                  decodeString(2075362380 - (char)-26069, 2075362380 - (char)-1983, (int)key));
        panel.add(optionsPanel, decodeString(2075362380 - (char)-26068, 2075362380 - (char)-30685, (int)key));
        // Gives the footer the default border, which the null from createContentPaneBorder leaves
        // off the content pane.
        panel.setBorder(createDefaultBorder());
        break;
      }
      try {
        if (panel == null) {
          Object[] args = com.jetbrains.codeWithMe.model.j.a(2);
          Method method = com.jetbrains.codeWithMe.model.j.d(-4813876417729619306L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      }
      catch (IllegalArgumentException e) {
        throw propagate(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    try {
      long key = 116870365621811L;
      long panelKey = key ^ 0x3f869253eea0L;
      // A static factory builds the centre panel from three fields of this dialog plus the split
      // parts of panelKey; DialogWrapper calls createCenterPanel while its init builds the window.
      Object[] args = com.jetbrains.codeWithMe.model.j.a(com.jetbrains.codeWithMe.model.j.c(-6029691553211535061L, key).get(this),
                                                         com.jetbrains.codeWithMe.model.j.c(-6030215073612832198L, key).get(this),
                                                         com.jetbrains.codeWithMe.model.j.c(-6029151216095516996L, key).get(this),
                                                         (int)(panelKey >>> 32),
                                                         (byte)(int)(panelKey << 32 >>> 56), (int)(panelKey << 40 >>> 40));
      Method method = com.jetbrains.codeWithMe.model.j.d(-6028937401593085860L, key);
      try {
        return (JPanel)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a Dispatcher that wraps an ActionItem. The item is set up to obtain its Runnable from
   * createCloseRunnable, and the Dispatcher is given attachListeners as a Runnable, so both
   * callbacks run when those objects call them, not here.
   */
  private JComponent createOptionsPanel(long seed) {
    try {
      // Four reseeds of the one seed, one for each later call; listenerKey is split into three
      // parts for the listener registration.
      long itemKey = seed ^ 0x51b02e4cd36cL;
      long closeKey = seed ^ 0x59d132be587bL;
      long dispatcherKey = seed ^ 0x3bcd8a85bcbfL;
      long listenerKey = seed ^ 0x6adc2e529b8aL;
      int action = (int)(listenerKey >>> 32);
      int sessionIndex = (int)(listenerKey << 32 >>> 56);
      int listenerIndex = (int)(listenerKey << 40 >>> 40);
      // The ActionItem is produced by a method on a field of this dialog, given itemKey and a
      // static value.
      Object source = com.jetbrains.codeWithMe.model.j.c(-5001752645567830033L, seed).get(this);
      Object[] itemArgs = com.jetbrains.codeWithMe.model.j.a(itemKey,
        com.jetbrains.codeWithMe.model.j.c(-5002772841563586744L, seed).get(null));
      Method itemMethod = com.jetbrains.codeWithMe.model.j.d(-5002401272646423323L, seed);
      Object item;
      try {
        item = itemMethod.invoke(source, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionItem link = (ActionItem)item;
      Object[] settingsArgs = com.jetbrains.codeWithMe.model.j.a(com.jetbrains.codeWithMe.model.j.c(-5003090056600395694L, seed).get(null),
                                                                 closeKey, (Supplier<Runnable>)this::createCloseRunnable);
      Method settingsMethod = com.jetbrains.codeWithMe.model.j.d(-5003168890814741719L, seed);
      try {
        settingsMethod.invoke(link, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = com.jetbrains.codeWithMe.model.j.a(dispatcherKey, link);
      Method panelMethod = com.jetbrains.codeWithMe.model.j.d(-5002979105374946826L, seed);
      Dispatcher dispatcher;
      try {
        dispatcher = (Dispatcher)panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Dispatcher panel = dispatcher;
      // attachListeners is registered here as a Runnable, with the split listenerKey; it is not
      // run by this method.
      Object[] listenerArgs = com.jetbrains.codeWithMe.model.j.a(action, (byte)sessionIndex, listenerIndex, (Runnable)this::attachListeners);
      Method listenerMethod = com.jetbrains.codeWithMe.model.j.d(-5003030591118587476L, seed);
      try {
        listenerMethod.invoke(panel, listenerArgs);
        return panel;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Ends with close(exitCode) unless the root-pane prompt returns false, which is the only early
   * return. Before closing, it runs either an advise or a store registration, then a commit call
   * on the SessionListener field.
   */
  private void confirmAndClose(long seed, int exitCode) {
    try {
      long settingKey = seed ^ 0x38d28da17b32L;
      long rootKey = seed ^ 0x22be76b0f1b3L;
      long confirmedKey = seed ^ 0x74bdf644da90L;
      long adviseKey = seed ^ 0xebcf206f85dL;
      // adviseKey and storeKey are each split into action, byte and 24-bit index, like the
      // constructor's messageKey.
      int action = (int)(adviseKey >>> 32);
      int sessionIndex = (int)(adviseKey << 32 >>> 56);
      int listenerIndex = (int)(adviseKey << 40 >>> 40);
      long storeKey = seed ^ 0x77833bf26d5eL;
      int storeAction = (int)(storeKey >>> 32);
      int storeSessionIndex = (int)(storeKey << 32 >>> 56);
      int storeListenerIndex = (int)(storeKey << 40 >>> 40);
      long commitKey = seed ^ 0x557eae91d3c5L;
      // Read once. A nonzero value skips both the setting check and the prompt, and goes straight
      // to the direct advise path.
      int state = InProductNotificationBridge.getSecondaryState();
      decided:
      {
        ConfirmDialog dialog;
        adviseDirectly:
        {
          IllegalArgumentException failure;
          confirmed:
          {
            IllegalArgumentException caught;
            IllegalArgumentException rethrown;
            failed:
            {
              try {
                dialog = this;
                if (state != 0) {
                  break adviseDirectly;
                }
                // A boolean setting read from a field of this dialog; true also goes straight to
                // the advise path, without a prompt.
                Object settings = com.jetbrains.codeWithMe.model.j.c(1353434056446087089L, seed).get(dialog);
                Object[] args = com.jetbrains.codeWithMe.model.j.a(settingKey,
                  com.jetbrains.codeWithMe.model.j.c(1354472267357513408L, seed).get(null));
                Method method = com.jetbrains.codeWithMe.model.j.d(1354897295880946875L, seed);
                Object value;
                try {
                  value = method.invoke(settings, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if ((Boolean)value) {
                  break confirmed;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw propagate(e);
                }
                catch (IllegalArgumentException e2) {
                  caught = e2;
                  break failed;
                }
              }
              Object presenterValue;
              stored:
              {
                boolean accepted;
                resolved:
                {
                  try {
                    try {
                      // A static prompt is given the SessionListener field, the root pane and
                      // rootKey; false returns without commit or close, so the dialog stays open.
                      Object[] args = com.jetbrains.codeWithMe.model.j.a(com.jetbrains.codeWithMe.model.j.c(1353957547083324576L, seed).get(this),
                                                                         getRootPane(), rootKey);
                      Method method = com.jetbrains.codeWithMe.model.j.d(1354980303923212037L, seed);
                      try {
                        accepted = (Boolean)method.invoke(null, args);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (state != 0) {
                        break resolved;
                      }
                    }
                    catch (IllegalArgumentException e) {
                      caught = e;
                      break failed;
                    }
                    if (!accepted) {
                      return;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    rethrown = e;
                    throw propagate(rethrown);
                  }
                  try {
                    // For a non-negative seed, the SessionListener is asked again with
                    // confirmedKey; its boolean answer picks the advise path (true) or the store
                    // path (false).
                    presenterValue = (SessionListener)com.jetbrains.codeWithMe.model.j.c(1353957547083324576L, seed).get(this);
                    InvocationTargetException invocationFailure;
                    if (seed >= 0L) {
                      if (state != 0) {
                        break stored;
                      }
                      Object[] args = com.jetbrains.codeWithMe.model.j.a(confirmedKey);
                      Method method = com.jetbrains.codeWithMe.model.j.d(1354407644152077207L, seed);
                      Object receiver = presenterValue;
                      try {
                        presenterValue = method.invoke(receiver, args);
                      }
                      catch (InvocationTargetException e) {
                        invocationFailure = e;
                        throw invocationFailure.getTargetException();
                      }
                    }
                    try {
                      if (false) {
                        throw (InvocationTargetException)null;
                      }
                      accepted = (Boolean)presenterValue;
                      break resolved;
                    }
                    catch (InvocationTargetException e) {
                      invocationFailure = e;
                    }
                    throw invocationFailure.getTargetException();
                  }
                  catch (IllegalArgumentException e) {
                    throw propagate(e);
                  }
                }
                IllegalArgumentException error;
                try {
                  // Advise branch: the SessionListener field, a static Callback, a ConfigValue
                  // read from the settings field, and adviseKey's parts go to one static call,
                  // then control jumps to commit.
                  if (accepted) {
                    Object presenterField = com.jetbrains.codeWithMe.model.j.c(1353957547083324576L, seed)
                      .get(this);
                    Object callbackValue = com.jetbrains.codeWithMe.model.j.c(1367870964270179375L, seed)
                      .get(null);
                    Object settings = com.jetbrains.codeWithMe.model.j.c(1353434056446087089L, seed)
                      .get(this);
                    Object[] args = com.jetbrains.codeWithMe.model.j.a(settingKey,
                      com.jetbrains.codeWithMe.model.j.c(1354568597051437062L, seed).get(null));
                    Method method = com.jetbrains.codeWithMe.model.j.d(1354897295880946875L, seed);
                    Object value;
                    try {
                      value = method.invoke(settings, args);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] adviseArgs = com.jetbrains.codeWithMe.model.j.a(action, presenterField, callbackValue, (ConfigValue)value,
                                                                             (byte)sessionIndex, listenerIndex);
                    Method adviseMethod = com.jetbrains.codeWithMe.model.j.d(1354748791265037323L, seed);
                    try {
                      adviseMethod.invoke(null, adviseArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (state == 0) {
                      break decided;
                    }
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw propagate(e);
                  }
                  catch (IllegalArgumentException e2) {
                    error = e2;
                    throw propagate(error);
                  }
                }
                try {
                  // Store branch: the SessionListener field and the same static Callback go with
                  // storeKey's parts to a different static call; no setting value is passed.
                  presenterValue = (SessionListener)com.jetbrains.codeWithMe.model.j.c(1353957547083324576L, seed).get(this);
                  break stored;
                }
                catch (IllegalArgumentException e) {
                  error = e;
                }
                throw propagate(error);
              }
              Callback callback = (Callback)com.jetbrains.codeWithMe.model.j.c(1367870964270179375L, seed).get(null);
              Object presenterArg = presenterValue;
              try {
                Object[] args = com.jetbrains.codeWithMe.model.j.a(storeAction, (byte)storeSessionIndex, presenterArg, callback,
                                                                   storeListenerIndex);
                Method method = com.jetbrains.codeWithMe.model.j.d(1354820183941562376L, seed);
                try {
                  method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (state != 0) {
                  break confirmed;
                }
                break decided;
              }
              catch (IllegalArgumentException e) {
                failure = e;
                throw propagate(failure);
              }
            }
            try {
              throw propagate(caught);
            }
            catch (IllegalArgumentException e) {
              rethrown = e;
            }
            throw propagate(rethrown);
          }
          try {
            dialog = this;
            break adviseDirectly;
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw propagate(failure);
        }
        // Direct advise path, reached when the state is nonzero or the setting was true; it makes
        // the same calls as the advise branch above.
        Object presenterField = com.jetbrains.codeWithMe.model.j.c(1353957547083324576L, seed).get(dialog);
        Object callbackValue = com.jetbrains.codeWithMe.model.j.c(1367870964270179375L, seed).get(null);
        Object settings = com.jetbrains.codeWithMe.model.j.c(1353434056446087089L, seed).get(this);
        Object[] args = com.jetbrains.codeWithMe.model.j.a(settingKey,
          com.jetbrains.codeWithMe.model.j.c(1354568597051437062L, seed).get(null));
        Method method = com.jetbrains.codeWithMe.model.j.d(1354897295880946875L, seed);
        Object value;
        try {
          value = method.invoke(settings, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] adviseArgs = com.jetbrains.codeWithMe.model.j.a(action, presenterField, callbackValue, (ConfigValue)value,
                                                                 (byte)sessionIndex, listenerIndex);
        Method adviseMethod = com.jetbrains.codeWithMe.model.j.d(1354748791265037323L, seed);
        try {
          adviseMethod.invoke(null, adviseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The commit runs before close, so it still sees the dialog open; the advise and store paths
      // both reach it.
      Object[] commitArgs = com.jetbrains.codeWithMe.model.j.a(com.jetbrains.codeWithMe.model.j.c(1353957547083324576L, seed)
                                                                 .get(this), commitKey);
      Method commitMethod = com.jetbrains.codeWithMe.model.j.d(1354127183473360397L, seed);
      try {
        commitMethod.invoke(null, commitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // close from DialogWrapper ends the dialog with the exit code the caller passed in.
      close(exitCode);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registered as a Runnable by createOptionsPanel. A static call with providerKey gets an actions
   * provider; a panel is built from a field of this dialog and panelKey's parts; then a static
   * actions value, bridgeKey and that panel are attached to the provider.
   */
  private void attachListeners() {
    try {
      long key = 31125310626499L;
      long providerKey = key ^ 0x5fa0f35f5ad8L;
      long panelKey = key ^ 0x236b4a0b733bL;
      int action = (int)(panelKey >>> 32);
      int sessionIndex = (int)(panelKey << 32 >>> 56);
      int listenerIndex = (int)(panelKey << 40 >>> 40);
      long bridgeKey = key ^ 0x41f630eac889L;
      Object[] providerArgs = com.jetbrains.codeWithMe.model.j.a(providerKey);
      Method providerMethod = com.jetbrains.codeWithMe.model.j.d(6585868889203805777L, key);
      Object actionsProvider;
      try {
        actionsProvider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object actions = com.jetbrains.codeWithMe.model.j.c(6382083360920268357L, key).get(null);
      Object[] panelArgs = com.jetbrains.codeWithMe.model.j.a(com.jetbrains.codeWithMe.model.j.c(6386752430697268699L, key).get(this),
                                                              action, (byte)sessionIndex, listenerIndex);
      Method panelMethod = com.jetbrains.codeWithMe.model.j.d(6386208369874848447L, key);
      Object panel;
      try {
        panel = panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] attachArgs = com.jetbrains.codeWithMe.model.j.a(actions, bridgeKey, panel);
      Method attachMethod = com.jetbrains.codeWithMe.model.j.d(6386288874784676749L, key);
      try {
        attachMethod.invoke(actionsProvider, attachArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Runnable createCloseRunnable() {
    // Each call returns a new method reference bound to this dialog, so the Runnable always
    // confirms this instance.
    return this::confirm;
  }

  private void confirm() {
    try {
      long key = 132797816240913L;
      // Same routing as doOKAction: a method on this is invoked with a reseeded key and exit code
      // 0.
      Object[] args = com.jetbrains.codeWithMe.model.j.a(key ^ 0x74ec46ccebb8L, 0);
      Method method = com.jetbrains.codeWithMe.model.j.d(-471034700358208885L, key);
      try {
        method.invoke(this, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The Consumer registered in init; a null isDismissed throws NullPointerException when it is
   * unboxed.
   */
  private void updateOkButtonText(Boolean isDismissed) {
    try {
      long key = 35746876926547L;
      long checkKey = key ^ 0x581421c7606aL;
      long messageKey = key ^ 0x50cdcbc3a7c1L;
      int action = (int)(messageKey >>> 32);
      int sessionIndex = (int)(messageKey << 32 >>> 56);
      int listenerIndex = (int)(messageKey << 40 >>> 40);
      long textKey = key ^ 0x62c063311879L;
      // With a zero state, the incoming flag alone decides the text. Otherwise, a true flag goes
      // to the fixed message, and a false one asks the SessionListener with checkKey and tests
      // that answer.
      int state = InProductNotificationBridge.getState();
      String localizedText;
      resolved:
      {
        SessionListener listener;
        fromPresenter:
        {
          IllegalArgumentException failure;
          useMessage:
          {
            boolean dismissed;
            checked:
            {
              IllegalArgumentException caught;
              IllegalArgumentException rethrown;
              failed:
              {
                try {
                  dismissed = isDismissed;
                  if (state == 0) {
                    break checked;
                  }
                  if (dismissed) {
                    break useMessage;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw propagate(e);
                  }
                  catch (IllegalArgumentException e2) {
                    caught = e2;
                    break failed;
                  }
                }
                try {
                  try {
                    listener = (SessionListener)com.jetbrains.codeWithMe.model.j.c(-6327533703855610278L, key).get(this);
                    if (state == 0) {
                      break fromPresenter;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    caught = e;
                    break failed;
                  }
                  Object[] args = com.jetbrains.codeWithMe.model.j.a(checkKey);
                  Method method = com.jetbrains.codeWithMe.model.j.d(-6326996474919804563L, key);
                  SessionListener receiver = listener;
                  try {
                    dismissed = (Boolean)method.invoke(receiver, args);
                    break checked;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException e) {
                  rethrown = e;
                  throw propagate(rethrown);
                }
              }
              try {
                throw propagate(caught);
              }
              catch (IllegalArgumentException e) {
                rethrown = e;
              }
              throw propagate(rethrown);
            }
            try {
              // true selects a fixed decoded message through the static lookup with messageKey's
              // parts; false takes text derived from the SessionListener field and textKey.
              if (dismissed) {
                break useMessage;
              }
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw propagate(failure);
            }
            listener = (SessionListener)com.jetbrains.codeWithMe.model.j.c(-6327533703855610278L, key).get(this);
            break fromPresenter;
          }
          try {
            Object[] args = com.jetbrains.codeWithMe.model.j.a(action, (byte)sessionIndex, listenerIndex,
              decodeString(-135919590 - -(char)-2294, -135919590 - -(char)-16965, (int)key), new Object[0]);
            Method method = com.jetbrains.codeWithMe.model.j.d(-6109367473635174872L, key);
            try {
              localizedText = (String)method.invoke(null, args);
              break resolved;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw propagate(failure);
        }
        Object[] args = com.jetbrains.codeWithMe.model.j.a(listener, textKey);
        Method method = com.jetbrains.codeWithMe.model.j.d(-6327079719837481840L, key);
        try {
          localizedText = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // setOKButtonText applies whichever text the branches above produced.
      setOKButtonText(localizedText);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from one of two decoded format strings and throws it: code 2 gives
   * IllegalStateException, and any other code gives IllegalArgumentException. It never returns
   * normally.
   */
  private static void throwFormattedError(int errorCode) {
    long key = 40439587387870L;
    int state = InProductNotificationBridge.getState();
    String format;
    formatChosen:
    {
      try {
        // Code 2 picks the second format; every other code picks the first.
        switch (errorCode) {
          case 2:
            break;
          default:
            format = decodeString(-1824625470 + -(char)-32742, -1824625470 + -(char)-25758, (int)key);
            break formatChosen;
        }
      }
      catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      format = decodeString(-1824625470 + -(char)-32745, -1824625470 + -(char)-18214, (int)key);
    }
    int argCount;
    counted:
    {
      IllegalArgumentException failure;
      try {
        argCount = errorCode;
        if (state == 0) {
          break counted;
        }
        // With a nonzero state, code 2 sizes the argument array to 2 and any other code sizes it
        // to 3.
        switch (argCount) {
          case 2:
            argCount = 2;
            break counted;
          default:
            break;
        }
      }
      catch (IllegalArgumentException e) {
        try {
          throw propagate(e);
        }
        catch (IllegalArgumentException e2) {
          failure = e2;
          throw propagate(failure);
        }
      }
      try {
        argCount = 3;
        break counted;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw propagate(failure);
    }
    Object[] args;
    filled:
    {
      IllegalArgumentException failure;
      second:
      {
        IllegalArgumentException caught;
        failed:
        {
          first:
          {
            IllegalArgumentException rethrown;
            firstFailed:
            {
              try {
                args = new Object[argCount];
                if (state == 0) {
                  break filled;
                }
                // With a nonzero state, slot 0 gets a decoded argument chosen by code: one for
                // code 1, another for code 2, and a third for all other codes.
                switch (errorCode) {
                  case 1:
                    break first;
                  case 2:
                    break second;
                  default:
                    break;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw propagate(e);
                }
                catch (IllegalArgumentException e2) {
                  rethrown = e2;
                  break firstFailed;
                }
              }
              try {
                try {
                  args[0] = decodeString(-1824625470 + -(char)-32744, -1824625470 + -(char)-11175, (int)key);
                  if (state == 0) {
                    break first;
                  }
                  break filled;
                }
                catch (IllegalArgumentException e) {
                  rethrown = e;
                }
              }
              catch (IllegalArgumentException e) {
                caught = e;
                break failed;
              }
            }
            try {
              throw propagate(rethrown);
            }
            catch (IllegalArgumentException e) {
              caught = e;
              break failed;
            }
          }
          try {
            try {
              args[0] = decodeString(-1824625470 + -(char)-32739, -1824625470 + -(char)-5702, (int)key);
              if (state == 0) {
                break second;
              }
              break filled;
            }
            catch (IllegalArgumentException e) {
              caught = e;
            }
          }
          catch (IllegalArgumentException e) {
            failure = e;
            throw propagate(failure);
          }
        }
        try {
          throw propagate(caught);
        }
        catch (IllegalArgumentException e) {
          failure = e;
          throw propagate(failure);
        }
      }
      try {
        args[0] = decodeString(-1824625470 + -(char)-32738, 1824625470 + (char)-26952, (int)key);
        break filled;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw propagate(failure);
    }
    secondFilled:
    {
      IllegalArgumentException failure;
      try {
        switch (errorCode) {
          case 2:
            break;
          default:
            args[1] = decodeString(-1824625470 + -(char)-32741, -1824625470 + -(char)-9136, (int)key);
            if (state == 0) {
              break;
            }
            break secondFilled;
        }
      }
      catch (IllegalArgumentException e) {
        try {
          throw propagate(e);
        }
        catch (IllegalArgumentException e2) {
          failure = e2;
          throw propagate(failure);
        }
      }
      try {
        args[1] = decodeString(-1824625470 + -(char)-32740, 1824625470 + (char)-26804, (int)key);
        break secondFilled;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw propagate(failure);
    }
    try {
      // Slot 2 is filled only for codes other than 2, matching the three-slot array those codes
      // get.
      switch (errorCode) {
        case 2:
          break;
        default:
          args[2] = decodeString(-1824625470 + -(char)-32735, -1824625470 + -(char)-18511, (int)key);
          break;
      }
    }
    catch (IllegalArgumentException e) {
      try {
        throw propagate(e);
      }
      catch (IllegalArgumentException e2) {
        throw propagate(e2);
      }
    }
    RuntimeException error;
    created:
    {
      String message;
      try {
        // String.format fills the chosen format with the collected arguments before the exception
        // type is picked.
        message = String.format(format, args);
        switch (errorCode) {
          case 2:
            break;
          default:
            error = new IllegalArgumentException(message);
            break created;
        }
      }
      catch (IllegalArgumentException e) {
        throw propagate(e);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  /**
   * Returns its argument unchanged, so throw propagate(e) rethrows e itself.
   */
  private static IllegalArgumentException propagate(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns the text for one slot: keyA and seed locate the slot, and keyB and seed derive the two
   * starting keys used to restore it.
   */
  private static String decodeString(int keyA, int keyB, int seed) {
    // The slot index comes from keyA, seed and a fixed constant, kept to 16 bits; it must land in
    // 0..12, the length of decoded and cache, or the array access throws.
    int key = (keyA ^ seed ^ 21875) & 65535;
    // Each slot is restored at most once per call that finds it empty; later calls return the
    // cached, interned string.
    if (cache[key] == null) {
      char[] data = decoded[key].toCharArray();
      int mask0 = 0;
      // The low byte of the first stored char selects mask0 from a 256-entry table: values 0 to
      // 254 are listed, and 255 takes the default.
      switch (data[0] & 255) {
        case 0: {
          mask0 = 49;
          break;
        }
        case 1: {
          mask0 = 241;
          break;
        }
        case 2: {
          mask0 = 12;
          break;
        }
        case 3: {
          mask0 = 170;
          break;
        }
        case 4: {
          mask0 = 162;
          break;
        }
        case 5: {
          mask0 = 93;
          break;
        }
        case 6: {
          mask0 = 246;
          break;
        }
        case 7: {
          mask0 = 210;
          break;
        }
        case 8: {
          mask0 = 59;
          break;
        }
        case 9: {
          mask0 = 6;
          break;
        }
        case 10: {
          mask0 = 189;
          break;
        }
        case 11: {
          mask0 = 47;
          break;
        }
        case 12: {
          mask0 = 96;
          break;
        }
        case 13: {
          mask0 = 23;
          break;
        }
        case 14: {
          mask0 = 66;
          break;
        }
        case 15: {
          mask0 = 252;
          break;
        }
        case 16: {
          mask0 = 195;
          break;
        }
        case 17: {
          mask0 = 137;
          break;
        }
        case 18: {
          mask0 = 57;
          break;
        }
        case 19: {
          mask0 = 196;
          break;
        }
        case 20: {
          mask0 = 33;
          break;
        }
        case 21: {
          mask0 = 17;
          break;
        }
        case 22: {
          mask0 = 127;
          break;
        }
        case 23: {
          mask0 = 243;
          break;
        }
        case 24: {
          mask0 = 58;
          break;
        }
        case 25: {
          mask0 = 233;
          break;
        }
        case 26: {
          mask0 = 187;
          break;
        }
        case 27: {
          mask0 = 120;
          break;
        }
        case 28: {
          mask0 = 237;
          break;
        }
        case 29: {
          mask0 = 124;
          break;
        }
        case 30: {
          mask0 = 217;
          break;
        }
        case 31: {
          mask0 = 86;
          break;
        }
        case 32: {
          mask0 = 141;
          break;
        }
        case 33: {
          mask0 = 31;
          break;
        }
        case 34: {
          mask0 = 1;
          break;
        }
        case 35: {
          mask0 = 69;
          break;
        }
        case 36: {
          mask0 = 83;
          break;
        }
        case 37: {
          mask0 = 117;
          break;
        }
        case 38: {
          mask0 = 209;
          break;
        }
        case 39: {
          mask0 = 200;
          break;
        }
        case 40: {
          mask0 = 90;
          break;
        }
        case 41: {
          mask0 = 155;
          break;
        }
        case 42: {
          mask0 = 63;
          break;
        }
        case 43: {
          mask0 = 140;
          break;
        }
        case 44: {
          mask0 = 224;
          break;
        }
        case 45: {
          mask0 = 27;
          break;
        }
        case 46: {
          mask0 = 215;
          break;
        }
        case 47: {
          mask0 = 53;
          break;
        }
        case 48: {
          mask0 = 65;
          break;
        }
        case 49: {
          mask0 = 125;
          break;
        }
        case 50: {
          mask0 = 129;
          break;
        }
        case 51: {
          mask0 = 88;
          break;
        }
        case 52: {
          mask0 = 19;
          break;
        }
        case 53: {
          mask0 = 130;
          break;
        }
        case 54: {
          mask0 = 159;
          break;
        }
        case 55: {
          mask0 = 150;
          break;
        }
        case 56: {
          mask0 = 44;
          break;
        }
        case 57: {
          mask0 = 175;
          break;
        }
        case 58: {
          mask0 = 62;
          break;
        }
        case 59: {
          mask0 = 171;
          break;
        }
        case 60: {
          mask0 = 191;
          break;
        }
        case 61: {
          mask0 = 55;
          break;
        }
        case 62: {
          mask0 = 163;
          break;
        }
        case 63: {
          mask0 = 206;
          break;
        }
        case 64: {
          mask0 = 204;
          break;
        }
        case 65: {
          mask0 = 245;
          break;
        }
        case 66: {
          mask0 = 148;
          break;
        }
        case 67: {
          mask0 = 9;
          break;
        }
        case 68: {
          mask0 = 119;
          break;
        }
        case 69: {
          mask0 = 110;
          break;
        }
        case 70: {
          mask0 = 253;
          break;
        }
        case 71: {
          mask0 = 226;
          break;
        }
        case 72: {
          mask0 = 231;
          break;
        }
        case 73: {
          mask0 = 219;
          break;
        }
        case 74: {
          mask0 = 52;
          break;
        }
        case 75: {
          mask0 = 94;
          break;
        }
        case 76: {
          mask0 = 169;
          break;
        }
        case 77: {
          mask0 = 115;
          break;
        }
        case 78: {
          mask0 = 201;
          break;
        }
        case 79: {
          mask0 = 239;
          break;
        }
        case 80: {
          mask0 = 199;
          break;
        }
        case 81: {
          mask0 = 95;
          break;
        }
        case 82: {
          mask0 = 254;
          break;
        }
        case 83: {
          mask0 = 15;
          break;
        }
        case 84: {
          mask0 = 154;
          break;
        }
        case 85: {
          mask0 = 179;
          break;
        }
        case 86: {
          mask0 = 220;
          break;
        }
        case 87: {
          mask0 = 61;
          break;
        }
        case 88: {
          mask0 = 22;
          break;
        }
        case 89: {
          mask0 = 152;
          break;
        }
        case 90: {
          mask0 = 106;
          break;
        }
        case 91: {
          mask0 = 235;
          break;
        }
        case 92: {
          mask0 = 54;
          break;
        }
        case 93: {
          mask0 = 39;
          break;
        }
        case 94: {
          mask0 = 160;
          break;
        }
        case 95: {
          mask0 = 166;
          break;
        }
        case 96: {
          mask0 = 234;
          break;
        }
        case 97: {
          mask0 = 218;
          break;
        }
        case 98: {
          mask0 = 211;
          break;
        }
        case 99: {
          mask0 = 232;
          break;
        }
        case 100: {
          mask0 = 213;
          break;
        }
        case 101: {
          mask0 = 135;
          break;
        }
        case 102: {
          mask0 = 43;
          break;
        }
        case 103: {
          mask0 = 147;
          break;
        }
        case 104: {
          mask0 = 30;
          break;
        }
        case 105: {
          mask0 = 190;
          break;
        }
        case 106: {
          mask0 = 7;
          break;
        }
        case 107: {
          mask0 = 192;
          break;
        }
        case 108: {
          mask0 = 87;
          break;
        }
        case 109: {
          mask0 = 251;
          break;
        }
        case 110: {
          mask0 = 105;
          break;
        }
        case 111: {
          mask0 = 92;
          break;
        }
        case 112: {
          mask0 = 68;
          break;
        }
        case 113: {
          mask0 = 46;
          break;
        }
        case 114: {
          mask0 = 157;
          break;
        }
        case 115: {
          mask0 = 207;
          break;
        }
        case 116: {
          mask0 = 103;
          break;
        }
        case 117: {
          mask0 = 77;
          break;
        }
        case 118: {
          mask0 = 144;
          break;
        }
        case 119: {
          mask0 = 75;
          break;
        }
        case 120: {
          mask0 = 70;
          break;
        }
        case 121: {
          mask0 = 34;
          break;
        }
        case 122: {
          mask0 = 84;
          break;
        }
        case 123: {
          mask0 = 60;
          break;
        }
        case 124: {
          mask0 = 181;
          break;
        }
        case 125: {
          mask0 = 223;
          break;
        }
        case 126: {
          mask0 = 3;
          break;
        }
        case 127: {
          mask0 = 48;
          break;
        }
        case 128: {
          mask0 = 194;
          break;
        }
        case 129: {
          mask0 = 40;
          break;
        }
        case 130: {
          mask0 = 222;
          break;
        }
        case 131: {
          mask0 = 97;
          break;
        }
        case 132: {
          mask0 = 20;
          break;
        }
        case 133: {
          mask0 = 203;
          break;
        }
        case 134: {
          mask0 = 91;
          break;
        }
        case 135: {
          mask0 = 182;
          break;
        }
        case 136: {
          mask0 = 168;
          break;
        }
        case 137: {
          mask0 = 111;
          break;
        }
        case 138: {
          mask0 = 167;
          break;
        }
        case 139: {
          mask0 = 64;
          break;
        }
        case 140: {
          mask0 = 79;
          break;
        }
        case 141: {
          mask0 = 134;
          break;
        }
        case 142: {
          mask0 = 121;
          break;
        }
        case 143: {
          mask0 = 185;
          break;
        }
        case 144: {
          mask0 = 45;
          break;
        }
        case 145: {
          mask0 = 37;
          break;
        }
        case 146: {
          mask0 = 98;
          break;
        }
        case 147: {
          mask0 = 56;
          break;
        }
        case 148: {
          mask0 = 89;
          break;
        }
        case 149: {
          mask0 = 227;
          break;
        }
        case 150: {
          mask0 = 25;
          break;
        }
        case 151: {
          mask0 = 133;
          break;
        }
        case 152: {
          mask0 = 229;
          break;
        }
        case 153: {
          mask0 = 145;
          break;
        }
        case 154: {
          mask0 = 104;
          break;
        }
        case 155: {
          mask0 = 225;
          break;
        }
        case 156: {
          mask0 = 248;
          break;
        }
        case 157: {
          mask0 = 35;
          break;
        }
        case 158: {
          mask0 = 26;
          break;
        }
        case 159: {
          mask0 = 118;
          break;
        }
        case 160: {
          mask0 = 2;
          break;
        }
        case 161: {
          mask0 = 177;
          break;
        }
        case 162: {
          mask0 = 74;
          break;
        }
        case 163: {
          mask0 = 126;
          break;
        }
        case 164: {
          mask0 = 188;
          break;
        }
        case 165: {
          mask0 = 184;
          break;
        }
        case 166: {
          mask0 = 108;
          break;
        }
        case 167: {
          mask0 = 80;
          break;
        }
        case 168: {
          mask0 = 112;
          break;
        }
        case 169: {
          mask0 = 76;
          break;
        }
        case 170: {
          mask0 = 198;
          break;
        }
        case 171: {
          mask0 = 228;
          break;
        }
        case 172: {
          mask0 = 247;
          break;
        }
        case 173: {
          mask0 = 131;
          break;
        }
        case 174: {
          mask0 = 153;
          break;
        }
        case 175: {
          mask0 = 71;
          break;
        }
        case 176: {
          mask0 = 165;
          break;
        }
        case 177: {
          mask0 = 8;
          break;
        }
        case 178: {
          mask0 = 85;
          break;
        }
        case 179: {
          mask0 = 16;
          break;
        }
        case 180: {
          mask0 = 172;
          break;
        }
        case 181: {
          mask0 = 216;
          break;
        }
        case 182: {
          mask0 = 212;
          break;
        }
        case 183: {
          mask0 = 113;
          break;
        }
        case 184: {
          mask0 = 21;
          break;
        }
        case 185: {
          mask0 = 173;
          break;
        }
        case 186: {
          mask0 = 158;
          break;
        }
        case 187: {
          mask0 = 151;
          break;
        }
        case 188: {
          mask0 = 174;
          break;
        }
        case 189: {
          mask0 = 205;
          break;
        }
        case 190: {
          mask0 = 107;
          break;
        }
        case 191: {
          mask0 = 14;
          break;
        }
        case 192: {
          mask0 = 29;
          break;
        }
        case 193: {
          mask0 = 50;
          break;
        }
        case 194: {
          mask0 = 242;
          break;
        }
        case 195: {
          mask0 = 32;
          break;
        }
        case 196: {
          mask0 = 5;
          break;
        }
        case 197: {
          mask0 = 114;
          break;
        }
        case 198: {
          mask0 = 0;
          break;
        }
        case 199: {
          mask0 = 250;
          break;
        }
        case 200: {
          mask0 = 101;
          break;
        }
        case 201: {
          mask0 = 28;
          break;
        }
        case 202: {
          mask0 = 221;
          break;
        }
        case 203: {
          mask0 = 176;
          break;
        }
        case 204: {
          mask0 = 73;
          break;
        }
        case 205: {
          mask0 = 136;
          break;
        }
        case 206: {
          mask0 = 208;
          break;
        }
        case 207: {
          mask0 = 149;
          break;
        }
        case 208: {
          mask0 = 38;
          break;
        }
        case 209: {
          mask0 = 13;
          break;
        }
        case 210: {
          mask0 = 214;
          break;
        }
        case 211: {
          mask0 = 180;
          break;
        }
        case 212: {
          mask0 = 78;
          break;
        }
        case 213: {
          mask0 = 186;
          break;
        }
        case 214: {
          mask0 = 249;
          break;
        }
        case 215: {
          mask0 = 18;
          break;
        }
        case 216: {
          mask0 = 164;
          break;
        }
        case 217: {
          mask0 = 146;
          break;
        }
        case 218: {
          mask0 = 81;
          break;
        }
        case 219: {
          mask0 = 82;
          break;
        }
        case 220: {
          mask0 = 11;
          break;
        }
        case 221: {
          mask0 = 156;
          break;
        }
        case 222: {
          mask0 = 42;
          break;
        }
        case 223: {
          mask0 = 102;
          break;
        }
        case 224: {
          mask0 = 72;
          break;
        }
        case 225: {
          mask0 = 193;
          break;
        }
        case 226: {
          mask0 = 41;
          break;
        }
        case 227: {
          mask0 = 132;
          break;
        }
        case 228: {
          mask0 = 255;
          break;
        }
        case 229: {
          mask0 = 123;
          break;
        }
        case 230: {
          mask0 = 161;
          break;
        }
        case 231: {
          mask0 = 197;
          break;
        }
        case 232: {
          mask0 = 183;
          break;
        }
        case 233: {
          mask0 = 67;
          break;
        }
        case 234: {
          mask0 = 109;
          break;
        }
        case 235: {
          mask0 = 238;
          break;
        }
        case 236: {
          mask0 = 36;
          break;
        }
        case 237: {
          mask0 = 178;
          break;
        }
        case 238: {
          mask0 = 122;
          break;
        }
        case 239: {
          mask0 = 138;
          break;
        }
        case 240: {
          mask0 = 236;
          break;
        }
        case 241: {
          mask0 = 202;
          break;
        }
        case 242: {
          mask0 = 128;
          break;
        }
        case 243: {
          mask0 = 139;
          break;
        }
        case 244: {
          mask0 = 230;
          break;
        }
        case 245: {
          mask0 = 51;
          break;
        }
        case 246: {
          mask0 = 143;
          break;
        }
        case 247: {
          mask0 = 116;
          break;
        }
        case 248: {
          mask0 = 4;
          break;
        }
        case 249: {
          mask0 = 240;
          break;
        }
        case 250: {
          mask0 = 244;
          break;
        }
        case 251: {
          mask0 = 100;
          break;
        }
        case 252: {
          mask0 = 142;
          break;
        }
        case 253: {
          mask0 = 10;
          break;
        }
        case 254: {
          mask0 = 99;
          break;
        }
        default:
          mask0 = 24;
      }
      int mixed;
      // key0 is the low byte of keyB ^ seed minus mask0, wrapped into 0..255. Example: a low byte
      // of 10 and a mask0 of 49 give -39, which becomes 217.
      int key0 = ((mixed = keyB ^ seed) & 255) - mask0;
      if (key0 < 0) {
        key0 += 256;
      }
      // key1 does the same with the second byte of keyB ^ seed.
      int key1 = ((mixed & 65535) >>> 8) - mask0;
      if (key1 < 0) {
        key1 += 256;
      }
      // Even positions use key0 and odd ones key1. After each char, that key is rotated right by 3
      // within 8 bits and XORed with the restored char, so every output depends on those before
      // it. Example: key0 = 3 rotates to 96 (3 >>> 3 is 0, 3 << 5 is 96) before the XOR.
      for (int j = 0; j < data.length; j++) {
        if (j % 2 == 0) {
          data[j] ^= key0;
          key0 = ((key0 >>> 3 | key0 << 5) ^ data[j]) & 255;
        }
        else {
          data[j] ^= key1;
          key1 = ((key1 >>> 3 | key1 << 5) ^ data[j]) & 255;
        }
      }

      // Interned, so equal results share one instance, and it is stored so the slot is not
      // restored again.
      cache[key] = new String(data).intern();
    }
    return cache[key];
  }

  /**
   * Casts to the caller-inferred T. With erasure the cast is unchecked, so any Throwable, checked
   * ones included, propagates unchanged without a throws clause. The RuntimeException return type
   * lets callers write throw sneakyThrow(e), which marks the path as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
