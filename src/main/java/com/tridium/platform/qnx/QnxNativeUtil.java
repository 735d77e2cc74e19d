package com.tridium.platform.qnx;

import com.tridium.platform.BPlatform;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.logging.Level;

/**
 * QnxNativeUtil is a collection of static utility routines.
 */
public class QnxNativeUtil
{
  /** waitpid WCONTINUED constant */
  public static final int WCONTINUED = 0x8;

  /** waitpid WEXITED constant */
  public static final int WEXITED = 0x1;

  /** waitpid WNOHANG constant */
  public static final int WNOHANG = 0x40;

  /** waitpid WNOWAIT constant */
  public static final int WNOWAIT = 0x80;

  /** waitpid WSTOPPED constant */
  public static final int WSTOPPED = 0x4;

  /** waitpid WUNTRACED constant */
  public static final int WUNTRACED = 0x4;

  /** errno ECHILD constant */
  public static final int ECHILD = 10;
  /** errno EINTR constant */
  public static final int EINTR = 4;
  /** errno EINVAL constant */
  public static final int EINVAL = 22;
  /** errno EAGAIN constant */
  public static final int EAGAIN = 11;
  /** errno EPERM constant */
  public static final int EPERM = 1;
  /** errno ESRCH constant */
  public static final int ESRCH = 3;

  /** hangup signal number */
  public static final int SIGHUP = 1;
  
  /** interrupt signal number */
  public static final int SIGINT = 2;
  
  /** quit signal number */
  public static final int SIGQUIT = 3;

  /** kill signal number */
  public static final int SIGKILL = 9;

  /** software termination signal number */
  public static final int SIGTERM = 15;  

  /** user defined signal */
  public static final int SIGUSR1 = 16;  

  /** user defined signal */
  public static final int SIGUSR2 = 17;  

  //////////////////////////////////////////////////////////////////
  // spawn, kill, waitpid
  //////////////////////////////////////////////////////////////////

  /**
   * Spawn a child process and return it's process ID.
   * 
   * @param cmd The name of the executable file.
   * 
   * @return The process ID of the child, or -1 if the native library is not loaded.
   */
  public static int spawn(String cmd)
  {
    // -1 here means the library is absent, not that the native spawn ran.
    if (!nativesLoaded) return -1;
    return spawn0(cmd);
  }

  /**
   * The kill function sends a kill signal to a process
   * 
   * @param pid The process id of the process to kill.
   * @param sig signal.
   * 
   * @return 0 on success -1 on error.
   */  
  public static int kill(int pid, int sig)
  {
    if (!nativesLoaded) return -1;
    return kill0(pid, sig);
  }

  /**
   * the slay function kills a process
   * 
   * @param process name of process to kill
   * @param sig signal.
   */  
  public static void slay(String process, int sig)
  {
    if (!nativesLoaded) return;
    slay0(process, sig);
  }

  /**
   * The waitPid function gets the exit status for the process id provided.  
   * 
   * @param pid of the process to get exit status for.
   * @param flags see wait macros
   * 
   * @return the waitpid response, or null if the native library is not loaded. 
   */  
  public static WaitPidResponse waitPid(int pid, int flags)
  {
    // Callers must handle null before reading the response.
    if (!nativesLoaded) return null;
    return waitPid0(pid, flags);
  }



  //////////////////////////////////////////////////////////////////
  // File waitFor utility
  //////////////////////////////////////////////////////////////////

  /**
   * waitFor utility will wait for requested file to be created in
   * specified number of seconds or a timeout exception is thrown.
   */
  public static void waitFor(File path, int timeout)
    throws java.io.FileNotFoundException
  {
    // timeout is in seconds, with one check per second. For example, timeout 3 checks at about 0,
    // 1 and 2 s and throws after about 3 s. A timeout of 0 or less throws without checking.
    for(int i=timeout; i>0; --i)
    {
      if (path.exists()) return;

      // An interrupted sleep is swallowed and the loop continues.
      try { Thread.sleep(1000); } catch(Exception e) {/*ignore*/ }

    }

    throw new java.io.FileNotFoundException(
      "timeout: " + path + " not available");

  }

  //////////////////////////////////////////////////////////////////
  // Natives
  //////////////////////////////////////////////////////////////////

  private static native int spawn0(String cmd);

  private static native int kill0(int pid, int sig);

  private static native void slay0(String process, int sig);
 
  private static native WaitPidResponse waitPid0(int pid, int flags);

  //////////////////////////////////////////////////////////////////
  // Static Initializers
  //////////////////////////////////////////////////////////////////

  static
  {
    // Runs privileged, so the library load is checked against this class's permissions rather than
    // its callers'.
    AccessController.doPrivileged((PrivilegedAction<Void>)() ->
    {
      try
      {
        BPlatform.log.fine("Loading platform native library");
        System.loadLibrary("platform");
        nativesLoaded = true;
      }
      catch(Throwable e)
      {
        // Any Throwable lands here, including the UnsatisfiedLinkError of a missing library.
        // nativesLoaded stays false, the class still loads, and every wrapper falls back to its
        // no-library result.
        BPlatform.log.log(Level.SEVERE, "Cannot load platform library", e);
      }

      return null;
    });
  }
  /**
   * Has no initializer on purpose. The static block above runs first and sets it, and an explicit
   * "= false" here would run afterwards and reset it.
   */
  private static boolean nativesLoaded;

}
