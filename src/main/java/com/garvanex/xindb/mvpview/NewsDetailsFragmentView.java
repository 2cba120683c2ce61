/*
 * Declares three view callbacks; one receives eight strings, the font size among them as text.
 */
package com.garvanex.xindb.mvpview;

public interface NewsDetailsFragmentView {
    void InitWebViewContent(String cate, String title, String imgUrl, String author,
			 String date, String content, String url, String fontsize);
    void InitImageButtons();
    void InitSpeechSynthesizer();
}
