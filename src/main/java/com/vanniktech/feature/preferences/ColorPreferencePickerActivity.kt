/*
 * Shows a color picker screen. onCreate inflates a LinearLayout root holding a toolbar and a
 * RecyclerView, themes it, and calls z5.b_2 with the ColorHeader and ColorSwatch row layouts. It
 * passes the results to y5.d_2, whose result becomes the RecyclerView's adapter, then feeds it a
 * header sized to the screen width. The row click lambdas and the no-color menu item both call
 * selectColor, which forwards the value to the application's ColorPreferencePickerDelegate.
 */
package com.vanniktech.feature.preferences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import com.vanniktech.ui.Activity
import com.vanniktech.ui.Color
import com.vanniktech.ui.LinearLayout
import com.vanniktech.ui.RecyclerView
import com.vanniktech.ui.Toolbar
import extensions.addDisposable
import extensions.setTitleText
import extensions.tintIcons
import feature.ThemeApplier
import feature.ThemeProvider
import kotlin.math.floor
import preferences.ColorHeader
import preferences.ColorPreferencePickerDelegate
import preferences.ColorSwatch
import theme.Theme
import views.findView
import widgets.DiffCallback
import widgets.closeIndicator
import widgets.closeIndicatorIcon
import widgets.screenWidthPixels

class ColorPreferencePickerActivity : Activity() {
  private lateinit var theming: Theme

  private val colorDelegate = z5.b_2<Any>(
      R.layout.preference_color_row,
      { item, _, _ -> item is Color },
      { index -> selectColor(index) }
  ) { parent, layoutResId -> LayoutInflater.from(parent.context).inflate(layoutResId, parent, false) }

  /**
   * The Application must implement ColorPreferencePickerDelegate or this cast throws
   * ClassCastException. Whatever onColorSelected returns is passed to disposables through
   * addDisposable, and 0 is what the no-color menu item sends.
   */
  fun selectColor(color: Int) {
    disposables.addDisposable((applicationContext as ColorPreferencePickerDelegate).onColorSelected(this, color))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Inflated with no parent, so the root's own layout params are dropped. The root must be a
    // LinearLayout for the cast below.
    val view = layoutInflater.inflate(R.layout.preference_color_lolipop, null, false)

    // findView returns null when the ID is absent from the layout, and the Elvis then throws with
    // the resource name so the crash names the missing view.
    val vRecyclerView = findView<RecyclerView>(R.id.vanniktechSelectable, view)
        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.vanniktechSelectable))
    val vToolbar = findView<Toolbar>(R.id.vanniktechToolbar, view)
        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.vanniktechToolbar))

    val vLinearLayout = view as LinearLayout

    // The theme is kept in the theming field, and its background color paints the root before the
    // root becomes the content view.
    theming = ThemeProvider.of(this).theme(this)
    vLinearLayout.setBackgroundColor(theming.backgroundColor())

    setContentView(vLinearLayout)

    // The toolbar must become the support action bar first, because supportActionBar is null until
    // then and the ?. calls below would do nothing.
    setSupportActionBar(vToolbar)
    supportActionBar?.setTitleText(getString(R.string.vntChooseColor))
    supportActionBar?.setDisplayHomeAsUpEnabled(closeIndicator(this))
    supportActionBar?.setHomeAsUpIndicator(closeIndicatorIcon(this))
    ThemeApplier.apply(this)

    val layout = DiffCallback { it }

    // Each z5.b_2 call gets a row layout, a predicate on the item type and a click lambda that
    // passes its Int argument straight to selectColor.
    val delegate = z5.b_2<Any>(
        R.layout.color_header_row,
        { item, _, _ -> item is ColorHeader },
        { index -> selectColor(index) }
    ) { parent, layoutResId -> LayoutInflater.from(parent.context).inflate(layoutResId, parent, false) }
    val swatchDelegate = z5.b_2<Any>(
        R.layout.color_swatch_row,
        { item, _, _ -> item is ColorSwatch },
        { index -> selectColor(index) }
    ) { parent, layoutResId -> LayoutInflater.from(parent.context).inflate(layoutResId, parent, false) }

    val adapter = y5.d_2<Any>(
        layout,
        delegate,
        swatchDelegate
    )

    vRecyclerView.adapter = adapter

    val circleSize = resources.getDimension(R.dimen.vntColorPreferenceSize)
    val horizontalPadding = resources.getDimension(R.dimen.vntColorPreferenceHorizontalRowPadding)
    val innerPadding = resources.getDimension(R.dimen.vntColorPreferenceInnerPadding)

    // Worked example: a 1080 px screen with padding 16, circle 48 and inner padding 8 gives
    // floor((1080 - 32) / 56) = floor(18.71) = 18 circles per row. A screen no wider than both
    // paddings gives zero or a negative amount.
    val screenWidth = screenWidthPixels(this)

    // Number of color circles that fit into one row.
    val amount = floor((screenWidth - horizontalPadding * 2) / (circleSize + innerPadding)).toInt()

    // A missing intent or extra yields an empty list instead of null, so ColorHeader always
    // receives a list.
    val colors = intent?.getParcelableArrayListExtra<Color>("arg-colors") ?: emptyList()

    // Two items are passed: first the header built from the per-row amount and the color list,
    // then the ColorSwatch object.
    adapter.a(
        listOf(
            ColorHeader(amount, colors),
            ColorSwatch
        )
    )
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // Icons are tinted only after inflation, so the tint reaches the newly inflated items.
    menuInflater.inflate(R.menu.vantechtech_preferences_menu, menu)

    menu.tintIcons(this)

    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.vntNoColor -> {
        // The no-color item sends 0 down the same path as a row click. Returning true marks the
        // item as handled.
        selectColor(0)
        return true
      }

      android.R.id.home -> {
        // The home button carries the close indicator set in onCreate, so pressing it finishes
        // this screen.
        finish()
        return true
      }

      else -> return super.onOptionsItemSelected(item)
    }
  }
}
