/* Stand-in for the QNX board's native "platform" library, for Linux: process calls and the tamper switch. */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <signal.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>

extern char **environ;

/* The Java constants are QNX values; these two signals and the waitpid flags differ on Linux. */
static int linuxSignal(int sig)
{
  if (sig == 16) return SIGUSR1;
  if (sig == 17) return SIGUSR2;
  return sig;
}

static int linuxWaitFlags(int flags)
{
  int f = 0;
  if (flags & 0x40) f |= WNOHANG;
  if (flags & 0x4) f |= WUNTRACED;
  if (flags & 0x8) f |= WCONTINUED;
  return f;
}

JNIEXPORT jint JNICALL Java_com_tridium_platform_qnx_QnxNativeUtil_spawn0(JNIEnv *env, jclass cls, jstring cmd)
{
  const char *path = (*env)->GetStringUTFChars(env, cmd, NULL);
  char *argv[] = { (char *)path, NULL };
  pid_t pid;
  int rc = posix_spawnp(&pid, path, NULL, NULL, argv, environ);
  (*env)->ReleaseStringUTFChars(env, cmd, path);
  return rc == 0 ? pid : -1;
}

JNIEXPORT jint JNICALL Java_com_tridium_platform_qnx_QnxNativeUtil_kill0(JNIEnv *env, jclass cls, jint pid, jint sig)
{
  return kill(pid, linuxSignal(sig));
}

/* Signals every process whose name (/proc/PID/comm) is the given name. */
JNIEXPORT void JNICALL Java_com_tridium_platform_qnx_QnxNativeUtil_slay0(JNIEnv *env, jclass cls, jstring process, jint sig)
{
  const char *name = (*env)->GetStringUTFChars(env, process, NULL);
  DIR *proc = opendir("/proc");
  struct dirent *e;
  while (proc != NULL && (e = readdir(proc)) != NULL)
  {
    int pid = atoi(e->d_name);
    if (pid <= 0) continue;
    char path[64], comm[256] = { 0 };
    snprintf(path, sizeof path, "/proc/%d/comm", pid);
    FILE *f = fopen(path, "r");
    if (f == NULL) continue;
    if (fgets(comm, sizeof comm, f) != NULL)
    {
      comm[strcspn(comm, "\n")] = 0;
      if (strcmp(comm, name) == 0) kill(pid, linuxSignal(sig));
    }
    fclose(f);
  }
  if (proc != NULL) closedir(proc);
  (*env)->ReleaseStringUTFChars(env, process, name);
}

JNIEXPORT jobject JNICALL Java_com_tridium_platform_qnx_QnxNativeUtil_waitPid0(JNIEnv *env, jclass cls, jint pid, jint flags)
{
  int status = 0;
  int rc = waitpid(pid, &status, linuxWaitFlags(flags));
  int err = rc < 0 ? errno : 0;
  jclass k = (*env)->FindClass(env, "com/tridium/platform/qnx/WaitPidResponse");
  jmethodID ctor = (*env)->GetMethodID(env, k, "<init>", "(III)V");
  return (*env)->NewObject(env, k, ctor, rc, err, status);
}

/*
 * The tamper switch is a file: its path is the system property platform.tamperFile (default
 * /tmp/tamper), read when the switch is opened. A file starting with '0' means tripped; any
 * other content, or no file, means closed (ok).
 */
static char tamperPath[4096];

JNIEXPORT jint JNICALL Java_com_tridium_platform_qnx_BSystemPlatformServiceQnxJavelina_tamperOpen0(JNIEnv *env, jclass cls)
{
  jclass system = (*env)->FindClass(env, "java/lang/System");
  jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
  jstring value = (jstring)(*env)->CallStaticObjectMethod(env, system, getProperty,
      (*env)->NewStringUTF(env, "platform.tamperFile"), (*env)->NewStringUTF(env, "/tmp/tamper"));
  const char *path = (*env)->GetStringUTFChars(env, value, NULL);
  snprintf(tamperPath, sizeof tamperPath, "%s", path);
  (*env)->ReleaseStringUTFChars(env, value, path);
  return 1;
}

JNIEXPORT void JNICALL Java_com_tridium_platform_qnx_BSystemPlatformServiceQnxJavelina_tamperClose0(JNIEnv *env, jclass cls, jint handle)
{
  tamperPath[0] = 0;
}

JNIEXPORT jboolean JNICALL Java_com_tridium_platform_qnx_BSystemPlatformServiceQnxJavelina_getTamperSwitchState0(JNIEnv *env, jclass cls, jint handle)
{
  FILE *f = tamperPath[0] ? fopen(tamperPath, "r") : NULL;
  if (f == NULL) return JNI_TRUE;
  int c = fgetc(f);
  fclose(f);
  return c == '0' ? JNI_FALSE : JNI_TRUE;
}
