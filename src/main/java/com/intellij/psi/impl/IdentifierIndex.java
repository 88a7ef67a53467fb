/*
 * Keeps, for the files under one root directory, the set of words a lexer finds in each file's
 * text, together with the length value read when the file was indexed. update walks the tree and
 * re-extracts the words of each file that has no entry or whose current length differs from the
 * stored one, and getIdentifiers then returns a file's set. save writes the index as a shared
 * string table followed by one record per file (relative path, stored value, table indices), and
 * load reads that layout back and resolves paths against the same root. Entries sit in a
 * WeakHashMap keyed by PsiFile, so a file no longer referenced elsewhere drops out of the index.
 */
package com.intellij.psi.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.diagnostic.Diagnostic;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerImpl;
import com.intellij.progress.ProgressIndicator;
import com.intellij.progress.ProgressManager;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.NonJavaFile;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.WeakHashMap;

class IdentifierIndex {
  private PsiManagerImpl psiManager;
  private PsiDirectory root;
  private WeakHashMap entries = new WeakHashMap();//PsiFile => IndexEntry

  public IdentifierIndex(PsiManagerImpl psiManager, PsiDirectory root){
    this.psiManager = psiManager;
    this.root = root;
  }

  public void clear(){
    entries.clear();
  }

  /**
   * timestamp holds the value of getLength(psiManager) taken at indexing time, which needsIndexing
   * compares against the current value; identifiers is the word set.
   */
  private static class IndexEntry{
    long timestamp;
    HashSet identifiers;
  }

  public void save(OutputStream out) throws IOException{
    ProgressIndicator progressIndicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(
      ProgressManager.class)).
      getCurrentIndicator();

    String oldProgressText = null;
    if (progressIndicator != null){
      oldProgressText = progressIndicator.getText();
      progressIndicator.setText("Saving caches for " + root.getVirtualFile().getSystemDependentPath() + "...");
    }
    
