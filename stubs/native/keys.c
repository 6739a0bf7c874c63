/*
 * Stand-in for the app's native library "keys" (libkeys.so), which MainActivity loads with
 * System.loadLibrary("keys") and asks for the database passphrase through its external
 * getSQLKey(). That library is not in this repository.
 *
 * This one holds no key of its own: on the first call it makes a random 32-byte key from
 * /dev/urandom, keeps it as hex in the app's files directory (file "sql.key", readable by the
 * app only) and returns it; later calls return the same key, so it lasts for one install.
 * The build compiles it with gcc into app/target/native/libkeys.so.
 */
#include <jni.h>
#include <stdio.h>
#include <fcntl.h>

#define KEY_BYTES 32

JNIEXPORT jstring JNICALL Java_com_selrira_consors_MainActivity_getSQLKey(JNIEnv *env, jobject activity) {
    /* A failed JNI lookup or call leaves its Java exception pending; returning hands it on. */
    jmethodID getFilesDir = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity), "getFilesDir", "()Ljava/io/File;");
    if (getFilesDir == NULL) return NULL;
    jobject filesDir = (*env)->CallObjectMethod(env, activity, getFilesDir);
    if (filesDir == NULL) return NULL;
    jmethodID getPath = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, filesDir), "getPath", "()Ljava/lang/String;");
    if (getPath == NULL) return NULL;
    jstring dirPath = (jstring) (*env)->CallObjectMethod(env, filesDir, getPath);
    if (dirPath == NULL) return NULL;

    char path[4096];
    const char *dir = (*env)->GetStringUTFChars(env, dirPath, NULL);
    snprintf(path, sizeof path, "%s/sql.key", dir);
    (*env)->ReleaseStringUTFChars(env, dirPath, dir);

    char hex[2 * KEY_BYTES + 1] = {0};
    FILE *stored = fopen(path, "r");
    if (stored != NULL) {
        size_t read = fread(hex, 1, 2 * KEY_BYTES, stored);
        fclose(stored);
        if (read == 2 * KEY_BYTES) return (*env)->NewStringUTF(env, hex);
    }

    unsigned char key[KEY_BYTES];
    FILE *random = fopen("/dev/urandom", "rb");
    size_t got = random == NULL ? 0 : fread(key, 1, KEY_BYTES, random);
    if (random != NULL) fclose(random);
    if (got != KEY_BYTES) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "no random source for the database key");
        return NULL;
    }
    for (int i = 0; i < KEY_BYTES; i++) sprintf(hex + 2 * i, "%02x", key[i]);

    int fd = open(path, O_WRONLY | O_CREAT | O_TRUNC, 0600);
    FILE *out = fd < 0 ? NULL : fdopen(fd, "w");
    if (out != NULL) {
        fwrite(hex, 1, 2 * KEY_BYTES, out);
        fclose(out);
    }
    return (*env)->NewStringUTF(env, hex);
}
