// Stand-in for the host framework's basic-driver transaction manager: only what this project calls.
package com.tridium.basicdriver.comm;

import com.tridium.basicdriver.message.Message;

/**
 * Holds the one transaction that waits for a reply.
 */
public class CommTransactionManager
{
  public synchronized CommTransaction getCommTransaction(Message request)
  {
    pending = new CommTransaction(request);
    return pending;
  }

  public synchronized void freeCommTransaction(CommTransaction tx)
  {
    if (pending == tx) pending = null;
  }

  synchronized CommTransaction getPending() { return pending; }

  private CommTransaction pending;
}
