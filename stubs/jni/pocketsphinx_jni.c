/*
 * Stand-in for PocketSphinx's JNI library (libpocketsphinx_jni). The decoder is a Java stand-in
 * here, so this library is empty: it only loads.
 */
