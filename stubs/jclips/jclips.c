/*
 * JNI glue of the JClips stand-in (JClips.java): the native members over Debian's CLIPS 6.30
 * (libclips-dev). A router takes the output to t, which CLIPS prints under stdout, and hands each
 * whole line to JClips.print.
 */
#include <string.h>
#include <jni.h>
#include "clips.h"

static void *env;
static JNIEnv *jenv;
static jobject jself;
static char line[4096];

/* Zapamietuje wywolujacy obiekt, do ktorego router oddaje linie */
static void *use(JNIEnv *e, jobject self) {
	jenv = e;
	jself = self;
	return env;
}

static int query(void *theEnv, const char *name) {
	return strcmp(name, STDOUT) == 0;
}

static int print(void *theEnv, const char *name, const char *str) {
	for (; *str; str++) {
		size_t n = strlen(line);
		if (*str != '\n') {
			if (n < sizeof(line) - 1) {
				line[n] = *str;
				line[n + 1] = '\0';
			}
			continue;
		}
		jclass cls = (*jenv)->GetObjectClass(jenv, jself);
		jmethodID m = (*jenv)->GetMethodID(jenv, cls, "print", "(Ljava/lang/String;)V");
		(*jenv)->CallVoidMethod(jenv, jself, m, (*jenv)->NewStringUTF(jenv, line));
		line[0] = '\0';
	}
	return 1;
}

JNIEXPORT jstring JNICALL Java_jclips_JClips_getVersion(JNIEnv *e, jclass cls) {
	return (*e)->NewStringUTF(e, "CLIPS " VERSION_STRING);
}

JNIEXPORT void JNICALL Java_jclips_JClips_init(JNIEnv *e, jobject self) {
	if (env != NULL) {
		DestroyEnvironment(env);
	}
	env = CreateEnvironment();
	line[0] = '\0';
	EnvAddRouter(env, "jclips", 20, query, print, NULL, NULL, NULL);
}

JNIEXPORT void JNICALL Java_jclips_JClips_load(JNIEnv *e, jobject self, jstring path) {
	const char *p = (*e)->GetStringUTFChars(e, path, NULL);
	EnvLoad(use(e, self), p);
	(*e)->ReleaseStringUTFChars(e, path, p);
}

JNIEXPORT void JNICALL Java_jclips_JClips_reset(JNIEnv *e, jobject self) {
	EnvReset(use(e, self));
}

JNIEXPORT void JNICALL Java_jclips_JClips_run(JNIEnv *e, jobject self) {
	EnvRun(use(e, self), -1);
}

JNIEXPORT void JNICALL Java_jclips_JClips_executeCommand(JNIEnv *e, jobject self, jstring command) {
	DATA_OBJECT result;
	const char *c = (*e)->GetStringUTFChars(e, command, NULL);
	EnvEval(use(e, self), c, &result);
	(*e)->ReleaseStringUTFChars(e, command, c);
}
