// Stand-in for the Baidu TTS SDK, which no registry serves: the error given to
// SpeechSynthesizerListener.onError. This app only prints it.
package com.baidu.tts.client;

public class SpeechError {

    private final String description;

    public SpeechError(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "SpeechError: " + description;
    }
}
