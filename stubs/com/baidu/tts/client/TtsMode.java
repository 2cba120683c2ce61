// Stand-in for the Baidu TTS SDK, which no registry serves: the engine mode passed to auth and
// initTts. Only the value this app uses is here.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
