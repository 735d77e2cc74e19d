/*
 * Checks the native process helpers. spawn returns a child pid or -1, kill signals the child, and
 * waitPid returns a WaitPidResponse whose rc, errno and status accessors follow the POSIX waitpid
 * macros. The decoding of the status word is also tested directly, on responses built through the
 * non-public constructor.
 */
package com.tridium.platform.qnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;

import org.junit.Test;

public class QnxNativeUtilTest
{
  @Test
  public void spawnsAndWaitsForACommand()
  {
    int pid = QnxNativeUtil.spawn("true");
    assertTrue(pid > 0);
    // Waiting with no options blocks until the child exits, then returns its pid as rc.
    WaitPidResponse r = QnxNativeUtil.waitPid(pid, 0);
    assertEquals(pid, r.getRc());
    assertTrue(r.WIFEXITED());
    assertEquals(0, r.WEXITSTATUS());
  }

  @Test
  public void killedChildIsSignalledAndOtherPidsAreNoChildren()
  {
    // cat waits on its input, so it is still running when SIGTERM arrives.
    int pid = QnxNativeUtil.spawn("cat");
    assertEquals(0, QnxNativeUtil.kill(pid, QnxNativeUtil.SIGTERM));
    WaitPidResponse r = QnxNativeUtil.waitPid(pid, 0);
    assertTrue(r.WIFSIGNALED());
    assertEquals(QnxNativeUtil.SIGTERM, r.WTERMSIG());

    // pid 1 is not a child of the test, so waitPid fails with rc -1 and errno ECHILD. WNOHANG
    // keeps the call from blocking.
    r = QnxNativeUtil.waitPid(1, QnxNativeUtil.WNOHANG);
    assertEquals(-1, r.getRc());
    assertEquals(QnxNativeUtil.ECHILD, r.getErrno());
    // A command that cannot be started gives -1 instead of a pid.
    assertEquals(-1, QnxNativeUtil.spawn("/nonexistent/command"));
  }

  @Test(expected = FileNotFoundException.class)
  public void waitForTimesOut() throws Exception
  {
    // Waiting with a limit of 1 for a file that never appears ends in FileNotFoundException.
    QnxNativeUtil.waitFor(new File("/nonexistent/file"), 1);
  }

  /**
   * Builds a response from a raw status, with the first two constructor arguments fixed at 1 and
   * 0. setAccessible is needed because the constructor is not public.
   */
  static WaitPidResponse status(int status) throws Exception
  {
    Constructor<WaitPidResponse> c = WaitPidResponse.class.getDeclaredConstructor(int.class, int.class, int.class);
    c.setAccessible(true);
    return c.newInstance(1, 0, status);
  }

  @Test
  public void decodesWaitStatus() throws Exception
  {
    // In 0x0300 the low byte is 0, which marks a normal exit, and the next byte holds exit code 3.
    WaitPidResponse exited = status(0x0300);
    assertTrue(exited.WIFEXITED());
    assertEquals(3, exited.WEXITSTATUS());
    assertFalse(exited.WIFSIGNALED());

    // In 0x0009 the low seven bits are nonzero and not 0x7f, which marks termination by signal 9.
    WaitPidResponse signalled = status(0x0009);
    assertTrue(signalled.WIFSIGNALED());
    assertEquals(9, signalled.WTERMSIG());
    assertFalse(signalled.WIFEXITED());

    // In 0x137f the low byte 0x7f marks a stop, and the high byte 0x13 is stop signal 19.
    WaitPidResponse stopped = status(0x137f);
    assertTrue(stopped.WIFSTOPPED());
    assertEquals(19, stopped.WSTOPSIG());
    assertFalse(stopped.WIFSIGNALED());

    // 0xffff is the continued marker; a stopped status does not count as continued.
    assertTrue(status(0xffff).WIFCONTINUED());
    assertFalse(stopped.WIFCONTINUED());
  }
}
