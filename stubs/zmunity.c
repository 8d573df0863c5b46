/*
 * Stand-in for libzmunity.so, the SDK maker's native Unity asset redirector
 * that UnityAssetRedirector loads. The real library hooks Unity's file access
 * and calls back into UnityAssetRedirector.onAccessAsset and WWW; this one
 * only lets nativeInit be called, and does nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_galtenor_kxqp_sdk_bwbx_UnityAssetRedirector_nativeInit(JNIEnv *env, jclass cls,
    jclass wwwClass, jstring pkgCodePath, jstring relocatingDir, jboolean record)
{
}
