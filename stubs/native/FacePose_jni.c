/* Stand-in for the liveness engine (libFacePose_jni): follows the face box and the brightness of
 * the eye and mouth bands from the first frame of each pose and passes the pose when its change
 * crosses the thresholds it is given; MAX_FRAMES frames without it fail. */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include "com_syrirex_android_face_AliveDetect.h"

#define MAX_FRAMES 60
enum { DOWNPRE, DOWNMAXMIN, UP, LEFTRIGHT, MOUTHCLOSE, MOUTHOPEN, EYECLOSE, EYEOPEN };

/* One frame's face: box centre and size, mean gray of the eye and mouth bands, dark eye pixels. */
typedef struct { double cx, cy, w, h, eye, mouth; int dark; } Look;

static int models;         /* both model files were found */
static Look base;          /* the first frame of the current pose */
static int frames, closed; /* frames since then; eyes seen closed */
static double low, high;   /* lowest and highest pitch since then */
static int handed = 1;     /* pIsFirst as last handed back: a 1 after a 0 starts a new round */

static int exists(JNIEnv *env, jstring path) {
  if (path == NULL) return 0;
  const char *s = (*env)->GetStringUTFChars(env, path, NULL);
  FILE *f = fopen(s, "rb");
  (*env)->ReleaseStringUTFChars(env, path, s);
  if (f != NULL) fclose(f);
  return f != NULL;
}

JNIEXPORT jint JNICALL Java_com_syrirex_android_face_AliveDetect_InitAliveModel
  (JNIEnv *env, jobject self, jstring pose_model, jstring blink_model) {
  models = exists(env, pose_model) && exists(env, blink_model);
  frames = 0;
  return models ? 0 : -1;
}

JNIEXPORT jlong JNICALL Java_com_syrirex_android_face_AliveDetect_UnInitAliveModel
  (JNIEnv *env, jobject self) { models = 0; return 0; }

/* Mean gray of a band given in fractions of the box; counts pixels darker than dark if asked. */
static double band(const unsigned char *p, int w, int h, const jint *f, double x0, double x1,
                   double y0, double y1, double dark, int *count) {
  int bw = f[1] - f[0], bh = f[3] - f[2], n = 0;
  long s = 0;
  for (int y = f[2] + y0 * bh; y < f[2] + y1 * bh; y++)
    for (int x = f[0] + x0 * bw; x < f[0] + x1 * bw; x++)
      if (x >= 0 && y >= 0 && x < w && y < h) {
        s += p[y * w + x];
        n++;
        if (count && p[y * w + x] < dark) (*count)++;
      }
  return n ? (double) s / n : 0;
}

static Look look(const unsigned char *p, int w, int h, const jint *f, double dark) {
  Look l = { (f[0] + f[1]) / 2.0, (f[2] + f[3]) / 2.0, f[1] - f[0], f[3] - f[2], 0, 0, 0 };
  l.eye = band(p, w, h, f, 0.2, 0.8, 0.25, 0.5, 0, NULL);
  band(p, w, h, f, 0.2, 0.8, 0.25, 0.5, dark > 0 ? dark : 0.6 * l.eye, &l.dark);
  l.mouth = band(p, w, h, f, 0.3, 0.7, 0.65, 0.85, 0, NULL);
  return l;
}

/* Arguments as AEFaceAlive passes them: pIsFirst, face found, pose asked, status out (-1 going on,
 * 0 passed, 1 failed), frame value out, frame, width, height, box (left, right, top, bottom) and
 * landmarks, poses still to do, message out (-4: no face), thresholds. Returns the status. */
JNIEXPORT jlong JNICALL Java_com_syrirex_android_face_AliveDetect_DetectAliveStatus
  (JNIEnv *env, jobject self, jintArray first_, jint face, jintArray pose_, jintArray status_,
   jdoubleArray value_, jbyteArray frame, jint width, jint height, jintArray info_,
   jintArray left_, jintArray msg_, jdoubleArray t_) {
  jint first, pose, left, status = -1, msg = 0, info[4];
  jdouble value = 0, t[8];
  (*env)->GetIntArrayRegion(env, first_, 0, 1, &first);
  (*env)->GetIntArrayRegion(env, pose_, 0, 1, &pose);
  (*env)->GetIntArrayRegion(env, left_, 0, 1, &left);
  (*env)->GetIntArrayRegion(env, info_, 0, 4, info);
  (*env)->GetDoubleArrayRegion(env, t_, 0, 8, t);
  if (first && !handed) frames = 0;
  if (!models) {
    status = 1;
  } else if (!face || info[1] - info[0] < 8 || info[3] - info[2] < 8 || frame == NULL
             || (*env)->GetArrayLength(env, frame) < width * height) {
    msg = -4;
    if (++frames > MAX_FRAMES) status = 1;
  } else {
    unsigned char *p = (unsigned char *) (*env)->GetByteArrayElements(env, frame, NULL);
    Look l = look(p, width, height, info, first ? 0 : 0.6 * base.eye);
    (*env)->ReleaseByteArrayElements(env, frame, (jbyte *) p, JNI_ABORT);
    if (first) {
      base = l;
      first = frames = closed = 0;
      low = high = 0;
    } else {
      double yaw = (l.cx - base.cx) / base.w, pitch = (base.cy - l.cy) / base.h;
      double eyes = (l.dark + 1.0) / (base.dark + 1.0);
      int passed = 0;
      if (pitch < low) low = pitch;
      if (pitch > high) high = pitch;
      if (log(eyes) <= t[EYECLOSE]) closed = 1;
      switch (pose) {
      case 1: passed = yaw <= -t[LEFTRIGHT]; break; /* towards the image's left */
      case 2: passed = yaw >= t[LEFTRIGHT]; break;
      case 3: passed = pitch >= t[UP]; break;
      case 4: passed = pitch <= t[DOWNPRE] && high - low >= t[DOWNMAXMIN]; break;
      case 5: /* the mouth band darkens while the eye band does not */
        passed = l.mouth / base.mouth - 1 <= t[MOUTHOPEN]
                 && (l.eye / l.mouth) / (base.eye / base.mouth) >= t[MOUTHCLOSE];
        break;
      case 6: passed = closed && eyes >= t[EYEOPEN]; break; /* closed, then open again */
      }
      value = fabs(yaw) + fabs(pitch);
      frames++;
      if (passed) {
        frames = 0;
        if (--left <= 0) status = 0;
        else first = 1;
      } else if (frames > MAX_FRAMES) {
        status = 1;
      }
    }
  }
  if (status != -1) frames = 0;
  handed = first;
  (*env)->SetIntArrayRegion(env, first_, 0, 1, &first);
  (*env)->SetIntArrayRegion(env, status_, 0, 1, &status);
  (*env)->SetDoubleArrayRegion(env, value_, 0, 1, &value);
  (*env)->SetIntArrayRegion(env, left_, 0, 1, &left);
  (*env)->SetIntArrayRegion(env, msg_, 0, 1, &msg);
  return status;
}
