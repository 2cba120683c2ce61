/*
 * Receives the tapped row view and its position from every view holder here.
 */
package com.garvanex.xindb.viewholder.viewholderInterface;

import android.view.View;

public interface ViewHolderClickListener {

    void clickOnView(View v, int pos);
}
