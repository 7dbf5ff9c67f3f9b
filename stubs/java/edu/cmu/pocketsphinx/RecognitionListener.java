/*
 * Stand-in for PocketSphinx's recognition listener: where the recognizer sends its results.
 */
package edu.cmu.pocketsphinx;

import android.os.Bundle;

public interface RecognitionListener {

	void onPartialResults(Bundle b);

	void onResults(Bundle b);

	void onError(int err);
}
