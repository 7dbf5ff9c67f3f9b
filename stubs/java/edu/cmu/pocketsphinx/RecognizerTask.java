/*
 * Stand-in for the PocketSphinx decoder task and the microphone. There is no decoder or audio
 * here, so it decodes nothing: run() waits for start(), then for stop(), and ends.
 */
package edu.cmu.pocketsphinx;

public class RecognizerTask implements Runnable {

	private boolean mStarted = false;
	private boolean mStopped = false;

	public RecognizerTask(String dataDir, String dicFile, String lmFile) {
	}

	public void setRecognitionListener(RecognitionListener listener) {
	}

	public synchronized void start() {
		mStarted = true;
		notifyAll();
	}

	public synchronized void stop() {
		mStopped = true;
		notifyAll();
	}

	@Override
	public synchronized void run() {
		try {
			while (!mStarted) {
				wait();
			}
			while (!mStopped) {
				wait();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
