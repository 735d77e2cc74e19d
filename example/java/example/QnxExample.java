package example;

import com.tridium.platform.qnx.BSystemPlatformServiceQnxJavelina;
import com.tridium.platform.qnx.QnxNativeUtil;
import com.tridium.platform.qnx.WaitPidResponse;

import javax.baja.sys.BStation;

/**
 * Runs the QNX platform service as a station would, on the Linux stand-in of the native library.
 * <pre>
 *   java -Djava.library.path=target/native -Dplatform.tamperFile=/tmp/tamper ... example.QnxExample SECONDS COMMAND [tamperSwitchEnabled]
 * </pre>
 * For SECONDS the tamper switch (the file's first character: 0 tripped, else ok) is polled and
 * each alarm printed. The service starts without a battery, so every process named powerd is told
 * to quit. Last, COMMAND is spawned and its wait status printed.
 */
public class QnxExample
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.out.println("usage: SECONDS COMMAND [tamperSwitchEnabled]");
      return;
    }
    BSystemPlatformServiceQnxJavelina service = new BSystemPlatformServiceQnxJavelina();
    service.setTamperSwitchEnabled(args.length < 3 || Boolean.parseBoolean(args[2]));
    service.setIsBatteryPresent(false);
    service.addPlatformServiceAlarmListener(alarm -> System.out.println("alarm: " + alarm));

    service.checkPropertiesLoaded();
    System.out.println("isJumperPresent = " + service.getIsJumperPresent());
    service.serviceStarted();
    service.doStationStarted(new BStation());
    System.out.println("tamperSwitchEnabled = " + service.getTamperSwitchEnabled() + ", tamperSwitchOk = " + service.getTamperSwitchOk());
    Thread.sleep(Integer.parseInt(args[0]) * 1000L);
    System.out.println("tamperSwitchOk = " + service.getTamperSwitchOk());
    service.serviceStopped();

    int pid = QnxNativeUtil.spawn(args[1]);
    System.out.println("spawn " + args[1] + " -> pid " + pid);
    if (pid < 0) return;
    WaitPidResponse r = QnxNativeUtil.waitPid(pid, 0);
    System.out.println("waitPid: " + r);
    if (r.WIFEXITED()) System.out.println("exited with " + r.WEXITSTATUS());
    if (r.WIFSIGNALED()) System.out.println("killed by signal " + r.WTERMSIG());
  }
}
