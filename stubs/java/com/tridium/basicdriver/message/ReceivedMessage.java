// Stand-in for the host framework's basic-driver received message: only what this project calls.
package com.tridium.basicdriver.message;

public abstract class ReceivedMessage
{
  public Object getTag() { return Message.DEFAULT_TAG; }
}
