package com.vanniktech.rxbilling.google.play.library;

public final class R {
  private R() {
  }

  /** Contains the different styles. */
  public static final class style {
    private style() {
    }

    public static final int BillingProxy = 0x7f120112;
  }
}
