/*
 * Stand-in for the game's native core (libxiyoujilua): the native methods that xiyoujilua calls.
 * There is no game here; each method logs what it got through android.util.Log, tag "xiyouji".
 */
#include <jni.h>
#include <stdio.h>

static void log_info(JNIEnv *env, const char *message)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "xiyouji"),
		(*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_seltezo_jingubang_dk_xiyoujilua_onThirdPartyEvent(JNIEnv *env,
	jobject thiz, jint event, jint key)
{
	char message[64];
	snprintf(message, sizeof message, "native onThirdPartyEvent(%d, %d)", event, key);
	log_info(env, message);
}

JNIEXPORT void JNICALL Java_com_seltezo_jingubang_dk_xiyoujilua_onVideoFinishedNative(JNIEnv *env,
	jobject thiz)
{
	log_info(env, "native onVideoFinishedNative()");
}

JNIEXPORT void JNICALL Java_com_seltezo_jingubang_dk_xiyoujilua_onVoiceRecognitionEvent(JNIEnv *env,
	jobject thiz, jint command, jstring value)
{
	char message[1024];
	const char *text = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	snprintf(message, sizeof message, "native onVoiceRecognitionEvent(%d, \"%s\")", command,
		text ? text : "null");
	if (text) {
		(*env)->ReleaseStringUTFChars(env, value, text);
	}
	log_info(env, message);
}
