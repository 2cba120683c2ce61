/*
 * Callback for the update dialog's cancel button.
 */
package com.garvanex.xindb.helpers;

public interface VersionControlCallback {

    void onDialogCancelClicked();

}
