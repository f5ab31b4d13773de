/*
 * The app's native library "caption": the three keys that SplashScreen loads.
 * kk: the password, URL-safe Base64 (read by HistoryAdapter.decodeBase64)
 * ss: the 16-character AES key of the requests (ApiHelper.encryptAes)
 * uu: the server's base URL, AESCrypt-encrypted under kk, then URL-safe Base64
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_beldaria_nforgr_eatlife_SplashScreen_kk(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "cXVvdGVzLWNhcHRpb24tS3A0");
}

JNIEXPORT jstring JNICALL Java_beldaria_nforgr_eatlife_SplashScreen_ss(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "Qm7tX2vLp9Rw4zKc");
}

JNIEXPORT jstring JNICALL Java_beldaria_nforgr_eatlife_SplashScreen_uu(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "QlNFdUZ1L3ppNmhJcU5Qb0pYSEx2OUlmbUtPOTU4OWFOWmhlY3VGcjBucz0=");
}
