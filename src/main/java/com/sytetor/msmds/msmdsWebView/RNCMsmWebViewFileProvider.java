/*
 * FileProvider subclass that adds nothing to the inherited behaviour.
 */
package com.sytetor.msmds.msmdsWebView;

import androidx.core.content.FileProvider;

public class RNCMsmWebViewFileProvider extends FileProvider {
}
