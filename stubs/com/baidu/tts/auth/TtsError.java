// Stand-in for the Baidu TTS SDK, which no registry serves: the reason an AuthInfo gives for a
// refused licence check. Only the member this app calls is here.
package com.baidu.tts.auth;

public class TtsError {

    private final String detailMessage;

    public TtsError(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
