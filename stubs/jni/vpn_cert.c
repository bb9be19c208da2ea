/*
 * Stand-in for libvpn_cert, the native library loaded by com.quick.vpnhub.CertUtils.
 * The real library hides its certificate and IKEv2 login strings in native code; they are not
 * reproduced here, so every function returns an empty Java string.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_quick_vpnhub_CertUtils_openCertFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quick_vpnhub_CertUtils_ikev2CertFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quick_vpnhub_CertUtils_ikev2UserNameFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_quick_vpnhub_CertUtils_ikev2PasswordFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}
