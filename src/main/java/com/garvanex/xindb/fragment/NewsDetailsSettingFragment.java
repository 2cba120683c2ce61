/*
 * Shows a settings screen for article text and text-to-speech, and writes each change straight
 * into stored preferences through Shared. onCreateView inflates the layout, binds the views and
 * then runs initView, which attaches listeners and loads each control from its stored value. Three
 * seek bars save font size, speech speed and tone, and three radio groups save speaker voice,
 * interface language and speech language. onDestroy releases the bindings taken in onCreateView.
 */
package com.garvanex.xindb.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.utils.LangUtils;
import com.garvanex.xindb.utils.LogUtils;

public class NewsDetailsSettingFragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind; onDestroy calls unbind on it, and a second unbind throws.
     */
    private Unbinder unbinder;

    /**
     * No scaling is done here: the raw progress value is what gets stored and restored.
     */
    @BindView(R.id.font_size_seekbar)
    SeekBar fontSizeSeekBar;

    /**
     * Its two buttons map to the stored speaker codes "1" (male button) and "0" (female button).
     */
    @BindView(R.id.speaker_radio_group)
    RadioGroup ttsRadioGroup;

    @BindView(R.id.tts_male_radio_button)
    RadioButton maleRadioButton;

    @BindView(R.id.tts_female_radio_button)
    RadioButton femaleRadioButton;

    /**
     * The only group whose change also switches the app locale and resets the visible labels.
     */
    @BindView(R.id.language_radio_group)
    RadioGroup languageRadioGroup;

    @BindView(R.id.language_schinese_radio_button)
    RadioButton simplifiedChineseRadioButton;

    @BindView(R.id.language_tchinese_radio_button)
    RadioButton traditionalChineseRadioButton;

    @BindView(R.id.tts_language_radio_group)
    RadioGroup ttsSpeakerLanguageRadioGroup;

    @BindView(R.id.tts_language_yue_radio_button)
    RadioButton ttsLanguageYueRadioButton;

    @BindView(R.id.tts_language_cn_radio_button)
    RadioButton ttsLanguageCNRadioButton;

    @BindView(R.id.speed_seekbar)
    SeekBar speedSeekBar;

    @BindView(R.id.tone_seekbar)
    SeekBar toneSeekBar;

    /**
     * The text views from here down are reset after a language change.
     */
    @BindView(R.id.font_size_setting_text_view)
    TextView fontSizeSettingText;

    @BindView(R.id.font_size_text_view)
    TextView fontSizeText;

    @BindView(R.id.speaker_setting_text_view)
    TextView speakerSettingText;

    @BindView(R.id.speaker_text_view)
    TextView speakerText;

    @BindView(R.id.speed_setting)
    TextView speedSettingText;

    @BindView(R.id.speed)
    TextView speedText;

    @BindView(R.id.tone_setting)
    TextView toneSettingText;

    @BindView(R.id.tone)
    TextView toneText;

    @BindView(R.id.language_setting_text_view)
    TextView languageSettingText;

    @BindView(R.id.language_text_view)
    TextView languageText;

    @BindView(R.id.tts_language_setting_text_view)
    TextView ttsLanguageSettingText;

    @BindView(R.id.tts_langauage_text_view)
    TextView ttsLanguageText;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View childView = inflater.inflate(R.layout.fragment_news_details_setting, container, false);

        // Set before initView so the logs from the init helpers and listeners carry this name.
        fragmentName = "NewsDetailsSettingFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        // Must come before initView, which uses the bound fields straight away.
        unbinder = ButterKnife.bind(this, childView);

        initView();

        return childView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtils.D(fragmentName, "onViewCreated", true);
    }

    @Override
    public void onDestroy() {
        LogUtils.D(fragmentName, "onDestroy", true);
        // Clears every bound view field; unbind throws if called twice, so this pairs with exactly
        // one bind.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Saves every progress change, including drag steps and the setProgress call in initSeekBar,
     * not only the final position; fromUser is ignored.
     */
    private SeekBar.OnSeekBarChangeListener fontSizeSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.D(fragmentName, "fontsizeSeekBar changed to " + progress, true);
            Shared.setPrefFontSize(getContext(), progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener speedSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.D(fragmentName, "speedSeekBar changed to " + progress, true);
            Shared.setPrefTtsSpeed(getContext(), progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener toneSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.D(fragmentName, "toneSeekBar changed to " + progress, true);
            Shared.setPrefTtsTone(getContext(), progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * The listener is attached before the stored value is restored, so setProgress fires
     * onProgressChanged whenever the stored value differs from the current progress, writing that
     * same value back. The identity checks choose which preference to read; a seek bar matching
     * none of the three keeps its layout progress.
     */
    private void initSeekBar(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
        LogUtils.D(fragmentName, "initSeekBar", true);
        if (seekBar == fontSizeSeekBar) {
            seekBar.setProgress(Shared.getPrefFontSize(getContext()));
        } else if (seekBar == speedSeekBar) {
            seekBar.setProgress(Shared.getPrefTtsSpeed(getContext()));
        } else if (seekBar == toneSeekBar) {
            seekBar.setProgress(Shared.getPrefTtsTone(getContext()));
        }
    }

    /**
     * The order of attaching a listener and checking a button differs per group and decides
     * whether restoring the selection writes anything back.
     */
    private void initRadioGroup() {
        LogUtils.D(fragmentName, "initRadioGroup", true);


        LogUtils.D(fragmentName, "ttsRadioGroup", true);
        // Attached before the initial check below, so restoring the selection can store the code
        // again. Any id other than the male button counts as female.
        ttsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.tts_male_radio_button) {
                    Shared.setPrefTtsSpeaker(getContext(), "1");
                } else {
                    Shared.setPrefTtsSpeaker(getContext(), "0");
                }
            }
        });
        // Only "0" selects female; any other stored string, e.g. "2", checks male, and if that
        // changes the checked button the listener stores "1".
        if (Shared.getPrefTtsSpeaker(getContext()).equals("0")) {
            femaleRadioButton.setChecked(true);
        } else {
            maleRadioButton.setChecked(true);
        }

        LogUtils.D(fragmentName, "languageRadioGroup", true);
        LogUtils.D(fragmentName, "Locale: " + LangUtils.getLanguage(getContext()), true);
        // Checked before the listener is attached, so restoring the selection never calls
        // setLanguage or resets labels. Any value other than "zh-Hans" shows traditional Chinese.
        if (LangUtils.getLanguage(getContext()).equals("zh-Hans")) {
            simplifiedChineseRadioButton.setChecked(true);
        } else {
            traditionalChineseRadioButton.setChecked(true);
        }

        // Saves the choice and applies it through LangUtils before resetting labels, so the
        // strings are read after the locale change. Both branches reset the same labels and differ
        // only in the code; any id other than the simplified button stores "zh-Hant".
        languageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.language_schinese_radio_button) {
                    LogUtils.D(fragmentName, "Language Set to zh-Hans", true);
                    Shared.setPrefLanguage(getContext(), "zh-Hans");
                    LangUtils.setLanguage(getContext(), "zh-Hans");
                    // Reload the labels so they pick up the newly applied locale
                    fontSizeSettingText.setText(R.string.font_size_setting);
                    fontSizeText.setText(R.string.font_size);
                    speakerSettingText.setText(R.string.tts_speaker_setting);
                    speakerText.setText(R.string.tts_speaker);
                    speedSettingText.setText(R.string.tts_speed_setting);
                    speedText.setText(R.string.tts_speed);
                    toneSettingText.setText(R.string.tts_tone_setting);
                    toneText.setText(R.string.tts_tone);
                    languageSettingText.setText(R.string.system_language_setting);
                    languageText.setText(R.string.system_language);
                    maleRadioButton.setText(R.string.tts_male);
                    femaleRadioButton.setText(R.string.tts_female);
                    traditionalChineseRadioButton.setText(R.string.td_chinese);
                    simplifiedChineseRadioButton.setText(R.string.sp_chinese);
                    ttsLanguageSettingText.setText(R.string.tts_speaker_language_setting);
                    ttsLanguageText.setText(R.string.tts_speaker_language);
                    ttsLanguageCNRadioButton.setText(R.string.tts_speaker_language_cn);
                    ttsLanguageYueRadioButton.setText(R.string.tts_speaker_language_yue);
                } else {
                    LogUtils.D(fragmentName, "Language Set to zh-Hant", true);
                    Shared.setPrefLanguage(getContext(), "zh-Hant");
                    LangUtils.setLanguage(getContext(), "zh-Hant");
                    fontSizeSettingText.setText(R.string.font_size_setting);
                    fontSizeText.setText(R.string.font_size);
                    speakerSettingText.setText(R.string.tts_speaker_setting);
                    speakerText.setText(R.string.tts_speaker);
                    speedSettingText.setText(R.string.tts_speed_setting);
                    speedText.setText(R.string.tts_speed);
                    toneSettingText.setText(R.string.tts_tone_setting);
                    toneText.setText(R.string.tts_tone);
                    languageSettingText.setText(R.string.system_language_setting);
                    languageText.setText(R.string.system_language);
                    maleRadioButton.setText(R.string.tts_male);
                    femaleRadioButton.setText(R.string.tts_female);
                    traditionalChineseRadioButton.setText(R.string.td_chinese);
                    simplifiedChineseRadioButton.setText(R.string.sp_chinese);
                    ttsLanguageSettingText.setText(R.string.tts_speaker_language_setting);
                    ttsLanguageText.setText(R.string.tts_speaker_language);
                    ttsLanguageCNRadioButton.setText(R.string.tts_speaker_language_cn);
                    ttsLanguageYueRadioButton.setText(R.string.tts_speaker_language_yue);
                }
            }
        });

        LogUtils.D(fragmentName, "ttsLanguageRadioGroup", true);
        // Attached before the initial check, so restoring can store the code again. Only the yue
        // button id maps to "yue"; any other id stores "cn".
        ttsSpeakerLanguageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tts_language_yue_radio_button) {
                    Shared.setPrefTtsLanguageSpeaker(getContext(), "yue");
                } else {
                    Shared.setPrefTtsLanguageSpeaker(getContext(), "cn");
                }
            }

        });
        // Exactly "cn" checks the cn button; any other stored string checks yue, and if that
        // changes the checked button the listener stores "yue".
        if (Shared.getPrefTtsLanguageSpeaker(getContext()).equals("cn")) {
            ttsLanguageCNRadioButton.setChecked(true);
        } else {
            ttsLanguageYueRadioButton.setChecked(true);
        }
    }

    /**
     * Seek bars first, then radio groups; every step reads preferences through getContext, which
     * is set while onCreateView runs.
     */
    private void initView() {
        LogUtils.D(fragmentName, "initView", true);

        initSeekBar(fontSizeSeekBar, fontSizeSeekBarListener);
        initSeekBar(speedSeekBar, speedSeekBarListener);
        initSeekBar(toneSeekBar, toneSeekBarListener);
        initRadioGroup();
    }



}
