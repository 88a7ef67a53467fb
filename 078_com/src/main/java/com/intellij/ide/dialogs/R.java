package com.intellij.ide.dialogs;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.p;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class R implements M {
  private static final Dimension t;
  private static final Executor O;
  private final com.intellij.ide.l.b.l.q l;
  private static final String[] a;
  private static final String[] b;

  // Unpacks the encoded string table: segments are length-prefixed, the first one has a fixed length.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = '!';
    int position = -1;
    int xorKey = 104;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 63;
            break;
          case 1:
            mask = 73;
            break;
          case 2:
            mask = 47;
            break;
          case 3:
            mask = 55;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 33;
            break;
          default:
            mask = 65;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0019';
      position = -1;
      xorKey = 101;
      secondPart = true;
    }
    a = decoded;
    b = new String[15];
    t = new Dimension(860, 580);
    O = runnable -> SwingUtilities.invokeLater(runnable);
  }

  public R() {
    try {
      long key = 72191574419907L;
      this.l = new com.intellij.ide.l.b.l.q((Executor) p.c(3123507523319835169L, key).get(null));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void l(_h session, long key) {
    try {
      long instanceSeed = key ^ 0x1b82946731dcL;
      long instanceKey = instanceSeed >>> 16;
      int instanceSalt = (int) (instanceSeed << 48 >>> 48);
      long enabledKey = key ^ 0x4b3c38779aeL;
      long modalSeed = key ^ 0x2378f5d519e0L;
      long modalKey = modalSeed >>> 16;
      int modalSalt = (int) (modalSeed << 48 >>> 48);
      long stateKey = key ^ 0x5e2ad3b1bae5L;
      long updateSeed = key ^ 0x15146a31a694L;
      long updateKey = updateSeed >>> 16;
      int updateSalt = (int) (updateSeed << 48 >>> 48);
      long fallbackKey = key ^ 0x1f141d45ac54L;
      long sessionCheckKey = key ^ 0x556e029036e4L;
      long smallKey = key ^ 0x7abae87d0df0L;
      long targetSeed = key ^ 0x1af8fccba75fL;
      long targetKey = targetSeed >>> 16;
      int targetSalt = (int) (targetSeed << 48 >>> 48);
      long noticeCheckKey = key ^ 0x490e15d622e5L;
      long noticeKey = key ^ 0x96b0e7a9dc0L;
      boolean flag = s.t();
      Object[] instanceArgs = p.a(instanceKey, (char) instanceSalt);
      Method instanceMethod = p.d(7074946385714584425L, key);
      com.intellij.ide.l.I instance;
      try {
        instance = (com.intellij.ide.l.I) instanceMethod.invoke(null, instanceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean skipStateCheck = false;
      try {
        _6 options = new _6();
        Object[] enabledArgs = p.a(enabledKey);
        Method enabledMethod = p.d(7117137550981215307L, key);
        boolean enabled;
        try {
          enabled = (Boolean) enabledMethod.invoke(instance, enabledArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key > 0L && !flag) {
          if (enabled) {
            Object[] modalArgs = p.a(modalKey, session, options, (char) modalSalt);
            Method modalMethod = p.d(7052392982988859393L, key);
            DialogWrapper modalDialog;
            try {
              modalDialog = (DialogWrapper) modalMethod.invoke(this, modalArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            modalDialog.show();
            return;
          }
          Object[] fallbackArgs = p.a(fallbackKey);
          Method fallbackMethod = p.d(7051582403970990873L, key);
          try {
            enabled = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean resolveTarget = true;
        if (flag) {
          if (!enabled) {
            Object[] smallArgs = p.a(smallKey, session, options);
            Method smallMethod = p.d(7052580600139926148L, key);
            DialogWrapper smallDialog;
            try {
              smallDialog = (DialogWrapper) smallMethod.invoke(this, smallArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            smallDialog.show();
            return;
          }
        }
        else if (enabled) {
          if (key <= 0L) {
            resolveTarget = false;
          }
          else {
            Object[] sessionCheckArgs = p.a(sessionCheckKey, session);
            Method sessionCheckMethod = p.d(7052508572454351627L, key);
            try {
              enabled = (Boolean) sessionCheckMethod.invoke(null, sessionCheckArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!enabled) {
              Object[] smallArgs = p.a(smallKey, session, options);
              Method smallMethod = p.d(7052580600139926148L, key);
              DialogWrapper smallDialog;
              try {
                smallDialog = (DialogWrapper) smallMethod.invoke(this, smallArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              smallDialog.show();
              return;
            }
          }
        }
        Object target = session;
        if (resolveTarget) {
          Object[] targetArgs = p.a(targetKey, (char) targetSalt);
          Method targetMethod = p.d(7073320529057517324L, key);
          try {
            target = targetMethod.invoke(session, targetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        com.intellij.ide.l.G targetInfo = (com.intellij.ide.l.G) target;
        if (key < 0L) {
          skipStateCheck = true;
          return;
        }
        if (flag) {
          return;
        }
        Object[] stateArgs = p.a(stateKey, session);
        Method stateMethod = p.d(7052449153969511118L, key);
        boolean state;
        try {
          state = (Boolean) stateMethod.invoke(null, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!state) {
          Object[] noticeCheckArgs = p.a(noticeCheckKey, targetInfo);
          Method noticeCheckMethod = p.d(7051660515251231053L, key);
          Boolean showNotice;
          try {
            showNotice = (Boolean) noticeCheckMethod.invoke(null, noticeCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (showNotice) {
            Object[] messageArgs = p.a(targetInfo);
            Method messageMethod = p.d(6994691947680899362L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(session, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            new _f(message, noticeKey).show();
          }
        }
        Object[] modalArgs = p.a(modalKey, session, options, (char) modalSalt);
        Method modalMethod = p.d(7052392982988859393L, key);
        DialogWrapper modalDialog;
        try {
          modalDialog = (DialogWrapper) modalMethod.invoke(this, modalArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        modalDialog.show();
      }
      finally {
        boolean state;
        if (skipStateCheck) {
          state = flag;
        }
        else {
          Object[] stateArgs = p.a(stateKey, session);
          Method stateMethod = p.d(7052449153969511118L, key);
          try {
            state = (Boolean) stateMethod.invoke(null, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!flag) {
          state = !state;
        }
        Object[] updateArgs = p.a(updateKey, (char) updateSalt, state);
        Method updateMethod = p.d(7051755536533039844L, key);
        try {
          updateMethod.invoke(session, updateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private DialogWrapper t(long key, @NotNull _h session, @NotNull _6 options) {
    try {
      long contextSeed = key ^ 0x604214b6aaafL;
      long contextKey = contextSeed >>> 16;
      int contextSalt = (int) (contextSeed << 48 >>> 48);
      long builderSeed = key ^ 0x61cde7c3211eL;
      long builderKey = builderSeed >>> 16;
      int builderSalt = (int) (builderSeed << 48 >>> 48);
      long optionsKey = key ^ 0x245575b92fa4L;
      long dialogKey = key ^ 0x441fa7450074L;
      boolean flag = s.t();
      if (options == null) {
        Object[] reportArgs = p.a(0);
        Method reportMethod = p.d(7794918368316406623L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object scheduler = p.c(7795142810458717720L, key).get(this);
      Object[] contextArgs = p.a(contextKey, (char) contextSalt);
      Method contextMethod = p.d(8059474319808299772L, key);
      Object context;
      try {
        context = contextMethod.invoke(session, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = p.a(session, builderKey, (char) builderSalt, context);
      Method builderMethod = p.d(7795301669118736667L, key);
      com.intellij.ide.l.b.l.p builder;
      try {
        builder = (com.intellij.ide.l.b.l.p) builderMethod.invoke(scheduler, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionsArgs = p.a(p.c(7846871879394928036L, key).get(null), optionsKey, options);
      Method optionsMethod = p.d(7847221416268752467L, key);
      try {
        optionsMethod.invoke(builder, optionsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      k dialog = new k(builder, session, dialogKey);
      if (key <= 0L) {
        return dialog;
      }
      int size = JBUI.scale(720);
      if (!flag) {
        dialog.setSize(size, JBUI.scale(562));
        if (dialog != null) {
          return dialog;
        }
        size = 1;
      }
      Object[] reportArgs = p.a(size);
      Method reportMethod = p.d(7794918368316406623L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return dialog;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private DialogWrapper l(long key, @NotNull _h session, @NotNull _6 options, char salt) {
    try {
      long combinedKey = key << 16 | (long) salt << 48 >>> 48;
      long targetSeed = combinedKey ^ 0x3980091ebebfL;
      long targetKey = targetSeed >>> 16;
      int targetSalt = (int) (targetSeed << 48 >>> 48);
      long hostKey = combinedKey ^ 0x20e9de3dc6e0L;
      long builderKey = combinedKey ^ 0x1fd8cd04105dL;
      long optionsKey = combinedKey ^ 0x7d9768113bb4L;
      long dialogSeed = combinedKey ^ 0x1dd67075964fL;
      long dialogKey = dialogSeed >>> 16;
      int dialogSalt = (int) (dialogSeed << 48 >>> 48);
      boolean flag = s.t();
      if (options == null) {
        Object[] reportArgs = p.a(2);
        Method reportMethod = p.d(8664157360404737871L, combinedKey);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ArrayList<Object> participants = new ArrayList<>();
      Object[] targetArgs = p.a(targetKey, (char) targetSalt);
      Method targetMethod = p.d(8919758339716847340L, combinedKey);
      com.intellij.ide.l.G target;
      try {
        target = (com.intellij.ide.l.G) targetMethod.invoke(session, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) {
        if (target != null) {
          Object[] addArgs = p.a(target);
          Method addMethod = p.d(8935047579533256564L, combinedKey);
          try {
            addMethod.invoke(participants, addArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] hostArgs = p.a(hostKey);
        Method hostMethod = p.d(8710258059163033705L, combinedKey);
        Object host;
        try {
          host = hostMethod.invoke(session, hostArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addHostArgs = p.a(host);
        Method addHostMethod = p.d(8698303902087928917L, combinedKey);
        try {
          addHostMethod.invoke(participants, addHostArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object scheduler = p.c(8664275699680209416L, combinedKey).get(this);
      Object[] builderArgs = p.a(session, participants, builderKey);
      Method builderMethod = p.d(8664305024343705599L, combinedKey);
      com.intellij.ide.codewithme.survey.Y builder;
      try {
        builder = (com.intellij.ide.codewithme.survey.Y) builderMethod.invoke(scheduler, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionsArgs = p.a(p.c(8716129545586880948L, combinedKey).get(null), optionsKey, options);
      Method optionsMethod = p.d(8716355954219774531L, combinedKey);
      try {
        optionsMethod.invoke(builder, optionsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      h dialog = new h(dialogKey, builder, (char) dialogSalt, session);
      dialog.pack();
      Dimension size = dialog.getSize();
      dialog.setSize(Math.max(size.width, ((Dimension) p.c(8663822743574261203L, combinedKey).get(null)).width),
                     Math.max(size.height, ((Dimension) p.c(8663822743574261203L, combinedKey).get(null)).height));
      if (key < 0L) {
        return dialog;
      }
      int modal = 1;
      if (!flag) {
        dialog.setModal(modal != 0);
        if (dialog != null) {
          return dialog;
        }
        modal = 3;
      }
      Object[] reportArgs = p.a(modal);
      Method reportMethod = p.d(8664157360404737871L, combinedKey);
      try {
        reportMethod.invoke(null, reportArgs);
        return dialog;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean t(long key, _h session) {
    try {
      long targetSeed = key ^ 0x44d22f7a1dbaL;
      long targetKey = targetSeed >>> 16;
      int targetSalt = (int) (targetSeed << 48 >>> 48);
      long entrySeed = key ^ 0x2f26023078e9L;
      long entryKey = entrySeed >>> 16;
      int entrySalt = (int) (entrySeed << 48 >>> 48);
      long stateKey = key ^ 0x51101497acc3L;
      long acceptedKey = key ^ 0x78c4e1dc651cL;
      boolean flag = s.t();
      Object[] targetArgs = p.a(targetKey, (char) targetSalt);
      Method targetMethod = p.d(-2824841491250006551L, key);
      com.intellij.ide.l.G target;
      try {
        target = (com.intellij.ide.l.G) targetMethod.invoke(session, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object entryValue = target;
      if (key >= 0L) {
        if (entryValue == null) {
          return true;
        }
        Object[] entryArgs = p.a(entryKey, (char) entrySalt, target);
        Method entryMethod = p.d(-2819362784707959802L, key);
        try {
          entryValue = entryMethod.invoke(session, entryArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.l.B entry = (com.intellij.ide.l.B) entryValue;
      Object stateValue = entry;
      if (key >= 0L) {
        if (!flag) {
          if (stateValue == null) {
            return true;
          }
        }
        Object[] stateArgs = p.a(stateKey);
        Method stateMethod = p.d(-2872979250847332169L, key);
        try {
          stateValue = stateMethod.invoke(stateValue, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.jbaccount.F.O state = (com.intellij.jbaccount.F.O) stateValue;
      Object acceptedValue = state;
      if (key > 0L) {
        if (!flag) {
          if (acceptedValue == null) {
            return false;
          }
        }
        Object[] acceptedArgs = p.a(acceptedKey);
        Method acceptedMethod = p.d(-2820348031660472952L, key);
        try {
          acceptedValue = acceptedMethod.invoke(acceptedValue, acceptedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean accepted = (Boolean) acceptedValue;
      if (flag) {
        return accepted;
      }
      if (accepted) {
        return false;
      }
      return true;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean l(@NotNull long key, @NotNull _h session) {
    try {
      long targetSeed = key ^ 0x4f96fe5b91bbL;
      long targetKey = targetSeed >>> 16;
      int targetSalt = (int) (targetSeed << 48 >>> 48);
      long lookupSeed = key ^ 0x1cab37285216L;
      long lookupKey = lookupSeed >>> 16;
      int lookupSalt = (int) (lookupSeed << 48 >>> 48);
      boolean checked = s.l();
      if (checked && session == null) {
        Object[] reportArgs = p.a(4);
        Method reportMethod = p.d(6285110967609557067L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] targetArgs = p.a(targetKey, (char) targetSalt);
      Method targetMethod = p.d(6110591832882919912L, key);
      com.intellij.ide.l.G target;
      try {
        target = (com.intellij.ide.l.G) targetMethod.invoke(session, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object found = target;
      if (key > 0L) {
        if (checked) {
          if (found == null) {
            return false;
          }
        }
        Object[] lookupArgs = p.a(found, lookupKey, session, (char) lookupSalt);
        Method lookupMethod = p.d(6285351858813272533L, key);
        try {
          found = lookupMethod.invoke(null, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.jbaccount.F.O state = (com.intellij.jbaccount.F.O) found;
      if (state != null) {
        return true;
      }
      return false;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean l(long key, _h session, Component parent) {
    try {
      long bundleKey = key ^ 0x3e6143d9e1f6L;
      boolean flag = s.t();
      Object[] confirmedArgs = p.d();
      Method confirmedMethod = p.d(6699951682560537036L, key);
      boolean confirmed;
      try {
        confirmed = (Boolean) confirmedMethod.invoke(session, confirmedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag) {
        return confirmed;
      }
      if (confirmed) {
        return true;
      }
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] contentArgs = p.a(a(-1731827910 + -(char) -10040, 1731827910 + 30100, (int) key), bundleKey,
                                 new Object[]{});
      Method contentMethod = p.d(6912284165887697489L, key);
      String content;
      try {
        content = (String) contentMethod.invoke(null, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = p.a(a(-1731827910 + -(char) -10041, 1731827910 + (char) -9258, (int) key), bundleKey,
                               new Object[0]);
      Method titleMethod = p.d(6912284165887697489L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] allowArgs = p.a(a(-1731827910 + -(char) -10038, -1731827910 + -(char) -32705, (int) key),
                               bundleKey, new Object[0]);
      Method allowMethod = p.d(6912284165887697489L, key);
      String allowAnswer;
      try {
        allowAnswer = (String) allowMethod.invoke(null, allowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] denyArgs = p.a(a(-1731827910 + -(char) -10039, 1731827910 + (char) -25647, (int) key),
                              bundleKey, new Object[0]);
      Method denyMethod = p.d(6912284165887697489L, key);
      String denyAnswer;
      try {
        denyAnswer = (String) denyMethod.invoke(null, denyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return allowAnswer.equals(new MessageDialogBuilder.Message(title, content)
                                  .buttons(new String[]{allowAnswer, denyAnswer}).defaultButton(denyAnswer)
                                  .show(null, parent));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static com.intellij.ide.l.O.H l(com.intellij.ide.l.b.l._r source, long key) {
    try {
      long presenterKey = key ^ 0x695ff5b14c90L;
      boolean flag = s.t();
      if (!flag && !(source instanceof com.intellij.ide.rpc.proxy.O)) {
        return null;
      }
      com.intellij.ide.rpc.proxy.O provider = (com.intellij.ide.rpc.proxy.O) source;
      Object[] presenterArgs = p.a(presenterKey);
      Method presenterMethod = p.d(5700582274556620775L, key);
      try {
        return (com.intellij.ide.l.O.H) presenterMethod.invoke(provider, presenterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws an IllegalStateException for indices 1 and 3, otherwise an IllegalArgumentException,
  // with a message formatted from the string table.
  private static void l(int index) {
    long key = 85771153168140L;
    boolean flag = s.t();
    String format;
    switch (index) {
      case 1:
      case 3:
        format = a(-656267490 - 8015, 656267490 + 6461, (int) key);
        break;
      default:
        format = a(-656267490 - 8016, 656267490 - 13143, (int) key);
        break;
    }
    int size = index;
    if (!flag) {
      switch (size) {
        case 1:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] values = new Object[size];
    if (!flag) {
      switch (index) {
        case 1:
        case 3:
          values[0] = a(-656267490 - 8017, -656267490 - -20796, (int) key);
          break;
        case 4:
          values[0] = a(-656267490 - 8028, 656267490 - 19821, (int) key);
          break;
        default:
          values[0] = a(-656267490 - 8018, -656267490 - 7597, (int) key);
          break;
      }
    }
    switch (index) {
      case 1:
        values[1] = a(-656267490 - 8030, -656267490 - 1252, (int) key);
        if (flag) {
          values[1] = a(-656267490 - 8029, -656267490 - -15107, (int) key);
        }
        break;
      case 3:
        values[1] = a(-656267490 - 8029, -656267490 - -15107, (int) key);
        break;
      default:
        values[1] = a(-656267490 - 8027, 656267490 + 8019, (int) key);
        if (flag) {
          values[1] = a(-656267490 - 8030, -656267490 - 1252, (int) key);
          values[1] = a(-656267490 - 8029, -656267490 - -15107, (int) key);
        }
        break;
    }
    switch (index) {
      case 1:
      case 3:
        if (flag) {
          values[2] = a(-656267490 - 8023, -656267490 - -7621, (int) key);
          values[2] = a(-656267490 - 8026, 656267490 - 13606, (int) key);
        }
        break;
      case 2:
        values[2] = a(-656267490 - 8023, -656267490 - -7621, (int) key);
        if (flag) {
          values[2] = a(-656267490 - 8026, 656267490 - 13606, (int) key);
        }
        break;
      case 4:
        values[2] = a(-656267490 - 8026, 656267490 - 13606, (int) key);
        break;
      default:
        values[2] = a(-656267490 - 8024, -656267490 - -14016, (int) key);
        if (flag) {
          values[2] = a(-656267490 - 8023, -656267490 - -7621, (int) key);
          values[2] = a(-656267490 - 8026, 656267490 - 13606, (int) key);
        }
        break;
    }
    String message = String.format(format, values);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 3:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  // Decodes an entry of the string table once and caches it.
  private static String a(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffd0c6) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case 0: mask = 250; break;
        case 1: mask = 254; break;
        case 2: mask = 99; break;
        case 3: mask = 244; break;
        case 4: mask = 86; break;
        case 5: mask = 27; break;
        case 6: mask = 221; break;
        case 7: mask = 36; break;
        case 8: mask = 107; break;
        case 9: mask = 64; break;
        case 10: mask = 210; break;
        case 11: mask = 214; break;
        case 12: mask = 137; break;
        case 13: mask = 194; break;
        case 14: mask = 131; break;
        case 15: mask = 125; break;
        case 16: mask = 112; break;
        case 17: mask = 79; break;
        case 18: mask = 22; break;
        case 19: mask = 133; break;
        case 20: mask = 11; break;
        case 21: mask = 228; break;
        case 22: mask = 88; break;
        case 23: mask = 81; break;
        case 24: mask = 234; break;
        case 25: mask = 82; break;
        case 26: mask = 94; break;
        case 27: mask = 100; break;
        case 28: mask = 179; break;
        case 29: mask = 159; break;
        case 30: mask = 51; break;
        case 31: mask = 191; break;
        case 32: mask = 136; break;
        case 33: mask = 108; break;
        case 34: mask = 85; break;
        case 35: mask = 161; break;
        case 36: mask = 163; break;
        case 37: mask = 0; break;
        case 38: mask = 235; break;
        case 39: mask = 12; break;
        case 40: mask = 198; break;
        case 41: mask = 218; break;
        case 42: mask = 49; break;
        case 43: mask = 25; break;
        case 44: mask = 50; break;
        case 45: mask = 226; break;
        case 46: mask = 53; break;
        case 47: mask = 199; break;
        case 48: mask = 227; break;
        case 49: mask = 122; break;
        case 50: mask = 130; break;
        case 51: mask = 33; break;
        case 52: mask = 1; break;
        case 53: mask = 184; break;
        case 54: mask = 98; break;
        case 55: mask = 158; break;
        case 56: mask = 232; break;
        case 57: mask = 138; break;
        case 58: mask = 58; break;
        case 59: mask = 239; break;
        case 60: mask = 217; break;
        case 61: mask = 34; break;
        case 62: mask = 162; break;
        case 63: mask = 240; break;
        case 64: mask = 105; break;
        case 65: mask = 90; break;
        case 66: mask = 177; break;
        case 67: mask = 181; break;
        case 68: mask = 204; break;
        case 69: mask = 69; break;
        case 70: mask = 89; break;
        case 71: mask = 106; break;
        case 72: mask = 3; break;
        case 73: mask = 219; break;
        case 74: mask = 132; break;
        case 75: mask = 187; break;
        case 76: mask = 84; break;
        case 77: mask = 128; break;
        case 78: mask = 236; break;
        case 79: mask = 157; break;
        case 80: mask = 155; break;
        case 81: mask = 8; break;
        case 82: mask = 148; break;
        case 83: mask = 38; break;
        case 84: mask = 176; break;
        case 85: mask = 166; break;
        case 86: mask = 186; break;
        case 87: mask = 5; break;
        case 88: mask = 144; break;
        case 89: mask = 209; break;
        case 90: mask = 192; break;
        case 91: mask = 55; break;
        case 92: mask = 63; break;
        case 93: mask = 146; break;
        case 94: mask = 97; break;
        case 95: mask = 71; break;
        case 96: mask = 135; break;
        case 97: mask = 45; break;
        case 98: mask = 72; break;
        case 99: mask = 66; break;
        case 100: mask = 140; break;
        case 101: mask = 225; break;
        case 102: mask = 247; break;
        case 103: mask = 120; break;
        case 104: mask = 175; break;
        case 105: mask = 200; break;
        case 106: mask = 255; break;
        case 107: mask = 15; break;
        case 108: mask = 44; break;
        case 109: mask = 242; break;
        case 110: mask = 62; break;
        case 111: mask = 115; break;
        case 112: mask = 173; break;
        case 113: mask = 141; break;
        case 114: mask = 237; break;
        case 115: mask = 213; break;
        case 116: mask = 109; break;
        case 117: mask = 73; break;
        case 118: mask = 95; break;
        case 119: mask = 183; break;
        case 120: mask = 28; break;
        case 121: mask = 129; break;
        case 122: mask = 19; break;
        case 123: mask = 117; break;
        case 124: mask = 39; break;
        case 125: mask = 229; break;
        case 126: mask = 74; break;
        case 127: mask = 197; break;
        case 128: mask = 156; break;
        case 129: mask = 75; break;
        case 130: mask = 202; break;
        case 131: mask = 57; break;
        case 132: mask = 171; break;
        case 133: mask = 205; break;
        case 134: mask = 121; break;
        case 135: mask = 26; break;
        case 136: mask = 24; break;
        case 137: mask = 222; break;
        case 138: mask = 167; break;
        case 139: mask = 30; break;
        case 140: mask = 126; break;
        case 141: mask = 31; break;
        case 142: mask = 251; break;
        case 143: mask = 42; break;
        case 144: mask = 150; break;
        case 145: mask = 10; break;
        case 146: mask = 91; break;
        case 147: mask = 48; break;
        case 148: mask = 29; break;
        case 149: mask = 92; break;
        case 150: mask = 43; break;
        case 151: mask = 172; break;
        case 152: mask = 233; break;
        case 153: mask = 207; break;
        case 154: mask = 188; break;
        case 155: mask = 190; break;
        case 156: mask = 78; break;
        case 157: mask = 67; break;
        case 158: mask = 47; break;
        case 159: mask = 68; break;
        case 160: mask = 230; break;
        case 161: mask = 59; break;
        case 162: mask = 70; break;
        case 163: mask = 111; break;
        case 164: mask = 7; break;
        case 165: mask = 41; break;
        case 166: mask = 182; break;
        case 167: mask = 169; break;
        case 168: mask = 189; break;
        case 169: mask = 20; break;
        case 170: mask = 4; break;
        case 171: mask = 253; break;
        case 172: mask = 238; break;
        case 173: mask = 160; break;
        case 174: mask = 40; break;
        case 175: mask = 252; break;
        case 176: mask = 185; break;
        case 177: mask = 168; break;
        case 178: mask = 145; break;
        case 179: mask = 60; break;
        case 180: mask = 13; break;
        case 181: mask = 87; break;
        case 182: mask = 174; break;
        case 183: mask = 118; break;
        case 184: mask = 178; break;
        case 185: mask = 76; break;
        case 186: mask = 151; break;
        case 187: mask = 224; break;
        case 188: mask = 16; break;
        case 189: mask = 149; break;
        case 190: mask = 215; break;
        case 191: mask = 196; break;
        case 192: mask = 46; break;
        case 193: mask = 61; break;
        case 194: mask = 243; break;
        case 195: mask = 203; break;
        case 196: mask = 65; break;
        case 197: mask = 142; break;
        case 198: mask = 18; break;
        case 199: mask = 127; break;
        case 200: mask = 102; break;
        case 201: mask = 216; break;
        case 202: mask = 139; break;
        case 203: mask = 52; break;
        case 204: mask = 212; break;
        case 205: mask = 208; break;
        case 206: mask = 9; break;
        case 207: mask = 248; break;
        case 208: mask = 195; break;
        case 209: mask = 56; break;
        case 210: mask = 119; break;
        case 211: mask = 21; break;
        case 212: mask = 116; break;
        case 213: mask = 17; break;
        case 214: mask = 164; break;
        case 215: mask = 6; break;
        case 216: mask = 220; break;
        case 217: mask = 2; break;
        case 218: mask = 77; break;
        case 219: mask = 124; break;
        case 220: mask = 101; break;
        case 221: mask = 93; break;
        case 222: mask = 134; break;
        case 223: mask = 23; break;
        case 224: mask = 123; break;
        case 225: mask = 241; break;
        case 226: mask = 170; break;
        case 227: mask = 96; break;
        case 228: mask = 113; break;
        case 229: mask = 110; break;
        case 230: mask = 180; break;
        case 231: mask = 223; break;
        case 232: mask = 246; break;
        case 233: mask = 153; break;
        case 234: mask = 211; break;
        case 235: mask = 165; break;
        case 236: mask = 103; break;
        case 237: mask = 201; break;
        case 238: mask = 193; break;
        case 239: mask = 249; break;
        case 240: mask = 231; break;
        case 241: mask = 83; break;
        case 242: mask = 14; break;
        case 243: mask = 35; break;
        case 244: mask = 104; break;
        case 245: mask = 114; break;
        case 246: mask = 80; break;
        case 247: mask = 152; break;
        case 248: mask = 206; break;
        case 249: mask = 245; break;
        case 250: mask = 143; break;
        case 251: mask = 37; break;
        case 252: mask = 154; break;
        case 253: mask = 32; break;
        case 254: mask = 147; break;
        default: mask = 54; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
