/*
 * A position in text that can be stepped line by line until isAtEnd.
 */
package com.intellij.editor;

public interface CaretModel {
  void setOffset(int position);

  int getOffset();

int getEnd();
     int getSeparatorLength();


     void moveToNextLine();

     boolean isAtEnd();
   }
