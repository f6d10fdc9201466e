/*
 * Integer ids that name bindable properties, such as viewModel, in binding calls.
 */
package com.ralsatra.vinscanner;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
