/*
 * Shows web pages in a transparent WebView with JavaScript and pinch zoom, and recolors each
 * loaded page to match the current theme. The constructor creates one back-press callback and
 * passes it, with the host activity, to a WebViewClient. After each history change, that client
 * registers the callback while the view can go back and removes it otherwise. This means the
 * system back action steps through page history before it reaches the activity.
 */
package com.vanniktech.feature.legal

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.vanniktech.ui.Activity
import com.vanniktech.ui.Color
import com.vanniktech.ui.fromContext
import core.get

public class LegalWebView(
  context: Context,
  attributeSet: AttributeSet?,
) : WebView(context, attributeSet) {
  init {
    setBackgroundColor(Color.Transparent.argb())
    webChromeClient = WebChromeClient()
    // JavaScript must stay enabled, or the javascript: URL loaded in onPageFinished would not run
    // the recoloring script.
    settings.javaScriptEnabled = true
    settings.builtInZoomControls = true
    // Zoom stays available through gestures, while the on-screen zoom buttons are hidden.
    settings.displayZoomControls = false

    val backPressCallback = BackPressCallback()
    val activity = context.fromContext()
    webViewClient = PageStyleClient(context, activity, this, backPressCallback)
  }

  /**
   * Enabled from creation, so whether it receives back presses depends only on whether it is
   * currently added to the dispatcher.
   */
  private inner class BackPressCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      goBack()
    }
  }

  private class PageStyleClient(
    private val context: Context,
    private val activity: Activity,
    private val legalWebView: LegalWebView,
    private val backPressCallback: BackPressCallback,
  ) : WebViewClient() {
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
      super.doUpdateVisitedHistory(view, url, isReload)
      if (legalWebView.canGoBack()) {
        activity.onBackPressedDispatcher.addCallback(backPressCallback)
      } else {
        backPressCallback.remove()
      }
    }

    /**
     * Runs after every page load and sets the color of every link, plus the text and background of
     * the element with id "body", from the theme's hex colors.
     */
    override fun onPageFinished(view: WebView, url: String?) {
      super.onPageFinished(view, url)

      val theme = context.get().themeFor(activity)
      val linkColor = theme.linkColor().hex()
      val textColor = theme.textColor().hex()
      val backgroundColor = theme.backgroundColor().hex()

      view.loadUrl(
        """
          |javascript:(function() {
          |  var elements = document.getElementsByTagName('a');
          |
          |  for (var i = 0; i < elements.length; i++) {
          |    elements[i].style.color = '$linkColor';
          |  }
          |
          |  document.getElementById("body").style.color = '$textColor';
          |  document.getElementById("body").style.backgroundColor = '$backgroundColor';
          |})()
          """.trimMargin(),
      )
    }
  }
}
