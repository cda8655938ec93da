/*
 * JNI library notesbootstrap: puts the Notes folder in front of the process PATH.
 */
#define _GNU_SOURCE
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <jni.h>

JNIEXPORT jlong JNICALL Java_com_ibm_workplace_noteswc_win32_NotesBootstrapWin32_addNotesToPath(JNIEnv *env, jclass cls, jstring path)
{
        const char *folder = (*env)->GetStringUTFChars(env, path, NULL);
        const char *old = getenv("PATH");
        char *value;
        jlong rc = ENOMEM;

        if(folder == NULL){
                return rc;
        }
        if(asprintf(&value, old != NULL && *old != '\0' ? "%s:%s" : "%s", folder, old) >= 0){
                rc = setenv("PATH", value, 1) == 0 ? 0 : errno;
                free(value);
        }
        (*env)->ReleaseStringUTFChars(env, path, folder);
        return rc;
}
