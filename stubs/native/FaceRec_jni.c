/* Stand-in for the face recognition engine (libFaceRec_jni): a feature is the inner part of the face
 * box reduced to a GRID x GRID mean-gray grid, centred and scaled to unit length; the joint score
 * is the features' cosine on the engine's scale (800 * cos - 600: the same face near 200). */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "com_syrirex_android_face_UtilFaceRecog.h"

#define GRID 16

typedef struct { int model; } Rec;
static int vec; /* the vector file was found */

static int exists(JNIEnv *env, jstring dir, jstring name) {
  char path[1024] = "";
  const char *s;
  if (dir != NULL) {
    s = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(path, sizeof path, "%s/", s);
    (*env)->ReleaseStringUTFChars(env, dir, s);
  }
  if (name == NULL) return 0;
  s = (*env)->GetStringUTFChars(env, name, NULL);
  strncat(path, s, sizeof path - strlen(path) - 1);
  (*env)->ReleaseStringUTFChars(env, name, s);
  FILE *f = fopen(path, "rb");
  if (f != NULL) fclose(f);
  return f != NULL;
}

JNIEXPORT jlong JNICALL Java_com_syrirex_android_face_UtilFaceRecog_FaceRecCreate
  (JNIEnv *env, jobject self) { return (jlong) (intptr_t) calloc(1, sizeof(Rec)); }

JNIEXPORT void JNICALL Java_com_syrirex_android_face_UtilFaceRecog_FaceRecDestroy
  (JNIEnv *env, jobject self, jlong h) { free((Rec *) (intptr_t) h); }

JNIEXPORT void JNICALL Java_com_syrirex_android_face_UtilFaceRecog_FaceRecUnserialize
  (JNIEnv *env, jobject self, jlong h, jstring model, jstring dir) {
  if (h != 0) ((Rec *) (intptr_t) h)->model = exists(env, dir, model);
}

JNIEXPORT void JNICALL Java_com_syrirex_android_face_UtilFaceRecog_FaceRecUnserializeFLTVec
  (JNIEnv *env, jobject self, jstring path) { vec = exists(env, NULL, path); }

static jint field(JNIEnv *env, jobject o, const char *name) {
  return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"));
}

/* Called with the frame's width, then its height. NULL without models or on a plain region. */
JNIEXPORT jfloatArray JNICALL Java_com_syrirex_android_face_UtilFaceRecog_FaceRecTransform
  (JNIEnv *env, jobject self, jlong h, jbyteArray frame, jint width, jint height, jobject rect) {
  if (h == 0 || !((Rec *) (intptr_t) h)->model || !vec || frame == NULL || rect == NULL
      || (*env)->GetArrayLength(env, frame) < width * height) return NULL;
  int l = field(env, rect, "left"), t = field(env, rect, "top");
  int r = field(env, rect, "right"), b = field(env, rect, "bottom");
  if (l < 0) l = 0;
  if (t < 0) t = 0;
  if (r > width) r = width;
  if (b > height) b = height;
  int mx = (r - l) / 6, my = (b - t) / 8; /* inner part: the head's outline tells little */
  l += mx; r -= mx; t += my; b -= my;
  if (r - l < GRID || b - t < GRID) return NULL;
  unsigned char *p = (unsigned char *) (*env)->GetByteArrayElements(env, frame, NULL);
  float f[GRID * GRID];
  double mean = 0, norm = 0;
  for (int i = 0; i < GRID; i++)
    for (int j = 0; j < GRID; j++) {
      int y0 = t + i * (b - t) / GRID, y1 = t + (i + 1) * (b - t) / GRID;
      int x0 = l + j * (r - l) / GRID, x1 = l + (j + 1) * (r - l) / GRID;
      long s = 0;
      for (int y = y0; y < y1; y++)
        for (int x = x0; x < x1; x++) s += p[y * width + x];
      f[i * GRID + j] = (float) s / ((y1 - y0) * (x1 - x0));
      mean += f[i * GRID + j];
    }
  (*env)->ReleaseByteArrayElements(env, frame, (jbyte *) p, JNI_ABORT);
  mean /= GRID * GRID;
  for (int k = 0; k < GRID * GRID; k++) { f[k] -= mean; norm += f[k] * f[k]; }
  norm = sqrt(norm);
  if (norm < GRID) return NULL; /* under one gray level of contrast per cell: no face in it */
  for (int k = 0; k < GRID * GRID; k++) f[k] /= norm;
  jfloatArray out = (*env)->NewFloatArray(env, GRID * GRID);
  (*env)->SetFloatArrayRegion(env, out, 0, GRID * GRID, f);
  return out;
}

JNIEXPORT jfloat JNICALL Java_com_syrirex_android_face_UtilFaceRecog_FaceRecCalcJointBaysianScore
  (JNIEnv *env, jobject self, jfloatArray a, jfloatArray b) {
  int n = (*env)->GetArrayLength(env, a), m = (*env)->GetArrayLength(env, b);
  if (m < n) n = m;
  float *x = (*env)->GetFloatArrayElements(env, a, NULL), *y = (*env)->GetFloatArrayElements(env, b, NULL);
  double d = 0, xx = 0, yy = 0;
  for (int k = 0; k < n; k++) { d += x[k] * y[k]; xx += x[k] * x[k]; yy += y[k] * y[k]; }
  (*env)->ReleaseFloatArrayElements(env, a, x, JNI_ABORT);
  (*env)->ReleaseFloatArrayElements(env, b, y, JNI_ABORT);
  double cos = xx > 0 && yy > 0 ? d / sqrt(xx * yy) : -1;
  return (jfloat) (800 * cos - 600);
}
