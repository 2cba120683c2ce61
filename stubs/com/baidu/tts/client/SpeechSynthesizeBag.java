// Stand-in for the Baidu TTS SDK, which no registry serves: one piece of text with its utterance
// id, passed to SpeechSynthesizer.batchSpeak. Only the members this app calls are here.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {

    private String text;
    private String utteranceId;

    public SpeechSynthesizeBag() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }
}
