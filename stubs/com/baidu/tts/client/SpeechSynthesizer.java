// Stand-in for the Baidu TTS SDK, which no registry serves: auth always refuses the licence, so
// nothing is ever spoken. Setters accept and ignore their values; the speech calls return
// ERROR_NOT_AUTHORISED. Only the members this app calls are here.
package com.baidu.tts.client;

import android.content.Context;

import java.util.List;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.auth.TtsError;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "high_speed_synthesize_wifi";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";

    private static final int OK = 0;
    private static final int ERROR_NOT_AUTHORISED = -1;
    private static final String REFUSED_MESSAGE =
            "licence check refused: this is a stand-in with no licence server";

    private static SpeechSynthesizer instance;

    private SpeechSynthesizer() {
    }

    /** Returns the single instance. */
    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    /** The listener is never called, since nothing is spoken. */
    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
    }

    public int setParam(String key, String value) {
        return OK;
    }

    public int setAppId(String appId) {
        return OK;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return OK;
    }

    public int loadEnglishModel(String textModelFile, String speechModelFile) {
        return OK;
    }

    /** Always refuses, whatever ids, keys, files or params were set. */
    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new TtsError(REFUSED_MESSAGE));
    }

    public int initTts(TtsMode mode) {
        return ERROR_NOT_AUTHORISED;
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        return ERROR_NOT_AUTHORISED;
    }

    public int pause() {
        return ERROR_NOT_AUTHORISED;
    }

    public int resume() {
        return ERROR_NOT_AUTHORISED;
    }

    public int stop() {
        return ERROR_NOT_AUTHORISED;
    }

    public int release() {
        return OK;
    }
}
