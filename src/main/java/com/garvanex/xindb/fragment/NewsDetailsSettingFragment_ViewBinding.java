/*
 * Connects the fragment's view fields to its inflated layout and later disconnects them.
 * ButterKnife.bind in the fragment builds this object with the fragment and its root view; the
 * constructor finds each of the 24 views by id and stores it in the matching field. The fragment
 * keeps the object as its Unbinder, and unbind clears those same fields. Both lists must stay in
 * step with the fragment's @BindView declarations.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class NewsDetailsSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private NewsDetailsSettingFragment target;

  @UiThread
  public NewsDetailsSettingFragment_ViewBinding(NewsDetailsSettingFragment target, View source) {
    this.target = target;

    target.fontSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.font_size_seekbar, "field 'fontSizeSeekBar'", SeekBar.class);
    target.ttsRadioGroup = Utils.findRequiredViewAsType(source, R.id.speaker_radio_group, "field 'ttsRadioGroup'", RadioGroup.class);
    target.maleRadioButton = Utils.findRequiredViewAsType(source, R.id.tts_male_radio_button, "field 'maleRadioButton'", RadioButton.class);
    target.femaleRadioButton = Utils.findRequiredViewAsType(source, R.id.tts_female_radio_button, "field 'femaleRadioButton'", RadioButton.class);
    target.languageRadioGroup = Utils.findRequiredViewAsType(source, R.id.language_radio_group, "field 'languageRadioGroup'", RadioGroup.class);
    target.simplifiedChineseRadioButton = Utils.findRequiredViewAsType(source, R.id.language_schinese_radio_button, "field 'simplifiedChineseRadioButton'", RadioButton.class);
    target.traditionalChineseRadioButton = Utils.findRequiredViewAsType(source, R.id.language_tchinese_radio_button, "field 'traditionalChineseRadioButton'", RadioButton.class);
    target.ttsSpeakerLanguageRadioGroup = Utils.findRequiredViewAsType(source, R.id.tts_language_radio_group, "field 'ttsSpeakerLanguageRadioGroup'", RadioGroup.class);
    target.ttsLanguageYueRadioButton = Utils.findRequiredViewAsType(source, R.id.tts_language_yue_radio_button, "field 'ttsLanguageYueRadioButton'", RadioButton.class);
    target.ttsLanguageCNRadioButton = Utils.findRequiredViewAsType(source, R.id.tts_language_cn_radio_button, "field 'ttsLanguageCNRadioButton'", RadioButton.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seekbar, "field 'speedSeekBar'", SeekBar.class);
    target.toneSeekBar = Utils.findRequiredViewAsType(source, R.id.tone_seekbar, "field 'toneSeekBar'", SeekBar.class);
    target.fontSizeSettingText = Utils.findRequiredViewAsType(source, R.id.font_size_setting_text_view, "field 'fontSizeSettingText'", TextView.class);
    target.fontSizeText = Utils.findRequiredViewAsType(source, R.id.font_size_text_view, "field 'fontSizeText'", TextView.class);
    target.speakerSettingText = Utils.findRequiredViewAsType(source, R.id.speaker_setting_text_view, "field 'speakerSettingText'", TextView.class);
    target.speakerText = Utils.findRequiredViewAsType(source, R.id.speaker_text_view, "field 'speakerText'", TextView.class);
    // The speed and tone views use the ids speed_setting, speed, tone_setting and tone rather than
    // the _text_view form used by the others.
    target.speedSettingText = Utils.findRequiredViewAsType(source, R.id.speed_setting, "field 'speedSettingText'", TextView.class);
    target.speedText = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speedText'", TextView.class);
    target.toneSettingText = Utils.findRequiredViewAsType(source, R.id.tone_setting, "field 'toneSettingText'", TextView.class);
    target.toneText = Utils.findRequiredViewAsType(source, R.id.tone, "field 'toneText'", TextView.class);
    target.languageSettingText = Utils.findRequiredViewAsType(source, R.id.language_setting_text_view, "field 'languageSettingText'", TextView.class);
    target.languageText = Utils.findRequiredViewAsType(source, R.id.language_text_view, "field 'languageText'", TextView.class);
    target.ttsLanguageSettingText = Utils.findRequiredViewAsType(source, R.id.tts_language_setting_text_view, "field 'ttsLanguageSettingText'", TextView.class);
    // The id is spelled tts_langauage_text_view here and in the fragment's @BindView, so renaming
    // it in the layout means changing both.
    target.ttsLanguageText = Utils.findRequiredViewAsType(source, R.id.tts_langauage_text_view, "field 'ttsLanguageText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy and nulling this.target before clearing makes a second call fail with
    // IllegalStateException.
    NewsDetailsSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the old view hierarchy be garbage collected while the fragment
    // object itself lives on.
    target.fontSizeSeekBar = null;
    target.ttsRadioGroup = null;
    target.maleRadioButton = null;
    target.femaleRadioButton = null;
    target.languageRadioGroup = null;
    target.simplifiedChineseRadioButton = null;
    target.traditionalChineseRadioButton = null;
    target.ttsSpeakerLanguageRadioGroup = null;
    target.ttsLanguageYueRadioButton = null;
    target.ttsLanguageCNRadioButton = null;
    target.speedSeekBar = null;
    target.toneSeekBar = null;
    target.fontSizeSettingText = null;
    target.fontSizeText = null;
    target.speakerSettingText = null;
    target.speakerText = null;
    target.speedSettingText = null;
    target.speedText = null;
    target.toneSettingText = null;
    target.toneText = null;
    target.languageSettingText = null;
    target.languageText = null;
    target.ttsLanguageSettingText = null;
    target.ttsLanguageText = null;
  }
}
