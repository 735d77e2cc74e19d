package com.tridium.platform.qnx;

/**
 * WaitPidResponse holds the result of a native waitpid call.
 */
public class WaitPidResponse 
{

  //////////////////////////////////////////////////////////////////
  // properties
  //////////////////////////////////////////////////////////////////

  private int rc;
  private int errno;
  private int status;

  /**
   * Private, so Java callers get instances only from waitPid0.
   */
  private WaitPidResponse(int rc, int errno, int status)
  {
    this.rc = rc;
    this.errno = errno;
    this.status = status;
  }

  /** Get the return code of waitPid */
  public int getRc()
  {
    return rc;
  }

  /** Get the errno of waitPid */
  public int getErrno()
  {
    return errno;
  }

  /** Get the status from the response */
  public int getStatus()
  {
    return status;
  }

  //////////////////////////////////////////////////////////////////
  // WEXITSTATUS(status)
  //////////////////////////////////////////////////////////////////

  /** WEXITSTATUS(status) - return exit status */
  public int WEXITSTATUS()
  {
    // Example: status 0x0300 gives exit status 3, and its zero low byte makes WIFEXITED true.
    return ((status) >> 8) & 0xff;
  }

  /** WIFCONTINUED(status) - return true if normal process continued */
  public boolean WIFCONTINUED()
  {
    return ((status) & 0xffff) == 0xffff;
  }

  /** WIFEXITED(status) - return true if normally terminated */
  public boolean WIFEXITED()
  {
    return ((status) & 0xff) == 0;
  }

  /** WIFSIGNALED(status) - return true if abnormally terminated */
  public boolean WIFSIGNALED()
  {
    // Example: status 0x0009 counts as signaled, and WTERMSIG gives 9.
    return ((status) & 0xff) != 0 && ((status) & 0xff00) == 0;
  }

  /** WIFSTOPPED(status) - return true if stopped */
  public boolean WIFSTOPPED()
  {
    // Example: status 0x137f counts as stopped, and WSTOPSIG gives 0x13, which is 19.
    return ((status) & 0xff) == 0x7f && ((status) & 0xff00) != 0;
  }

  /** WSTOPSIG(status) - return signal number for stopped process */
  public int WSTOPSIG()
  {
    return ((status) >> 8) & 0xff;
  }

  /** WTERMSIG(status) - return signal that terminated process */
  public int WTERMSIG()
  {
    // Only the low 7 bits are kept, so 0x89 also gives 9.
    return (status) & 0x7f;
  }

  //////////////////////////////////////////////////////////////////
  // Object
  //////////////////////////////////////////////////////////////////

  public String toString()
  {
    return "rc=" + rc + ", errno = " + errno + ", status = " + status;
  }

}
