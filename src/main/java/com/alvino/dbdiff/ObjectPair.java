/*
 * Declares two untyped object fields, first and second, forming a pair.
 */
package com.alvino.dbdiff;

public class ObjectPair
{
  Object first;
  Object second;

  public ObjectPair(Object pair1, Object pair2)
  {
  }

}//end com.alvino.dbdiff.ObjectPair