    try{
      // Each distinct word is stored once in the string table, and stringMap gives its position so
      // records can refer to it by number. Example: entries {a, b} and {b, c} produce a
      // three-string table, and b is written as the same index in both records.
      Vector strings = new Vector();
      HashMap stringMap = new HashMap();
      Iterator entrySets = entries.values().iterator();
      while (entrySets.hasNext()){
        IndexEntry entry = (IndexEntry)entrySets.next();
        for (Iterator iterator = entry.identifiers.iterator(); iterator.hasNext();) {
          String s = (String)iterator.next();
          if (stringMap.get(s) == null){
            stringMap.put(s, new Integer(strings.size()));
            strings.add(s);
          }
        }
      }
      
      DataOutputStream oStream = new DataOutputStream(out);
      // Layout: the string count, each string via writeUTF, then for each file its '/'-separated
      // path relative to the root, the stored long, the word count and the word indices. No record
      // count is written, so load reads records until the stream ends.
      oStream.writeInt(strings.size());
      for(int i = 0; i < strings.size(); i++){
        String s = (String)strings.elementAt(i);
        oStream.writeUTF(s);
      }
      
      for (Iterator iterator = entries.entrySet().iterator(); iterator.hasNext();) {
        Map.Entry mapEntry = (Map.Entry)iterator.next();
        PsiFile file = (PsiFile)mapEntry.getKey();
        IndexEntry entry = (IndexEntry)mapEntry.getValue();
        oStream.writeUTF(VirtualFileManager.getRelativePath(file.getVirtualFile(), root.getVirtualFile(), '/'));
        oStream.writeLong(entry.timestamp);
        oStream.writeInt(entry.identifiers.size());
        // The index width depends only on the table size, and load computes it the same way, so
        // both sides agree. Example: 300 strings need 2 bytes per index.
        int bytesPerNumber = bytesNeeded(strings.size());
        for (Iterator identifierIterator = entry.identifiers.iterator(); identifierIterator.hasNext();) {
          String identifier = (String)identifierIterator.next();
          int ind = ((Integer)stringMap.get(identifier)).intValue();
          writeNumber(oStream, ind, bytesPerNumber);
        }
      }
    }
    finally{
      if (progressIndicator != null){
        progressIndicator.setText(oldProgressText);
      }
    }
  }

  public void load(InputStream in) throws IOException{
    ProgressIndicator progressIndicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(
      ProgressManager.class)).
      getCurrentIndicator();

    String oldProgressText = null;
    if (progressIndicator != null){
      oldProgressText = progressIndicator.getText();
      progressIndicator.setText("Loading caches for " + root.getVirtualFile().getSystemDependentPath() + "...");
    }
    
    try{
      DataInputStream iStream = new DataInputStream(in);
      
      // The table is read before entries is cleared, so an IOException here propagates and leaves
      // the current index as it was.
      int stringCount = iStream.readInt();
      String[] strings = new String[stringCount];
      for(int i = 0; i < stringCount; i++){
        strings[i] = iStream.readUTF();
      }

      entries.clear();

      try{
        while(true){
          String fileName;
          try{
            // Reaching the end of the stream where a path would start is the normal end of the
            // records.
            fileName = iStream.readUTF();
          }
          catch(EOFException e){
            break;
          }

          long timeStamp = iStream.readLong();

          VirtualFile file = root.getVirtualFile();

          // The relative path is resolved one segment at a time from the root, and a missing
          // segment leaves file null.
          StringTokenizer tokenizer = new StringTokenizer(fileName, "/");
          while (tokenizer.hasMoreTokens()){
            String name = tokenizer.nextToken();
            file = file.findChild(name);
            if (file == null){
              if (PsiLogger.DISK_CACHES_ENABLED) {
                Diagnostic.trace( "psi.diskCaches", "File " + fileName + " not found.");
              }
              break;
            }
          }

          // process entry anyway(do not break)
          PsiFile psiFile = file != null ? psiManager.findFile(file) : null;
          // The record's indices are read even when the file is not found, so that the stream
          // stays aligned on the next record.
          int identifierNumber = iStream.readInt();
          IndexEntry indexEntry = null;
          if (psiFile != null){
            indexEntry = new IndexEntry();
            entries.put(psiFile, indexEntry);
            indexEntry.timestamp = timeStamp;
            // A capacity of twice the count with load factor 0.5 lets the set take all of the
            // record's words without rehashing.
            indexEntry.identifiers = new HashSet(identifierNumber * 2, 0.5f);
          }
          int bytesPerNumber = bytesNeeded(strings.length);
          for (int i = 0; i < identifierNumber; i++) {
            int ind = readNumber(iStream, bytesPerNumber);
            if (indexEntry != null){
              indexEntry.identifiers.add(strings[ind]);
            }
          }
        }
      }
      catch(IOException e){
        // a damaged entry list ends loading; entries read so far are kept
      }
    }
    finally{
      if (progressIndicator != null){
        progressIndicator.setText(oldProgressText);
      }
    }
  }

  /**
   * Returns the smallest byte count that can hold every index below count: one byte under 256, two
   * under 65536, three under 16777216, otherwise four.
   */
  private static int bytesNeeded(int count){
    if (count < 256){
      return 1;
    }
    else if (count < 65536){
      return 2;
    }
    else if (count < 16777216){
      return 3;
    }
    else{
      return 4;
    }
  }

  /**
   * Writes little-endian, low byte first, shifting right by 8 without sign extension. Example: 300
   * (0x12C) at width 2 is written as 0x2C then 0x01.
   */
  private static void writeNumber(DataOutputStream oStream, int ind, int bytesPerNumber) throws IOException {
    for (int i = 0; i < bytesPerNumber; i++) {
      oStream.write(ind & 0xFF);
      ind = ind >>> 8;
    }
  }

  private static int readNumber(DataInputStream iStream, int bytesPerNumber) throws IOException {
    int result = 0;
    for (int i = 0; i < bytesPerNumber; i++) {
      // Each byte is masked and shifted into place, so 0x2C then 0x01 rebuild 0x2C | 0x01 << 8 =
      // 300.
      result |= ((iStream.read() & 0xFF) << (i * 8));
    }
    return result;
  }

  public boolean update(){
    ProgressIndicator progressIndicator = ((ProgressManager)ComponentRegistry.getInstance().getComponent(
      ProgressManager.class)).
      getCurrentIndicator();

    String oldProgressText = null;
    double oldProgressValue = 0;
    if (progressIndicator != null){
      oldProgressText = progressIndicator.getText();
      oldProgressValue = progressIndicator.getFraction();
      progressIndicator.setText("Scanning files in " + root.getVirtualFile().getSystemDependentPath() + "...");
    }
    
    // Only files that need indexing are collected, so the return value reports whether anything
    // was re-indexed.
    Vector allFiles = new Vector();
    collectFiles(root, allFiles);

    if (progressIndicator != null){
      // Emptiness is checked before indexing, so a first run shows "Building" and later runs show
      // "Updating".
      if (entries.isEmpty()){
        progressIndicator.setText("Building caches for " + root.getVirtualFile().getSystemDependentPath() + "...");
      }
      else{
        progressIndicator.setText("Updating caches for " + root.getVirtualFile().getSystemDependentPath() + "...");
      }
    }
    
    for(int i = 0; i < allFiles.size(); i++){
      if (progressIndicator != null){
        // The fraction rises from 0 toward 1 as files are indexed; the earlier text and fraction
        // are restored afterwards.
        progressIndicator.setFraction(((double)i) / allFiles.size());
      }
      PsiFile file = (PsiFile)allFiles.elementAt(i);
      indexFile(file);
    }

    if (progressIndicator != null){
      progressIndicator.setText(oldProgressText);
      progressIndicator.setFraction(oldProgressValue);
    }

    return allFiles.size() > 0;
  }

  private void collectFiles(PsiDirectory dir, Vector output){
    PsiDirectory[] subDirs = dir.getSubdirectories();
    for(int i = 0; i < subDirs.length; i++){
      collectFiles(subDirs[i], output);
    }
    PsiFile[] files = dir.getFiles();
    for(int i = 0; i < files.length; i++){
      PsiFile file = files[i];
      if (needsIndexing(file)){
        output.add(file);
      }
    }
  }

  private boolean needsIndexing(PsiFile file){
    // Compiled files and NonJavaFile files are not indexed.
    if (file instanceof PsiCompiledElement) return false;
    if (file instanceof NonJavaFile) return false;
    IndexEntry entry = (IndexEntry)entries.get(file);
    if (entry == null){
      return true;
    }
    // An existing entry counts as stale when the current getLength value differs from the stored
    // one.
    return file.getVirtualFile().getLength(psiManager) != entry.timestamp;
  }

  private void indexFile(PsiFile file){
    IndexEntry entry = (IndexEntry)entries.get(file);
    long len = file.getVirtualFile().getLength(psiManager);
    if (entry == null) {
      entry = new IndexEntry();
      entries.put(file, entry);
    }
    // An existing entry is reused, and its set is replaced by a freshly extracted one.
    entry.identifiers = extractIdentifiers(file);
    entry.timestamp = file.getVirtualFile().getLength(psiManager);
  }

  public HashSet getIdentifiers(PsiFile file){
    IndexEntry entry = (IndexEntry)entries.get(file);
    // Null means the file is not indexed, which differs from an empty set for an indexed file with
    // no words; otherwise the stored set itself is returned.
    if (entry == null) return null;
    return entry.identifiers;
  }

  public void removeFile(PsiFile file){
    entries.remove(file);
  }

  private HashSet extractIdentifiers(PsiFile file){
    if (PsiLogger.DEBUG_ENABLED) {
      PsiLogger.debug("Building identifiers table for file " + file.getVirtualFile().getSystemDependentPath());
    }
    char[] chars = file.getTextChars();
    HashSet identifiers = new HashSet();

    Lexer lexer = new LexerImpl();
    lexer.reset(chars);
    // A negative token type ends the loop.
    while(lexer.getTokenType() >= 0){
      switch(lexer.getTokenType()){
        // The whole text of a token of type 2 is added as one word.
        case 2:
          int start = lexer.getTokenStart();
          int end = lexer.getTokenEnd();
          String keyword = new String(chars, start, end - start);
          identifiers.add(keyword);
          break;

        // tokens whose text is scanned for identifier-like words
        case 3:
        case 4:
        case 5:
        case 11:
          // Inside these tokens, characters that cannot start a Java identifier are skipped, and
          // each maximal run that starts with one is taken. Example: the text "x.y2 3z" yields x,
          // y2 and z, because the digit 3 cannot start an identifier; repeated words collapse in
          // the set.
          start = lexer.getTokenStart();
          end = lexer.getTokenEnd();
          int index = start;
          while(index != end){
            if (!Character.isJavaIdentifierStart(chars[index])){
              index++;
              continue;
            }
            int identifierStart = index;
            index++;
            while(index != end){
              if (!Character.isJavaIdentifierPart(chars[index])) break;
              index++;
            }
            String identifier = new String(chars, identifierStart, index - identifierStart);
            identifiers.add(identifier);
          }
          break;
      }
      lexer.advance();
    }
    return identifiers;
  }
}
