// Stand-in for the Baidu TTS SDK, which no registry serves: the result of the licence check.
// This stand-in has no licence server, so isSuccess is always false and getTtsError says why.
package com.baidu.tts.auth;

public class AuthInfo {

    private final TtsError ttsError;

    public AuthInfo(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    /** Always false: no licence check can pass in this stand-in. */
    public boolean isSuccess() {
        return false;
    }

    public TtsError getTtsError() {
        return ttsError;
    }
}
