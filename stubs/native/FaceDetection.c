/* Stand-in for the face detection engine (libFaceDetection): finds the region of a gray image
 * that stands out from its background (the mean of the image's border); none on a plain image. */
#include <jni.h>
#include <stdlib.h>
#include "com_syrirex_android_util_recog_GraphicsUtil.h"

#define DIFF 24 /* gray levels a pixel must differ from the background by */

/* The detector needs no model file. */
JNIEXPORT jboolean JNICALL Java_com_syrirex_android_util_recog_GraphicsUtil_DetectionInit
  (JNIEnv *env, jobject self, jstring model) { return JNI_TRUE; }

JNIEXPORT void JNICALL Java_com_syrirex_android_util_recog_GraphicsUtil_DetectionDestroy
  (JNIEnv *env, jobject self) {}

/* Rows and columns holding enough differing pixels bound the face; returns one Rect or NULL. */
static jobjectArray detect(JNIEnv *env, jbyteArray img, jint w, jint h) {
  if (img == NULL || w < 8 || h < 8 || (*env)->GetArrayLength(env, img) < w * h) return NULL;
  unsigned char *p = (unsigned char *) (*env)->GetByteArrayElements(env, img, NULL);
  long sum = 0;
  for (int x = 0; x < w; x++) sum += p[x] + p[(h - 1) * w + x];
  for (int y = 0; y < h; y++) sum += p[y * w] + p[y * w + w - 1];
  int bg = sum / (2 * (w + h));
  int *rows = calloc(h, sizeof(int)), *cols = calloc(w, sizeof(int));
  for (int y = 0; y < h; y++)
    for (int x = 0; x < w; x++)
      if (abs(p[y * w + x] - bg) > DIFF) { rows[y]++; cols[x]++; }
  (*env)->ReleaseByteArrayElements(env, img, (jbyte *) p, JNI_ABORT);
  int top = -1, bottom = -1, left = -1, right = -1;
  for (int y = 0; y < h; y++) if (rows[y] >= w / 20) { if (top < 0) top = y; bottom = y; }
  for (int x = 0; x < w; x++) if (cols[x] >= h / 20) { if (left < 0) left = x; right = x; }
  free(rows); free(cols);
  if (top < 0 || left < 0 || bottom - top < 8 || right - left < 8) return NULL;
  jclass rc = (*env)->FindClass(env, "android/graphics/Rect");
  jobject r = (*env)->NewObject(env, rc, (*env)->GetMethodID(env, rc, "<init>", "(IIII)V"),
                                left, top, right + 1, bottom + 1);
  jobjectArray out = (*env)->NewObjectArray(env, 1, rc, NULL);
  (*env)->SetObjectArrayElement(env, out, 0, r);
  return out;
}

JNIEXPORT jobjectArray JNICALL Java_com_syrirex_android_util_recog_GraphicsUtil_DetectFaces
  (JNIEnv *env, jobject self, jbyteArray img, jint w, jint h, jintArray age, jintArray gender) {
  return detect(env, img, w, h);
}

JNIEXPORT jobjectArray JNICALL Java_com_syrirex_android_util_recog_GraphicsUtil_DetectFaces_1Img
  (JNIEnv *env, jobject self, jbyteArray img, jint w, jint h, jintArray age, jintArray gender) {
  return detect(env, img, w, h);
}
