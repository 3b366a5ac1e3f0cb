/*
 * Connects the four annotated view fields of WebViewFragment to views found by id in its inflated
 * layout, and unbind clears them again. Each lookup throws if the view is missing or has another
 * type.
 */
package com.soltetec.newstar.module.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.jsbridge.JsBridgeWebView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;

public class WebViewFragment_ViewBinding implements Unbinder {

  private WebViewFragment target;

  public WebViewFragment_ViewBinding(final WebViewFragment target, final View view) {
    this.target = target;

    // progress_content is resolved through the R imported in this file; the other three ids use
    // the newstar R.
    target.progressContent = Utils
        .findRequiredViewAsType(view, R.id.progress_content, "field 'progressContent'",
            ProgressContent.class);
    target.webView = Utils
        .findRequiredViewAsType(view, com.soltetec.newstar.R.id.web_view, "field 'webView'", JsBridgeWebView.class);
    target.pb = Utils
        .findRequiredViewAsType(view, com.soltetec.newstar.R.id.pb, "field 'pb'", ProgressBar.class);
    target.mVideoContainer = Utils
        .findRequiredViewAsType(view, com.soltetec.newstar.R.id.videoContainer, "field 'mVideoContainer'",
            FrameLayout.class);
  }

  @Override
  public void unbind() {
    final WebViewFragment target = this.target;
    // A second unbind throws IllegalStateException, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.progressContent = null;
    target.webView = null;
    target.pb = null;
    target.mVideoContainer = null;
  }
}
